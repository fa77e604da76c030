/*
 * Reads the XueYuanCourseVo handed over under key "0" and fills the detail views from it; nothing
 * is fetched from the server. The picture loads only for a non-empty path. The course type code
 * and the is_free flag are turned into display labels.
 */
package com.dorvelio.teacherclient.activity.youxueyuan;

import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.utils.Utils;
import com.dorvelio.commonjar.xutils.view.annotation.ViewInject;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.component.TitleBar;
import com.dorvelio.teacherclient.constant.Const;
import com.dorvelio.teacherclient.vo.XueYuanCourseVo;

/**
 * Shows one course handed over as extra "0": picture, name, speaker, type, price and description.
 */
public class XueYuanCourseDetailActivity extends BaseActivity {
    @ViewInject(R.id.iv_pic)
    private ImageView iv_pic;
    @ViewInject(R.id.tv_course_name)
    private TextView tv_course_name;
    @ViewInject(R.id.tv_speaker)
    private TextView tv_speaker;
    @ViewInject(R.id.tv_type)
    private TextView tv_type;
    @ViewInject(R.id.tv_price)
    private TextView tv_price;
    @ViewInject(R.id.tv_desc)
    private TextView tv_desc;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_xueyuan_course_detail;
    }

    @Override
    public void doBusiness() {
        // Assumes the opener put a XueYuanCourseVo under "0"; the cast and every later read depend
        // on it.
        XueYuanCourseVo item = (XueYuanCourseVo) getVo("0");
        new TitleBar(activity).back().setTitle("课程详情");

        if (!Utils.isEmpty(item.getPic_path())) {
            // pic_path is relative and is joined to Const.DOMAIN, e.g. "/img/a.jpg" becomes
            // Const.DOMAIN + "/img/a.jpg".
            ImageLoader.getInstance().displayImage(Const.DOMAIN + item.getPic_path(), iv_pic);
        }
        tv_course_name.setText(item.getCourse_name());
        tv_speaker.setText("主讲老师：" + item.getSpeaker());
        // Same labels as the course list rows.
        String type;
        // 2 gives 考核类 and 3 gives 必修类. Every other value, such as 1 or 0, falls through to 选修类.
        if (item.getCourse_type() == 2) {
            type = "考核类";
        } else if (item.getCourse_type() == 3) {
            type = "必修类";
        } else {
            type = "选修类";
        }
        tv_type.setText(type);
        // is_free 0 shows 免费 and ignores price. Any other value shows the price after ￥, e.g.
        // price 99 gives "￥99".
        tv_price.setText(item.getIs_free() == 0 ? "免费" : "￥" + item.getPrice());
        tv_desc.setText(item.getCourse_desc());
    }
}
