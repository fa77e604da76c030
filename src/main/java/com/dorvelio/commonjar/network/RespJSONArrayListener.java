/*
 * Success callback base for requests returning a JSON array: onResponse closes the activity's
 * loading dialog, then passes the array to getResp; doFailed is an empty failure hook.
 */
package com.dorvelio.commonjar.network;

import com.dorvelio.commonjar.activity.BaseActivity;

import org.json.JSONArray;

/**
 * json数组请求的回调
 */
public abstract class RespJSONArrayListener {
    private BaseActivity activity;

    public RespJSONArrayListener(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * 请求成功: 关闭加载对话框, 交给getResp处理
     */
    public void onResponse(JSONArray response) {
        activity.dismissDialog();
        getResp(response);
    }

    public abstract void getResp(JSONArray response);

    /**
     * 请求失败时调用, 默认不处理
     */
    public void doFailed() {
    }
}
