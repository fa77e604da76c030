/*
 * Validates a phone number and verification code entered for password recovery, then opens
 * ResetPassActivity with both values. No request is sent from this screen.
 */
package com.dorvelio.teacherclient.activity.portal;

import android.view.View;
import android.widget.EditText;

import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.utils.Utils;
import com.dorvelio.commonjar.xutils.view.annotation.ViewInject;
import com.dorvelio.commonjar.xutils.view.annotation.event.OnClick;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.component.TitleBar;

public class ForgetPassActivity extends BaseActivity {
    @ViewInject(R.id.et_phone)
    private EditText et_phone;
    @ViewInject(R.id.et_code)
    private EditText et_code;

    @Override
    public void doBusiness() {
        new TitleBar(activity).back().setTitle("忘记密码");
    }

    @OnClick(R.id.bt_code)
    void getCode(View view) {
        toast("获取验证码");
    }

    @OnClick(R.id.bt_next)
    void next(View view) {
        // The phone is checked before the code, each trimmed, and the first failure toasts and
        // returns. The same trimmed strings are what skip passes on, phone first and code second.
        if (!Utils.isMobileNum(et_phone.getText().toString().trim())) {
            toast("请输入合法手机号");
            return;
        }
        if (Utils.isEmpty(et_code.getText().toString().trim())) {
            toast("请输入验证码");
            return;
        }

        skip(ResetPassActivity.class, et_phone.getText().toString().trim(), et_code.getText().toString().trim());
    }
        @Override
    protected int setLayoutResID() {
            return R.layout.activity_forget_pass;
        }
}
