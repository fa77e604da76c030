/*
 * Shows a list of versions, each as a name with a check box, and after any tap at most one of them
 * stays selected. A tap on a row's box calls unChecked, which rebuilds the whole list so that only
 * that row keeps the box's new state, then reloads it. getCheckedVo then reads back the first
 * selected item, or null.
 */
package com.dorvelio.teacherclient.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.adapter.ListViewCommonAdapter;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.vo.VersionVo;

import java.util.ArrayList;
import java.util.List;

public class VersionListAdapter extends ListViewCommonAdapter<VersionVo> {

	public static class ViewHolder {
		TextView tv_grade;
		CheckBox cb_select;
	}

	public VersionListAdapter(BaseActivity activity, List<VersionVo> data) {
		super(data, activity, R.layout.item_grade, ViewHolder.class,
				com.dorvelio.teacherclient.R.id.class);
	}

	@Override
	public void doExtra(View convertView, VersionVo item, int position) {
		// holder is the base class's view holder for this row; the check box is set from the item
		// on every bind so a recycled row does not keep an old state.
		final ViewHolder h = (ViewHolder) holder;
		h.tv_grade.setText(item.getVersionName());
		h.cb_select.setChecked(item.isSelected());
		h.cb_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				unChecked(position, h.cb_select.isChecked());
			}
		});

	}
	
	/**
	 * 除了选择项外，其他项都设置为未选定状态
	 * 
	 * @param position
	 *            选定项
	 */
	public void unChecked(int position, boolean checked) {
		List<VersionVo> data = getDataSource();
		// Each item is rebuilt as a new VersionVo that carries only its ID, name and selection,
		// then the list is reloaded. Example: with three items, position 1 and checked true, the
		// result is false, true, false; with checked false, all three end up unselected.
		List<VersionVo> tempData = new ArrayList<VersionVo>();
		for (int i = 0; i < data.size(); i++) {
			VersionVo vo = new VersionVo();
			if (i != position) {
				vo.setSelected(false);
			} else {
				vo.setSelected(checked);
			}
			vo.setVersionID(data.get(i).getVersionID());
			vo.setVersionName(data.get(i).getVersionName());
			tempData.add(vo);
		}
		reload(tempData);
	}

	/**
	 * 获得选中的项
	 * 
	 * @return 返回选中的VersionVo
	 */
	public VersionVo getCheckedVo() {
		// Returns the first selected item in list order, or null when none is selected or the list
		// is empty.
		VersionVo vo = null;
		List<VersionVo> data = getDataSource();
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).isSelected()) {
				vo = data.get(i);
				break;
			}
		}
		return vo;
	}
}
