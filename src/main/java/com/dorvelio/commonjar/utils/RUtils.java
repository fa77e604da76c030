package com.dorvelio.commonjar.utils;

/**
 * 按名字取R类里的资源id
 */
public class RUtils {

    /**
     * @param name 字段名
     * @param rCls R.id 这样的类
     * @return id值
     */
    public static int getId(String name, Class<?> rCls) throws Exception {
        // R fields are static, so no instance is needed. An unknown name throws
        // NoSuchFieldException.
        return rCls.getField(name).getInt(null);
    }
}
