/*
 * Application entry that keeps a static reference to itself, initializes the image loader at
 * start, and wraps the login check plus chat sign-in and sign-out.
 */
package com.dorvelio.teacherclient;

import android.app.Application;

import com.dorvelio.commonjar.utils.SpUtil;
import com.dorvelio.teacherclient.constant.Const;
import com.dorvelio.teacherclient.utils.SimpleUtils;
import com.easemob.chat.ChatClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class TeachApplication extends Application {

    private static TeachApplication instance;

    public static TeachApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set here, so getInstance returns null before the Application's onCreate has run.
        instance = this;
        // 列表适配器直接调用displayImage，需先全局初始化
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    //是否已登录
    public boolean isLogin() {
        return SimpleUtils.isLogin(this);
    }

    /**
     * Signs the logged-in teacher (its uid) into chat; callBack may be null.
     */
    public void hxLogin(ChatClient.CallBack callBack) {
        // The uid comes from the Const.SP_NAME preferences; SpUtil gives "" when none is saved.
        ChatClient.getInstance().login(new SpUtil(this, Const.SP_NAME).getStringValue(Const.UID), callBack);
    }

    //退出聊天登录，登录标记由调用者清除
    public void logout() {
        ChatClient.getInstance().logout();
    }
}
