/*
 * Shows the teacher's received comments in a paged, pull-to-refresh list under a header with the
 * stored score and rating count. doBusiness wires refresh and load-more to loadData, builds the
 * header, then fetches the first page. In its response, loadData clears the adapter for a first
 * page, appends the rows, and turns load-more on only when a full page of 20 came back. Paging is
 * keyed by the id of the last comment shown rather than by a page number.
 */
package com.dorvelio.teacherclient.activity.portal;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.dorvelio.teacherclient.adapter.CommentAdapter;
import com.dorvelio.teacherclient.component.TitleBar;
import com.dorvelio.teacherclient.constant.Const;
import com.dorvelio.teacherclient.utils.HttpUtils;
import com.dorvelio.teacherclient.vo.CommentVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class CommentActivity extends BaseActivity {
    @ViewInject(R.id.cr_list)
    private UltimateRecyclerView recyclerView;
    private CommentAdapter adapter;

    @Override
    public void doBusiness() {
        new TitleBar(activity).back().setTitle("评价");
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.enableDefaultSwipeRefresh(true);
        adapter = new CommentAdapter(activity, new ArrayList<CommentVo>());
        recyclerView.setAdapter(adapter);
        // loadData enables load-more only after a page of exactly 20 rows has been added, so the
        // adapter holds at least one item when this reads its last entry.
        recyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                // Load-more asks for the comments after the last one shown.
                loadData(adapter.data.get(adapter.getAdapterItemCount() - 1).getComment_id(), false);
            }
        });
        // Refresh reloads from the first page without the progress dialog. The old rows stay
        // visible until the response clears them.
        recyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(0, false);
            }
        });
        SpUtil sp = new SpUtil(activity, "teacher_client_sp");
        View view = activity.makeView(R.layout.view_comment_header);
        TextView tv_score = (TextView) view.findViewById(R.id.tv_score);
        TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
        // Score and rating count come from the "teacher_client_sp" preferences, not from this
        // screen's request, so they show whatever was stored last.
        tv_score.setText(sp.getStringValue("teacher_score") + " 分");
        tv_num.setText(sp.getStringValue("teacher_beva_num") + " 人评价");
        // The header is placed in the library's wrapper so the list can host it. Its width comes
        // from AppUtils.getWidth and its height wraps the content.
        UltimateRecyclerView.CustomRelativeWrapper wrapper = new UltimateRecyclerView.CustomRelativeWrapper(activity);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(AppUtils.getWidth(activity), ViewGroup.LayoutParams.WRAP_CONTENT);
        wrapper.addView(view, lp);
        LinearLayout ll_container = (LinearLayout) view.findViewById(R.id.ll_container);
        // Adds five identical icon_tips images to ll_container, each with a 10 px left and 5 px
        // right margin. The count does not depend on the score.
        for (int i = 0; i < 5; i++) {
            ImageView image = new ImageView(activity);
            image.setImageResource(R.drawable.icon_tips);
            LinearLayout.LayoutParams lpx = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lpx.leftMargin = 10;
            lpx.rightMargin = 5;
            image.setLayoutParams(lpx);
            ll_container.addView(image, lpx);
        }

        adapter.setCustomHeaderView(wrapper);
        loadData(0, true);
    }

    /**
     * commentId 0 means first page: no start_comment_id is sent and the adapter is cleared before
     * items are added; any other id asks for the comments after that one. isFirst only controls
     * whether the progress dialog is shown.
     */
    void loadData(final int commentId, boolean isFirst) {
        PostParams params = new PostParams();
        params.put("uid", new SpUtil(activity, Const.SP_NAME).getStringValue(Const.UID));
        // This page size must match the 20 checked in the response: a full page of 20 enables
        // load-more, while 7 rows, or none, disables it.
        params.put("page_size", "20");
        if (commentId != 0) {
            params.put("start_comment_id", commentId + "");
        }
        if (isFirst) {
            showDialog();
        }
        HttpUtils.queryCommentList(activity, params, new RespJSONArrayListener(activity) {
            @Override
            public void getResp(JSONArray obj) {
                List<CommentVo> data = GsonTools.getList(obj, CommentVo.class);
                // Clearing happens in the response, not before the request, so a failed refresh
                // leaves the old list in place.
                if (commentId == 0) {
                    adapter.removeAll();
                }
                if (!Utils.isEmpty(data)) {
                    adapter.addItems(data);
                }
                if (data.size() == 20) {
                    recyclerView.enableLoadmore();
                } else {
                    recyclerView.disableLoadmore();
                }
            }

            @Override
            public void doFailed() {

            }
        });
    }

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_comment;
    }
}
