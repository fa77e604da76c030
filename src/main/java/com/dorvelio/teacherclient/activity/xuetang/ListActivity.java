/*
 * Shows a paged list of study centers. query sends page_index and page_size, and its reply handler
 * replaces the list for page 1 or appends to it otherwise, advancing pageNum after each non-empty
 * page. Pull-to-refresh resets pageNum to 1 and load-more asks for the current pageNum. queryCount
 * makes the handler drop replies from any query that a newer one superseded. Only the first call
 * shows a progress dialog and may swap the list for a no-data view.
 */
package com.dorvelio.teacherclient.activity.xuetang;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.network.PostParams;
import com.dorvelio.commonjar.network.RespJSONArrayListener;
import com.dorvelio.commonjar.utils.GsonTools;
import com.dorvelio.commonjar.utils.Utils;
import com.dorvelio.commonjar.xutils.view.annotation.ViewInject;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.adapter.XueTangAdapter;
import com.dorvelio.teacherclient.component.TitleBar;
import com.dorvelio.teacherclient.utils.HttpUtils;
import com.dorvelio.teacherclient.vo.XueTangVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ListActivity extends BaseActivity {
    @ViewInject(R.id.rv_list_xuetang)
    private UltimateRecyclerView xuetangListView;
    @ViewInject(R.id.tv_no_data)
    private TextView tv_no_data;
    private XueTangAdapter xuetangAdapter;
    /**
     * 1-based index of the next page to request. It advances only after a non-empty reply and is
     * reset to 1 by a refresh.
     */
    private int pageNum=1;
    /**
     * Also the threshold for the last page: a reply shorter than this turns load-more off.
     */
    private int pageSize=10;
    /** How many queries were sent; only the reply to the last one is used. */
    private int queryCount=0;
    @Override
    protected int setLayoutResID() {
        return R.layout.activity_xuetang_list;
    }

    @Override
    public void doBusiness() {
        new TitleBar(activity).setTitle("优学堂").back().showRight("学习中心", null);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        xuetangListView.setLayoutManager(mLayoutManager);
        xuetangListView.enableDefaultSwipeRefresh(true);

        xuetangAdapter = new XueTangAdapter(activity,new ArrayList<XueTangVo>());
        xuetangListView.setAdapter(xuetangAdapter);

        xuetangListView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
            // Uses pageNum as it stands, which already points past the last page loaded.
            query(false);
            }
        });
        xuetangListView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting before the query makes the reply handler clear the adapter instead of
                // appending.
                pageNum=1;
                query(false);
            }
        });

        query(true);
    }

    private void query(final boolean isFirst) {
        if(isFirst){
            showDialog();
        }
        PostParams params = new PostParams();
        params.put("page_size",pageSize+"");
        params.put("page_index",pageNum+"");
        // Each call takes a new sequence number, so any later call invalidates the replies of all
        // earlier ones.
        final int query=++queryCount;
        HttpUtils.queryTeachingCenterList(activity, params, new RespJSONArrayListener(activity) {
            @Override
            public void getResp(JSONArray obj) {
                // A load-more reply that a refresh overtook is dropped, so only the latest query
                // fills the list.
                if (query!=queryCount) {
                    return;
                }
                xuetangListView.setRefreshing(false);
                List<XueTangVo> data = GsonTools.getList(obj,XueTangVo.class);
                // A page-1 reply replaces the whole list, whether it came from the first load or
                // from a refresh.
                if (pageNum==1)
                    xuetangAdapter.removeAll();
                if(!Utils.isEmpty(data)){
                    xuetangAdapter.addItems(data);
                    // With pageSize 10, a reply of 7 items disables load-more and pageNum goes
                    // from 1 to 2. A reply of 10 items keeps load-more on for page 2.
                    if (data.size()<pageSize){
                        xuetangListView.disableLoadmore();
                    }else {
                        xuetangListView.enableLoadmore();
                    }
                    pageNum++;
                }else
                {
                    // An empty page means there is nothing further to load.
                    xuetangListView.disableLoadmore();

                    // The no-data view appears only on the initial load. An empty refresh leaves
                    // the list visible but cleared, because pageNum was 1.
                    if (isFirst) {
                        tv_no_data.setVisibility(View.VISIBLE);
                        xuetangListView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void doFailed() {
                // On failure only the refresh spinner stops; pageNum and the list stay as they
                // were.
                xuetangListView.setRefreshing(false);
            }
        });

    }
}
