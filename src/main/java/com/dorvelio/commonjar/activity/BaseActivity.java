/*
 * Base for the app's activities: onCreate sets the layout from setLayoutResID, fills annotated
 * fields and listeners through ViewUtils, then runs doBusiness. Subclasses also get helpers to
 * start another activity with positional extras read back by getVo, show a toast, and show or hide
 * one shared loading dialog.
 */
package com.dorvelio.commonjar.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.dorvelio.commonjar.xutils.ViewUtils;

import java.io.Serializable;

/**
 * 所有activity的基类: 设置布局, 注入控件和事件, 然后执行业务
 */
public abstract class BaseActivity extends FragmentActivity {
    protected BaseActivity activity; // 当前activity
    private ProgressDialog dialog; // 加载对话框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The content view must be set before injection, since ViewUtils looks views up in the
        // decor view; doBusiness runs last so injected fields are already filled.
        setContentView(setLayoutResID());
        ViewUtils.inject(this);
        doBusiness();
    }

    /**
     * @return 布局id
     */
    protected abstract int setLayoutResID();

    /**
     * 业务逻辑, 在布局和注入完成后执行
     */
    public abstract void doBusiness();

    /**
     * 跳转activity, 参数依次以 "0", "1", ... 为key放入intent, 用getVo读取
     *
     * @param cls    目标activity
     * @param values 参数(String, Integer, Serializable的vo)
     */
    public void skip(Class<?> cls, Object... values) {
        Intent intent = new Intent(this, cls);
        for (int i = 0; i < values.length; i++) {
            // Each value is cast to Serializable, so a value that is not one fails with
            // ClassCastException; skip(A.class, "x", 5) stores extras "0" = "x" and "1" = 5.
            intent.putExtra(String.valueOf(i), (Serializable) values[i]);
        }
        startActivity(intent);
    }

    /**
     * 读取skip传过来的参数
     *
     * @param key "0", "1", ...
     * @return 参数, 没有时为null
     */
    public Object getVo(String key) {
        return getIntent().getSerializableExtra(key);
    }

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示加载对话框
     */
    public void showDialog() {
        // The dialog is built once and reused, so every showDialog shows the same instance.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setMessage("加载中...");
        }
        dialog.show();
    }

    /**
     * 关闭加载对话框
     */
    public void dismissDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 加载布局
     *
     * @param resId layout id
     * @return 没有父布局的view
     */
    public View makeView(int resId) {
        return LayoutInflater.from(this).inflate(resId, null);
    }

    public Drawable getDrawableRes(int resId) {
        return getResources().getDrawable(resId);
    }

    public BaseActivity getActivity() {
        return this;
    }
}
