package com.dorvelio.teacherclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.google.gson.JsonObject;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dorvelio.commonjar.network.SingleRequestQueue;
import com.dorvelio.stubserver.StubServer;
import com.dorvelio.teacherclient.constant.Const;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Runs the app's real screens in Robolectric against the stub server from stubs/. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    static {
        // Runs once per JVM, before any test, so the stub server is up and its address is in the
        // system property before the first screen is built.
        System.setProperty("teacherclient.host", StubServer.start());
    }

    /**
     * Screens of earlier tests are never destroyed, so they would stay on the bus: start a new one.
     * Volley's queue is static too, but Robolectric drops the replies still posted to the main
     * looper when a test ends: those requests never finish, and later requests for the same URL
     * wait behind them for ever. Each test gets a new queue; the old one's requests are cancelled.
     */
    @Before
    public void reseed() throws Exception {
        // Tests change the stub's tables through table(), so each test starts from the seeded data
        // again.
        StubServer.reset();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field queue = SingleRequestQueue.class.getDeclaredField("queue");
        queue.setAccessible(true);
        RequestQueue old = (RequestQueue) queue.get(null);
        if (old != null) {
            // The predicate matches every request, so nothing queued by an earlier test can still
            // deliver or block; stop() then ends the queue's threads.
            old.cancelAll(r -> true);
            old.stop();
        }
        queue.set(null, null);
        // The image loader is kept too, with the disk cache folder of the test that started it,
        // which Robolectric deletes when that test ends: each test starts it on its own folders.
        ImageLoader images = ImageLoader.getInstance();
        // ImageLoader keeps its first configuration while it stays initialised, so it must be
        // destroyed before init can take the new folders.
        if (images.isInited()) {
            images.destroy();
        }
        images.init(ImageLoaderConfiguration.createDefault(app()));
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The seeded teacher (uid "1", teacher_id "20") is logged in. */
    protected static void loggedIn() {
        // Login state lives in two preference files. commit() writes synchronously, so a screen
        // opened right after already sees it.
        app().getSharedPreferences(Const.SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(Const.UID, "1").putString(Const.TEACHER_ID, "20").commit();
        app().getSharedPreferences(Const.SPNAME, Context.MODE_PRIVATE).edit()
                .putBoolean(Const.SPNAME_ALREADYLOGIN, true).commit();
    }

    protected static void idle() {
        // Runs only what is due now on the main looper; replies from Volley's threads are posted
        // later and need waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (replies arrive on Volley's threads). */
    protected static void waitFor(Callable<Boolean> condition) {
        // 15 s deadline. The condition is checked after idling, so a reply already posted is
        // handled before the check.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                idle();
                // A null answer counts as false.
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    // The latest toast is added to the message to help tell what the screen showed
                    // instead.
                    throw new AssertionError("timed out waiting; last toast: " + ShadowToast.getTextOfLatestToast());
                }
                // Gives Volley's threads time to post their replies.
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            // The timeout error passes through unchanged. Only checked exceptions from the
            // condition get wrapped.
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected static void waitForToast(final String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        // Names the id in the failure instead of failing with a NullPointerException on the next
        // line.
        assertNotNull("no view " + a.getResources().getResourceEntryName(id), v);
        v.performClick();
        idle();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Row pos of a list, scrolled into view. */
    protected static View row(UltimateRecyclerView list, int pos) {
        // findViewHolderForAdapterPosition has no holder for a row that is not laid out, so scroll
        // and idle first.
        list.mRecyclerView.scrollToPosition(pos);
        idle();
        return list.mRecyclerView.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** A table of the stub server's data as it holds it now (same JVM). */
    @SuppressWarnings("unchecked")
    protected static List<JsonObject> table(String name) {
        try {
            // Reads the server's static map by reflection in this JVM, so the list it returns is
            // the live one. Changing it changes what the server answers. An unknown name gives
            // null.
            Field f = Class.forName("com.dorvelio.stubserver.Store").getDeclaredField("tables");
            f.setAccessible(true);
            return ((Map<String, List<JsonObject>>) f.get(null)).get(name);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Starts an activity as BaseActivity.skip does: extras "0", "1", … */
    protected static <T extends Activity> T open(Class<T> cls, Serializable... extras) {
        Intent intent = new Intent(app(), cls);
        for (int i = 0; i < extras.length; i++) {
            intent.putExtra(String.valueOf(i), extras[i]);
        }
        // setup() takes the activity through create, start, resume and visible, as a real start
        // does.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The screen that {@code from} started last, opened for real. */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity consumes the intent, so a second call sees the one started before
        // it, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started from " + from.getClass().getSimpleName(), intent);
        // Fails on the wrong target before a screen is built for it.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
