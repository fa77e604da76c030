/*
 * Final step of a password reset: the phone number and code come in as values "0" and "1" through
 * getVo. The next button posts them with the trimmed new password to the reset endpoint. The
 * screen closes only when the response's rst is "true"; otherwise it stays open with a failure
 * toast.
 */
package com.dorvelio.teacherclient.activity.portal;

import android.view.View;
import android.widget.EditText;

import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.network.PostParams;
import com.dorvelio.commonjar.network.RespListener;
import com.dorvelio.commonjar.xutils.view.annotation.ViewInject;
import com.dorvelio.commonjar.xutils.view.annotation.event.OnClick;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.component.TitleBar;
import com.dorvelio.teacherclient.utils.HttpUtils;

import org.json.JSONObject;

public class ResetPassActivity extends BaseActivity {
	@ViewInject(R.id.et_pass)
	private EditText et_pass;
	@Override
	protected int setLayoutResID() {
		return R.layout.activity_reset_pass;
	}
	@Override
	public void doBusiness() {
		new TitleBar(activity).back().setTitle("设置新密码");
	}
	@OnClick({R.id.btn_next})
	void next(View view){
		showDialog();
		String phone=(String) getVo("0");
		String code=(String) getVo("1");
		PostParams params=new PostParams();
		params.put("userName", phone);
		params.put("code", code);
		params.put("passwd", et_pass.getText().toString().trim());
		HttpUtils.resetPass(activity, params , new RespListener(activity) {
			@Override
			public void getResp(JSONObject response) {
				// optString gives an empty string when rst is missing, so a missing field is
				// treated as failure.
				if("true".equals(response.optString("rst"))){
					toast("设置成功");
					finish();
				}else{
					toast("设置失败");
				}
			}
			@Override
			public void doFailed() {
				toast("设置失败");
			}
		});
	}
}
