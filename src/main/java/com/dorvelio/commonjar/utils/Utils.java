/*
 * Static helpers for empty checks, mobile number checks, time formatting, string shortening,
 * hiding the keyboard and saving a bitmap as a JPEG.
 */
package com.dorvelio.commonjar.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 常用工具
 */
public class Utils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * 是否11位手机号(1开头)
     */
    public static boolean isMobileNum(String num) {
        // Eleven digits, first 1, second 3 to 9: "13800000000" matches, "12345678901" does not.
        return num != null && Pattern.matches("^1[3-9]\\d{9}$", num);
    }

    /**
     * 格式化毫秒时间
     */
    public static String formatTime(long millis, String pattern) {
        // Uses the device's default locale and time zone, so the same millis can format
        // differently on another device.
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    /**
     * 格式化毫秒时间(字符串形式)
     */
    public static String formatTime(String millis, String pattern) {
        // A string that is not a whole number throws NumberFormatException.
        return formatTime(Long.parseLong(millis), pattern);
    }

    /**
     * 截取前length个字符, 超出时加上suffix
     */
    public static String substring(String str, int length, String suffix) {
        if (str == null || str.length() <= length) {
            return str;
        }
        // ("abcdef", 3, "...") gives "abc..."; a string of exactly length chars is returned
        // unchanged, with no suffix.
        return str.substring(0, length) + suffix;
    }

    /**
     * 隐藏软键盘
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 把图片存成jpg文件, 放在缓存目录folder下
     *
     * @return 保存的文件
     */
    public static File saveBitmapFile(Context context, Bitmap bitmap, String folder) {
        // The name is the current time in milliseconds; the folder must already exist, see
        // InitUtil.createImageCacheFolder, or opening the file fails and is rethrown.
        File file = new File(InitUtil.getImageCachePath(context, folder), System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            throw new RuntimeException("保存图片失败    " + e);
        }
        return file;
    }
}
