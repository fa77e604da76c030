/*
 * Shows the teacher's students as a paged list with pull-to-refresh and load-more, all feeding one
 * adapter. doBusiness wires the list, footer and listeners, then makes the first call to
 * queryData. Each request posts the teacher uid from shared preferences, the offset itemOffset as
 * now_size and a page size of 7. The response appends rows, advances itemOffset and turns
 * load-more on or off. itemOffset is the state shared by refresh, load-more and the response
 * handler: refresh sets it to 0, and a 0 offset makes the next response replace the list instead
 * of extending it.
 */
package com.dorvelio.teacherclient.activity.homework;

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
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.adapter.MyStudentAdapter;
import com.dorvelio.teacherclient.component.TitleBar;
import com.dorvelio.teacherclient.utils.CheckNetUtil;
import com.dorvelio.teacherclient.utils.HttpUtils;
import com.dorvelio.teacherclient.vo.StudentVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Description:我的学员
 */
public class MyStudentActivity extends BaseActivity {


   @ViewInject(R.id.student_list)
   private UltimateRecyclerView mListView;

   private MyStudentAdapter studentAdapter;


    @ViewInject(R.id.tv_nostudent)
    private TextView tv_nostudent;

    private SpUtil sp;

    /**
     * A page shorter than this many rows is taken to be the last one, and load-more is turned off.
     */
    static final int pagesize = 7;
    /**
     * Count of rows already received; 0 means the next response replaces the list.
     */
    private int itemOffset = 0;


    @Override
    protected int setLayoutResID() {
        return R.layout.activity_my_student;
    }

    @Override
    public void doBusiness() {
        // The same preferences file name is read for the teacher uid on the message screens too.
        sp = new SpUtil(activity, "teacher_client_sp");

        new TitleBar(activity).setTitle("学员作业动态").back();

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        mListView.setLayoutManager(mLayoutManager);
        mListView.enableDefaultSwipeRefresh(true);

        // Starts empty; rows arrive only through queryData's response.
        studentAdapter = new MyStudentAdapter(activity, new ArrayList<StudentVo>());
        mListView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                // Load-more continues from the current itemOffset and shows no blocking dialog.
                queryData(false);
            }
        });

        mListView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no network the spinner is stopped and the rows and offset stay as they
                // were.
                if (CheckNetUtil.isNetworkAvailable(activity)) {
                    itemOffset=0;
                    queryData(false);

                } else {
                    mListView.setRefreshing(false);
                }
            }
        });

        View bottom = activity.makeView(R.layout.view_footer_loading);

        // Footer width comes from AppUtils.getWidth and its height is 80 pixels, since layout
        // params take pixels.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(AppUtils.getWidth(activity), 80);

        bottom.setLayoutParams(lp);

        this.studentAdapter.setCustomLoadMoreView(bottom);

        mListView.setAdapter(studentAdapter);

        // The first load is the only call that shows the blocking dialog.
        queryData(true);
    }


    /**
     * Loads one page starting at itemOffset; isFirst only decides whether the blocking dialog
     * is shown, so initial load shows it while refresh and load-more rely on their own indicators.
     */
    private void queryData(boolean isFirst) {

        if (isFirst)
            activity.showDialog();

        Log.e("vrrvv",sp.getStringValue("teacher_id"));

        PostParams params = new PostParams();
        params.put("teacherId", "" + sp.getStringValue("teacher_client_uid"));
        params.put("now_size", "" + itemOffset);
        params.put("page_size", "" + pagesize);

        HttpUtils.MyStudent(activity, params, new RespJSONArrayListener(activity) {


            @Override
            public void getResp(JSONArray obj) {

                // The spinner is stopped on every response, whether or not rows came back.
                mListView.setRefreshing(false);

                List<StudentVo> data = GsonTools.getList(obj, StudentVo.class);

                // The list is cleared here, on the response, so old rows stay visible until a
                // refreshed page arrives.
                if (itemOffset == 0)
                    studentAdapter.removeAll();


                if (!Utils.isEmpty(data)) {
                    tv_nostudent.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    studentAdapter.addItems(data);

                    // For example, 5 rows (fewer than 7) turn load-more off; exactly 7 keep it on
                    // for another page.
                    if (data.size() < pagesize) {
                        mListView.disableLoadmore();
                    } else {
                        mListView.enableLoadmore();
                    }
                    // itemOffset grows by the rows received, e.g. 7 then 14, and is sent as
                    // now_size on the next request.
                    itemOffset += data.size();
                } else {
                    mListView.disableLoadmore();
                    // The no-student view replaces the list only when it holds no rows, so an
                    // empty later page keeps the rows already shown.
                    if (studentAdapter.getAdapterItemCount() == 0) {
                        tv_nostudent.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void doFailed() {
                mListView.setRefreshing(false);
                // On failure the empty view appears only when nothing is loaded yet, so existing
                // rows survive an error.
                if (studentAdapter.getAdapterItemCount() == 0) {
                    tv_nostudent.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }
            }
        });
    }

}
