/*
 * Shows subjects as checkbox rows from item_grade where at most one can be selected. A checkbox
 * click calls unChecked, which rebuilds the list with only the clicked row carrying the checkbox's
 * state. getCheckedVo reads back the first selected subject.
 */
package com.dorvelio.teacherclient.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.adapter.ListViewCommonAdapter;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.vo.SubjectVo;

import java.util.ArrayList;
import java.util.List;

public class SubjectListAdapter extends ListViewCommonAdapter<SubjectVo> {

	public SubjectListAdapter(BaseActivity activity, List<SubjectVo> data) {
		super(data, activity, R.layout.item_grade, SubjectListAdapter.ViewHolder.class, R.id.class);
	}

	@Override
	public void doExtra(View convertView, SubjectVo item, final int position) {
		final ViewHolder h = (ViewHolder) holder;
		h.tv_grade.setText(item.getSubjectName());
		// The checkbox follows the item on every bind, so a recycled row does not keep another
		// subject's tick.
		h.cb_select.setChecked(item.isSelected());
		h.cb_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				unChecked(position,h.cb_select.isChecked());
			}
		});
	}

	/**
	 * Builds new SubjectVo copies holding only id, name and selection and reloads the adapter with
	 * them; for three rows and position 1 checked the selections become false, true, false, and
	 * unchecking it leaves all false.
	 */
	public void unChecked(int position,boolean checked) {
		List<SubjectVo> data = getDataSource();
		List<SubjectVo> tempData = new ArrayList<>();
		for (int i = 0; i < data.size(); i++) {
			SubjectVo vo = new SubjectVo();
			if (i != position) {
				vo.setSelected(false);
			}else{
				vo.setSelected(checked);
			}
			vo.setSubjectID(data.get(i).getSubjectID());
			vo.setSubjectName(data.get(i).getSubjectName());
			tempData.add(vo);
		}
		reload(tempData);
	}

	/**
	 * Returns null when the list is empty or nothing is selected.
	 */
	public SubjectVo getCheckedVo() {
		SubjectVo vo = null;
		List<SubjectVo> data = getDataSource();

		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).isSelected()) {
				vo = data.get(i);
				break;
			}
		}
		return vo;
	}

	public static class ViewHolder {
		TextView tv_grade;
		CheckBox cb_select;
	}

}
