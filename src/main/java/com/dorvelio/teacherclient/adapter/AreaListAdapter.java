/*
 * Binds each AreaVo to a row of the item_area layout and shows only the item's text. The base
 * ListViewCommonAdapter supplies the row and the holder that doExtra reads through the inherited
 * holder field.
 */
package com.dorvelio.teacherclient.adapter;

import android.view.View;
import android.widget.TextView;

import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.adapter.ListViewCommonAdapter;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.vo.AreaVo;

import java.util.List;

public class AreaListAdapter extends ListViewCommonAdapter<AreaVo> {

	public AreaListAdapter(BaseActivity activity, List<AreaVo> list) {
		super(list, activity, R.layout.item_area, ViewHolder.class, R.id.class);
	}

	@Override
	public void doExtra(View convertView, final AreaVo item, final int position) {

		final ViewHolder h = (ViewHolder) holder;
		h.tv_address.setText(item.getText());
	}

	/**
	 * @ClassName: ViewHolder
	 * @Description: 区域列表条目
	 * 
	 */
	public static class ViewHolder {
		/** 地址 */
		TextView tv_address;
	}
}
