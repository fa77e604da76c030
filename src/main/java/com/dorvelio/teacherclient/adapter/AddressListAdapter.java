package com.dorvelio.teacherclient.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.adapter.ListViewCommonAdapter;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.vo.AreaVo;

import java.util.List;

/**
 * 
 * 意向城市适配器
 * 
 *
 */
public class AddressListAdapter extends ListViewCommonAdapter<AreaVo> {

	/**
	 * Adapter for the list of intended cities; each row shows city plus address, the province, and
	 * a checkbox hidden until show() is called.
	 */
	public AddressListAdapter(BaseActivity activity, List<AreaVo> list) {
		super(list, activity, R.layout.item_add_address, ViewHolder.class,
				R.id.class);
	}

	@Override
	public void doExtra(View convertView, final AreaVo item, final int position) {

		final ViewHolder h = (ViewHolder) holder;
		h.tv_address.setText(item.getCity() + item.getAddress());
		h.tv_city.setText(item.getProvince());
		if (item.isShown()) {
			h.cb_select.setVisibility(View.VISIBLE);
		} else {
			h.cb_select.setVisibility(View.GONE);
		}
		// The box shows this item's own state. The last bind's listener is dropped first, so
		// setting the box does not write into the row's previous item; the listener set on every
		// bind writes a recycled row's box into the item it currently shows.
		h.cb_select.setOnCheckedChangeListener(null);
		h.cb_select.setChecked(item.isChecked());
		h.cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				item.setIsChecked(isChecked);
				AddressListAdapter.this.replace(item, position);
			}
		});
	}

	/**
	 * 显示选择复选框
	 */
	public void show() {

		// Marks every item as shown and reloads, so each row's checkbox becomes visible on the
		// next bind.
		List<AreaVo> temp = getDataSource();
		for (int i = 0; i < temp.size(); i++) {
			temp.get(i).setIsShown(true);
		}
		reload(temp);
	}

	/**
	 * @ClassName: ViewHolder
	 * @Description: 意向城市列表条目
	 * 
	 */
	public static class ViewHolder {
		/** 地址 */
		TextView tv_address;
		/** 城市 */
		TextView tv_city;
		/** 选择复选框 */
		CheckBox cb_select;
	}
}
