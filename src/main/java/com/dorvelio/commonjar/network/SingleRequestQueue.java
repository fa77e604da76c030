/*
 * Lazily builds one Volley request queue for the whole app.
 */
package com.dorvelio.commonjar.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 全应用共用一个请求队列
 */
public class SingleRequestQueue {
    private static RequestQueue queue;

    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (queue == null) {
            // Built from the application context so no activity is held; the method is
            // synchronized so two concurrent first calls build only one queue.
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }
}
