/*
 * Lists the current user's messages with pull-to-refresh and paging. setListener wires the list
 * and footer, then makes the first query. Each query reads the stored user id and pageNum, and its
 * reply replaces or extends the adapter's items and sets load-more from the reply size.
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
 * 系统信息
 */
public class SystemMsgFragment extends BaseFragment {

    @ViewInject(R.id.lv_msg_list)
    private UltimateRecyclerView lv_msg_list;

    @ViewInject(R.id.tv_no_msg)
    private TextView tv_no_msg;

    private UserMsgAdapter adapter;

    /**
     * The next page to request. Refresh resets it to 1, and only a non-empty reply advances it.
     */
    private int pageNum = 1;

    @Override
    protected void setListener() {
        adapter = new UserMsgAdapter(activity, new ArrayList<UserMsgVo>());
        lv_msg_list.setAdapter(adapter);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);

        lv_msg_list.setLayoutManager(mLayoutManager);
        lv_msg_list.enableDefaultSwipeRefresh(true);
        // Load-more fetches pageNum quietly. Refresh first resets to page 1, so the reply clears
        // old rows before adding new ones.
        lv_msg_list.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                query(false);
            }
        });
        lv_msg_list.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                query(false);
            }
        });

        //底部
        View bottom = activity.makeView(R.layout.view_footer_loading);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(AppUtils.getWidth(activity), 80);
        bottom.setLayoutParams(lp);
        adapter.setCustomLoadMoreView(bottom);
        lv_msg_list.setAdapter(adapter);

        query(true);
    }




    /**
     * isFirst shows the loading dialog, and when the reply is empty it also swaps the list for the
     * no-messages view.
     */
    private void query(final boolean isFirst) {

        if (isFirst) {

            activity.showDialog();
        }

        // The recipient id comes from the "teacher_client_sp" preferences under Const.UID, so it
        // must be stored before this query runs.
        SpUtil spUtil = new SpUtil(activity, "teacher_client_sp");
        PostParams params = new PostParams();

        params.put("destination_user_id", spUtil.getStringValue(Const.UID));
        params.put("sourse_type", "3");
        params.put("now_size", pageNum + "");
        params.put("page_size", 10 + "");
        // The page asked for, so a late reply is placed by its own page and not the current one.
        final int page = pageNum;

        HttpUtils.queryMsg(activity, params, new RespJSONArrayListener(activity) {
            @Override
            public void getResp(JSONArray jsonArray) {
                lv_msg_list.setRefreshing(false);

                List<UserMsgVo> data = GsonTools.getList(jsonArray, UserMsgVo.class);


                if (page == 1) {
                    adapter.removeAll();
                }


                if (!Utils.isEmpty(data)) {
                    adapter.addItems(data);

                    // A full page of 10 keeps load-more on, and anything shorter turns it off.
                    if (data.size() < 10) {
                        lv_msg_list.disableLoadmore();
                    } else {
                        lv_msg_list.enableLoadmore();

                    }

                    // Advances from the requested page, so a reply for page 2 sets the next
                    // request to page 3.
                    pageNum = page + 1;
                } else {
                    lv_msg_list.disableLoadmore();

                    // Only the first, dialog-backed load shows the no-messages view; an empty
                    // refresh or later page just stops paging.
                    if (isFirst) {
                        tv_no_msg.setVisibility(View.VISIBLE);
                        lv_msg_list.setVisibility(View.GONE);

                    }
                }


            }

            @Override
            public void doFailed() {
                // On failure pageNum stays, so a retry asks for the same page.
                lv_msg_list.setRefreshing(false);
            }
        });
    }

    @Override
    protected int setLayoutResID() {
        return R.layout.fragment_user_msg;
    }
}
