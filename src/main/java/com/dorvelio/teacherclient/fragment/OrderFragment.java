/*
 * Shows a paged list of orders for one course type. initFragment stores the type in the arguments;
 * setListener reads it back, wires an adapter with swipe-to-refresh and load-more, and runs the
 * first query. Each query asks for ten orders at page pageNum, replaces the list when the reply is
 * for page 1 and appends otherwise. pageNum advances only after a non-empty reply. A matching
 * EventBus ReFreshEvent reloads from page 1; the fragment registers in setListener and unregisters
 * in onDestroy.
 */
package com.dorvelio.teacherclient.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.dorvelio.commonjar.fragment.BaseFragment;
import com.dorvelio.commonjar.network.PostParams;
import com.dorvelio.commonjar.network.RespJSONArrayListener;
import com.dorvelio.commonjar.utils.AppUtils;
import com.dorvelio.commonjar.utils.GsonTools;
import com.dorvelio.commonjar.utils.Utils;
import com.dorvelio.commonjar.xutils.view.annotation.ViewInject;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.adapter.OrderAdapter;
import com.dorvelio.teacherclient.utils.HttpUtils;
import com.dorvelio.teacherclient.vo.OrderVo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class OrderFragment extends BaseFragment {
    /**
     * The next page to request, starting at 1. It is reset to 1 on refresh and moved forward only
     * in the reply handler.
     */
    private int pageNum = 1;
    private int status = 0;
    /**
     * The course type id sent with each query and compared against each incoming ReFreshEvent.
     */
    private int type;
    private OrderAdapter adapter;

    @ViewInject(R.id.lv_msg_list)
    private UltimateRecyclerView cr_list;

    @ViewInject(R.id.tv_no_msg)
    private TextView tv_no_msg;

    /**
     * Keeps the type in the arguments bundle so that setListener can read it back with
     * getArguments; a fragment created without this factory has no arguments to read.
     */
    public static OrderFragment initFragment(int type) {
        OrderFragment fragment = new OrderFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setListener() {
        EventBus.getDefault().register(this);
        type = getArguments().getInt("type");
        adapter = new OrderAdapter(activity, new ArrayList<OrderVo>());
        cr_list.setAdapter(adapter);
        tv_no_msg.setText("暂无订单信息");
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        cr_list.setLayoutManager(mLayoutManager);
        cr_list.enableDefaultSwipeRefresh(true);
        cr_list.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                // Load-more requests whatever pageNum the last non-empty reply left, without the
                // loading dialog.
                query(false, type);
            }
        });
        cr_list.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                query(false, type);
            }
        });

        View bottom = activity.makeView(R.layout.view_footer_loading);
        // The footer spans the full screen width and is 80 pixels tall.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(AppUtils.getWidth(activity), 80);
        bottom.setLayoutParams(lp);
        adapter.setCustomLoadMoreView(bottom);
        cr_list.setAdapter(adapter);
        // The first query shows the loading dialog, and an empty reply to it swaps the list for
        // the no-orders notice.
        query(true, type);
    }

    /**
     * EventBus delivers this on the main thread for each posted ReFreshEvent, and events for other
     * course types are ignored.
     */
    public void onEventMainThread(ReFreshEvent event) {
        if (event.getType() == type) {
            pageNum = 1;
            status = event.getStatus();
            query(true, type);
        }
    }

    private void query(final boolean isFirst, int type) {
        if (isFirst) {
            activity.showDialog();
        }
        // The page asked for, so a late reply is placed by its own page and not the current one.
        final int page = pageNum;
        PostParams params = new PostParams();
        // A page size of 10 matches the data.size() < 10 check below, which decides whether more
        // pages remain.
        params.put("page_size", "10");
        params.put("now_size", "" + pageNum);
        params.put("uid", "20");
        params.put("course_type_id", type + "");
        HttpUtils.queryOrderList(activity, params, new RespJSONArrayListener(activity) {
            @Override
            public void getResp(JSONArray obj) {
                cr_list.setRefreshing(false);
                List<OrderVo> data = GsonTools.getList(obj, OrderVo.class);
                // A page-1 reply clears the old rows first, so a refresh does not duplicate them.
                if (page == 1)
                    adapter.removeAll();
                if (!Utils.isEmpty(data)) {
                    // Rows bring back the list that an empty load replaced with the notice.
                    tv_no_msg.setVisibility(View.GONE);
                    cr_list.setVisibility(View.VISIBLE);
                    adapter.addItems(data);
                    // For example, 10 rows for page 2 keep load-more on and set pageNum to 3,
                    // while 7 rows turn load-more off.
                    if (data.size() < 10) {
                        cr_list.disableLoadmore();
                    } else {
                        cr_list.enableLoadmore();
                    }
                    pageNum = page + 1;
                } else {
                    // An empty reply stops load-more. The notice replaces the list only for
                    // isFirst queries, which are the first load and event reloads.
                    cr_list.disableLoadmore();
                    if (isFirst) {
                        tv_no_msg.setVisibility(View.VISIBLE);
                        cr_list.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void doFailed() {
                // A failure only stops the refresh spinner, so pageNum and the rows stay and the
                // next load-more asks for the same page again.
                cr_list.setRefreshing(false);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Balances the register call in setListener so the bus no longer delivers events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int setLayoutResID() {
        return R.layout.fragment_user_msg;
    }

    /**
     * Posted through EventBus to ask the OrderFragment whose type matches to reload from page 1;
     * its status is stored into that fragment's status field.
     */
    public static class ReFreshEvent {
        private int type;

        private int status;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
