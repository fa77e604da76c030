/*
 * Stand-in for the JPush push service client (cn.jpush.android.api.JPushInterface): only the
 * calls the app makes. No push server here; it keeps whether it was initialised and which
 * screen was last resumed or paused.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    private static boolean inited;
    private static String resumed;

    /**
     * Only sets a flag and logs; nothing connects to a push service.
     */
    public static void init(Context context) {
        inited = true;
        Log.i("JPush", "init " + context.getPackageName());
    }

    public static void onResume(Context context) {
        resumed = context.getClass().getName();
        Log.i("JPush", "onResume " + resumed + " inited=" + inited);
    }

    public static void onPause(Context context) {
        if (context.getClass().getName().equals(resumed)) {
            resumed = null;
        }
        Log.i("JPush", "onPause " + context.getClass().getName());
    }
}
