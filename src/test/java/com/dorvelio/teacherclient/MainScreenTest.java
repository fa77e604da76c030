/*
 * Drives the teacher client's main screen under Robolectric against a stub server, checking what
 * the user sees, what the app saves and what it sends. Most tests start through main(), which logs
 * in before building MainActivity, then find the visible fragment with shown() and read its labels
 * with text(). The record returned by teacher() is the reference that labels, saved preferences
 * and reported coordinates are compared with. Waits go through waitFor and idle so that loads and
 * posted work finish before assertions run.
 */
package com.dorvelio.teacherclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvelio.teacherclient.activity.MainActivity;
import com.dorvelio.teacherclient.activity.chatui.GoodTalkActivity;
import com.dorvelio.teacherclient.activity.chatui.fragment.GoodTalkFragment;
import com.dorvelio.teacherclient.activity.course.AuthActivity;
import com.dorvelio.teacherclient.activity.msg.MessageActivity;
import com.dorvelio.teacherclient.activity.order.ListActivity;
import com.dorvelio.teacherclient.activity.portal.CommentActivity;
import com.dorvelio.teacherclient.activity.portal.LoginActivity;
import com.dorvelio.teacherclient.activity.portal.MyInfoActivity;
import com.dorvelio.teacherclient.activity.portal.SettingsActivity;
import com.dorvelio.teacherclient.activity.youxueyuan.YouXueYuanActivity;
import com.dorvelio.teacherclient.constant.Const;
import com.dorvelio.teacherclient.fragment.ClassFragment;
import com.dorvelio.teacherclient.fragment.HomeFragment;
import com.dorvelio.teacherclient.fragment.MsgFragment;
import com.dorvelio.teacherclient.fragment.MyselfFragment;
import com.dorvelio.teacherclient.fragment.TeachFragment;
import com.easemob.chat.ChatClient;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

public class MainScreenTest extends ScreenTest {

    /**
     * Fully opaque ARGB text colour expected on the tab that was just selected; assertTab compares
     * it with getCurrentTextColor.
     */
    private static final int ORANGE = 0xFFF68720;

