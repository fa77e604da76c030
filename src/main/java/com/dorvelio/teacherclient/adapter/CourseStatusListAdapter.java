/*
 * Shows course status options as a single-choice list. A click on any row's box makes that item
 * the only selected one, and getCheckedVo returns it.
 */
package com.dorvelio.teacherclient.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.adapter.ListViewCommonAdapter;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.vo.CourseStatusVo;

import java.util.List;

/**
 * 
 * 课程状态适配器
 * 
 */
public class CourseStatusListAdapter extends ListViewCommonAdapter<CourseStatusVo> {

	public CourseStatusListAdapter(BaseActivity activity, List<CourseStatusVo> list) {
		super(list, activity, R.layout.item_grade, ViewHolder.class, R.id.class);
	}

	@Override
	public void doExtra(View convertView, final CourseStatusVo item, final int position) {

		final ViewHolder h = (ViewHolder) holder;
		h.tv_grade.setText(item.getName());
		h.cb_select.setChecked(item.isSelected());
		h.cb_select.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Every item is cleared and only the clicked position is set, so clicking the
				// selected box again keeps it selected instead of unticking it.
				for (int i = 0; i < getDataSource().size(); i++) {
					getDataSource().get(i).setSelected(false);
					if (i == position) {
						getDataSource().get(i).setSelected(true);
					}
				}
				
				// Calls refresh so each box is drawn again from its item's flag.
				refresh();
			}
		});
	}

	/**
	 * @return 返回当前选中的vo
	 */
	public CourseStatusVo getCheckedVo() {

		CourseStatusVo temp = null;
		List<CourseStatusVo> data = getDataSource();
		// Returns the first selected item, or null when no item is selected, for example before
		// any click.
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).isSelected()) {
				temp = data.get(i);
				break;
			}
		}
		return temp;
	}

	/**
	 * @ClassName: ViewHolder
	 * @Description: 课程状态列表条目
	 * 
	 */
	public static class ViewHolder {
		TextView tv_grade;
		CheckBox cb_select;
		RelativeLayout rl_layout;
	}
}
