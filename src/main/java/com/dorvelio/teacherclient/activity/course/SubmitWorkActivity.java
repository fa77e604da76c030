/*
 * Shows the homework-assignment screen with a back button, a submit action in the title bar, and
 * rows inflated from item_work_score into ll_count_container.
 */
package com.dorvelio.teacherclient.activity.course;

import android.view.View;
import android.widget.LinearLayout;

import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.xutils.view.annotation.ViewInject;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.component.TitleBar;

public class SubmitWorkActivity extends BaseActivity {
    @ViewInject(R.id.ll_count_container)
    private LinearLayout ll_count_container;

    @Override
    public void doBusiness() {
        new TitleBar(activity).back().setTitle("课后作业布置").showRight("提交", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Each call inflates four item_work_score views and appends them in order to
        // ll_count_container, after anything the layout already holds.
        for (int i = 0; i < 4; i++){
            View v = makeView(R.layout.item_work_score);
            ll_count_container.addView(v);
        }
    }

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_submit_work;
    }
}
