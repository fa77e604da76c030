/*
 * Drives the account screens end to end against the stub server: log in, register with an SMS
 * code, reset a forgotten password and log out. Each flow is reached as a returning user would
 * reach it, through the welcome screen. Results are checked in the two SharedPreferences files the
 * app writes (teacher_client_sp for the ids, teacher_sharepreference for the AlreadyLogin flag),
 * in the chat client's current user and in the toasts shown. Most flows end by logging in again,
 * which proves that a change the server kept, such as a new account or a new password, really took
 * effect.
 */
package com.dorvelio.teacherclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.dorvelio.commonjar.utils.AppUtils;
import com.dorvelio.teacherclient.activity.MainActivity;
import com.dorvelio.teacherclient.activity.WelcomeActivity;
import com.dorvelio.teacherclient.activity.portal.ForgetPassActivity;
import com.dorvelio.teacherclient.activity.portal.LoginActivity;
import com.dorvelio.teacherclient.activity.portal.ProtocolActivity;
import com.dorvelio.teacherclient.activity.portal.RegisterActivity;
import com.dorvelio.teacherclient.activity.portal.ResetPassActivity;
import com.dorvelio.teacherclient.activity.portal.SettingsActivity;
import com.easemob.chat.ChatClient;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cn.smssdk.SMSSDK;

public class AccountTest extends ScreenTest {

    @Before
    public void clearStandIns() {
        SMSSDK.unregisterAllEventHandler();
        ChatClient.getInstance().logout();
    }

    @Test
    public void logIn() {
        // The account 13800000000 with password 123456 maps to uid 1 and teacher id 20 on the
        // server; a successful login stores both ids and logs the chat client in under the uid.
        logIn(start(LoginActivity.class), "13800000000", "123456");
        assertEquals("1", sp("teacher_client_sp").getString("teacher_client_uid", ""));
        assertEquals("20", sp("teacher_client_sp").getString("teacher_id", ""));
        assertTrue(sp("teacher_sharepreference").getBoolean("AlreadyLogin", false));
        assertEquals("1", ChatClient.getInstance().getCurrentUser());
    }

