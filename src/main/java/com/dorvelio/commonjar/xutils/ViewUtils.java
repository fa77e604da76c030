/*
 * Fills annotated fields with views and wires annotated methods as click or radio-group listeners
 * by reflection. Each inject looks ids up under one root view and walks the handler's class chain
 * from the concrete class upward, so BaseActivity and BaseFragment call it once their layout
 * exists.
 */
package com.dorvelio.commonjar.xutils;

import android.app.Activity;
import android.view.View;
import android.widget.RadioGroup;

import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.fragment.BaseFragment;
import com.dorvelio.commonjar.xutils.view.annotation.ViewInject;
import com.dorvelio.commonjar.xutils.view.annotation.event.OnClick;
import com.dorvelio.commonjar.xutils.view.annotation.event.OnRadioGroupCheckedChange;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 注解注入: @ViewInject 字段, @OnClick 和 @OnRadioGroupCheckedChange 方法
 */
public class ViewUtils {

    public static void inject(Activity activity) {
        // The decor view covers the whole window, so ids anywhere in the content view are found.
        inject(activity, activity.getWindow().getDecorView());
    }

    /**
     * 从view里按id查找控件, 注入handler的类及其父类(到BaseActivity/BaseFragment为止)
     *
     * @param handler 持有注解的对象
     * @param view    查找控件的根view
     */
    public static void inject(Object handler, View view) {
        Class<?> cls = handler.getClass();
        // The walk stops before BaseActivity, BaseFragment and Object, so their own members are
        // never scanned, while annotations in any class between them and the concrete class are.
        while (cls != null && cls != Object.class && cls != BaseActivity.class
                && cls != BaseFragment.class) {
            injectFields(handler, cls, view);
            injectMethods(handler, cls, view);
            cls = cls.getSuperclass();
        }
    }

    private static void injectFields(Object handler, Class<?> cls, View view) {
        for (Field f : cls.getDeclaredFields()) {
            ViewInject inject = f.getAnnotation(ViewInject.class);
            if (inject == null) {
                continue;
            }
            View v = view.findViewById(inject.value());
            // An id not found under the root leaves the field unchanged, with no error.
            if (v != null) {
                try {
                    f.setAccessible(true);
                    f.set(handler, v);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException("注入控件出错    " + f.getName(), e);
                }
            }
        }
    }

    private static void injectMethods(final Object handler, Class<?> cls, View view) {
        for (final Method m : cls.getDeclaredMethods()) {
            OnClick onClick = m.getAnnotation(OnClick.class);
            if (onClick != null) {
                m.setAccessible(true);
                for (int id : onClick.value()) {
                    View v = view.findViewById(id);
                    if (v != null) {
                        // A superclass is handled after its subclass, so its listener replaces any
                        // listener the subclass set on the same id.
                        v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The method must take exactly one View; it gets the clicked view.
                                invoke(handler, m, v);
                            }
                        });
                    }
                }
            }
            OnRadioGroupCheckedChange onChecked = m.getAnnotation(OnRadioGroupCheckedChange.class);
            if (onChecked != null) {
                m.setAccessible(true);
                for (int id : onChecked.value()) {
                    View v = view.findViewById(id);
                    if (v != null) {
                        ((RadioGroup) v).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                invoke(handler, m, group, checkedId);
                            }
                        });
                    }
                }
            }
        }
    }

    private static void invoke(Object handler, Method m, Object... args) {
        try {
            // A wrong parameter list or an exception thrown by the handler method is rethrown as a
            // RuntimeException naming the method.
            m.invoke(handler, args);
        } catch (Exception e) {
            throw new RuntimeException("事件方法调用出错    " + m.getName(), e);
        }
    }
}
