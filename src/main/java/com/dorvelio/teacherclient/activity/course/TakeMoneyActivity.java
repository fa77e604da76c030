/*
 * Lets a teacher withdraw money to a bound Alipay or WeChat account and change either binding. On
 * start, questMyAccountId fetches the bound accounts, caches the first record's ids in alipayId
 * and MicroLetterId, and shows them. The withdraw buttons set takeMoneyType and call
 * aliPayRequest, which picks the cached id for that type. The update buttons set both
 * updateAccountType and takeMoneyType before updateAccountApi. That method picks the edit box by
 * takeMoneyType and sends updateAccountType as user_type. Both requests add the teacher id read
 * from shared preferences.
 */
package com.dorvelio.teacherclient.activity.course;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.network.PostParams;
import com.dorvelio.commonjar.network.RespJSONArrayListener;
import com.dorvelio.commonjar.network.RespListener;
import com.dorvelio.commonjar.utils.GsonTools;
import com.dorvelio.commonjar.utils.SpUtil;
import com.dorvelio.commonjar.xutils.view.annotation.ViewInject;
import com.dorvelio.commonjar.xutils.view.annotation.event.OnClick;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.component.TitleBar;
import com.dorvelio.teacherclient.constant.Const;
import com.dorvelio.teacherclient.utils.HttpUtils;
import com.dorvelio.teacherclient.vo.MyAccountIdVo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TakeMoneyActivity extends BaseActivity {
	@ViewInject(R.id.bt_zhifubao_takemoney)
	private TextView mButtonAlipayTakeMoney;
	@ViewInject(R.id.bt_weixin_takemoney)
	private TextView mButtonWXpayTakeMoney;
	@ViewInject(R.id.bt_alipay_update)
	private TextView mButtonAlipayUpdate;
	@ViewInject(R.id.bt_weixin_update)
	private TextView mButtonWeixinUpdate;
	@ViewInject(R.id.alipay_edit)
	private EditText mAlipayEdit;
	@ViewInject(R.id.weixin_edit)
	private EditText mWeixinEdit;
	@ViewInject(R.id.zhifubao_id)
	private TextView mTextAlipayId;
	@ViewInject(R.id.weixin_id)
	private TextView mTextWeixinId;
	@ViewInject(R.id.old_zhifubao_id)
	private TextView mOldTextAlipayId;
	@ViewInject(R.id.old_weixin_id)
	private TextView mOldTextWeixinId;
	/**
	 * These stay empty strings until questMyAccountId fills them from the first record returned.
	 */
	private String alipayId = "";
	private String MicroLetterId = "";
	int takeMoneyType = 0;//1:支付宝提现  2：微信提现
	int updateAccountType = 0;//1:更新支付宝账号  2：更新微信账号

	@Override
	protected int setLayoutResID() {
		return R.layout.activity_take_money;
	}

	@Override
	public void doBusiness() {
		new TitleBar(activity).setTitle("提现操作").back();
		questMyAccountId();
	}

	@OnClick(R.id.bt_zhifubao_takemoney)
	void aliPaytakeMoney(View v) {
		takeMoneyType = 1;
		aliPayRequest();
	}
	@OnClick(R.id.bt_weixin_takemoney)
	void weixinTakeMoney(View v) {
		takeMoneyType = 2;
		aliPayRequest();
	}
	@OnClick(R.id.bt_alipay_update)
	void alipay_update(View v) {

		// 1:更新支付宝账号  2：更新微信账号
		updateAccountType = 1;
		// takeMoneyType is set here too, because updateAccountApi chooses which edit box to read
		// from it, not from updateAccountType.
		takeMoneyType = 1;
		if (TextUtils.isEmpty(mAlipayEdit.getText().toString())){
			toast("账号不能为空");
			dismissDialog();
		} else {
			updateAccountApi();
		}

	}
	@OnClick(R.id.bt_weixin_update)
	void weixin_update(View v) {
		updateAccountType = 2;
		takeMoneyType = 2;
		if (TextUtils.isEmpty(mWeixinEdit.getText().toString())) {
			toast("账号不能为空");
			dismissDialog();
		} else {
			updateAccountApi();
		}
	}
	private  void aliPayRequest(){
		// This stays null only if takeMoneyType is neither 1 nor 2; both withdraw buttons set it
		// before calling.
		String user_AccountId = null;
		switch (takeMoneyType){
			case 1:
				user_AccountId = alipayId;
				break;
			case 2:
				user_AccountId = MicroLetterId;
				break;
		}
		PostParams params = new PostParams();

		// The amount sent is whatever getVo returns for key "0", cast to String.
		params.put("withdrawMoney", (String) getVo("0"));
		params.put("user_id", new SpUtil(activity, Const.SP_NAME).getStringValue(Const.TEACHER_ID));
		params.put("user_AccountId", user_AccountId);
		HttpUtils.aliPaytakeMoney(activity, params, new RespListener(activity) {
			@Override
			public void getResp(JSONObject obj) {
				toast("提现成功");
			}
			@Override
			public void doFailed() {
				toast("提现失败");
			}
		});
	}
	private void questMyAccountId() {
		HttpUtils.MyAccountId(activity, new RespJSONArrayListener(activity) {
			@Override
			public void getResp(JSONArray obj) {
				List<MyAccountIdVo> data = GsonTools.getList(obj, MyAccountIdVo.class);
				// Only the first record is used; an empty array leaves the cached ids as they
				// were.
				if (data.size()!=0){
					alipayId = data.get(0).getAlipay();
					MicroLetterId = data.get(0).getMicroLetter();
				}
				// Each label is filled only for a non-empty id, so an unbound account keeps the
				// layout's default text.
				if ( !TextUtils.isEmpty(alipayId) ){
					mTextAlipayId.setText("支付宝:"+alipayId);
					mOldTextAlipayId.setText("原绑定帐号:"+alipayId);
				}
				if (!TextUtils.isEmpty(MicroLetterId)){
					mTextWeixinId.setText("微信:"+MicroLetterId);
					mOldTextWeixinId.setText("原绑定帐号:"+MicroLetterId);
				}

			}

			@Override
			public void doFailed() {
				toast("获取用户账号失败");
			}
		});
	}
	private void updateAccountApi() {
		showDialog();
		String newUserAccountId = "";
		switch (takeMoneyType){
			case 1:
				newUserAccountId = mAlipayEdit.getText().toString();
				break;
			case 2:
				newUserAccountId = mWeixinEdit.getText().toString();
				break;
		}
		PostParams params = new PostParams();
		params.put("user_AccountId",newUserAccountId);
		params.put("user_id", new SpUtil(activity, Const.SP_NAME).getStringValue(Const.TEACHER_ID));
		// user_type is sent as a string, for example "2" after weixin_update and "1" after
		// alipay_update.
		params.put("user_type",updateAccountType+"");
		HttpUtils.updateAccountApi(activity, params, new RespListener(activity) {
			@Override
			public void getResp(JSONObject obj) {
				toast("修改账号成功");
			}

			@Override
			public void doFailed() {
				toast("修改账号失败");
			}
		});

	}
}
