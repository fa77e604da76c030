/*
 * Course-settings screen, an activity that HomeFragment starts with an Intent, whose two click
 * handlers open CourseListActivity with a label string: 一对一课程 for tv_next and 班组课程 for
 * tv_class_setting. The label is the only thing that distinguishes the two launches.
 */
package com.dorvelio.teacherclient.fragment;

import android.view.View;

import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.xutils.view.annotation.event.OnClick;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.activity.course.CourseListActivity;
import com.dorvelio.teacherclient.component.TitleBar;

/**
 * 课程设置
 *
 */
public class ClassFragment extends BaseActivity {

    @Override
    protected int setLayoutResID() {
        return R.layout.frgment_class;
    }

    @Override
    public void doBusiness() {
        // This constructor looks the views up in the activity's own content, so the layout must
        // contain tv_title.
        new TitleBar(activity).setTitle("课程设置");
    }

    @OnClick(R.id.tv_next)
    void next(View view) {
        activity.skip(CourseListActivity.class, "一对一课程");
    }

    @OnClick(R.id.tv_class_setting)
    void classSetting(View view) {
        activity.skip(CourseListActivity.class, "班组课程");
    }


}
