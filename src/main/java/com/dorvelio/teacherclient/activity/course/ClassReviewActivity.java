/*
 * Builds a read-only review screen by inflating view_point_info rows with fixed text into two
 * containers, and its title bar's right button moves on to ClassCommentActivity through skip.
 * Nothing is loaded or passed in, so every row's text is written here in the code.
 */
package com.dorvelio.teacherclient.activity.course;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.xutils.view.annotation.ViewInject;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.component.TitleBar;

/**
 * @description 课堂回顾
 */
public class ClassReviewActivity extends BaseActivity {

    @ViewInject(R.id.ll_point_container)
    private LinearLayout ll_point_container;
    @ViewInject(R.id.ll_work_container)
    private LinearLayout ll_work_container;

    @Override
    public void doBusiness() {
        new TitleBar(activity)
                .back()
                .setTitle("课后内容回顾")
                .showRight("下一步", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //进行下一步
                        skip(ClassCommentActivity.class);
                    }
                });

        //添加课程信息
        for (int i = 0; i < 2; i++) {
            View v = makeView(R.layout.view_point_info);
            TextView tv = (TextView) v.findViewById(R.id.tv_text);
            // The loop index picks the text: index 0 gives the student row and index 1 gives the
            // remaining-hours row.
            if (i == 0) {
                tv.setText("学生：王麻子");
            } else {
                tv.setText("剩余课时：12课时");
            }
            ll_point_container.addView(v);
        }

        //添加知识点
        for (int i = 0; i < 6; i++) {
            View v = makeView(R.layout.view_point_info);
            TextView tv = (TextView) v.findViewById(R.id.tv_text);
            // Points are numbered from the loop index, so they run 0 to 5; for i = 2 the row reads
            // 知识点2: 第2章，第2节 followed by the same fixed text.
            tv.setText("知识点" + i + ": 第" + i + "章，第" + i + "节，爱迪达的故事");
            ll_work_container.addView(v);
        }
    }

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_class_review;
    }
}
