/*
 * Shows grades as a single-choice list of tick boxes. A click passes the row's position and the
 * box's new state to unChecked, which rebuilds the list, and getCheckedVo returns the selected
 * grade.
 */
package com.dorvelio.teacherclient.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.adapter.ListViewCommonAdapter;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.vo.GradeVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 年级适配器
 * 
 */
public class GradeListAdapter extends ListViewCommonAdapter<GradeVo> {

	public GradeListAdapter(BaseActivity activity, List<GradeVo> list) {
		super(list, activity, R.layout.item_grade, ViewHolder.class, R.id.class);
	}

	@Override
	public void doExtra(View convertView, final GradeVo item, final int position) {

		final ViewHolder h = (ViewHolder) holder;
		h.tv_grade.setText(item.getGradeName());
		h.cb_select.setChecked(item.isSelected());
		h.cb_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// isChecked already holds the state after this click.
				unChecked(position, h.cb_select.isChecked());
			}
		});
	}
	
	/**
	 * 单选功能
	 * @param position 选中的位置
	 * @param checked 该位置的选中状态
	 */
	public void unChecked(int position,boolean checked){
		
		List<GradeVo> data=getDataSource();
		List<GradeVo> tempData=new ArrayList<GradeVo>();
		
		// Each item is copied into a new GradeVo that carries only the id and the name, and only
		// the clicked position keeps the clicked state, so unticking the selected box leaves no
		// grade selected. E.g. with three grades and a click that ticks row 1, the flags become
		// false, true, false.
		for (int i = 0; i < data.size(); i++) {
			
			GradeVo vo=new GradeVo();
			if (i!=position) {
				vo.setSelected(false);
			}else {
				vo.setSelected(checked);
			}
			
			vo.setGradeID(data.get(i).getGradeID());
			vo.setGradeName(data.get(i).getGradeName());
			tempData.add(vo);
		}
		
		// reload replaces the source with the copies, so the earlier GradeVo objects are no longer
		// the adapter's items.
		reload(tempData);
	}

	/**
	 * @return 返回当前选中的vo
	 */
	public GradeVo getCheckedVo() {

		GradeVo temp = null;
		List<GradeVo> data = getDataSource();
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
	 * @Description: 年级列表适配器
	 * 
	 */
	public static class ViewHolder {
		TextView tv_grade;
		CheckBox cb_select;
	}
}
