/*
 * System settings screen with a version item and an exit item. Exit asks for confirmation in a
 * dialog. On confirm, it clears the AlreadyLogin flag in the "teacher_sharepreference"
 * preferences, opens LoginActivity, calls the application's logout and finishes. Cancel only
 * dismisses the dialog.
 */
package com.dorvelio.teacherclient.activity.portal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.utils.SpUtil;
import com.dorvelio.commonjar.xutils.view.annotation.event.OnClick;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.TeachApplication;
import com.dorvelio.teacherclient.component.TitleBar;

public class SettingsActivity  extends BaseActivity{

	@Override
	protected int setLayoutResID() {
		return R.layout.activity_settings;
	}
	
	@Override
	public void doBusiness() {
		new TitleBar(activity).setTitle("系统设置").back();
	}
	
	@OnClick({R.id.change_version})
	void update(View view){
		
	}
	@OnClick({R.id.exit})
	void exit(View view){
		AlertDialog.Builder adb=new AlertDialog.Builder(this);
		adb.setTitle(R.string.app_name);
		adb.setMessage("确认退出？");
		adb.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The flag is cleared before LoginActivity opens and logout runs, so the stored
				// state already says logged out.
				SpUtil sp=new SpUtil(SettingsActivity.this, "teacher_sharepreference");
				sp.setValue("AlreadyLogin", false);
				skip(LoginActivity.class);
				TeachApplication.getInstance().logout();
				finish();
			}
		});
		
		adb.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		adb.create().show();
	}
}
