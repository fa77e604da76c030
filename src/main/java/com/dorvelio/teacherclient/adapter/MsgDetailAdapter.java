/*
 * Binds MsgDetailVo rows into item_msg_detail views through the common list adapter. For each row,
 * doExtra compares the item's uid with the uid given at construction. The result picks the row
 * gravity and the bubble colour, then sets the sender's nickname, the text, the formatted time and
 * the avatar.
 */
package com.dorvelio.teacherclient.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.adapter.ListViewCommonAdapter;
import com.dorvelio.commonjar.utils.Utils;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.constant.Const;
import com.dorvelio.teacherclient.vo.MsgDetailVo;

import java.util.List;

/**
 * Messages of one conversation; the teacher's own messages (uid equal to the given one) sit on the
 * right, the other side's on the left.
 */
public class MsgDetailAdapter extends ListViewCommonAdapter<MsgDetailVo> {

	/**
	 * The signed-in teacher's uid. It is the receiver of equals in doExtra, so it must not be
	 * null.
	 */
	private String uid;

	public MsgDetailAdapter(List<MsgDetailVo> list, BaseActivity activity, String uid) {
		super(list, activity, R.layout.item_msg_detail, ViewHolder.class, R.id.class);
		this.uid = uid;
	}

	@Override
	public void doExtra(View convertView, MsgDetailVo item, int position) {
		ViewHolder h = (ViewHolder) holder;
		// A match puts the row on the right with a #FCE3CB bubble; anything else goes left on
		// white.
		boolean mine = uid.equals(item.getUid());
		h.ll_item.setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
		h.tv_content.setBackgroundColor(Color.parseColor(mine ? "#FCE3CB" : "#FFFFFF"));
		// Each item must carry a User; nickname and avatar are read from it with no null check.
		h.tv_name.setText(item.getUser().getNickname());
		h.tv_content.setText(item.getContent());
		h.tv_time.setText(Utils.formatTime(item.getCreate_time(), "yyyy-MM-dd HH:mm"));
		if (!Utils.isEmpty(item.getUser().getAvatar())) {
			// Avatar paths are relative and prefixed with Const.DOMAIN. Loading is skipped when
			// the path is empty.
			ImageLoader.getInstance().displayImage(Const.DOMAIN + item.getUser().getAvatar(), h.iv_header);
		}
	}

	public static class ViewHolder {
		LinearLayout ll_item;
		ImageView iv_header;
		TextView tv_name;
		TextView tv_content;
		TextView tv_time;
	}
}
