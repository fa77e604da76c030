/*
 * Holds string constants that are shared across the library.
 */
package com.dorvelio.commonjar.constant;

public class Const {
    public static final String SP_NAME = "4s";
    public static final String APK_VERSION = "apk_version";
}
