/*
 * Lists courses with their review status and details, and supports a delete mode. showCb clears
 * the selection, marks every course as in delete mode and redraws, so each row shows a tick box in
 * place of the arrow. Ticking fills the ids map, getDeleteIds turns that map into a comma-joined
 * string, and hideCb drops the ticked rows and leaves delete mode.
 */
package com.dorvelio.teacherclient.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.adapter.ListViewCommonAdapter;
import com.dorvelio.commonjar.utils.Utils;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.vo.CourseListVo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CourseListAdapter extends ListViewCommonAdapter<CourseListVo> {

	/**
	 * Maps a selected course id to its row position; hideCb later removes the rows with these ids.
	 */
	private Map<String, Integer> ids = new HashMap<String, Integer>();

	public CourseListAdapter(BaseActivity activity, List<CourseListVo> list) {
		super(list, activity, R.layout.item_course_list, ViewHolder.class,
				R.id.class);
	}

	@Override
	public void doExtra(View convertView, final CourseListVo item, final int position) {

		final ViewHolder h = (ViewHolder) holder;
		h.tv_course_name.setText(item.getCourse_name());
		// State "0" shows refused in grey, "1" under review in dark grey and "2" approved in
		// green; any other value leaves the status view's text and colour as they were set before.
		if ("0".equals(item.getCourse_state())) {
			h.tv_status.setText("审核拒绝");
			h.tv_status.setTextColor(Color.parseColor("#999999"));
		} else if ("1".equals(item.getCourse_state())) {
			h.tv_status.setText("审核中");
			h.tv_status.setTextColor(Color.parseColor("#333333"));
		} else if ("2".equals(item.getCourse_state())) {
			h.tv_status.setText("审核通过");
			h.tv_status.setTextColor(Color.parseColor("#31ff31"));
		}
		if (item.getDelete()) {
			h.cb_delete.setVisibility(View.VISIBLE);
			h.iv_next.setVisibility(View.GONE);
			// The box shows whether this course's id is selected, so a rebound row keeps its tick.
			h.cb_delete.setChecked(ids.containsKey(item.getId()));
		} else {
			h.cb_delete.setVisibility(View.GONE);
			h.iv_next.setVisibility(View.VISIBLE);
		}
		
		// This runs after the click has toggled the box, so isChecked gives the new state: ticking
		// stores the id with this position, and unticking removes the id.
		h.cb_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (h.cb_delete.isChecked()) {
					ids.put(item.getId(),position);
				}else {
					if (ids.get(item.getId())!=null) {
						ids.remove(item.getId());
					}
				}
			}
		});
		
		h.tv_desc.setText(item.getIntroduction());
		h.tv_info.setText("课时数:"+item.getSum_course()+"    年级:"+item.getGrade_name()+"     科目:"+item.getSubject_name()+"     授课方式:"+item.getMode_name());
	}

	/**
	 * @ClassName: ViewHolder
	 * @Description: 课程列表适配器
	 * 
	 * 
	 */
	public static class ViewHolder {

		TextView tv_course_name;
		TextView tv_status;
		CheckBox cb_delete;
		ImageView iv_next;
		TextView tv_info;
		TextView tv_desc;
	}

	/**
	 * 显示删除复选框
	 */
	public void showCb() {
		List<CourseListVo> temp = getDataSource();
		if (Utils.isEmpty(temp)) {
			// With no rows, delete mode is not entered and a toast says there is nothing to edit.
			activity.toast("没有数据可编辑");
		} else {
			// Starting delete mode drops the ticks from any earlier round.
			ids.clear();
			for (CourseListVo vo : temp) {
				vo.setDelete(true);
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * 获取选中课程的ids（课程id，用逗号拼成的字符串）
	 * 
	 * @return
	 */
	public String getDeleteIds() {

		// Keys come out in HashMap order, not row order: ticking ids "12" and "7" may give "7,12"
		// or "12,7", and with nothing ticked the result is "".
		Iterator<String> keys = ids.keySet().iterator();
		StringBuilder sBuilder = new StringBuilder();
		while (keys.hasNext()) {
			String key = keys.next();
			if (Utils.isEmpty(sBuilder.toString())) {
				sBuilder.append(key);
			}else {
				sBuilder.append("," + key);
			}
		}
		return sBuilder.toString();
	}

	/**
	 * 隐藏删除复选框
	 */
	public void hideCb() {
		
		// Rows whose ids were ticked are removed; positions are not used, as each removal shifts
		// the rows after it.
		Iterator<CourseListVo> rows = getDataSource().iterator();
		while (rows.hasNext()) {
			if (ids.containsKey(rows.next().getId())) {
				rows.remove();
			}
		}
		// ids is not cleared here; showCb clears it when delete mode starts again.
		List<CourseListVo> temp = getDataSource();
		if (!Utils.isEmpty(temp)) {
			for (CourseListVo vo : temp) {
                    vo.setDelete(false);
			}
		}
		notifyDataSetChanged();

	}
}
