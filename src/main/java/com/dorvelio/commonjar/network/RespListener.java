/*
 * Same pattern for a JSON object: onResponse closes the activity's loading dialog first, then
 * hands the object to getResp; doFailed is empty by default.
 */
package com.dorvelio.commonjar.network;

import com.dorvelio.commonjar.activity.BaseActivity;

import org.json.JSONObject;

/**
 * json对象请求的回调
 */
public abstract class RespListener {
    private BaseActivity activity;

    public RespListener(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * 请求成功: 关闭加载对话框, 交给getResp处理
     */
    public void onResponse(JSONObject response) {
        activity.dismissDialog();
        getResp(response);
    }

    public abstract void getResp(JSONObject response);

    /**
     * 请求失败时调用, 默认不处理
     */
    public void doFailed() {
    }
}
