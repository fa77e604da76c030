/*
 * Shows the detail screen for the lesson whose LessonVo is passed as extra "0". It has a
 * knowledge-point list and a homework list, each built from view_point_info rows appended to a
 * container. The rows hold fixed text; after building them, doBusiness requests the lesson's
 * exercises and knowledge points, and each response or failure is only printed to standard output.
 * All four query methods post the lesson id under "id" to their own endpoint and handle the reply
 * the same way.
 */
package com.dorvelio.teacherclient.activity.course;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.network.PostParams;
import com.dorvelio.commonjar.network.RespJSONArrayListener;
import com.dorvelio.commonjar.xutils.view.annotation.ViewInject;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.component.TitleBar;
import com.dorvelio.teacherclient.utils.HttpUtils;
import com.dorvelio.teacherclient.vo.LessonVo;

import org.json.JSONArray;

public class ClassDetailActivity extends BaseActivity {

    @ViewInject(R.id.ll_point_container)
    private LinearLayout ll_point_container;
    @ViewInject(R.id.ll_work_container)
    private LinearLayout ll_work_container;
    private LessonVo vo;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_class_detail;
    }

    @Override
    public void doBusiness() {

        new TitleBar(activity).back().setTitle("课堂详情页");

        // vo must be non-null, since every query dereferences it for the lesson id.
        vo = (LessonVo) getVo("0");


        //for test

        for (int i = 0; i < 4; i++) {
            // Row 0 of the point list is a student summary line; rows 1 to 3 are knowledge points,
            // with i used for the chapter and section.
            View view = makeView(R.layout.view_point_info);
            final TextView tv_text = (TextView) view.findViewById(R.id.tv_text);
            if (i == 0) {
                tv_text.setText("学生：王麻子" + "         剩余课时：12课时");
            } else {
                tv_text.setText("知识点" + i + ": 第" + i + "章，第" + i + "节，爱迪达的故事");
            }
            ll_point_container.addView(view);
        }

        for (int i = 0; i < 6; i++) {
            View view = makeView(R.layout.view_point_info);
            final TextView tv_text = (TextView) view.findViewById(R.id.tv_text);

            // In the homework list, row 0 is the title, row 1 a date-time line, and rows 2 to 5
            // are items that show i as chapter, section and score.
            if (i == 0) {
                tv_text.setText("标题：初一语文新知识作业训练");
            } else if (i == 1) {
                tv_text.setText("戒指：2015-12-12 10：00");
            } else {
                tv_text.setText("作业" + i + ": 第" + i + "章，第" + i + "节，爱迪达的故事   " + i + "分");
            }

            ll_work_container.addView(view);
        }

        // Both requests are sent back to back without waiting, and neither reply changes the
        // views.
        queryTask();
        queryPoint();

    }

    private void queryTask() {
        PostParams params = new PostParams();
        // The lesson's id is sent as the only parameter, under the key id.
        params.put("id", vo.getLesson_id());
        HttpUtils.queryLessonExercise(activity, params, new RespJSONArrayListener(activity) {
            @Override
            public void getResp(JSONArray obj) {
                System.out.println("obj = " + obj);
            }

            @Override
            public void doFailed() {
                System.out.println("obj = doFailed");

            }
        });
    }

    private void queryPoint() {
        PostParams params = new PostParams();
        params.put("id", vo.getLesson_id());
        HttpUtils.queryLessonPoint(activity, params, new RespJSONArrayListener(activity) {
            @Override
            public void getResp(JSONArray obj) {
                System.out.println("obj2 = " + obj);

            }

            @Override
            public void doFailed() {
                System.out.println("obj = doFailed");

            }
        });
    }

    /**
     * Built like queryTask, against the lesson comment endpoint.
     */
    private void queryComment() {
        PostParams params = new PostParams();
        params.put("id", vo.getLesson_id());
        HttpUtils.queryLessonComment(activity, params, new RespJSONArrayListener(activity) {
            @Override
            public void getResp(JSONArray obj) {
                System.out.println("obj2 = " + obj);

            }

            @Override
            public void doFailed() {
                System.out.println("obj = doFailed");

            }
        });
    }

    /**
     * Built like queryTask, against the lesson plan endpoint.
     */
    private void queryPlan() {
        PostParams params = new PostParams();
        params.put("id", vo.getLesson_id());
        HttpUtils.queryLessonPlan(activity, params, new RespJSONArrayListener(activity) {
            @Override
            public void getResp(JSONArray obj) {
                System.out.println("obj2 = " + obj);

            }

            @Override
            public void doFailed() {
                System.out.println("obj = doFailed");

            }
        });
    }
}
