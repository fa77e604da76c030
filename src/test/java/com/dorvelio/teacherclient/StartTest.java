/*
 * Checks where the welcome screen's start button leads. With no stored apk_version,
 * WelcomeActivity finishes and starts GuideActivity. The guide's four pages start nothing until
 * the last one is tapped, which stores the installed versionCode and opens LoginActivity. Once
 * that version is stored, Welcome goes straight to LoginActivity, or to MainActivity after
 * loggedIn(). The first test also checks the JPush log lines written while Welcome starts and
 * pauses.
 */
package com.dorvelio.teacherclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dorvelio.commonjar.utils.AppUtils;
import com.dorvelio.teacherclient.activity.MainActivity;
import com.dorvelio.teacherclient.activity.WelcomeActivity;
import com.dorvelio.teacherclient.activity.portal.GuideActivity;
import com.dorvelio.teacherclient.activity.portal.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class StartTest extends ScreenTest {

    @Test
    public void firstRunShowsTheGuideThenLogin() {
        // Built through a controller, not open(), so the test can pause the same activity later.
        ActivityController<WelcomeActivity> c = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity welcome = c.get();
        click(welcome, R.id.btn_start);
        assertTrue(welcome.isFinishing());
        // Pausing adds the onPause entry that the expected JPush log ends with.
        c.pause();
        assertEquals("[init " + app().getPackageName() + ", onResume " + WelcomeActivity.class.getName()
                + " inited=true, onPause " + WelcomeActivity.class.getName() + "]", jpushLog());

        GuideActivity guide = next(welcome, GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.vp_pager);
        assertEquals(4, pager.getAdapter().getCount());
        // Pages 0 to 2 only move the guide along: tapping them must start no activity.
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page, false);
            tapShownPage(pager);
            assertNull(shadowOf(guide).getNextStartedActivity());
        }
        pager.setCurrentItem(3, false);
        tapShownPage(pager);
        // The last page stores the installed versionCode under apk_version; the -1 default makes
        // the assertion fail if nothing was written.
        int version = AppUtils.getPackageInfo(app()).versionCode;
        assertEquals(version, app().getSharedPreferences("teacher_client_sp", Context.MODE_PRIVATE).getInt("apk_version", -1));
        assertTrue(guide.isFinishing());
        next(guide, LoginActivity.class);
    }

    @Test
    public void laterRunsGoToLoginOrWhenLoggedInToMain() {
        // Storing the current versionCode in advance makes Welcome skip the guide.
        app().getSharedPreferences("teacher_client_sp", Context.MODE_PRIVATE).edit()
                .putInt("apk_version", AppUtils.getPackageInfo(app()).versionCode).commit();
        WelcomeActivity welcome = open(WelcomeActivity.class);
        click(welcome, R.id.btn_start);
        next(welcome, LoginActivity.class);

        // loggedIn() adds the uid, teacher_id and already-login flag, so a new Welcome goes to
        // Main instead.
        loggedIn();
        welcome = open(WelcomeActivity.class);
        click(welcome, R.id.btn_start);
        next(welcome, MainActivity.class);
    }

    private static String jpushLog() {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JPush")) {
            // Joins the message of each JPush-tagged entry as "[a, b]"; with no entries only "]"
            // comes out.
            sb.append(sb.length() == 0 ? "[" : ", ").append(item.msg);
        }
        return sb.append("]").toString();
    }

    /** Taps the page the pager shows now. */
    private static void tapShownPage(ViewPager pager) {
        // Idling first lets the pager lay out the page chosen by setCurrentItem.
        idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The page in view is the child whose left edge equals the pager's scroll offset:
            // after setCurrentItem(3, false) with no page margin, scrollX is three page widths.
            if (page.getLeft() == pager.getScrollX()) {
                page.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no page shown");
    }
}
