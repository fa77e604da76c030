/*
 * Shows review rows in a recycler list, each with a rating label, the comment text and its time,
 * all read from CommentVo in onBindViewHolder.
 */
package com.dorvelio.teacherclient.adapter;

import android.view.View;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.adapter.UltimatCommonAdapter;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.vo.CommentVo;

import java.util.List;

public class CommentAdapter extends
		UltimatCommonAdapter<CommentVo, CommentAdapter.ViewHolder> {

	public CommentAdapter(BaseActivity activity, List<CommentVo> list) {
		super(activity, ViewHolder.class, R.id.class, list, R.layout.item_comment);
	}

	@Override
	public void onBindViewHolder(UltimateRecyclerviewViewHolder holder,
			int position) {
		
		// A holder of any other type is left unbound.
		if (holder instanceof ViewHolder) {
			
			ViewHolder h=(ViewHolder) holder;
			CommentVo item=getItem(position);
			
			// The score is compared as a string: "0" shows the negative label, "5" the positive
			// label, and anything else, including null or "3", shows the middle label.
			if ("0".equals(item.getScore())) {
				h.tv_type.setText("差评");
			}else if ("5".equals(item.getScore())) {
				h.tv_type.setText("好评");
			}else {
				h.tv_type.setText("中评");
			}
			
			h.tv_content.setText(item.getComment_text());
			h.tv_time.setText(item.getComment_time());
		}
	}

	public static class ViewHolder extends UltimateRecyclerviewViewHolder {

		TextView tv_type;
		TextView tv_content;
		TextView tv_time;

		public ViewHolder(View itemView) {
			super(itemView);
		}

	}

}