    @Test
    public void loginTellsEmptyFieldsAndRefusesWrongPassword() {
        LoginActivity login = start(LoginActivity.class);
        // The fields are checked in order and only the first empty one is reported, so each tap's
        // toast names just the next missing field.
        click(login, R.id.btn_login);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone, "13800000000");
        click(login, R.id.btn_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_pass, "654321");
        click(login, R.id.btn_login);
        // A wrong password is rejected by the server rather than locally, so the toast arrives
        // later, and the screen must stay open with nothing started and no login flag set.
        waitForToast("手机号或密码错误");
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(sp("teacher_sharepreference").getBoolean("AlreadyLogin", false));
    }

    @Test
    public void register() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_register);
        RegisterActivity reg = next(login, RegisterActivity.class);
        type(reg, R.id.et_phone, "13700000001");
        click(reg, R.id.btn_get_code);
        // Requesting a code starts a countdown on the button and makes it unclickable until the
        // countdown ends.
        waitForToast("验证码已经发送");
        assertTrue(text(reg, R.id.btn_get_code).endsWith("秒后重新发送"));
        assertFalse(reg.findViewById(R.id.btn_get_code).isClickable());
        // The code the SMS SDK issued for this number is read back from SMSSDK and typed in.
        type(reg, R.id.et_code, SMSSDK.getIssuedCode("13700000001"));
        type(reg, R.id.et_pass, "abc123");
        ((CheckBox) reg.findViewById(R.id.tb_check)).setChecked(true);
        click(reg, R.id.btn_register);
        waitFor(() -> reg.isFinishing());
        next(reg, MainActivity.class);
        // A new account must get a uid of its own, different from the uid 1 of the seeded account.
        String uid = sp("teacher_client_sp").getString("teacher_client_uid", "");
        assertNotEquals("", uid);
        assertNotEquals("1", uid);

        // Logging in with the new credentials proves the server kept the account and returns the
        // same uid.
        logIn(start(LoginActivity.class), "13700000001", "abc123");
        assertEquals(uid, sp("teacher_client_sp").getString("teacher_client_uid", ""));
    }

    @Test
    public void registerChecksPhoneAgreementAndCode() {
        // Opened directly rather than through the login screen, because only this screen's own
        // checks are under test.
        RegisterActivity reg = open(RegisterActivity.class);
        type(reg, R.id.et_phone, "123");
        click(reg, R.id.btn_get_code);
        // A three-digit number fails the local phone check before any code is requested.
        assertEquals("输入合法的手机号码", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.et_phone, "13700000002");
        click(reg, R.id.btn_get_code);
        waitForToast("验证码已经发送");
        type(reg, R.id.et_code, "0");
        type(reg, R.id.et_pass, "abc123");
        // The agreement box is checked before the code, so an unticked box stops submission even
        // though the code is also wrong.
        click(reg, R.id.btn_register);
        assertEquals("请阅读隐私条例", ShadowToast.getTextOfLatestToast());
        ((CheckBox) reg.findViewById(R.id.tb_check)).setChecked(true);
        click(reg, R.id.btn_register);
        // The code 0 does not match the issued one, so the check fails and the screen stays open.
        waitForToast("验证码错误");
        assertFalse(reg.isFinishing());

        // The rule link leads to the protocol screen.
        click(reg, R.id.tv_show_rule);
        next(reg, ProtocolActivity.class);
    }

    @Test
    public void forgotPassword() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_forget);
        ForgetPassActivity forget = next(login, ForgetPassActivity.class);
        type(forget, R.id.et_phone, "13800000000");
        type(forget, R.id.et_code, "1234");
        click(forget, R.id.bt_next);
        // Any typed code moves on to the reset screen; the new password is sent from there.
        ResetPassActivity reset = next(forget, ResetPassActivity.class);
        type(reset, R.id.et_pass, "654321");
        click(reset, R.id.btn_next);
        waitForToast("设置成功");
        assertTrue(reset.isFinishing());

        // Logging in with the new password shows the change reached the server.
        logIn(start(LoginActivity.class), "13800000000", "654321");
    }

    @Test
    public void forgotPasswordChecksPhoneCodeAndAccount() {
        ForgetPassActivity forget = open(ForgetPassActivity.class);
        type(forget, R.id.et_phone, "138");
        click(forget, R.id.bt_next);
        assertEquals("请输入合法手机号", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.et_phone, "13900000000");
        click(forget, R.id.bt_next);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.et_code, "1234");
        click(forget, R.id.bt_next);
        // The reset screen opens even for an unregistered number; the account is only refused when
        // the new password is sent.
        ResetPassActivity reset = next(forget, ResetPassActivity.class);
        type(reset, R.id.et_pass, "654321");
        click(reset, R.id.btn_next);
        // The failure toast comes back from the server, the screen stays open for another try, and
        // the latest dialog must no longer be showing.
        waitForToast("设置失败");
        assertFalse(reset.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void logOut() {
        // loggedIn from ScreenTest prepares a signed-in session; the next assertion shows that
        // opening MainActivity logs the chat client in as uid 1.
        loggedIn();
        MainActivity main = start(MainActivity.class);
        assertEquals("1", ChatClient.getInstance().getCurrentUser());
        click(main, R.id.tv_myself);
        LinearLayout menu = main.findViewById(R.id.ll_child_container);
        // Child 8 of the Me menu opens settings, so this index depends on the menu's row order.
        menu.getChildAt(8).performClick();
        SettingsActivity settings = next(main, SettingsActivity.class);

        click(settings, R.id.exit);
        // The negative button cancels: the login flag stays set and no screen is started.
        confirm(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(sp("teacher_sharepreference").getBoolean("AlreadyLogin", false));
        assertNull(shadowOf(settings).getNextStartedActivity());

        click(settings, R.id.exit);
        // Confirming clears the login flag, logs the chat client out, finishes settings and leads
        // to the login screen.
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertFalse(sp("teacher_sharepreference").getBoolean("AlreadyLogin", true));
        assertNull(ChatClient.getInstance().getCurrentUser());
        assertTrue(settings.isFinishing());
        next(settings, LoginActivity.class);
        // Going through the welcome screen again must lead to login, since the session is gone.
        start(LoginActivity.class);
    }

    private static SharedPreferences sp(String name) {
        return app().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** A later run: the launcher's start button leads to cls. */
    private static <T extends Activity> T start(Class<T> cls) {
        // Saving the installed versionCode as apk_version makes the welcome screen treat this as a
        // later run; commit writes it synchronously, before the activity reads it.
        sp("teacher_client_sp").edit().putInt("apk_version", AppUtils.getPackageInfo(app()).versionCode).commit();
        WelcomeActivity welcome = open(WelcomeActivity.class);
        click(welcome, R.id.btn_start);
        return next(welcome, cls);
    }

    private static void logIn(LoginActivity login, String phone, String pass) {
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pass, pass);
        click(login, R.id.btn_login);
        // Login finishes its activity only after the server answers, so the test polls instead of
        // asserting at once.
        waitFor(() -> login.isFinishing());
        next(login, MainActivity.class);
        // Every log line captured so far is scanned, so the password may not appear in any log,
        // including request or response dumps.
        for (ShadowLog.LogItem line : ShadowLog.getLogs()) {
            assertFalse("password in a log: " + line.msg, line.msg.contains(pass));
        }
    }

    private static void confirm(int which) {
        // The dialog shown last is the settings confirmation; idle lets its click handler and any
        // work that follows run before the caller asserts.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
        idle();
    }
}
