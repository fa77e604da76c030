/*
 * Validates phone and password, shows a progress dialog and posts both through HttpUtils.login.
 * The response callback closes the dialog on every path. On success it stores the uid and, when
 * present, teacher_id in one preference file and the logged-in flag in another. It then starts the
 * chat sign-in, opens MainActivity and finishes, so Back does not return here. Failure shows the
 * server's msg or a generic text. The other two handlers only open the register and
 * forgot-password screens.
 */
package com.dorvelio.teacherclient.activity.portal;

import android.view.View;
import android.widget.EditText;

import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.network.PostParams;
import com.dorvelio.commonjar.network.RespListener;
import com.dorvelio.commonjar.utils.GsonTools;
import com.dorvelio.commonjar.utils.SpUtil;
import com.dorvelio.commonjar.utils.Utils;
import com.dorvelio.commonjar.xutils.view.annotation.ViewInject;
import com.dorvelio.commonjar.xutils.view.annotation.event.OnClick;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.TeachApplication;
import com.dorvelio.teacherclient.activity.MainActivity;
import com.dorvelio.teacherclient.component.TitleBar;
import com.dorvelio.teacherclient.utils.HttpUtils;
import com.dorvelio.teacherclient.vo.LoginRespVo;

import org.json.JSONObject;

/**
 * Signs a teacher in with phone number and password, keeps the returned uid (and teacher_id when
 * the reply has one), marks the app as logged in and opens the main screen.
 */
public class LoginActivity extends BaseActivity {
	@ViewInject(R.id.et_phone)
	private EditText et_phone;
	@ViewInject(R.id.et_pass)
	private EditText et_pass;

	@Override
	protected int setLayoutResID() {
		return R.layout.activity_login;
	}

	@Override
	public void doBusiness() {
		new TitleBar(activity).setTitle("登录");
	}

	@OnClick({R.id.btn_login})
	void login(View view){
		// Phone is checked before password, so only the first missing field is reported. Both
		// values are trimmed here and again when sent, so spaces around a password never reach the
		// server.
		if(Utils.isEmpty(et_phone.getText().toString().trim())){
			toast("请输入手机号");
			return;
		}else if(Utils.isEmpty(et_pass.getText().toString().trim())){
			toast("请输入密码");
			return;
		}
		// The dialog opened here is closed in both getResp and doFailed.
		showDialog();
		PostParams params=new PostParams();
		params.put("userName", et_phone.getText().toString().trim());
		params.put("passwd", et_pass.getText().toString().trim());
		HttpUtils.login(activity, params, new RespListener(activity) {
			@Override
			public void getResp(JSONObject response) {
				dismissDialog();
				LoginRespVo vo=GsonTools.getVo(response.toString(), LoginRespVo.class);
				// Only the exact text "true" counts as success. Any other rst value, including a
				// missing one, takes the error branch.
				if("true".equals(vo.getRst())){
					SpUtil sp=new SpUtil(activity, "teacher_client_sp");
					sp.setValue("teacher_client_uid", vo.getUid());
					// teacher_id is kept only when the reply carries one.
					if(!Utils.isEmpty(vo.getTeacher_id())){
						// When the reply has no teacher_id, whatever teacher_id was stored earlier
						// stays in place.
						sp.setValue("teacher_id", vo.getTeacher_id());
					}
					// The flag goes to "teacher_sharepreference", a different file from the uid's
					// "teacher_client_sp".
					new SpUtil(activity, "teacher_sharepreference").setValue("AlreadyLogin", true);
					// Chat sign-in reads the uid just saved.
					TeachApplication.getInstance().hxLogin(null);
					skip(MainActivity.class);
					// Finishing removes the login screen from the back stack.
					finish();
				}else{
					// Shows the server's msg when it has text, otherwise "登录失败".
					toast(Utils.isEmpty(vo.getMsg())?"登录失败":vo.getMsg());
				}
			}
			@Override
			public void doFailed() {
				dismissDialog();
				toast("登录失败");
			}
		});
	}

	@OnClick({R.id.tv_register})
	void register(View view){
		skip(RegisterActivity.class);
	}

	@OnClick({R.id.tv_forget})
	void forget(View view){
		skip(ForgetPassActivity.class);
	}
}
