/*
 * Base for the app's fragments: onCreateView inflates the layout from setLayoutResID, injects
 * annotated fields and listeners looked up inside that layout, then calls setListener before
 * returning the view.
 */
package com.dorvelio.commonjar.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.xutils.ViewUtils;

/**
 * 所有fragment的基类: 加载布局, 注入控件和事件, 然后设置监听
 */
public abstract class BaseFragment extends Fragment {
    protected BaseActivity activity; // 所在的activity
    protected View rootView; // 布局根view

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity must be a BaseActivity, or this cast throws ClassCastException.
        activity = (BaseActivity) getActivity();
        rootView = inflater.inflate(setLayoutResID(), container, false);
        // Injection runs before setListener so listeners can use the injected fields.
        ViewUtils.inject(this, rootView);
        setListener();
        return rootView;
    }

    /**
     * @return 布局id
     */
    protected abstract int setLayoutResID();

    /**
     * 布局注入完成后执行
     */
    protected abstract void setListener();

    /**
     * 子类按需覆盖的额外操作, 基类不调用
     */
    public void doExtra() {
    }
}
