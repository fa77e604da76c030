/*
 * Binds order records into RecyclerView rows built from the item_order layout. Each row shows the
 * order id, the course name, a line joining nickname, mode and remaining class hours, and a
 * status. The order's state id string decides the status text, its colour and which price views
 * show. Tapping a row opens DetailActivity with the bound order, passed through the activity's
 * skip method.
 */
package com.dorvelio.teacherclient.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.adapter.UltimatCommonAdapter;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.activity.order.DetailActivity;
import com.dorvelio.teacherclient.vo.OrderVo;

import java.util.List;

public class OrderAdapter extends UltimatCommonAdapter<OrderVo, OrderAdapter.ViewHolder> {

    public OrderAdapter(BaseActivity activity, List<OrderVo> list) {
        // The holder class, the R.id class, the list and the row layout go to the base adapter,
        // which also supplies getItem and the activity used for navigation.
        super(activity, ViewHolder.class, R.id.class, list, R.layout.item_order);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // Only holders of this adapter's own ViewHolder type are filled; any other holder is left
        // as it is.
        if (holder instanceof ViewHolder) {
            final ViewHolder h = (ViewHolder) holder;
            final OrderVo item = getItem(position);
            // For an order id of 1024 this shows 订单号:1024.
            h.tv_order_num.setText("订单号:" + item.getId());
            h.tv_coursename.setText(item.getCourse_name());
            // Fields are joined with two spaces, e.g. nickname A, mode B and 12 hours give "A  B
            // 12课时"; a null field prints as "null" through string concatenation.
            h.tv_info.setText(item.getNick_name() + "  " + item.getMode_name() + "  " + item.getSurplus_num() + "课时");
            // State "1" shows the total and pay button and hides the two other price views; every
            // other state does the reverse, so both branches must set all four views.
            // The status starts in the layout's colour; states 4, 5 and 7 set their own.
            h.tv_status.setTextColor(Color.parseColor("#333333"));
            // The state id is compared from the constant side, so a null id takes the else branch
            // instead of throwing.
            if ("1".equals(item.getState_id())) {
                h.tv_status.setText("待支付");
                // For a total of 99.5 the label reads "总价: 99.5".
                h.tv_price.setText("总价: " + item.getSum_cost());
                //显示支付按钮
                h.tv_price.setVisibility(View.VISIBLE);
                h.tv_pay.setVisibility(View.VISIBLE);
                h.tv_price1.setVisibility(View.GONE);
                h.tv_price2.setVisibility(View.GONE);
            } else {
                //隐藏支付按钮
                h.tv_price.setVisibility(View.GONE);
                h.tv_pay.setVisibility(View.GONE);
                h.tv_price1.setVisibility(View.VISIBLE);
                h.tv_price2.setVisibility(View.VISIBLE);
                // Unknown states leave the previous status text in place.
                if ("2".equals(item.getState_id())) {
                    h.tv_status.setText("已支付");
                } else if ("3".equals(item.getState_id())) {
                    h.tv_status.setText("待上课");
                } else if ("4".equals(item.getState_id())) {
                    // In-progress orders are orange, while completed (5) and cancelled (7) orders
                    // use #999999; states 2, 3 and 6 keep the #333333 set before the branch.
                    h.tv_status.setTextColor(Color.parseColor("#F68720"));
                    h.tv_status.setText("进行中");
                } else if ("5".equals(item.getState_id())) {
                    h.tv_status.setTextColor(Color.parseColor("#999999"));
                    h.tv_status.setText("已完成");
                } else if ("6".equals(item.getState_id())) {
                    h.tv_status.setText("待取消");
                } else if ("7".equals(item.getState_id())) {
                    h.tv_status.setTextColor(Color.parseColor("#999999"));
                    h.tv_status.setText("已取消");
                }
            }
            // A fresh listener is attached on every bind and captures this bind's item, so a
            // recycled row opens the order it currently shows.
            h.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.skip(DetailActivity.class, item);
                }
            });
        }
    }

    /**
     * The constructor only hands the row view to the library holder; the fields are the views
     * onBindViewHolder fills.
     */
    public static class ViewHolder extends UltimateRecyclerviewViewHolder {
        TextView tv_order_num, tv_status, tv_coursename, tv_info, tv_price1, tv_price, tv_pay, tv_price2;
        LinearLayout ll_item;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