    /**
     * Logs in before the activity is built, so MainActivity starts signed in; setup() takes it
     * through resume before the instance is returned.
     */
    private MainActivity main() {
        loggedIn();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The fragment shown in fl_content. */
    private static Fragment shown(MainActivity main) {
        // Keeps the last match in the manager's list and returns null when nothing visible sits in
        // fl_content, so a caller calling getClass() on the result would then fail with a
        // NullPointerException.
        Fragment seen = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isAdded() && !f.isHidden() && f.getId() == R.id.fl_content) {
                seen = f;
            }
        }
        return seen;
    }

    private static String text(Fragment f, int id) {
        // Assumes the fragment's view exists and the id names a TextView; otherwise this throws
        // instead of returning text.
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    private static void assertTab(MainActivity main, int id, int pressedIcon, Class<?> frag) {
        // Clicks first, then checks three effects of the selection: label colour, top icon, and
        // which fragment now fills fl_content.
        click(main, id);
        TextView tab = (TextView) main.findViewById(id);
        assertEquals(ORANGE, tab.getCurrentTextColor());
        // getCompoundDrawables orders left, top, right, bottom, so index 1 is the top icon; the
        // shadow reports the resource it was created from, so the pressed icon is matched by id,
        // not pixels.
        assertEquals(pressedIcon, shadowOf(tab.getCompoundDrawables()[1]).getCreatedFromResId());
        assertEquals(frag, shown(main).getClass());
    }

    private static void waitForImage(final ImageView view, String file) {
        // Decoded once outside the poll, so each check only reads the view's current drawable.
        final Bitmap expected = BitmapFactory.decodeFile(file);
        waitFor(() -> {
            Drawable d = view.getDrawable();
            // Compares two sample pixels, at (48, 48) and (5, 5), instead of whole bitmaps; a
            // drawable that is not a BitmapDrawable fails the instanceof test and keeps the wait
            // going. Both bitmaps must be at least 49 pixels in each direction or getPixel throws.
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getPixel(48, 48) == expected.getPixel(48, 48)
                    && ((BitmapDrawable) d).getBitmap().getPixel(5, 5) == expected.getPixel(5, 5);
        });
    }

    private static JSONObject teacher() throws Exception {
        // Reads the teacher with uid 1 from the stub server, so expectations follow its data
        // instead of being written into the test.
        try (InputStream in = new URL(Const.DOMAIN + "get_teacher.do?uid=1").openStream()) {
            // The \A delimiter makes next() return the whole stream as one token; an empty
            // response makes it throw NoSuchElementException.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject("teacher");
        }
    }

    // 1. tabs, the message tab and back twice
    @Test
    public void tabsSwitchKeepStateAndBackTwiceCloses() {
        MainActivity main = main();
        // Keeping this reference lets the test later prove that returning to home reuses the same
        // instance.
        final Fragment home = shown(main);
        assertEquals(HomeFragment.class, home.getClass());
        // The name must load before switching tabs, so the check after the switches shows loaded
        // state survived them.
        waitFor(() -> "李明".equals(text(home, R.id.tv_name)));
        assertTab(main, R.id.tv_teach, R.drawable.icon_teach_pressed, TeachFragment.class);
        assertTab(main, R.id.tv_class, R.drawable.youliao, GoodTalkFragment.class);
        assertTab(main, R.id.tv_discover, R.drawable.icon_discover_pressed, YouXueYuanActivity.class);
        assertTab(main, R.id.tv_myself, R.drawable.icon_myself_pressed, MyselfFragment.class);
        // The message tab is checked only for its fragment, not its colour or icon.
        click(main, R.id.tv_msg);
        assertEquals(MsgFragment.class, shown(main).getClass());
        assertTab(main, R.id.tv_home, R.drawable.icon_home_pressed, HomeFragment.class);
        assertSame(home, shown(main));
        assertEquals("李明", text(home, R.id.tv_name));
        // The previously selected tab must have lost the highlight colour once home is selected
        // again.
        assertEquals(0xFF585C68, ((TextView) main.findViewById(R.id.tv_myself)).getCurrentTextColor());

        // The first back press only shows a toast and leaves the activity running; the second
        // finishes it.
        pressBack(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        pressBack(main);
        assertTrue(main.isFinishing());
    }

    private static void pressBack(MainActivity main) {
        // Both halves of the key press are dispatched, and idle() then runs anything posted in
        // response, such as the toast.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    // 2. home: figures, saved values, avatar and rows
    @Test
    public void homeShowsTheTeacherSavesHimAndOpensItsRows() throws Exception {
        MainActivity main = main();
        final Fragment home = shown(main);
        waitFor(() -> "李明".equals(text(home, R.id.tv_name)));
        waitForImage((ImageView) home.getView().findViewById(R.id.ci_hedaer), "stubs/data/images/teacher.png");
        JSONObject t = teacher();
        // ids and keys are paired by index, so both arrays must keep the same length and order;
        // the key doubles as the assertion message naming the failing field.
        int[] ids = {R.id.tv_desc, R.id.tv_income, R.id.tv_student_num, R.id.tv_comment_num, R.id.tv_fans,
                R.id.tv_long, R.id.tv_buy_num};
        String[] keys = {"introduction", "sum_income", "sum_student_num", "sum_score", "sum_be_collected",
                "sum_buy_num", "sum_intention_num"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(keys[i], t.getString(keys[i]), text(home, ids[i]));
        }
        // The avatar is expected as the relative path, while the other fields must equal the
        // server values.
        SharedPreferences p = app().getSharedPreferences(Const.SP_NAME, Context.MODE_PRIVATE);
        assertEquals("李明", p.getString(Const.TEACHER_NAME, null));
        assertEquals(t.getString("sum_income"), p.getString(Const.TEACHER_INCOME, null));
        assertEquals(t.getString("sum_score"), p.getString(Const.SUM_SCORE, null));
        assertEquals(t.getString("sum_beva_num"), p.getString(Const.BEVA_NUM, null));
        assertEquals("images/teacher.png", p.getString(Const.TEACHER_AVATAR, null));

        click(main, R.id.rl_info);
        next(main, MyInfoActivity.class);

        click(main, R.id.lly_auth);
        next(main, AuthActivity.class);
        click(main, R.id.tv_authCourse);
        next(main, ClassFragment.class);
        click(main, R.id.rl_contanct);
        next(main, GoodTalkActivity.class);
    }

    // 3. location
    @Test
    public void homeSendsTheDevicesLocation() throws Exception {
        // Permissions, an enabled GPS provider and a last known fix are all set before the
        // activity is built, so they exist when the screen starts.
        shadowOf((Application) app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(39.9042);
        l.setLongitude(116.4074);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
        loggedIn();
        // The controller is kept, not just the activity, so the test can later drive pause, stop
        // and destroy.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Polls the server record until the latitude arrives; optString yields an empty string
        // while the field is absent, so the check stays false instead of throwing. Coordinates
        // compare as text, so the exact string form matters.
        waitFor(() -> teacher().optString("lat").equals("39.9042"));
        assertEquals("116.4074", teacher().getString("lng"));
        // closing the screen stops the location updates
        assertFalse(shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        // The full shutdown order must remove the GPS request that was registered while the screen
        // was alive.
        home.pause().stop().destroy();
        assertTrue(shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    // 4. me: header, nine rows, invite
    @Test
    public void meShowsTheSavedTeacherAndOpensEachRow() {
        MainActivity main = main();
        final Fragment home = shown(main);
        // Home is loaded first so the values it saves exist before the myself tab is opened.
        waitFor(() -> "李明".equals(text(home, R.id.tv_name)));
        click(main, R.id.tv_myself);
        Fragment me = shown(main);
        assertEquals("李明", text(me, R.id.tv_name));
        // The income label is the home figure with a prefix added.
        assertEquals("总收入:" + text(home, R.id.tv_income), text(me, R.id.tv_income));
        waitForImage((ImageView) me.getView().findViewById(R.id.ci_hedaer), "stubs/data/images/teacher.png");

        ViewGroup rows = (ViewGroup) me.getView().findViewById(R.id.ll_child_container);
        assertEquals(9, rows.getChildCount());
        // Entries follow the child order in ll_child_container; null at index 4 marks the row that
        // opens a share chooser instead of a screen. The two ListActivity entries are different
        // classes from different packages.
        Class[] screens = {MyInfoActivity.class, AuthActivity.class, CommentActivity.class, ClassFragment.class,
                null, ListActivity.class, MessageActivity.class,
                com.dorvelio.teacherclient.activity.xuetang.ListActivity.class, SettingsActivity.class};
        for (int i = 0; i < 9; i++) {
            rows.getChildAt(i).performClick();
            idle();
            if (screens[i] != null) {
                next(main, screens[i]);
            } else {
                // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT, so the shared text is
                // read from that inner intent.
                Intent started = shadowOf(main).getNextStartedActivity();
                assertEquals(Intent.ACTION_CHOOSER, started.getAction());
                Intent send = started.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(Intent.ACTION_SEND, send.getAction());
                assertEquals("最优秀的老师，尽在优学霸\n" + Const.HOST + "/share-teacher/index.html",
                        send.getStringExtra(Intent.EXTRA_TEXT));
            }
        }
    }

    // 5. chat: sign-in after login, the conversation, signed in elsewhere
    @Test
    public void chatSignsInKeepsTheConversationAndSignsOutOnConflict() {
        // Signing chat out first makes the current-user check depend on this login, not an earlier
        // session.
        ChatClient.getInstance().logout();
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_phone, "13800000000");
        type(login, R.id.et_pass, "123456");
        click(login, R.id.btn_login);
        waitFor(() -> login.isFinishing());
        assertEquals("1", ChatClient.getInstance().getCurrentUser());
        MainActivity main = next(login, MainActivity.class);
        // Counting existing messages lets the test work with any prior history; the new message is
        // expected at index before.
        int before = ChatClient.getInstance().getMessages(GoodTalkFragment.PEER).size();
        click(main, R.id.tv_class);
        Fragment talk = shown(main);
        ((TextView) talk.getView().findViewById(R.id.et_msg)).setText("今天的课改到下午");
        talk.getView().findViewById(R.id.tv_send).performClick();
        idle();
        ListView lv = (ListView) talk.getView().findViewById(R.id.lv_msg);
        // The list must grow by exactly one once idle() has run.
        assertEquals(before + 1, lv.getCount());
        assertEquals("今天的课改到下午", ChatClient.getInstance().getMessages(GoodTalkFragment.PEER).get(before).getText());

        click(main, R.id.tv_home);
        click(main, R.id.rl_contanct);
        GoodTalkActivity other = next(main, GoodTalkActivity.class);
        ListView lv2 = (ListView) other.findViewById(R.id.lv_msg);
        // The second chat screen must show the same count, so the message sent from the tab
        // appears there too.
        assertEquals(before + 1, lv2.getCount());

        // A conflict must finish the main screen, sign out of chat and of the app, and start the
        // login screen.
        ChatClient.getInstance().reportDisconnected(ChatClient.CONNECTION_CONFLICT);
        idle();
        assertEquals("账号在其他设备登录，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
        assertNull(ChatClient.getInstance().getCurrentUser());
        assertFalse(TeachApplication.getInstance().isLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    // rules: 认证 needs teacher_id, an empty message is not sent, only removal and conflict sign out
    @Test
    public void authNeedsTeacherIdEmptyMessageStaysAndOnlyTwoCodesSignOut() {
        MainActivity main = main();
        // The id is removed after the screen is built, so the toast shows only if the auth row
        // reads preferences at click time.
        app().getSharedPreferences(Const.SP_NAME, Context.MODE_PRIVATE).edit().remove(Const.TEACHER_ID).commit();
        click(main, R.id.lly_auth);
        assertEquals("请先认证个人资料", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        int before = ChatClient.getInstance().getMessages(GoodTalkFragment.PEER).size();
        click(main, R.id.tv_class);
        // The input is left untouched, so this sends an empty message box.
        shown(main).getView().findViewById(R.id.tv_send).performClick();
        idle();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertEquals(before, ChatClient.getInstance().getMessages(GoodTalkFragment.PEER).size());

        // Code 0 stands for any other reason and must leave the screen open.
        ChatClient.getInstance().reportDisconnected(0);
        idle();
        assertFalse(main.isFinishing());
        ChatClient.getInstance().reportDisconnected(ChatClient.USER_REMOVED);
        idle();
        assertEquals("账号已被移除，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
    }
}
