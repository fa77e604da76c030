/*
 * Shows one student's homework record, with a score summary at the top and a paged, filterable
 * list of homework items below it. doBusiness reads the student and sends a summary request. The
 * parsed reply goes through mHandler to the three score labels. It then wires up the recycler view
 * and loads the first page. Three filter rows open popups that are built lazily; each option
 * stores its filter value as the tag of a TextView in the filter bar and reloads from offset 0,
 * and queryData reads those tags on every request. itemOffset is state shared by the load-more,
 * refresh and filter paths.
 */
package com.dorvelio.teacherclient.activity.homework;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.network.PostParams;
import com.dorvelio.commonjar.network.RespJSONArrayListener;
import com.dorvelio.commonjar.network.RespListener;
import com.dorvelio.commonjar.utils.AppUtils;
import com.dorvelio.commonjar.utils.GsonTools;
import com.dorvelio.commonjar.utils.Utils;
import com.dorvelio.commonjar.xutils.view.annotation.ViewInject;
import com.dorvelio.commonjar.xutils.view.annotation.event.OnClick;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.adapter.StudentHomeWorksAdapter;
import com.dorvelio.teacherclient.component.TitleBar;
import com.dorvelio.teacherclient.utils.CheckNetUtil;
import com.dorvelio.teacherclient.utils.HttpUtils;
import com.dorvelio.teacherclient.vo.StudentHomeWorksVo;
import com.dorvelio.teacherclient.vo.StudentScore;
import com.dorvelio.teacherclient.vo.StudentVo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each popup and its content view is created on the first tap of its filter row and then
     * reused, so its option listeners are attached only once.
     */
    private PopupWindow popupWindowKeMu, popupWindowTime, popupWindowState;
    /**
     * Anchor view below which every filter popup drops down.
     */
    @ViewInject(R.id.ll_container)
    private View ll_container;
    private View popupViewKeMu, popupViewState, popupViewTime;
    @ViewInject(R.id.detail_score)
    private TextView mScore;
    @ViewInject(R.id.detail_total)
    private TextView mTiMuNum;
    @ViewInject(R.id.detail_right)
    private TextView mRight;
    @ViewInject(R.id.detail_list)
    private UltimateRecyclerView mListView;

    @ViewInject(R.id.tv_kemu)
    private TextView tv_kemu;
    @ViewInject(R.id.tv_time)
    private TextView tv_time;
    @ViewInject(R.id.tv_states)
    private TextView tv_states;
    @ViewInject(R.id.tv_nodata)
    private TextView tv_nodata;
    /**
     * Set by the summary reply callback and read only when mHandler handles message 0, so the
     * labels are filled only after the reply has been parsed.
     */
    private StudentScore studentScore;
    private StudentHomeWorksAdapter homeWorksAdapter;
    private StudentVo studentVo;
    /**
     * Count of list items loaded so far, sent as now_size by load-more and refresh requests. It is
     * advanced only when a reply brings items.
     */
    private int itemOffset = 0;

    @Override
    public void doBusiness() {
        // The student is read from the value stored under key "0". The title, the summary request
        // and every list request dereference it, so it must not be null here.
        studentVo = (StudentVo) getVo("0");
        new TitleBar(activity).setTitle("作业情况查看-" + studentVo.getUserName()).back();
        PostParams postParams = new PostParams();
        postParams.put("studentId", studentVo.getUid() + "");
        // Summary request for the average score, question count and correct rate. It runs
        // alongside the first list request, and the two replies may arrive in either order.
        HttpUtils.StudentHomeWorkDetail(activity, postParams, new RespListener(activity) {
            @Override
            public void getResp(JSONObject obj) {
                if (!obj.toString().equals("") && obj.toString() != null) {
                    // The parsed summary is handed to mHandler instead of setting the labels here,
                    // so the labels are updated by the handler's message 0 case.
                    studentScore = GsonTools.getVo(obj.toString(), StudentScore.class);
                    mHandler.sendEmptyMessage(0);
                } else {
                    Toast.makeText(HomeDetailActivity.this.activity, "获取信息失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void doFailed() {
                Toast.makeText(HomeDetailActivity.this.activity, "获取信息失败", Toast.LENGTH_SHORT).show();
            }
        });

        // The list is laid out vertically, with swipe-to-refresh turned on by default.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        mListView.setLayoutManager(mLayoutManager);
        mListView.enableDefaultSwipeRefresh(true);
        // The adapter starts empty, and only queryData replies fill or clear it.
        homeWorksAdapter = new StudentHomeWorksAdapter(activity, new ArrayList<StudentHomeWorksVo>());
        // Load-more ignores the counts passed in by the view and pages on from itemOffset, so the
        // next page starts right after the items already shown.
        mListView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
                queryData(false);
            }
        });
        mListView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network no request is sent, so the spinner is stopped here. Otherwise
                // only a reply callback calls setRefreshing(false).
                if(CheckNetUtil.isNetworkAvailable(activity)) {
                    // The offset goes back to 0 so the refresh asks for the first page, and its
                    // reply replaces the list.
                    itemOffset = 0;
                    queryData(false);
                }
                else{
                    mListView.setRefreshing(false);
                }
            }
        });
        // Loading footer shown at the end of the list while more items load: full screen width and
        // 80 pixels tall.
        View bottom = activity.makeView(R.layout.view_footer_loading);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(AppUtils.getWidth(activity), 80);
        bottom.setLayoutParams(lp);
        homeWorksAdapter.setCustomLoadMoreView(bottom);
        mListView.setAdapter(homeWorksAdapter);
        // The first page is loaded with the blocking dialog, and an empty result swaps in the
        // no-data view.
        queryData(true);
    }


    /**
     * Requests one page of up to 7 homework items for the student, starting at item offset
     * itemOffset (0 when isFirst: the first load and filter taps), narrowed by whichever filter
     * tags are set. isFirst also controls the blocking dialog and whether an empty result shows
     * the no-data view.
     */
    private void queryData(final boolean isFirst) {
        if(isFirst){
            activity.showDialog();
        }
        PostParams params = new PostParams();
        params.put("student_id", studentVo.getUid() + "");
        params.put("page_size", "7");
        // Example: a first load sends now_size 0 and gets 7 items, so itemOffset becomes 7. The
        // next load-more sends now_size 7 and gets 3, so itemOffset becomes 10 and load-more is
        // turned off.
        final int offset = isFirst ? 0 : itemOffset;
        params.put("now_size", offset + "");
        // A null or empty tag means no filter, so the parameter is left out. The "全部" options rely
        // on this by setting the tag to "".
        if (tv_kemu.getTag() != null && !tv_kemu.getTag().toString().equals("")) {
            params.put("subject_id", tv_kemu.getTag().toString());
        }
        // The deadline tag is a year-month-day string built by the time popup.
        if (tv_time.getTag() != null && !tv_time.getTag().toString().equals("")) {
            params.put("deadline",tv_time.getTag().toString());
        }
        if (tv_states.getTag() != null && !tv_states.getTag().toString().equals("")) {
            params.put("state",tv_states.getTag().toString());
        }
        // The offset and isFirst are captured as finals, so each reply is handled by the page it
        // asked for, even after itemOffset has changed.
        HttpUtils.queryStudentHomeWorks(activity, params, new RespJSONArrayListener(activity) {

            @Override
            public void getResp(JSONArray obj) {
                // Every reply ends the swipe-refresh spinner, whether it came from a refresh or
                // not.
                mListView.setRefreshing(false);
                List<StudentHomeWorksVo> data = GsonTools.getList(obj, StudentHomeWorksVo.class);
                // A reply for offset 0 (first load, filter tap, refresh) replaces the list; later
                // pages append to it.
                if (offset == 0) {
                    homeWorksAdapter.removeAll();
                }
                if (!Utils.isEmpty(data)) {
                    tv_nodata.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    homeWorksAdapter.addItems(data);
                    // A page shorter than 7 items is taken as the last one. A full page of 7 keeps
                    // load-more on, even if no items remain; the next empty reply then turns it
                    // off.
                    if(data.size() < 7){
                        mListView.disableLoadmore();
                    }else{
                        mListView.enableLoadmore();
                    }
                    // The offset is set from the request's own start plus the items received, not
                    // added to the current field value.
                    itemOffset = offset + data.size();
                } else {
                    mListView.disableLoadmore();
                    // An empty later page leaves the items already shown in place. Only an empty
                    // first load or filter result replaces the list with the no-data view.
                    if (isFirst) {
                        tv_nodata.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void doFailed() {
                // Any failure, even on a later page, hides the list and shows the no-data view. It
                // does not keep the items already loaded on screen.
                mListView.setRefreshing(false);
                tv_nodata.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_home_detail;
    }

    /**
     * The annotation binds the three filter rows of the bar to this handler. Each opens or closes
     * its own popup.
     */
    @OnClick({R.id.linear_state, R.id.linear_kemu, R.id.linear_time})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_kemu:
                showKeMuWindow();
                break;
            case R.id.linear_time:
                showTimeWindow();
                break;
            case R.id.linear_state:
                showStateWindow();
                break;
        }
    }

    private void showStateWindow() {
        // The content view being null means this popup has never been shown.
        if (popupViewState == null) {
            popupViewState = activity.makeView(R.layout.window_state_selector);
            // The popup fills the width and height, so its backdrop covers the screen below the
            // anchor.
            popupWindowState = new PopupWindow(popupViewState, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            popupWindowState.setFocusable(true);
            popupWindowState.setOutsideTouchable(true);
            // A background drawable is set so that, on older platform versions, outside touches
            // and the back key can dismiss the popup.
            popupWindowState.setBackgroundDrawable(new BitmapDrawable());
            LinearLayout window = (LinearLayout) popupViewState.findViewById(R.id.ll_window);
            LinearLayout content = (LinearLayout) popupViewState.findViewById(R.id.ll_content);
            TextView tv_all = (TextView) popupViewState.findViewById(R.id.tv_all);
            TextView tv_not_finish = (TextView) popupViewState.findViewById(R.id.tv_not_finish);
            TextView tv_finish = (TextView) popupViewState.findViewById(R.id.tv_finish);
            tv_all.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    tv_states.setText("全部");
                    // An empty tag removes the state filter from the next request.
                    tv_states.setTag("");
                    // The tag must be set before this call, because queryData reads the filter
                    // tags when it builds its request.
                    queryData(true);
                    itemOffset = 1;
                    popupWindowState.dismiss();

                }
            });
            tv_not_finish.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    tv_states.setText("未完成");
                    // The tag is the value sent as the state parameter: "1" goes with the
                    // not-finished label and "0" with the finished label.
                    tv_states.setTag("1");
                    queryData(true);
                    itemOffset = 1;
                    popupWindowState.dismiss();
                }
            });
            tv_finish.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    tv_states.setText("已完成");
                    tv_states.setTag("0");
                    queryData(true);
                    itemOffset = 1;
                    popupWindowState.dismiss();
                }
            });
            // Tapping the backdrop or the content area closes the popup without changing the
            // filter. Taps on an option row are handled by that row's own listener.
            window.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    popupWindowState.dismiss();
                }
            });
            content.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    popupWindowState.dismiss();
                }
            });
        }
        // A second tap on the same filter row closes its open popup.
        if (popupWindowState.isShowing()) {
            popupWindowState.dismiss();
        } else {
            popupWindowState.showAsDropDown(ll_container);
        }

    }

    private void showTimeWindow() {
        if (popupViewTime == null) {
            popupViewTime = activity.makeView(R.layout.window_time_selector);
            popupWindowTime = new PopupWindow(popupViewTime, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            popupWindowTime.setFocusable(true);
            popupWindowTime.setOutsideTouchable(true);
            popupWindowTime.setBackgroundDrawable(new BitmapDrawable());
            LinearLayout window = (LinearLayout) popupViewTime.findViewById(R.id.ll_window);
            LinearLayout content = (LinearLayout) popupViewTime.findViewById(R.id.ll_content);
            TextView tv_one_week = (TextView) popupViewTime.findViewById(R.id.tv_one_week);
            TextView tv_one_month = (TextView) popupViewTime.findViewById(R.id.tv_one_month);
            TextView tv_three_month = (TextView) popupViewTime.findViewById(R.id.tv_three_month);
            TextView tv_all = (TextView) popupViewTime.findViewById(R.id.tv_all);
            tv_all.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    tv_time.setTag("");
                    tv_time.setText("全部");
                    queryData(true);
                    itemOffset = 1;
                    popupWindowTime.dismiss();

                }
            });
            tv_one_week.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The cutoff is seven days before now, with the month moved to 1-based because
                    // Calendar.MONTH counts from 0.
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.DATE, -7);
                    int month = calendar.get(Calendar.MONTH) + 1;
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    int year = calendar.get(Calendar.YEAR);
                    // Month and day are not zero-padded, so single-digit values show as one digit
                    // in the deadline string.
                    tv_time.setTag(year + "-" + month + "-" + day);
                    tv_time.setText("近一周");
                    queryData(true);
                    itemOffset = 1;
                    popupWindowTime.dismiss();
                }
            });
            tv_one_month.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Calendar calendar = Calendar.getInstance();
                    // Calendar.add keeps the date valid: day 31 minus one month lands on the last
                    // day of the shorter month before it.
                    calendar.add(Calendar.MONTH, -1);
                    int month = calendar.get(Calendar.MONTH) + 1;
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    int year = calendar.get(Calendar.YEAR);
                    tv_time.setText("近一个月");
                    tv_time.setTag(year + "-" + month + "-" + day);
                    queryData(true);
                    itemOffset = 1;
                    popupWindowTime.dismiss();
                }
            });
            tv_three_month.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Calendar calendar = Calendar.getInstance();
                    // Same cutoff string as the one-month option, three months back.
                    calendar.add(Calendar.MONTH, -3);
                    int month = calendar.get(Calendar.MONTH) + 1;
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    int year = calendar.get(Calendar.YEAR);
                    tv_time.setTag(year + "-" + month + "-" + day);
                    tv_time.setText("近三个月");
                    queryData(true);
                    itemOffset = 1;
                    popupWindowTime.dismiss();

                }
            });
            window.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    popupWindowTime.dismiss();
                }
            });
            content.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    popupWindowTime.dismiss();
                }
            });
        }
        if (popupWindowTime.isShowing()) {
            popupWindowTime.dismiss();
        } else {
            popupWindowTime.showAsDropDown(ll_container);
        }

    }

    private void showKeMuWindow() {
        // The subject popup follows the same lazy build and toggle pattern as the state and time
        // popups.
        if (popupViewKeMu == null) {
            popupViewKeMu = activity.makeView(R.layout.window_kemu_selector);
            popupWindowKeMu = new PopupWindow(popupViewKeMu, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            popupWindowKeMu.setFocusable(true);
            popupWindowKeMu.setOutsideTouchable(true);
            popupWindowKeMu.setBackgroundDrawable(new BitmapDrawable());
            LinearLayout window = (LinearLayout) popupViewKeMu.findViewById(R.id.ll_window);
            LinearLayout content = (LinearLayout) popupViewKeMu.findViewById(R.id.ll_content);
            TextView tv_all = (TextView) popupViewKeMu.findViewById(R.id.tv_all);
            TextView tv_yuwen = (TextView) popupViewKeMu.findViewById(R.id.tv_yuwen);
            TextView tv_math = (TextView) popupViewKeMu.findViewById(R.id.tv_math);
            TextView tv_english = (TextView) popupViewKeMu.findViewById(R.id.tv_english);
            TextView tv_wuli = (TextView) popupViewKeMu.findViewById(R.id.tv_wuli);
            TextView tv_huaxue = (TextView) popupViewKeMu.findViewById(R.id.tv_huaxue);
            TextView tv_shengwu = (TextView) popupViewKeMu.findViewById(R.id.tv_shengwu);
            TextView tv_music = (TextView) popupViewKeMu.findViewById(R.id.tv_music);
            TextView tv_history = (TextView) popupViewKeMu.findViewById(R.id.tv_history);
            TextView tv_dili = (TextView) popupViewKeMu.findViewById(R.id.tv_dili);
            tv_all.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // An empty tag removes the subject filter from the next request.
                    tv_kemu.setTag("");
                    tv_kemu.setText("全部");
                    queryData(true);
                    itemOffset = 1;
                    popupWindowKeMu.dismiss();
                }
            });
            tv_yuwen.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Each subject option stores its subject_id as the tag and its label as the
                    // shown text. queryData sends the tag unchanged.
                    tv_kemu.setTag("1");
                    tv_kemu.setText("语文");
                    queryData(true);
                    itemOffset = 1;
                    popupWindowKeMu.dismiss();
                }
            });
            tv_math.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    tv_kemu.setTag("3");
                    tv_kemu.setText("数学");
                    queryData(true);
                    itemOffset = 1;
                    popupWindowKeMu.dismiss();
                }
            });
            tv_english.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    tv_kemu.setTag("6");
                    tv_kemu.setText("英语");
                    queryData(true);
                    itemOffset = 1;
                    popupWindowKeMu.dismiss();
                }
            });
            tv_wuli.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    tv_kemu.setTag("5");
                    tv_kemu.setText("物理");
                    queryData(true);
                    itemOffset = 1;
                    popupWindowKeMu.dismiss();
                }
            });
            tv_huaxue.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    tv_kemu.setTag("2");
                    tv_kemu.setText("化学");
                    queryData(true);
                    itemOffset = 1;
                    popupWindowKeMu.dismiss();
                }
            });
            tv_shengwu.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    tv_kemu.setTag("7");
                    tv_kemu.setText("生物");
                    queryData(true);
                    itemOffset = 1;
                    popupWindowKeMu.dismiss();
                }
            });
            tv_music.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    tv_kemu.setTag("4");
                    tv_kemu.setText("音乐");
                    queryData(true);
                    popupWindowKeMu.dismiss();
                }
            });
            tv_history.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    tv_kemu.setTag("8");
                    tv_kemu.setText("历史");
                    queryData(true);
                    itemOffset = 1;
                    popupWindowKeMu.dismiss();
                }
            });
            tv_dili.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    tv_kemu.setTag("9");
                    tv_kemu.setText("地理");
                    queryData(true);
                    itemOffset = 1;
                    popupWindowKeMu.dismiss();
                }
            });
            window.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    popupWindowKeMu.dismiss();
                }
            });
            content.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    popupWindowKeMu.dismiss();
                }
            });
        }
        if (popupWindowKeMu.isShowing()) {
            popupWindowKeMu.dismiss();
        } else {
            popupWindowKeMu.showAsDropDown(ll_container);
        }
    }

    /**
     * The no-argument Handler is tied to the looper of the thread that builds the activity, so the
     * summary labels are set on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Message 0 is sent only after studentScore has been assigned, so it is not
                    // null here.
                    mScore.setText(studentScore.getAverScore() + "分");
                    mTiMuNum.setText("总题数:" + studentScore.getTotalExercise());
                    mRight.setText("正确率:" + studentScore.getRightRate() + "%");
                    break;
            }
        }
    };

    /**
     * Formats epoch milliseconds as year-month-day in the default time zone. A new formatter is
     * made on each call, so calls share no formatter state.
     */
    public String longToDate(long time) {
        Date date = new Date(time);
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
        return sd.format(date);
    }
}
