/*
 * Fills ListView rows of item_center with a teaching centre's name.
 */
package com.dorvelio.teacherclient.adapter;

import android.view.View;
import android.widget.TextView;

import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.adapter.ListViewCommonAdapter;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.vo.TeachingCenterVo;

import java.util.List;

public class StudyCenterAdapter extends ListViewCommonAdapter<TeachingCenterVo> {

	public StudyCenterAdapter(BaseActivity activity, List<TeachingCenterVo> data) {
		super(data, activity, R.layout.item_center, StudyCenterAdapter.ViewHolder.class, R.id.class);
	}

	@Override
	public void doExtra(View convertView, TeachingCenterVo item, int position) {
		// holder is the base adapter's field, cast to this class's ViewHolder; the centre name is
		// the only value set per row, taken from the item passed in.
		ViewHolder h=(ViewHolder)holder;
		h.tv_center.setText(item.getCenterName());
	}

	public static class ViewHolder {
		TextView tv_center;
	}

}
