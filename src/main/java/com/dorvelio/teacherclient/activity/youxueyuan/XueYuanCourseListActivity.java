/*
 * Shows a paged list of courses filtered by course type and subject, fetched seven items per
 * request. doBusiness sets up the recycler view with its pull-to-refresh and load-more hooks, then
 * starts the first query. Two popup windows, each built on first use, let the user pick a type or
 * a subject; each pick stores an id in the tag of tv_type or tv_grade and restarts from page 0.
 * queryData reads those tags and pageNum to build the request, and its callback fills the adapter,
 * advances pageNum and turns load-more on or off, while queryCount lets only the newest request's
 * reply touch the list.
 */
package com.dorvelio.teacherclient.activity.youxueyuan;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.network.PostParams;
import com.dorvelio.commonjar.network.RespJSONArrayListener;
import com.dorvelio.commonjar.utils.AppUtils;
import com.dorvelio.commonjar.utils.GsonTools;
import com.dorvelio.commonjar.utils.Utils;
import com.dorvelio.commonjar.xutils.view.annotation.ViewInject;
import com.dorvelio.commonjar.xutils.view.annotation.event.OnClick;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.adapter.XueYuanCouseListAdapter;
import com.dorvelio.teacherclient.component.TitleBar;
import com.dorvelio.teacherclient.utils.CheckNetUtil;
import com.dorvelio.teacherclient.utils.HttpUtils;
import com.dorvelio.teacherclient.vo.XueYuanCourseVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class XueYuanCourseListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each field is filled by view injection from the id in its annotation; tv_type and tv_grade
     * hold the label shown to the user and, in their tag, the id that queryData sends as a filter.
     */
    @ViewInject(R.id.ll_grade)
    private LinearLayout ll_grade;
    @ViewInject(R.id.ll_type)
    private LinearLayout ll_type;
    @ViewInject(R.id.tv_type)
    private TextView tv_type;
    /**
     * Anchor for both popup windows, which open just below it.
     */
    @ViewInject(R.id.ll_container)
    private View ll_container;
    @ViewInject(R.id.tv_grade)
    private TextView tv_grade;
    @ViewInject(R.id.course_list)
    private UltimateRecyclerView course_list;
    @ViewInject(R.id.tv_nodata)
    private TextView tv_nodata;

    /**
     * 类型选择框
     */
    private PopupWindow popupWindowState;
    /**
     * 科目选择框
     */
    private PopupWindow popupWindowKeMu;


    private XueYuanCouseListAdapter couseListAdapter;
    private View popupViewState;
    private View popupViewKeMu;

    /**
     * Index of the next page to request, sent as now_page. It is set to 0 before a fresh query and
     * raised by one only when a reply brings items, so a failed or empty load asks for the same
     * page again on the next attempt.
     */
    private int pageNum = 0;
    /** How many queries were sent; only the reply to the last one is used. */
    private int queryCount = 0;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_xueyuan_course_list;
    }

    @Override
    public void doBusiness() {
        new TitleBar(activity).setTitle("课程列表").back();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        course_list.setLayoutManager(mLayoutManager);
        course_list.enableDefaultSwipeRefresh(true);

        // Starts empty; queryData replies are the only thing that fill it.
        couseListAdapter = new XueYuanCouseListAdapter(activity, new ArrayList<XueYuanCourseVo>());
        course_list.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, final int lastPosition) {
                // Load-more leaves pageNum as it is, so it asks for the page after the last one
                // received and appends to the current items.
                queryData(false);
            }
        });
        course_list.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When offline, the spinner is stopped at once and no request is sent, so the list
                // and pageNum stay unchanged. When online, resetting pageNum to 0 makes the reply
                // clear the old items before adding page 0.
                if (CheckNetUtil.isNetworkAvailable(activity)) {
                    pageNum = 0;
                    queryData(false);
                } else {
                    course_list.setRefreshing(false);
                }
            }
        });
        View bottom = activity.makeView(R.layout.view_footer_loading);
        // Full screen width and a fixed height of 80 in LayoutParams units, which are pixels.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(AppUtils.getWidth(activity), 80);
        bottom.setLayoutParams(lp);
        couseListAdapter.setCustomLoadMoreView(bottom);
        course_list.setAdapter(couseListAdapter);
        // isFirst is true here, so the loading dialog is shown, and an empty or failed reply swaps
        // the list for the no-data view.
        queryData(true);
    }

    @OnClick({R.id.ll_grade, R.id.ll_type})
    @Override
    public void onClick(View view) {
        // ll_grade toggles popupWindowKeMu and ll_type toggles popupWindowState; any other id does
        // nothing.
        switch (view.getId()) {

            case R.id.ll_grade:
                showKeMuWindow();
                break;
            case R.id.ll_type:
                showStateWindow();
                break;
        }

    }

    /**
     * isFirst marks a load that replaces the whole view: the first load and every filter pick. It
     * shows the dialog and lets an empty or failed reply show tv_nodata. Refresh and load-more
     * pass false. Both tags must already be set when this runs, since they are read with toString.
     */
    private void queryData(final boolean isFirst) {
        if (isFirst) {
            activity.showDialog();
        }
        PostParams params = new PostParams();
        // The page size must match the 7 checked in getResp, which decides whether another page
        // may exist.
        params.put("page_size", "7");
        params.put("now_page", pageNum + "");
        params.put("course_type", tv_type.getTag().toString());
        params.put("subject_id", tv_grade.getTag().toString());
        // Each call takes a new number, and the callbacks compare it with queryCount when the
        // reply arrives.
        final int query = ++queryCount;
        HttpUtils.queryCourseYouXueYuan(activity, params, new RespJSONArrayListener(activity) {
            @Override
            public void getResp(JSONArray obj) {
                // A reply to a query that a later one replaced (a new filter or a refresh while
                // this page loaded) is dropped, so only the latest query fills the list.
                if (query != queryCount) {
                    return;
                }
                // This comes after the stale check, so an old reply cannot stop the spinner of a
                // newer refresh.
                course_list.setRefreshing(false);
                Log.e("ppp", obj.toString());
                List<XueYuanCourseVo> data = GsonTools.getList(obj, XueYuanCourseVo.class);
                // pageNum is read when the reply arrives, not when the request was sent. Stale
                // replies return above, so it still holds the value that was sent. For example, a
                // refresh sets it to 0, the reply clears the adapter, and the new items replace
                // the old ones.
                if (pageNum == 0) {
                    couseListAdapter.removeAll();
                }
                if (!Utils.isEmpty(data)) {
                    tv_nodata.setVisibility(View.GONE);
                    course_list.setVisibility(View.VISIBLE);
                    couseListAdapter.addItems(data);
                    // A full page suggests more may follow. For example, 7 items on page 0 keep
                    // load-more on and move pageNum to 1, and a later reply of 3 items turns
                    // load-more off.
                    if (data.size() < 7) {
                        course_list.disableLoadmore();
                    } else {
                        course_list.enableLoadmore();
                    }
                    pageNum++;
                } else {
                    // No items means no next page. On a later load the items already shown stay
                    // visible, and only a first load hides the list.
                    course_list.disableLoadmore();
                    if (isFirst) {
                        tv_nodata.setVisibility(View.VISIBLE);
                        course_list.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void doFailed() {
                // pageNum is left unchanged. As with an empty page, only a first load shows the
                // no-data view, so a failed refresh or load-more keeps the list shown.
                if (query != queryCount) {
                    return;
                }
                course_list.setRefreshing(false);
                if (isFirst) {
                    tv_nodata.setVisibility(View.VISIBLE);
                    course_list.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The view and its listeners are built on the first call only. Later calls reuse them and just
     * toggle whether the window is showing.
     */
    private void showStateWindow() {
        if (popupViewState == null) {
            popupViewState = activity.makeView(R.layout.window_xueyuan_type_selector);
            // MATCH_PARENT in both directions makes the popup cover the area under the anchor, so
            // taps outside the options land on the window or content views.
            popupWindowState = new PopupWindow(popupViewState, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindowState.setFocusable(true);
            popupWindowState.setOutsideTouchable(true);
            // Together with setOutsideTouchable, a non-null background lets PopupWindow close on
            // outside touches on older platform versions.
            popupWindowState.setBackgroundDrawable(new BitmapDrawable());
            LinearLayout window = (LinearLayout) popupViewState.findViewById(R.id.ll_window);
            LinearLayout content = (LinearLayout) popupViewState.findViewById(R.id.ll_content);
            TextView tv_all = (TextView) popupViewState.findViewById(R.id.tv_all);
            TextView tv_bixiu = (TextView) popupViewState.findViewById(R.id.tv_bixiu);
            TextView tv_xuanxiu = (TextView) popupViewState.findViewById(R.id.tv_xuanxiu);
            TextView tv_kaohe = (TextView) popupViewState.findViewById(R.id.tv_kaohe);
            // Each option sets the label and tag together, so the text shown always matches the
            // course_type that is sent. It then resets pageNum and queries with isFirst true, so
            // the reply replaces the current list.
            tv_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_type.setText("全部");
                    tv_type.setTag("0");
                    pageNum = 0;
                    queryData(true);
                    popupWindowState.dismiss();
                }
            });
            tv_bixiu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_type.setText("必修课程");
                    tv_type.setTag("3");
                    pageNum = 0;
                    queryData(true);
                    popupWindowState.dismiss();
                }
            });
            tv_xuanxiu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_type.setText("选修课程");
                    tv_type.setTag("4");
                    pageNum = 0;
                    queryData(true);
                    popupWindowState.dismiss();
                }
            });
            tv_kaohe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_type.setText("考核课程");
                    tv_type.setTag("2");
                    pageNum = 0;
                    queryData(true);
                    popupWindowState.dismiss();
                }
            });

            // Taps on the window or content areas close the popup without changing the filter.
            window.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindowState.dismiss();
                }
            });
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindowState.dismiss();
                }
            });
        }
        // Pressing the same bar again closes the open popup instead of showing it a second time.
        if (popupWindowState.isShowing()) {
            popupWindowState.dismiss();
        } else {
            popupWindowState.showAsDropDown(ll_container);
        }

    }

    /**
     * Built and toggled in the same way as showStateWindow, but for the subject filter, whose tag
     * queryData sends as subject_id.
     */
    private void showKeMuWindow() {
        if (popupViewKeMu == null) {
            popupViewKeMu = activity.makeView(R.layout.window_xueyuan_kemu_selector);
            popupWindowKeMu = new PopupWindow(popupViewKeMu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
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
            // Every subject option follows one pattern: set the tag and label, reset pageNum to 0
            // before queryData so the reply clears the previous filter's items, then close the
            // popup.
            tv_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_grade.setTag("0");
                    tv_grade.setText("全部");
                    pageNum = 0;
                    queryData(true);
                    popupWindowKeMu.dismiss();
                }
            });
            tv_yuwen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_grade.setTag("1");
                    tv_grade.setText("语文");
                    pageNum = 0;
                    queryData(true);
                    popupWindowKeMu.dismiss();
                }
            });
            tv_math.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_grade.setTag("3");
                    tv_grade.setText("数学");
                    pageNum = 0;
                    queryData(true);
                    popupWindowKeMu.dismiss();
                }
            });
            tv_english.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_grade.setTag("6");
                    tv_grade.setText("英语");
                    pageNum = 0;
                    queryData(true);
                    popupWindowKeMu.dismiss();
                }
            });
            tv_wuli.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_grade.setTag("5");
                    tv_grade.setText("物理");
                    pageNum = 0;
                    queryData(true);
                    popupWindowKeMu.dismiss();
                }
            });
            tv_huaxue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_grade.setTag("2");
                    tv_grade.setText("化学");
                    pageNum = 0;
                    queryData(true);
                    popupWindowKeMu.dismiss();
                }
            });
            tv_shengwu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_grade.setTag("7");
                    tv_grade.setText("生物");
                    pageNum = 0;
                    queryData(true);
                    popupWindowKeMu.dismiss();
                }
            });
            tv_music.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_grade.setTag("4");
                    tv_grade.setText("音乐");
                    pageNum = 0;
                    queryData(true);
                    popupWindowKeMu.dismiss();
                }
            });
            tv_history.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_grade.setTag("8");
                    tv_grade.setText("历史");
                    pageNum = 0;
                    queryData(true);
                    popupWindowKeMu.dismiss();
                }
            });
            tv_dili.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_grade.setTag("9");
                    tv_grade.setText("地理");
                    pageNum = 0;
                    queryData(true);
                    popupWindowKeMu.dismiss();
                }
            });

            // As with the type window, taps outside an option only close the popup.
            window.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindowKeMu.dismiss();
                }
            });
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindowKeMu.dismiss();
                }
            });
        }
        // The popup opens just below ll_container, the same anchor the type window uses.
        if (popupWindowKeMu.isShowing()) {
            popupWindowKeMu.dismiss();
        } else {
            popupWindowKeMu.showAsDropDown(ll_container);
        }

    }
}
