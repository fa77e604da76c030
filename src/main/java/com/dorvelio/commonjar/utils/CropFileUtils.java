/*
 * Photo helpers for camera or gallery images: getPath turns a uri into a file path,
 * readPictureDegree reads the exif turn, rotateBitmap applies it, and getBitmap decodes scaled
 * down by a power of two.
 */
package com.dorvelio.commonjar.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;

/**
 * 拍照和相册图片的路径, 旋转角度, 缩放解码
 */
public class CropFileUtils {

    /**
     * @return file或content uri对应的文件路径
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // Other schemes are looked up in the MediaStore data column; the result is null when the
        // query gives no cursor or no row.
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    /**
     * @return 照片exif里的旋转角度(0, 90, 180, 270)
     */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Flipped and transposed orientations count as 0, the same as an unreadable file.
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * 旋转图片
     */
    public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // Returns a new filtered bitmap; the input bitmap is left as it is.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 解码图片, 按2的倍数缩小到宽高都不超过maxSize
     */
    public static Bitmap getBitmap(Context context, String path, int maxSize) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // This first pass reads only the size into outWidth and outHeight, no pixels.
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        // For 4000x3000 and maxSize 1000: at sample 1 and 2 the width is too big, at 4 the size is
        // 1000x750, so it decodes with sample 4. An unreadable file leaves outWidth at -1, the
        // loop ends at 1 and the decode returns null.
        while (opts.outWidth / sample > maxSize || opts.outHeight / sample > maxSize) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }
}
