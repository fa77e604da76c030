/*
 * Shows each ExpVo as a row with its description and its start and end dates.
 */
package com.dorvelio.teacherclient.adapter;

import android.view.View;
import android.widget.TextView;

import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.adapter.ListViewCommonAdapter;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.vo.ExpVo;

import java.util.List;

public class ExpListAdapter extends ListViewCommonAdapter<ExpVo> {

	public ExpListAdapter(BaseActivity activity, List<ExpVo> list) {
		// Reuses the item_add_address layout, so the holder fields keep that layout's address and
		// city view names.
		super(list, activity, R.layout.item_add_address, ViewHolder.class,
				R.id.class);
	}

	@Override
	public void doExtra(View convertView, final ExpVo item, final int position) {

		final ViewHolder h = (ViewHolder) holder;
		h.tv_address.setText(item.getExp_desc());
		// A start of A and an end of B are shown as "A 至 B".
		h.tv_city.setText(item.getStart_date()+" 至 "+item.getEnd_date());
	}



	/**
	 * @ClassName: ViewHolder
	 * @Description: 经历列表条目
	 * 
	 */
	public static class ViewHolder {
		/** 经历描述 */
		TextView tv_address;
		/** 起止日期 */
		TextView tv_city;
	}
}
