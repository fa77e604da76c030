/*
 * Shows a read-only order summary built from two values that the caller passes in and that are
 * read with getVo: a StudyVo under "0" and an order number under "1".
 */
package com.dorvelio.teacherclient.activity.portal;

import android.widget.TextView;

import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.xutils.view.annotation.ViewInject;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.component.TitleBar;
import com.dorvelio.teacherclient.vo.StudyVo;

public class OrderDetailActivity extends BaseActivity {





    @Override
    public void doBusiness() {
        new TitleBar(activity).setTitle("订单详情").back();

        StudyVo item = (StudyVo)getVo("0");


        tv_teacher.setText("主讲人:"+item.getName());
        tv_course_name.setText(item.getCourse_name());

        tv_type.setText(item.getCourse_type_name());


        // A type of "1" shows "老师上门" and "2" shows "学生上门"; any other value, including null, shows
        // "学习中心".
        String model = item.getType();
        if("1".equals(model)){
            model ="老师上门";
        }else if("2".equals(model)){
            model ="学生上门";
        } else{
            model ="学习中心";
        }

        ty_model.setText(model);

        tv_total.setText("订单金额:"+item.getSum_cost());

        // The payment status is always shown as "待支付", whatever the item holds.
        tv_info.setText("订单编号:"+getVo("1")+"\n\n支付状态:待支付");
    }

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_order_detail;
    }

    @ViewInject(R.id.tv_course_name)
    private TextView tv_course_name;

    @ViewInject(R.id.tv_teacher)
    private TextView tv_teacher;

    @ViewInject(R.id.ty_model)
    private TextView ty_model;

    @ViewInject(R.id.tv_type)
    private TextView tv_type;

    @ViewInject(R.id.tv_total)
    private TextView tv_total;

    @ViewInject(R.id.tv_info)
    private TextView tv_info;
}
