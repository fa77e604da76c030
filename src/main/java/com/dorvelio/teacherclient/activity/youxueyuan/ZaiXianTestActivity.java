/*
 * Shows a paged list of online tests with pull-to-refresh and load-more. doBusiness wires the
 * recycler view, adapter and listeners, then sends the first query. Refresh and load-more both go
 * through queryData, which sends the current pageNum; its callback clears the adapter for page 0,
 * appends the items and advances pageNum. Pages hold 7 items, and a shorter reply turns load-more
 * off.
 */
package com.dorvelio.teacherclient.activity.youxueyuan;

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
import com.dorvelio.commonjar.utils.Utils;
import com.dorvelio.commonjar.xutils.view.annotation.ViewInject;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.adapter.ZaiXianTestAdapter;
import com.dorvelio.teacherclient.component.TitleBar;
import com.dorvelio.teacherclient.utils.CheckNetUtil;
import com.dorvelio.teacherclient.utils.HttpUtils;
import com.dorvelio.teacherclient.vo.ZaiXianTestVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ZaiXianTestActivity extends BaseActivity {
    @ViewInject(R.id.zaixian_list)
    private UltimateRecyclerView zaixian_list;
    @ViewInject(R.id.tv_nodata)
    private TextView tv_nodata;
    /**
     * Index of the next page to request. A refresh sets it to 0, and it goes up by one only after
     * a non-empty reply.
     */
    private int pageNum = 0;
    /** How many queries were sent; only the reply to the last one is used. */
    private int queryCount = 0;
    private ZaiXianTestAdapter zaiXianTestAdapter;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_zai_xian_test;
    }

    @Override
    public void doBusiness() {
        TitleBar titleBar = new TitleBar(activity);
        titleBar.setTitle("在线测试").back();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        zaixian_list.setLayoutManager(mLayoutManager);
        zaixian_list.enableDefaultSwipeRefresh(true);
        zaiXianTestAdapter = new ZaiXianTestAdapter(activity, new ArrayList<ZaiXianTestVo>());
        zaixian_list.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                queryData(false);
            }
        });

        // Without a network the spinner stops at once and pageNum stays as it was, so the list
        // keeps its current items.
        zaixian_list.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (CheckNetUtil.isNetworkAvailable(activity)) {
                    pageNum = 0;
                    queryData(false);
                } else {
                    zaixian_list.setRefreshing(false);
                }

            }
        });
        // The load-more footer spans the screen width with a height of 80, which
        // LinearLayout.LayoutParams takes as pixels.
        View bottom = activity.makeView(R.layout.view_footer_loading);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(AppUtils.getWidth(activity),
                80);
        bottom.setLayoutParams(lp);
        zaiXianTestAdapter.setCustomLoadMoreView(bottom);
        zaixian_list.setAdapter(zaiXianTestAdapter);
        queryData(true);
    }

    private void queryData(final boolean isFirst) {
        if (isFirst) {
            activity.showDialog();
        }
        PostParams params = new PostParams();
        params.put("page_size", "7");

        params.put("now_page", "" + pageNum);
        // Each call takes its own number. For example, a load-more sent as query 3 and then a
        // refresh sent as query 4 leave queryCount at 4, so reply 3 fails the check below.
        final int query = ++queryCount;
        HttpUtils.queryZaiXianTest(activity, params, new RespJSONArrayListener(activity) {
            @Override
            public void getResp(JSONArray obj) {
                // A load-more reply that a refresh overtook is dropped, so only the latest query
                // fills the list.
                if (query != queryCount) {
                    return;
                }
                zaixian_list.setRefreshing(false);
                Log.e("ppp", obj.toString());
                List<ZaiXianTestVo> data = GsonTools
                        .getList(obj,
                                ZaiXianTestVo.class);
                // pageNum is read when the reply arrives: 0 means a first load or a refresh, so
                // old items are cleared before the new ones are added.
                if (pageNum == 0) {
                    zaiXianTestAdapter.removeAll();
                }
                if (!Utils.isEmpty(data)) {
                    tv_nodata.setVisibility(View.GONE);
                    zaixian_list.setVisibility(View.VISIBLE);
                    zaiXianTestAdapter.addItems(data);
                    // For example, a 7-item reply keeps load-more on and moves pageNum from 0 to
                    // 1; a following 3-item reply is appended and turns load-more off.
                    if (data.size() < 7) {
                        zaixian_list.disableLoadmore();
                    } else {
                        zaixian_list.enableLoadmore();
                    }
                    pageNum++;
                } else {
                    // An empty page also ends load-more, but only a first load switches to the
                    // no-data view.
                    zaixian_list.disableLoadmore();
                    if (isFirst) {
                        tv_nodata.setVisibility(View.VISIBLE);
                        zaixian_list.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void doFailed() {
                // The spinner is stopped on every failure, whichever query failed.
                zaixian_list.setRefreshing(false);
                // Only a failed first load shows the empty-state view; a failed refresh or
                // load-more keeps the list shown.
                if (isFirst) {
                    tv_nodata.setVisibility(View.VISIBLE);
                    zaixian_list.setVisibility(View.GONE);
                }
            }
        });
    }
}
