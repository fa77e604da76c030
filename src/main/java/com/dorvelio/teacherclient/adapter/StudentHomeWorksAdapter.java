/*
 * Binds student homework records into RecyclerView rows built from item_home_detail. Each row
 * shows course, starting lesson, task name, an optional remaining-time line, exercise count,
 * completion state and teacher. The student's portrait is loaded with Universal Image Loader from
 * Const.DOMAIN joined with the item's path, using one options object shared by every row of the
 * adapter. Rows have no click handling.
 */
package com.dorvelio.teacherclient.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.adapter.UltimatCommonAdapter;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.constant.Const;
import com.dorvelio.teacherclient.vo.StudentHomeWorksVo;

import java.util.List;

public class StudentHomeWorksAdapter extends UltimatCommonAdapter<StudentHomeWorksVo, CommentAdapter.ViewHolder> {
	/**
	 * 显示图片的配置
	 */
	private DisplayImageOptions mImageLoaderOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.icon_my_info).showImageOnFail(R.drawable.icon_my_info).cacheInMemory(true)
			.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	public StudentHomeWorksAdapter(BaseActivity activity, List<StudentHomeWorksVo> list) {
		super(activity, ViewHolder.class, R.id.class, list, R.layout.item_home_detail);
	}

	@Override
	public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
		// Any holder that is not this class's ViewHolder is skipped.
		if (holder instanceof ViewHolder) {

			ViewHolder h = (ViewHolder) holder;
			final StudentHomeWorksVo item = getItem(position);
			h.tv_kechengname.setText("课程：" + item.getCourse_name());
			// A starting lesson of 3 reads 课节：第3节课.
			h.tv_kejie.setText("课节：第" + item.getStart_lesson_num() + "节课");
			h.tv_name.setText(item.getTask_name());
			// An end lesson count of 0 hides the remaining-time line; any other count shows it again.
			if (item.getEnd_lesson_num() == 0) {
				h.tv_lefttime.setVisibility(View.GONE);
			} else {
				h.tv_lefttime.setVisibility(View.VISIBLE);
				// The end lesson count is shown as hours, e.g. 5 gives 余时：5小时.
				h.tv_lefttime.setText("余时：" + item.getEnd_lesson_num() + "小时");
			}

			h.tv_shumu.setText("数目：" + item.getExercise_num() + "题");

			// Only state 1 counts as unfinished, in the layout's orange; any other state is gray.
			if (item.getState() == 1) {
				h.tv_state.setText("未完成");
				h.tv_state.setTextColor(Color.parseColor("#F68720"));
			} else {
				h.tv_state.setText("已完成");
				h.tv_state.setTextColor(Color.GRAY);
			}

			// The portrait is loaded only when the path is non-null and non-empty; otherwise the
			// default icon is shown.
			if (item.getPortrait_url() != null && !item.getPortrait_url().equals("")) {
				// The URL is Const.DOMAIN followed directly by the path with no separator added;
				// the options show the placeholder icon while loading and after a failure, cache
				// in memory and on disk, and decode to RGB_565 at two bytes per pixel instead of
				// the four of ARGB_8888.
				ImageLoader.getInstance().displayImage(Const.DOMAIN + item.getPortrait_url(),
						h.iv_header, mImageLoaderOptions);
			} else {
				// Cancelling any pending load for this recycled view keeps an earlier request from
				// finishing later and replacing the default icon.
				ImageLoader.getInstance().cancelDisplayTask(h.iv_header);
				h.iv_header.setImageResource(R.drawable.icon_my_info);
			}
			h.tv_teacher.setText("老师：" + item.getTeacher_name());

		}
	}

	/**
	 * iv_header is a Volley NetworkImageView but here is filled only through ImageLoader or
	 * setImageResource.
	 */
	public static class ViewHolder extends UltimateRecyclerviewViewHolder {
		NetworkImageView iv_header;
		TextView tv_name, tv_kejie,tv_shumu,tv_state,tv_kechengname,tv_teacher,tv_lefttime;

		public ViewHolder(View itemView) {
			super(itemView);
		}
	}
}
