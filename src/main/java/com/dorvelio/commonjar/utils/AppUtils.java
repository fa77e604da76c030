/*
 * Static helpers for the app's package info, a once-per-version guide check, screen size in pixels
 * and dip-to-pixel conversion.
 */
package com.dorvelio.commonjar.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

/**
 * 应用和屏幕信息
 */
public class AppUtils {

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 当前版本号还没有保存在spName文件的key下时需要显示引导页
     */
    public static boolean needShowGuide(Context context, String spName, String key) {
        // -1 when nothing is saved yet, so even a versionCode of 0 shows the guide once.
        int saved = context.getSharedPreferences(spName, Context.MODE_PRIVATE).getInt(key, -1);
        // Nothing is written here; the caller must store the current versionCode as an int under
        // the same file and key, for example with SpUtil.setValue(key, int), or the guide shows
        // every time.
        return saved != getPackageInfo(context).versionCode;
    }

    /**
     * @return 屏幕宽度(px)
     */
    public static int getWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * @return 屏幕高度(px)
     */
    public static int getHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 rounds to the nearest pixel: at density 1.5, 10dip is 15.5 -> 15 and 11dip is
        // 17.0 -> 17.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
