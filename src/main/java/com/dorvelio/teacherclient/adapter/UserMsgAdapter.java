/*
 * Binds messages into RecyclerView rows from item_user_msg with a header icon, content, sender
 * name and send time. The source type drives both icon and click: type 3 gets the system-message
 * icon and does nothing when tapped. Any other type gets the default header and opens MsgActivity
 * with the message.
 */
package com.dorvelio.teacherclient.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.adapter.UltimatCommonAdapter;
import com.dorvelio.commonjar.widget.CircleImageView;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.activity.msg.MsgActivity;
import com.dorvelio.teacherclient.vo.UserMsgVo;

import java.util.List;

public class UserMsgAdapter extends UltimatCommonAdapter<UserMsgVo, UserMsgAdapter.ViewHolder> {

    public UserMsgAdapter(BaseActivity activity, List<UserMsgVo> list) {
        super(activity, ViewHolder.class, R.id.class, list, R.layout.item_user_msg);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            final ViewHolder h = (ViewHolder) holder;
            final UserMsgVo item = getItem(position);
            // Both branches set an image, so a recycled row never keeps the icon of the message it
            // showed before.
            if (item.getSourse_type() != 3) {
                h.ci_header.setImageResource(R.drawable.icon_default_header);
            } else {
                h.ci_header.setImageResource(R.drawable.icon_msg_system);
            }
            h.tv_msg.setText(item.getMessage_content());
            h.tv_name.setText(item.getName());
            h.tv_time.setText(item.getSend_time());
            // The listener is replaced on every bind and checks the captured item's source type
            // again when tapped.
            h.rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item.getSourse_type() != 3) {
                        activity.skip(MsgActivity.class, item);
                    }
                }
            });
        }
    }

    /**
     * The constructor only hands the row view to the library holder.
     */
    public static class ViewHolder extends UltimateRecyclerviewViewHolder {
        CircleImageView ci_header;
        TextView tv_time, tv_name, tv_msg;
        RelativeLayout rl_item;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
