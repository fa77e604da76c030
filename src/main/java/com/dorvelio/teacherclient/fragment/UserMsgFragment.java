/*
 * Shows the user's messages in a paged list that loads ten at a time, with pull to refresh and
 * load more at the end. setListener sets up the adapter, both listeners and a footer view, then
 * runs the first query, the only one that shows a loading dialog. Each query asks for the page in
 * pageNum. Its reply either replaces the list (page 1) or appends to it, and the reply's size
 * decides whether more pages may follow. An empty first reply swaps the list for the no-messages
 * text.
 */
package com.dorvelio.teacherclient.fragment;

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
import com.dorvelio.commonjar.utils.SpUtil;
import com.dorvelio.commonjar.utils.Utils;
import com.dorvelio.commonjar.xutils.view.annotation.ViewInject;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.adapter.UserMsgAdapter;
import com.dorvelio.teacherclient.constant.Const;
import com.dorvelio.teacherclient.utils.HttpUtils;
import com.dorvelio.teacherclient.vo.UserMsgVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 功能：我的消息列表
 */
public class UserMsgFragment extends BaseFragment {
    @ViewInject(R.id.lv_msg_list)
    private UltimateRecyclerView lv_msg_list;
    @ViewInject(R.id.tv_no_msg)
    private TextView tv_no_msg;
    private UserMsgAdapter adapter;

    /**
     * Index of the next page to request, starting at 1. It becomes one past the page of each
     * non-empty reply and is reset to 1 by refresh.
     */
    private int pageNum = 1;

    @Override
    protected void setListener() {
        adapter = new UserMsgAdapter(activity, new ArrayList<UserMsgVo>());
        lv_msg_list.setAdapter(adapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        lv_msg_list.setLayoutManager(mLayoutManager);
        lv_msg_list.enableDefaultSwipeRefresh(true);
        lv_msg_list.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
                // Load more asks for pageNum, which already points one past the last page that
                // returned items.
                query(false);
            }
        });

        lv_msg_list.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Back to the first page, whose reply clears the adapter before adding.
                pageNum = 1;
                query(false);
            }
        });

        View bottom = activity.makeView(R.layout.view_footer_loading);
        // The footer spans the screen width and is 80 pixels tall.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.getWidth(activity), 80);
        bottom.setLayoutParams(params);

        adapter.setCustomLoadMoreView(bottom);
        lv_msg_list.setAdapter(adapter);
        query(true);
    }

    /**
     * isFirst only controls the loading dialog and the empty-state swap; refresh and load more
     * pass false, so an empty reply to them only stops load more.
     */
    private void query(boolean isFirst) {
        if (isFirst) {
            activity.showDialog();
        }
        SpUtil sp = new SpUtil(activity, "teacher_client_sp");
        PostParams postParams = new PostParams();
        postParams.put("sourse_user_id", sp.getStringValue(Const.UID));
        postParams.put("destination_user_id", sp.getStringValue(Const.UID));
        postParams.put("sourse_type", "2");
        // now_size carries the page index from pageNum, and page_size fixes 10 per page, the same
        // 10 used below to detect the last page.
        postParams.put("now_size", pageNum + "");
        postParams.put("page_size", "10");
        // The page asked for, so a late reply is placed by its own page and not the current one.
        final int page = pageNum;
        HttpUtils.queryMsg(activity, postParams, new RespJSONArrayListener(activity) {
            @Override
            public void doFailed() {
                // On failure only the refresh spinner stops, and pageNum and the list stay as they
                // were.
                lv_msg_list.setRefreshing(false);
            }

            @Override
            public void getResp(JSONArray obj) {
                lv_msg_list.setRefreshing(false);
                List<UserMsgVo> data = GsonTools.getList(obj, UserMsgVo.class);
                if (page == 1) {
                    // A page-1 reply replaces the list, so a refresh does not duplicate items.
                    adapter.removeAll();
                }
                if (!Utils.isEmpty(data)) {
                    adapter.addItems(data);
                    // A short page is taken as the last one: 7 items stop load more, while 10 keep
                    // it on.
                    if (data.size() < 10) {
                        lv_msg_list.disableLoadmore();
                    } else {
                        lv_msg_list.enableLoadmore();
                    }
                    // Advances from the page that was asked for, so a reply that arrives late
                    // cannot skip a page.
                    pageNum = page + 1;
                } else {
                    lv_msg_list.disableLoadmore();
                    // Only the first query swaps in the empty message.
                    if (isFirst) {
                        tv_no_msg.setVisibility(View.VISIBLE);
                        lv_msg_list.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    protected int setLayoutResID() {
        return R.layout.fragment_user_msg;
    }
}
