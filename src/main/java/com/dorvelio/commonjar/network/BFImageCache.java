/*
 * One in-memory bitmap cache for Volley's ImageLoader, shared through getInstance; initialize must
 * run before getBitmap or putBitmap, since the cache is null until then.
 */
package com.dorvelio.commonjar.network;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley图片内存缓存, 全应用一个, 用前先initialize
 */
public class BFImageCache implements ImageLoader.ImageCache {
    private static BFImageCache instance = new BFImageCache();
    private LruCache<String, Bitmap> cache;

    public static BFImageCache getInstance() {
        return instance;
    }

    /**
     * 第一次调用时建缓存, 大小为应用可用内存的1/8
     */
    public void initialize(Context context) {
        if (cache == null) {
            int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
            // Capacity is in bytes because sizeOf counts bitmap bytes: a memory class of 64 gives
            // 64*1024*1024/8 = 8388608 bytes, one eighth of the app's memory. Later initialize
            // calls leave the cache as it is.
            cache = new LruCache<String, Bitmap>(memClass * 1024 * 1024 / 8) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
        }
    }

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
