/*
 * Builds a teaching plan for one ordered course and posts it to the server. doBusiness reads three
 * values through getVo: the course name and type for display, and a StudyVo whose id and course id
 * identify the plan. The title bar's save button gathers the rating and the two text fields and
 * submits them. A separate tap loads the chapter list and opens a dialog with an expandable list,
 * where each chapter's outline items are fetched only when that chapter is first expanded.
 */
package com.dorvelio.teacherclient.activity.course;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.network.PostParams;
import com.dorvelio.commonjar.network.RespJSONArrayListener;
import com.dorvelio.commonjar.network.RespListener;
import com.dorvelio.commonjar.utils.GsonTools;
import com.dorvelio.commonjar.utils.Utils;
import com.dorvelio.commonjar.xutils.view.annotation.ViewInject;
import com.dorvelio.commonjar.xutils.view.annotation.event.OnClick;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.adapter.SelectChapterAdapter;
import com.dorvelio.teacherclient.component.TitleBar;
import com.dorvelio.teacherclient.utils.HttpUtils;
import com.dorvelio.teacherclient.vo.ChapterVo;
import com.dorvelio.teacherclient.vo.LoginRespVo;
import com.dorvelio.teacherclient.vo.OutlineVo;
import com.dorvelio.teacherclient.vo.StudyVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 创建教学计划界面
 */
public class ManageCourseActivity extends BaseActivity {


    @ViewInject(R.id.tv_course_name)
    private TextView tv_course_name;


    @ViewInject(R.id.tv_course_type)
    private TextView tv_course_type;

    @ViewInject(R.id.tv_book)
    private TextView tv_book;

    @ViewInject(R.id.et_target)
    private EditText et_target;

    @ViewInject(R.id.et_intro)
    private EditText et_intro;

    @ViewInject(R.id.rb_bar)
    private RatingBar rb_bar;





    /**
     * Non-null while the chapter dialog is open; the dismiss listener resets it so a later load
     * can open a new dialog.
     */
    AlertDialog.Builder builder;

    @Override
    public void doBusiness() {
        // Declared final so the save button's listener can read it when tapped.
        final StudyVo studyVo = (StudyVo) getVo("2");


        new TitleBar(activity).back().setTitle("创建教学计划").showRight("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
                PostParams params = new PostParams();
                // Numeric ids are turned into strings by concatenating them with an empty string.
                params.put("order_id", "" + studyVo.getId());
                params.put("course_id", "" + studyVo.getCourse_id());
                params.put("point_info", "xxxx");
                // The cast drops any fractional stars, e.g. a rating of 3.5 is sent as "3".
                params.put("difficulty", "" + (int) rb_bar.getRating());
                params.put("target", et_target.getText().toString());
                params.put("description", et_intro.getText().toString());

                HttpUtils.addCoursePlan(activity, params, new RespListener(activity) {
                    @Override
                    public void getResp(JSONObject obj) {
                        LoginRespVo resp = GsonTools.getVo(obj.toString(), LoginRespVo.class);
                        // Only a success reply closes the screen; otherwise it stays open with the
                        // entered data.
                        if (resp.isSuccess()) {
                            toast("成功创建课程");
                            finish();
                        }
                    }

                    @Override
                    public void doFailed() {
                        System.out.println("obj = " + "doFailed");
                    }
                });

            }
        });


        // Keys "0" and "1" hold the name and type shown below; key "2" holds the StudyVo used on
        // save.
        String courseName = (String) getVo("0");
        String courseType = (String) getVo("1");

        tv_course_name.setText("课程名称:" + courseName);
        tv_course_type.setText("课程类型:" + courseType);
        tv_book.setText("课程教材:" + "初中语文");
    }

    /**
     * 选择章节,展示
     */
    @OnClick(R.id.tv_click)
    void selectChapter(View view) {
        PostParams params = new PostParams();
        params.put("bookID", "1");
        showDialog();
        // Chapters are requested for the fixed bookID "1".
        HttpUtils.queryChapterList(activity, params, new RespJSONArrayListener(activity) {
            @Override
            public void getResp(JSONArray obj) {
                List<ChapterVo> data = GsonTools.getList(obj, ChapterVo.class);
                if (Utils.isEmpty(data)) {
                    toast("没有查询到章节");
                } else {
                    // Each chapter starts with an empty child list, which the expand listener
                    // treats as outline not loaded yet.
                    for (ChapterVo vo : data) {
                        vo.setChild(new ArrayList<OutlineVo>());
                    }
                    // Calls the list overload below, which opens the dialog.
                    selectChapter(data);
                }
            }

            @Override
            public void doFailed() {
                toast("查询章节失败");
            }
        });
    }

    /**
     * 弹出选择章节的窗口
     */
    void selectChapter(List<ChapterVo> data) {
        // The dialog is built and shown only while none is open: builder is set until it closes,
        // so a later tap shows the fresh chapters in a new one.
        if (builder == null) {
            builder = new AlertDialog.Builder(activity);
            View content = makeView(R.layout.window_select_chapter);
            builder.setView(content);
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    builder = null;
                }
            });

            // The dialog is shown before the list is filled; the adapter is attached to the
            // already inflated content view, so the rows appear in place.
            builder.create().show();

            final SelectChapterAdapter adapter = new SelectChapterAdapter(activity, new ArrayList<ChapterVo>());

            ExpandableListView el_chapter = (ExpandableListView) content.findViewById(R.id.el_chapter);
            el_chapter.setGroupIndicator(null);

            el_chapter.setAdapter(adapter);

            // Chapters become the group rows, and their outline children stay empty until each
            // group is expanded.
            adapter.addParents(data);//添加父节点

            el_chapter.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(final int groupPosition) {
                    // Outlines are fetched only for a group whose child list is still empty, so a
                    // loaded chapter costs one request; if that request returns nothing or fails,
                    // the list stays empty and the next expansion asks again.
                    if (Utils.isEmpty(((ChapterVo) adapter.getGroup(groupPosition)).getChild())) {
                        showDialog();
                        PostParams params = new PostParams();
                        // The request is keyed by the expanded chapter's chapterID.
                        params.put("chapterID", ((ChapterVo) adapter.getGroup(groupPosition)).getChapterID());
                        HttpUtils.queryOutlineList(activity, params, new RespJSONArrayListener(activity) {
                            @Override
                            public void getResp(JSONArray obj) {
                                List<OutlineVo> datas = GsonTools.getList(obj, OutlineVo.class);
                                if (Utils.isEmpty(datas)) {
                                    toast("无知识点信息");
                                } else {
                                    // The fetched outlines are attached to groupPosition, the
                                    // group that was expanded when the request started.
                                    adapter.addChilds(groupPosition, datas);
                                }
                            }

                            @Override
                            public void doFailed() {
                                toast("获取知识点失败");
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    protected int setLayoutResID() {

        return R.layout.activity_manage_course;
    }
}
