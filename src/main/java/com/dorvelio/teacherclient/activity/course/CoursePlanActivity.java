/*
 * Shows a read-only teaching plan. Course facts come from a StudyVo passed under key "0", and the
 * plan's difficulty, description and target come from a CoursePlanVo under key "1". Both must be
 * present with those types, or the casts and getter calls fail before anything is shown.
 */
package com.dorvelio.teacherclient.activity.course;

import android.widget.RatingBar;
import android.widget.TextView;

import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.xutils.view.annotation.ViewInject;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.component.TitleBar;
import com.dorvelio.teacherclient.vo.CoursePlanVo;
import com.dorvelio.teacherclient.vo.StudyVo;

/**
 * @description 教案计划Activity
 */
public class CoursePlanActivity extends BaseActivity {

    @ViewInject(R.id.tv_course_name)
    private TextView tv_course_name;
    @ViewInject(R.id.tv_course_type)
    private TextView tv_course_type;
    @ViewInject(R.id.tv_book)
    private TextView tv_book;
    @ViewInject(R.id.rb_bar)
    private RatingBar rb_bar;
    @ViewInject(R.id.et_intro)
    private TextView et_intro;
    @ViewInject(R.id.et_target)
    private TextView et_target;

    @Override
    public void doBusiness() {
        new TitleBar(activity)
                .back()
                .setTitle("教学计划");
        StudyVo bean = (StudyVo) getVo("0");
        CoursePlanVo vo = (CoursePlanVo) getVo("1");
        tv_course_name.setText("课程名称:" + bean.getCourse_name());
        tv_course_type.setText("课程类型:" + bean.getCourse_type_name());
        // Grade, subject and version are joined with no separator after the label.
        tv_book.setText("课程教材:" + bean.getGrade_name() + bean.getSubject() + bean.getVersion_name());
        // Difficulty goes straight to the rating bar as its star value.
        rb_bar.setRating(vo.getDifficulty());
        et_intro.setText(vo.getDescription());
        et_target.setText(vo.getTarget());
    }

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_course_plan;
    }
}
