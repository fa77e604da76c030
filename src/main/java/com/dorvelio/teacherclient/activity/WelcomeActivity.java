/*
 * Shows a start screen that initializes the push service and, when the start button is tapped,
 * routes the user onward and closes itself.
 */
package com.dorvelio.teacherclient.activity;

import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.utils.AppUtils;
import com.dorvelio.commonjar.xutils.view.annotation.event.OnClick;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.activity.portal.GuideActivity;
import com.dorvelio.teacherclient.activity.portal.LoginActivity;
import com.dorvelio.teacherclient.utils.SimpleUtils;

public class WelcomeActivity extends BaseActivity{

	@OnClick(R.id.btn_start)
	void start(View view){
		// Routing goes to the guide when the stored app version calls for it, otherwise to the
		// main screen for logged-in users or to login. finish() keeps this screen off the back
		// stack.
		if(AppUtils.needShowGuide(activity, "teacher_client_sp", "apk_version")){
			skip (GuideActivity.class);
		}else{
			//是否登录
			if(SimpleUtils.isLogin(activity)){
				skip(MainActivity.class);
			}else{
				skip(LoginActivity.class);
			}
		}
		finish();
	}
	
	@Override
	protected int setLayoutResID() {
		return R.layout.activity_welcome;
	}

	@Override
	public void doBusiness() {
		JPushInterface.init(getApplicationContext());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
}
