/*
 * Shows a paged list of the teacher's students, lets the teacher select some or all of them, and
 * passes the chosen uids to AssignWorkActivity. doBusiness wires the title bar's select-all
 * action, pull-to-refresh and load-more to queryData, which posts the stored teacher id with an
 * offset and page size and appends the returned students to the adapter. datas is rebuilt from the
 * adapter after each non-empty page, and the adapter's selection map uses the same positions, so
 * the select-all, cancel and confirm handlers index both by position.
 */
package com.dorvelio.teacherclient.activity.homework;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.network.PostParams;
import com.dorvelio.commonjar.network.RespJSONArrayListener;
import com.dorvelio.commonjar.utils.AppUtils;
import com.dorvelio.commonjar.utils.GsonTools;
import com.dorvelio.commonjar.utils.SpUtil;
import com.dorvelio.commonjar.utils.Utils;
import com.dorvelio.commonjar.xutils.view.annotation.ViewInject;
import com.dorvelio.commonjar.xutils.view.annotation.event.OnClick;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.activity.course.AssignWorkActivity;
import com.dorvelio.teacherclient.adapter.ChooseStudentAdapter;
import com.dorvelio.teacherclient.component.TitleBar;
import com.dorvelio.teacherclient.utils.CheckNetUtil;
import com.dorvelio.teacherclient.utils.HttpUtils;
import com.dorvelio.teacherclient.vo.ChooseStudentVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ChooseStudentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Sent as page_size; a response with fewer rows than this is treated as the last page and
     * turns load-more off.
     */
    private static final int PAGE_SIZE = 30;
    private SpUtil sp;
    @ViewInject(R.id.student_list)
    private UltimateRecyclerView mListView;
    private ChooseStudentAdapter studentAdapter;
    @ViewInject(R.id.tv_cancel)
    private TextView tv_cancel;
    @ViewInject(R.id.tv_sure)
    private TextView tv_sure;
    @ViewInject(R.id.tv_nostudent)
    private TextView tv_nostudent;
    /**
     * Sent as now_size with each request; while it is 0 the next response replaces the list
     * instead of appending to it.
     */
    private int itemOffset = 0;
    /**
     * Position-aligned copy of the adapter's students; the click handlers read uids and loop
     * bounds from it.
     */
    private List<ChooseStudentVo> datas = new ArrayList<>();

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_choose_student;
    }

    @Override
    public void doBusiness() {
        // Created empty; rows only arrive through the response handler in queryData.
        studentAdapter = new ChooseStudentAdapter(activity, new ArrayList<ChooseStudentVo>());
        TitleBar titleBar = new TitleBar(activity);
        titleBar.back().setTitle("课后作业布置")
                .showRight("全选", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Marks every position in datas as selected in the adapter's map, then
                        // redraws; with nothing loaded it only shows a toast.
                        if (datas == null || datas.size() == 0) {
                            toast("没有可选的学员");
                        } else {
                            for (int i = 0; i < datas.size(); i++) {
                                studentAdapter.getIsSelected().put(i, true);
                            }
                            studentAdapter.notifyDataSetChanged();
                        }
                    }
                });
        // Holds the logged-in teacher's uid, which queryData reads for every request.
        sp = new SpUtil(activity, "teacher_client_sp");
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        mListView.setLayoutManager(mLayoutManager);
        mListView.enableDefaultSwipeRefresh(true);
        mListView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                // Requests the page at the current itemOffset without the progress dialog; the
                // offset has already moved past the last full page.
                queryData(false);
            }
        });
        mListView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no network only the spinner is stopped and itemOffset is left unchanged, so
                // the current list stays.
                if (!CheckNetUtil.isNetworkAvailable(activity)) {
                    mListView.setRefreshing(false);
                } else {
                    // Resetting to 0 makes the response handler clear the adapter and datas before
                    // adding the fresh first page.
                    itemOffset = 0;
                    queryData(false);
                }
            }
        });
        // Footer row the adapter shows while loading more, screen-wide and 80 pixels high.
        View bottom = activity.makeView(R.layout.view_footer_loading);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                AppUtils.getWidth(activity), 80);
        bottom.setLayoutParams(lp);
        studentAdapter.setCustomLoadMoreView(bottom);
        mListView.setAdapter(studentAdapter);
        // The first load passes true, so it shows the dialog and may switch to the empty-state
        // view.
        queryData(true);

    }

    /**
     * 查询学员列表
     */
    private void queryData(final boolean isFirst) {
        // isFirst only controls the dialog and whether an empty or failed result replaces the list
        // with the no-student message.
        if (isFirst) {
            activity.showDialog();
        }
        Log.e("hh", sp.getStringValue("teacher_client_uid") + "=====");
        PostParams params = new PostParams();
        params.put("teacherId", sp.getStringValue("teacher_client_uid") + "");
        params.put("now_size", itemOffset + "");
        params.put("page_size", PAGE_SIZE + "");
        HttpUtils.ChooseMyStudent(activity, params, new RespJSONArrayListener(activity) {
            @Override
            public void getResp(JSONArray obj) {
                mListView.setRefreshing(false);
                List<ChooseStudentVo> data = GsonTools.getList(obj, ChooseStudentVo.class);
                Log.e("ppoo", obj.toString());
                // At offset 0 (first load or refresh) old rows are dropped, so the page replaces
                // the list rather than extending it.
                if (itemOffset == 0) {
                    studentAdapter.removeAll();
                    datas.clear();
                }
                if (!Utils.isEmpty(data)) {
                    tv_nostudent.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    studentAdapter.addItems(data);
                    datas.clear();
                    // datas is rebuilt from the adapter rather than appended to, stopping one
                    // short of getItemCount(); if the count is 31, positions 0 to 29 are copied.
                    for (int i = 0; i < studentAdapter.getItemCount() - 1; i++) {
                        datas.add(studentAdapter.getItem(i));
                    }
                    // A page of 12 rows disables load-more; a page of exactly 30 keeps it on, and
                    // a following empty response disables it in the else branch.
                    if (data.size() < PAGE_SIZE) {
                        mListView.disableLoadmore();
                    } else {
                        mListView.enableLoadmore();
                        // itemOffset is sent as now_size: after full pages of 30 it goes 0, 30, 60.
                        // It only advances on a full page, so a short page leaves it where it was.
                        itemOffset += PAGE_SIZE;
                    }
                } else {
                    mListView.disableLoadmore();
                    // The empty-state swap happens only on the first load; an empty refresh or
                    // load-more just stops paging.
                    if (isFirst) {
                        tv_cancel.setVisibility(View.GONE);
                        tv_sure.setVisibility(View.GONE);
                        tv_nostudent.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void doFailed() {
                // The spinner is stopped on failure too, otherwise a failed pull-to-refresh would
                // keep spinning.
                mListView.setRefreshing(false);
                if (isFirst) {
                    tv_cancel.setVisibility(View.GONE);
                    tv_sure.setVisibility(View.GONE);
                    tv_nostudent.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }
            }
        });
    }

    @OnClick({R.id.tv_cancel, R.id.tv_sure})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                // Deselects positions 0 to datas.size()-1 in the adapter's map and redraws.
                for (int i = 0; i < datas.size(); i++) {
                    studentAdapter.getIsSelected().put(i, false);
                }
                studentAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_sure:
                ArrayList<Integer> students = new ArrayList<>();
                Log.e("ooo", datas.size() + "===");
                studentAdapter.notifyDataSetChanged();
                for (int i = 0; i < datas.size(); i++) {
                    Log.e("uu", studentAdapter.getIsSelected().get(i) + "==");
                    // A position that was never toggled may have no entry, so null counts as
                    // unselected; unboxing a null Boolean would throw a NullPointerException.
                    if (studentAdapter.getIsSelected().get(i) != null && studentAdapter.getIsSelected().get(i)) {
                        students.add(datas.get(i).getUid());
                    }
                }
                if (students == null || students.size() == 0) {
                    toast("请选择学员");
                } else {
                    for (int i = 0; i < students.size(); i++) {
                        Log.e("kk", students.get(i) + "");
                    }
                    // The selected uids go to the next screen as an integer ArrayList extra under
                    // the key "students", in list order.
                    startActivity(new Intent(this, AssignWorkActivity.class).putIntegerArrayListExtra("students", students));
                }
                break;
        }
    }
}
