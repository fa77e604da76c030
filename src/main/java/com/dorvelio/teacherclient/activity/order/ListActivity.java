/*
 * Shows the teacher's orders in a paged, pull-to-refresh list, along with the balances and the
 * total order amount, and lets the teacher filter by course status and course type. The filter
 * buttons open CourseStatusListActivity, which answers with a selectEvent on EventBus;
 * onEventMainThread stores the chosen code, resets paging and reloads. query sends the current
 * filters and page to the server and adds the results, and pageNum moves on only when a page
 * returns items. Balances are fetched in onResume, so they refresh whenever the screen comes back,
 * and the withdrawable amount shown is handed to the withdrawal screen.
 */
package com.dorvelio.teacherclient.activity.order;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.dorvelio.teacherclient.activity.course.TakeMoneyActivity;
import com.dorvelio.teacherclient.adapter.OrderAdapter;
import com.dorvelio.teacherclient.component.TitleBar;
import com.dorvelio.teacherclient.utils.HttpUtils;
import com.dorvelio.teacherclient.vo.CourseStatusVo;
import com.dorvelio.teacherclient.vo.MoneyStudentVo;
import com.dorvelio.teacherclient.vo.OrderVo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ListActivity extends BaseActivity {
    @ViewInject(R.id.tv_select_status)
    private TextView tv_select_status;
    @ViewInject(R.id.tv_select_type)
    private TextView tv_select_type;
    @ViewInject(R.id.lv_order_list)
    private UltimateRecyclerView orderList;
    @ViewInject(R.id.tv_no_msg)
    private TextView tv_no_msg;
    @ViewInject(R.id.kequ_money)
    private TextView tv_kqMoney;
    @ViewInject(R.id.keyong_money)
    private TextView tv_kyMoney;
    @ViewInject(R.id.total_money)
    private TextView total_money; //总金额
    @ViewInject(R.id.tv_tixian)
    private TextView tv_tixian;  //提现
    private PopupWindow popupWindowStatus;
    private OrderAdapter adapterOrder;
    private View popupViewStatus;
    /**
     * The next page to request, starting at 1. Refresh and filter changes reset it to 1, and each
     * non-empty response increments it.
     */
    private int pageNum = 1;
    /**
     * Also marks the end of the data: a page shorter than this disables load more.
     */
    private int pageSize = 10;
    private String type = "0";  //课程类型
    private String status = "0"; //课程状态
    /**
     * Raw balance strings from the last MyMoneyStudent response; when they are empty, the labels
     * show "0" instead.
     */
    private String available = "";
    private String advisable = "";
    /**
     * Read from shared preferences in doBusiness and sent by questMyMoneyStudent; the other
     * requests read teacher_id from preferences again.
     */
    private String teacherId = "0";

    @Override
    public void doBusiness() {
        // Paired with the unregister in onDestroy; without it, the bus would keep a reference to
        // this activity after it is gone.
        EventBus.getDefault().register(this);
        new TitleBar(activity).setTitle("我的订单").back();
        SpUtil sp = new SpUtil(activity, "teacher_client_sp");
        teacherId = sp.getStringValue("teacher_id");
        String username = sp.getStringValue("teacher_name");
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        orderList.setLayoutManager(layoutManager);
        orderList.enableDefaultSwipeRefresh(true);
        adapterOrder = new OrderAdapter(activity,new ArrayList<OrderVo>());
        // Load more leaves pageNum alone, so it requests the page the last non-empty response
        // advanced to.
        orderList.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                query(false);
            }
        });
        orderList.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Starting again at page 1 makes the response handler clear the adapter before
                // adding the new items.
                pageNum = 1;
                query(false);
            }
        });
        // Footer the adapter shows while more items load, as wide as the screen and 80 pixels
        // high.
        View bottom = activity.makeView(R.layout.view_footer_loading);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(AppUtils.getWidth(activity), 80);
        bottom.setLayoutParams(lp);
        adapterOrder.setCustomLoadMoreView(bottom);
        orderList.setAdapter(adapterOrder);
        // With isFirst true, query shows the loading dialog and may show the empty-state view if
        // no orders come back.
        query(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the balances reload after returning from the withdrawal screen.
        questMyMoneyStudent();
        questMyTotalMoney();
    }

    // 获取我的可用金额。
    private void questMyMoneyStudent(){
        PostParams params = new PostParams();
        params.put("TeacherId", teacherId);
        HttpUtils.MyMoneyStudent(activity,params,new RespJSONArrayListener(activity) {
            @Override
            public void getResp(JSONArray obj) {
                List<MoneyStudentVo> data = GsonTools.getList(obj, MoneyStudentVo.class);
                // Only the first record is used, and an empty array leaves the labels unchanged.
                if (data.size()!=0) {
                    available = data.get(0).getAvailable();
                    advisable = data.get(0).getAdvisable();
                    if(TextUtils.isEmpty(available)){tv_kyMoney.setText("0");}else{tv_kyMoney.setText(available);}
                    if(TextUtils.isEmpty(advisable)){tv_kqMoney.setText("0");}else{tv_kqMoney.setText(advisable);}
                }
            }

            @Override
            public void doFailed() {
                toast("获取用户金额失败");
            }
        });
    }
    //获取我的订单总金额
    private void questMyTotalMoney(){
        SpUtil sp = new SpUtil(activity, "teacher_client_sp");
        PostParams params = new PostParams();
        params.put("TeacherId", sp.getStringValue("teacher_id"));
        HttpUtils.getMyTotalMoney(activity,params,new RespJSONArrayListener(activity) {
            @Override
            public void getResp(JSONArray obj) {
                List<MoneyStudentVo> data = GsonTools.getList(obj, MoneyStudentVo.class);
                if (data.size()!=0) {
                    String orderMoney = data.get(0).getOrderMoney();
                    if(TextUtils.isEmpty(orderMoney)){total_money.setText("0");}else{total_money.setText(orderMoney);}
                }
            }

            @Override
            public void doFailed() {
                toast("获取用户金额失败");
            }
        });
    }

    /**
     * Fetches page pageNum using the current type and status filters. Example with pageSize 10 and
     * 23 orders: pages 1 and 2 each return 10 items and keep load more on; page 3 returns 3, which
     * is below 10, so load more is disabled and pageNum ends at 4.
     */
    private void query(final boolean isFirst){
        if (isFirst) activity.showDialog();
        SpUtil sp = new SpUtil(activity, "teacher_client_sp");
        PostParams params = new PostParams();
        params.put("user_id", sp.getStringValue("teacher_id"));// 用户id
        params.put("now_size", pageNum+"");// 当前页
        params.put("page_size", pageSize+"");// 页面大小
        params.put("course_type_id", type);// 课程类型
        params.put("state_id", status);//状态 0：全部
        params.put("isTeacherBook","0");
        HttpUtils.queryOrderList(activity,params,new RespJSONArrayListener(activity) {
            @Override
            public void getResp(JSONArray obj) {
                orderList.setRefreshing(false);
                List<OrderVo> data = GsonTools.getList(obj, OrderVo.class);
                // A first-page response replaces the list and closes the dialog opened for an
                // initial load.
                if (pageNum==1) {
                    activity.dismissDialog();
                    adapterOrder.removeAll();
                }
                if (!Utils.isEmpty(data)) {
                    tv_no_msg.setVisibility(View.GONE);
                    orderList.setVisibility(View.VISIBLE);
                    adapterOrder.addItems(data);
                    if (data.size()<pageSize) {
                        orderList.disableLoadmore();
                    }else{
                        orderList.enableLoadmore();
                    }
                    pageNum++;
                }else{
                    orderList.disableLoadmore();
                    if (isFirst) {
                        tv_no_msg.setVisibility(View.VISIBLE);
                        orderList.setVisibility(View.GONE);
                    }
                }
            }
            @Override
            public void doFailed() {
                // Closes the dialog and the refresh spinner so that a failed request does not
                // leave them showing.
                activity.dismissDialog();
                orderList.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick(R.id.iv_back)
    void back(View v){
        finish();
    }
    //提现
    @OnClick(R.id.tv_tixian)
    void tixian(View v){
       // Passes the displayed withdrawable amount as text, which reads "0" when the balance came
       // back empty.
       skip(TakeMoneyActivity.class,tv_kqMoney.getText().toString());
    }
    //选择课程状态
    @OnClick(R.id.tv_select_status)
    void selectStatus(View v){
        // Sends the current code and the page type the picker reads: "0" here for status, "1"
        // below for type.
        skip(CourseStatusListActivity.class,status,"0");
    }

    //选择课程类型
    @OnClick(R.id.tv_select_type)
    void selectType(View v){
        skip(CourseStatusListActivity.class,type,"1");
    }

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_order_list;
    }

    /**
     * Result posted by CourseStatusListActivity, holding the chosen option and its page type: "0"
     * for status, anything else for type.
     */
    public static class selectEvent{
        private CourseStatusVo courseStatus;
        private String selectType;
        public String getSelectType() {
            return selectType;
        }
        public CourseStatusVo getCourseStatus() {return courseStatus;}
        public void setCourseStatus(CourseStatusVo courseStatus, String selectType) {
            this.courseStatus = courseStatus;
            this.selectType = selectType;
        }
    }

    /**
     * EventBus delivers this on the main thread, so it can update views directly. A null choice is
     * ignored; otherwise the code is stored in status or type, and the list reloads from page 1
     * with the dialog.
     */
    public void onEventMainThread(selectEvent event) {
        if (event.getCourseStatus() != null) {
            if (event.getSelectType().equals("0")) {
                tv_select_status.setText(event.getCourseStatus().getName());
                tv_select_status.setTag(event.getCourseStatus().getStatus());
                status = event.getCourseStatus().getStatus(); //课程状态
            } else {
                tv_select_type.setText(event.getCourseStatus().getName());
                tv_select_type.setTag(event.getCourseStatus().getStatus());
                type = event.getCourseStatus().getStatus(); //课程类型
            }
            pageNum = 1;
            query(true);
        }
    }

}
