/*
 * Shows the teacher's course list as a paged, pull-to-refresh list that can be filtered by course
 * type and by course state. setListener wires the list and its load-more footer, then starts the
 * first load. Two lazily built popups let the user pick a filter; each pick stores an id in the
 * tag of the matching header TextView and reloads from page 1. query reads both tags and pageNum
 * into the request, and its reply callback replaces or extends the adapter's items, decides
 * whether more pages can load, and advances pageNum.
 */
package com.dorvelio.teacherclient.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.dorvelio.commonjar.fragment.BaseFragment;
import com.dorvelio.commonjar.network.PostParams;
import com.dorvelio.commonjar.network.RespJSONArrayListener;
import com.dorvelio.commonjar.utils.AppUtils;
import com.dorvelio.commonjar.utils.GsonTools;
import com.dorvelio.commonjar.utils.Utils;
import com.dorvelio.commonjar.xutils.view.annotation.ViewInject;
import com.dorvelio.commonjar.xutils.view.annotation.event.OnClick;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.adapter.StudyAdapter;
import com.dorvelio.teacherclient.utils.HttpUtils;
import com.dorvelio.teacherclient.vo.StudyVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 教学列表
 */
public class StudyFragment extends BaseFragment {


    /**
     * Shows the chosen course-type label, and its tag holds the id sent as course_type_id; the
     * grade popup sets both.
     */
    @ViewInject(R.id.tv_grade)
    private TextView tv_grade;
    /**
     * Shows the chosen state label, and its tag holds the id sent as state_id; the status popup
     * sets both.
     */
    @ViewInject(R.id.tv_status)
    private TextView tv_status;

    /**
     * The course list; query turns its load-more on or off after each reply, and hides it when the
     * first load of a filter comes back empty.
     */
    @ViewInject(R.id.cr_list)
    private UltimateRecyclerView cr_list;

    //提示
    @ViewInject(R.id.tv_tips)
    private TextView tv_tips;


    /**
     * Both filter popups drop down below this view.
     */
    @ViewInject(R.id.ll_container)
    private LinearLayout ll_container;

    private View popupViewDay;
    private PopupWindow popupWindowDay;

    /**
     * Built on the first showGradeWindow call and reused after that, so its click listeners are
     * attached only once.
     */
    private View popupViewGrade;
    private PopupWindow popupWindowGrade;

    private View popupViewStatus;
    private PopupWindow popupWindowStatus;

    /**
     * The next page to request, starting at 1. Refresh and every filter pick reset it to 1, and it
     * advances only after a non-empty reply.
     */
    private int pageNum = 1;


    private StudyAdapter adapter;

    /**
     * Sets up the list, its refresh and load-more hooks and the footer, then runs the first query
     * with the loading dialog.
     */
    @Override
    protected void setListener() {
        adapter = new StudyAdapter(activity, new ArrayList<StudyVo>());

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);

