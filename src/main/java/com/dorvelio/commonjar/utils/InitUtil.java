/*
 * Builds paths and creates folders under the app's external files directory.
 */
package com.dorvelio.commonjar.utils;

import android.content.Context;

import java.io.File;

/**
 * 应用目录初始化
 */
public class InitUtil {

    /**
     * @return 图片缓存目录的路径(应用外部存储下的folder)
     */
    public static String getImageCachePath(Context context, String folder) {
        // Only the path is built; createImageCacheFolder must run before files are written there,
        // as Utils.saveBitmapFile does.
        return new File(context.getExternalFilesDir(null), folder).getAbsolutePath();
    }

    public static void createImageCacheFolder(Context context, String folder) {
        // mkdirs also makes missing parents; its result is ignored, so an existing folder is no
        // error.
        new File(getImageCachePath(context, folder)).mkdirs();
    }

    /**
     * 创建数据库目录(应用外部存储下的folder)
     */
    public static void createDbFolder(Context context, String folder) {
        new File(context.getExternalFilesDir(null), folder).mkdirs();
    }
}
