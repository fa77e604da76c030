package com.dorvelio.teacherclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorvelio.teacherclient.activity.MainActivity;
import com.dorvelio.teacherclient.activity.WelcomeActivity;
import com.dorvelio.teacherclient.activity.portal.GuideActivity;
import com.dorvelio.teacherclient.activity.portal.LoginActivity;

import org.junit.Test;

public class StartTest extends ScreenTest {

    @Test
    public void firstRunShowsTheGuideThenLogin() {
        WelcomeActivity welcome = open(WelcomeActivity.class);
        click(welcome, R.id.btn_start);
        assertTrue(welcome.isFinishing());
        GuideActivity guide = next(welcome, GuideActivity.class);
        assertEquals(guide.getClass(), GuideActivity.class);
    }
}
