/*
 * Shows the details of one order passed in under launch key "0": its amount, id, payment state,
 * introduction, student name, course type and mode. The state label is built by getOrderState.
 */
package com.dorvelio.teacherclient.activity.order;

import android.widget.TextView;

import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.xutils.view.annotation.ViewInject;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.component.TitleBar;
import com.dorvelio.teacherclient.vo.OrderVo;

public class DetailActivity extends BaseActivity {
	@ViewInject(R.id.tv_total)
	TextView tv_total;
	@ViewInject(R.id.tv_info)
	TextView tv_info;
	@ViewInject(R.id.tv_teacher)
	TextView tv_teacher;
	@ViewInject(R.id.tv_type)
	TextView tv_type;
	@ViewInject(R.id.ty_model)
	TextView ty_model;
	@ViewInject(R.id.tv_introduction)
	TextView tv_introduction;

	private OrderVo currOrder;

	@Override
	public void doBusiness() {
		new TitleBar(activity).setTitle("订单详情").back();
		// The launching screen must supply an OrderVo under key "0", because every label below
		// reads from it.
		currOrder = (OrderVo) getVo("0");
		tv_total.setText("订单金额:"+currOrder.getSum_cost());
		tv_info.setText("订单编号："+currOrder.getId()+"\n\n支付状态："+getOrderState(currOrder));
		tv_introduction.setText(currOrder.getIntroduction());
		tv_teacher.setText("上课人:"+currOrder.getNick_name());
		tv_type.setText(currOrder.getCourse_type_name());
		ty_model.setText(currOrder.getMode_name());
	}

	@Override
	protected int setLayoutResID() {
		return R.layout.activity_order_detail;
	}
	/**
	 * Maps state codes "1" to "7" to their labels, so "3" gives 待上课. Any other code yields an
	 * empty string, and so does null, because the literal is the receiver of equals.
	 */
	private String getOrderState(OrderVo currOrder){
		return "1".equals(currOrder.getState_id()) ? "待支付":
				"2".equals(currOrder.getState_id()) ? "已支付":
						"3".equals(currOrder.getState_id()) ? "待上课":
								"4".equals(currOrder.getState_id()) ? "进行中":
										"5".equals(currOrder.getState_id()) ? "已完成":
												"6".equals(currOrder.getState_id()) ? "待取消":
														"7".equals(currOrder.getState_id()) ? "已取消":"";
	}
}
