/*
 * Reads and writes values in one private SharedPreferences file chosen by name.
 */
package com.dorvelio.commonjar.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences读写
 */
public class SpUtil {
    private SharedPreferences sp;

    /**
     * @param context
     * @param name    SharedPreferences文件名
     */
    public SpUtil(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * @return 保存的字符串, 没有时为""
     */
    public String getStringValue(String key) {
        // A key stored by the int or boolean setter makes getString throw ClassCastException.
        return sp.getString(key, "");
    }

    public void setValue(String key, String value) {
        // commit writes to disk before returning, on the calling thread; its success flag is
        // ignored.
        sp.edit().putString(key, value).commit();
    }

    public void setValue(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }

    public void setValue(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }
}
