/*
 * Registers a new teacher account by phone number, confirming the number with an SMS verification
 * code through SMSSDK. The get-code button checks the number, starts a 60-second countdown, asks
 * SMSSDK to send a code to that number with country code 86 and remembers the number in phString.
 * The register button checks the form and submits the typed code for phString. SMSSDK results come
 * back through an EventHandler that forwards them to handler. After a successful verification,
 * handler posts the registration, saves the returned uid and opens MainActivity. onDestroy
 * unregisters the SMS callbacks.
 */
package com.dorvelio.teacherclient.activity.portal;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.network.PostParams;
import com.dorvelio.commonjar.network.RespListener;
import com.dorvelio.commonjar.utils.GsonTools;
import com.dorvelio.commonjar.utils.SpUtil;
import com.dorvelio.commonjar.utils.Utils;
import com.dorvelio.commonjar.xutils.view.annotation.ViewInject;
import com.dorvelio.commonjar.xutils.view.annotation.event.OnClick;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.activity.MainActivity;
import com.dorvelio.teacherclient.component.TitleBar;
import com.dorvelio.teacherclient.utils.HttpUtils;
import com.dorvelio.teacherclient.vo.LoginRespVo;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {
	@ViewInject(R.id.et_phone)
	private EditText et_phone;
	@ViewInject(R.id.et_pass)
	private EditText et_pass;
	@ViewInject(R.id.et_code)
	private EditText et_code;
	@ViewInject(R.id.btn_get_code)
	private Button btn_get_code;
	@ViewInject(R.id.tb_check)
	private CheckBox tb_check;
	
	private static String APPKEY="YOUR_SMSSDK_APPKEY";// 应用的APPKEY
	private static String APPSECRET="YOUR_SMSSDK_APPSECRET";
	private TimeCount time;
	private String phString;
	
	@Override
	protected int setLayoutResID() {
		return R.layout.activity_register;
	}
	
	@Override
	public void doBusiness() {
		new TitleBar(activity).back().setTitle("新用户注册");
		
		// 60000 ms total with 1000 ms ticks, so onTick runs about once a second and the button
		// shows whole seconds left.
		time=new TimeCount(60000, 1000);//构造CountDownTimer对象
		
		// 初始化短信SDK 
		SMSSDK.initSDK(this, APPKEY, APPSECRET); 
		// Copies event, result and data into arg1, arg2 and obj, the same fields handleMessage
		// reads back. The UI work therefore runs on the thread that built the handler field, which
		// is the activity's main thread.
		final EventHandler eh=new EventHandler(){
		    @Override
		    public void afterEvent(int event, int result, Object data) {
		                 
		        Message msg = new Message();
		        msg.arg1 = event;
		        msg.arg2 = result;
		        msg.obj = data;
		        handler.sendMessage(msg);
		    }
		};
		
		SMSSDK.registerEventHandler(eh); //注册短信回调
		
		btn_get_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(Utils.isMobileNum(et_phone.getText().toString())){
					time.start();//开始计时
					SMSSDK.getVerificationCode("86", et_phone.getText().toString());//发送验证码
					// The number is saved only when it passes the check and the code is requested.
					// submitVerificationCode and the userName sent to the server both use this
					// saved number, not whatever is in the field later.
					phString=et_phone.getText().toString();
				}else{
					toast("输入合法的手机号码");
				}
			}
		});
	}
	
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			 int event = msg.arg1;
	         int result = msg.arg2;
	         Object data = msg.obj;
	                 
	         // Any result other than RESULT_COMPLETE shows the wrong-code toast, whichever event
	         // it belongs to.
	         if (result == SMSSDK.RESULT_COMPLETE) {
	             if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {//提交验证码成功
	                 showDialog();
	                 PostParams params=new PostParams();
	                 params.put("userName", phString.trim());
	                 params.put("passwd", et_pass.getText().toString().trim());
	                 // The literal "2" is sent as the userType value as is.
	                 params.put("userType", "2");
	                 HttpUtils.register(activity, params, new RespListener(activity) {
	    					@Override
	    					public void getResp(JSONObject response) {
	    						dismissDialog();
	    						LoginRespVo vo=GsonTools.getVo(response.toString(), LoginRespVo.class);
	    						// Putting the constant first means a null rst counts as failure
	    						// instead of throwing. On success, the uid goes into the
	    						// "teacher_client_sp" preferences under "teacher_client_uid"
	    						// before MainActivity starts and this screen closes.
	    						if("true".equals(vo.getRst())){
	    							SpUtil sp=new SpUtil(activity, "teacher_client_sp");
	    							sp.setValue("teacher_client_uid",vo.getUid() );
	    							skip(MainActivity.class);
	    							finish();
	    						}else{
	    							toast("注册失败");
	    						}
	    					}
	    					@Override
	    					public void doFailed() {
	    						dismissDialog();
	    						toast("注册失败");
	    					}
	    				});
	             } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {//获取验证成功
	            	 toast("验证码已经发送");
	             } else if (event == SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES) {//返回支持发送验证码的国家列表
	                 Toast.makeText(getApplicationContext(), "获取国家列表成功", Toast.LENGTH_SHORT).show();
	             } 
	         } else {
	        	 Toast.makeText(activity, "验证码错误", Toast.LENGTH_SHORT).show();
	         }
		}
	};
	
	@OnClick({R.id.btn_register})
	void register(View view){
		// Checks run in this order and stop at the first failure: agreement box, then phone field,
		// then password. The code field is not checked here, so an empty code reaches SMSSDK and
		// comes back as a non-complete result.
		if(!tb_check.isChecked()){
			toast("请阅读隐私条例");
			return;
		}else if(!Utils.isMobileNum(et_phone.getText().toString().trim())){
			toast("请输入合法手机号");
			return;
		}else if(Utils.isEmpty(et_pass.getText().toString().trim())){
			toast("请输入密码");
			return;
		}else{
			// The verdict arrives later in handler as EVENT_SUBMIT_VERIFICATION_CODE. Registration
			// is only posted from there.
			SMSSDK.submitVerificationCode("86", phString, et_code.getText().toString());
		}
	}
	
	@OnClick({R.id.tv_show_rule})
	void showRule(View view){
		skip(ProtocolActivity.class);
	}
	
	/**
	 * * 定义一个倒计时的内部类
	 */
	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}
		@Override
		public void onFinish() {// 计时完毕时触发
			btn_get_code.setText("重新获取验证码");
			btn_get_code.setClickable(true);
			btn_get_code.setTextColor(Color.parseColor("#F68720"));
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Runs every tick so the button stays grey and unclickable for the whole countdown.
			// Integer division turns, for example, 59400 ms into "59".
			btn_get_code.setTextColor(Color.parseColor("#999999"));
			btn_get_code.setClickable(false);
			btn_get_code.setText(millisUntilFinished / 1000 + "秒后重新发送");
		}
	}
	
	@Override 
	protected void onDestroy() {
		// Removes every SMSSDK handler so no result is forwarded to this activity's handler after
		// it is destroyed.
		SMSSDK.unregisterAllEventHandler(); 
		super.onDestroy();
	}
}