        cr_list.setLayoutManager(mLayoutManager);
        cr_list.enableDefaultSwipeRefresh(true);
        // Load-more asks for pageNum, which the last non-empty reply already advanced. It passes
        // false, so no dialog appears.
        cr_list.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                query(false);
            }
        });
        // Refresh restarts at page 1, so the reply clears the adapter before adding items. It
        // passes false because the swipe spinner already shows progress.
        cr_list.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                query(false);
            }
        });

        //底部
        View bottom = activity.makeView(R.layout.view_footer_loading);
        // The footer is as wide as the screen and 80 pixels high.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(AppUtils.getWidth(activity), 80);
        bottom.setLayoutParams(lp);
        adapter.setCustomLoadMoreView(bottom);
        cr_list.setAdapter(adapter);


        query(true);

    }


    @OnClick(R.id.tv_grade)
    void selectGrade(View view) {
        showGradeWindow();
    }

    @OnClick(R.id.tv_status)
    void selectStatus(View view) {
        showStatusWindow();
    }


    /**
     * Builds the state-filter popup on first use, then toggles it: an open popup is closed, a
     * closed one drops down below ll_container.
     */
    private void showStatusWindow() {
        if (popupViewStatus == null) {
            popupViewStatus = activity.makeView(R.layout.window_course_status);


            // The popup fills the screen. Being focusable with a non-null background lets a touch
            // outside or the back key close it.
            popupWindowStatus = new PopupWindow(popupViewStatus, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            popupWindowStatus.setFocusable(true);
            popupWindowStatus.setOutsideTouchable(true);

            popupWindowStatus.setOutsideTouchable(true);
            popupWindowStatus.setBackgroundDrawable(new BitmapDrawable());

            LinearLayout window = (LinearLayout) popupViewStatus.findViewById(R.id.ll_window);
            LinearLayout content = (LinearLayout) popupViewStatus.findViewById(R.id.ll_content);


            TextView tv_all = (TextView) popupViewStatus.findViewById(R.id.tv_all);
            TextView tv_wait = (TextView) popupViewStatus.findViewById(R.id.tv_wait);
            TextView tv_ing = (TextView) popupViewStatus.findViewById(R.id.tv_ing);
            TextView tv_finish = (TextView) popupViewStatus.findViewById(R.id.tv_finish);
            TextView tv_cancel = (TextView) popupViewStatus.findViewById(R.id.tv_cancel);


            // Every option follows the same steps: set the label, store its state id as the tag
            // (empty for all states), close the popup, go back to page 1 and reload with the
            // dialog.
            tv_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_status.setText("全部");
                    tv_status.setTag("");
                    popupWindowStatus.dismiss();
                    pageNum = 1;
                    query(true);
                }
            });

            tv_wait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_status.setText("待开课");
                    tv_status.setTag("3");
                    popupWindowStatus.dismiss();
                    pageNum = 1;
                    query(true);

                }
            });

            tv_ing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_status.setText("进行中");
                    tv_status.setTag("4");
                    popupWindowStatus.dismiss();
                    pageNum = 1;
                    query(true);

                }
            });


            tv_finish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_status.setText("已完成");
                    tv_status.setTag("5");
                    popupWindowStatus.dismiss();
                    pageNum = 1;
                    query(true);

                }
            });

            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_status.setText("已取消");
                    tv_status.setTag("7");
                    popupWindowStatus.dismiss();
                    pageNum = 1;
                    query(true);

                }
            });


            // Tapping the backdrop or the content area closes the popup and leaves the filter
            // unchanged; the option views handle their own clicks first.
            window.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindowStatus.dismiss();
                }
            });
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindowStatus.dismiss();
                }
            });
        }

        // The same call opens a closed popup and closes an open one.
        if (popupWindowStatus.isShowing()) {
            popupWindowStatus.dismiss();
        } else {
            popupWindowStatus.showAsDropDown(ll_container);
        }
    }

    /**
     * Works like showStatusWindow, but for course type: the tags "", "1" and "2" become
     * course_type_id.
     */
    private void showGradeWindow() {
        if (popupViewGrade == null) {
            popupViewGrade = activity.makeView(R.layout.window_select_grade);


            popupWindowGrade = new PopupWindow(popupViewGrade, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            popupWindowGrade.setFocusable(true);
            popupWindowGrade.setOutsideTouchable(true);

            popupWindowGrade.setOutsideTouchable(true);
            popupWindowGrade.setBackgroundDrawable(new BitmapDrawable());

            LinearLayout window = (LinearLayout) popupViewGrade.findViewById(R.id.ll_window);
            LinearLayout content = (LinearLayout) popupViewGrade.findViewById(R.id.ll_content);


            TextView tv_all = (TextView) popupViewGrade.findViewById(R.id.tv_all);
            TextView tv_grade1 = (TextView) popupViewGrade.findViewById(R.id.tv_grade1);
            TextView tv_grade2 = (TextView) popupViewGrade.findViewById(R.id.tv_grade2);


            tv_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_grade.setText("全部");
                    tv_grade.setTag("");
                    popupWindowGrade.dismiss();
                    pageNum = 1;
                    query(true);

                }
            });

            tv_grade1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_grade.setText("一对一");
                    tv_grade.setTag("1");
                    popupWindowGrade.dismiss();
                    pageNum = 1;
                    query(true);

                }
            });

            tv_grade2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_grade.setText("班组课程");
                    tv_grade.setTag("2");
                    popupWindowGrade.dismiss();
                    pageNum = 1;
                    query(true);

                }
            });


            window.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindowGrade.dismiss();
                }
            });
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindowGrade.dismiss();
                }
            });
        }

        if (popupWindowGrade.isShowing()) {
            popupWindowGrade.dismiss();
        } else {
            popupWindowGrade.showAsDropDown(ll_container);
        }
    }


    /**
     * Sends one page request built from the current filters and pageNum. isFirst only controls the
     * loading dialog and whether an empty reply swaps the list for the tips view.
     */
    private void query(final boolean isFirst) {
        if (isFirst) {

            activity.showDialog();
        }


        PostParams params = new PostParams();

        // Ten rows are requested per page, and now_size carries the page number.
        params.put("page_size", "10");
        params.put("now_size", pageNum + "");
        params.put("user_id", "20");
        params.put("course_type_id", tv_grade.getTag().toString());
        params.put("isTeacherBook", "1");
        params.put("state_id", tv_status.getTag().toString());
        // The page asked for, so a late reply is placed by its own page and not the current one.
        final int page = pageNum;


        HttpUtils.queryOrderList(activity, params, new RespJSONArrayListener(activity) {
            @Override
            public void getResp(JSONArray jsonArray) {
                // Stops the swipe spinner on both the success and failure paths, whichever started
                // the request.
                cr_list.setRefreshing(false);
                List<StudyVo> data = GsonTools.getList(jsonArray, StudyVo.class);

                // A page-1 reply replaces the list instead of adding to it, so a refresh or a new
                // filter drops the old rows.
                if (page == 1) {
                    adapter.removeAll();
                }

                if (!Utils.isEmpty(data)) {
                    tv_tips.setVisibility(View.GONE);
                    cr_list.setVisibility(View.VISIBLE);
                    adapter.addItems(data);

                    // The reply size decides load-more: with 10 rows the list keeps loading, but
                    // with 6 rows (less than 7) load-more turns off.
                    if (data.size() < 7) {
                        cr_list.disableLoadmore();
                    } else {
                        cr_list.enableLoadmore();

                    }

                    // Set from the page that was requested, not incremented. For example, a reply
                    // for page 3 makes the next request page 4.
                    pageNum = page + 1;
                } else {
                    // An empty reply ends paging. The tips view replaces the list only on a
                    // dialog-backed load, such as the first load or a filter change; an empty
                    // refresh just leaves the list empty.
                    cr_list.disableLoadmore();

                    if (isFirst) {
                        tv_tips.setVisibility(View.VISIBLE);
                        cr_list.setVisibility(View.GONE);

                    }
                }
            }

            @Override
            public void doFailed() {
                // On failure pageNum is unchanged, so the next load-more or refresh asks for the
                // same page again.
                cr_list.setRefreshing(false);

            }
        });
    }

    /**
     * Supplies the layout that BaseFragment inflates for this fragment.
     */
    @Override
    protected int setLayoutResID() {
        return R.layout.fragment_study;
    }
}
