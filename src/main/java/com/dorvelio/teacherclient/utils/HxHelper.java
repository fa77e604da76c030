/*
 * Keeps one shared listener on ChatClient, plus the activity it should act on. addConnectListener
 * stores the activity and registers the listener. removeConnectListener unregisters it and clears
 * the activity. While registered, a disconnect code for a removed account or for a sign-in
 * elsewhere makes the listener act on the activity. It shows a toast, logs out, clears the
 * logged-in flag, opens LoginActivity and finishes the activity. Other disconnect codes are
 * ignored.
 */
package com.dorvelio.teacherclient.utils;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.dorvelio.commonjar.utils.SpUtil;
import com.dorvelio.teacherclient.TeachApplication;
import com.dorvelio.teacherclient.activity.portal.LoginActivity;
import com.dorvelio.teacherclient.constant.Const;
import com.easemob.chat.ChatClient;

/**
 * Watches the chat connection for the activity that registered last: when the account is removed
 * or signs in elsewhere, the user is told, signed out and sent to the login screen.
 */
public class HxHelper {

    /**
     * Created eagerly; every caller shares this instance and its one listener.
     */
    private static HxHelper instance = new HxHelper();

    /**
     * Holds one activity at a time. A later addConnectListener replaces the earlier one.
     */
    private Activity activity;

    private ChatClient.ConnectionListener listener = new ChatClient.ConnectionListener() {
        @Override
        public void onDisconnected(final int code) {
            // Read once into a local so the check and the posted work use the same activity, even
            // if removeConnectListener clears the field meanwhile.
            final Activity a = activity;
            if (a == null) {
                return;
            }
            final String msg;
            // Only these two codes lead to sign-out. Any other code, such as a network drop,
            // returns without action.
            if (code == ChatClient.USER_REMOVED) {
                msg = "账号已被移除，请重新登录";//账号被移除
            } else if (code == ChatClient.CONNECTION_CONFLICT) {
                msg = "账号在其他设备登录，请重新登录";//账号在别处登录
            } else {
                return;
            }
            // The toast and activity changes are posted to the UI thread of the stored activity.
            a.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(a, msg, Toast.LENGTH_LONG).show();
                    TeachApplication.getInstance().logout();
                    new SpUtil(a, Const.SPNAME).setValue(Const.SPNAME_ALREADYLOGIN, false);
                    a.startActivity(new Intent(a, LoginActivity.class));
                    a.finish();
                }
            });
        }
    };

    public static HxHelper getInstance() {
        return instance;
    }

    /**
     * Pair each call with removeConnectListener, which clears the stored activity and unregisters
     * the listener.
     */
    public void addConnectListener(Activity activity) {
        this.activity = activity;
        ChatClient.getInstance().addConnectionListener(listener);
    }

    public void removeConnectListener() {
        ChatClient.getInstance().removeConnectionListener(listener);
        activity = null;
    }
}
