/*
 * Binds XueYuanCourseVo items into recycler rows showing a portrait loaded through Universal Image
 * Loader, the course name, the speaker, a type label and a free or paid label. Portraits are
 * requested from Const.DOMAIN plus the item's picture path, using one shared options object.
 * Tapping a row opens XueYuanCourseDetailActivity with that row's item.
 */
package com.dorvelio.teacherclient.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.adapter.UltimatCommonAdapter;
import com.dorvelio.commonjar.widget.CustomNetworkImageView;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.activity.youxueyuan.XueYuanCourseDetailActivity;
import com.dorvelio.teacherclient.constant.Const;
import com.dorvelio.teacherclient.vo.XueYuanCourseVo;

import java.util.List;

public class XueYuanCouseListAdapter extends UltimatCommonAdapter<XueYuanCourseVo, CommentAdapter.ViewHolder> {

	public static class ViewHolder extends UltimateRecyclerviewViewHolder {
		CustomNetworkImageView iv_head;
	    RelativeLayout rl_item;
	    TextView tv_coursename;
	    TextView tv_teachername;
	    TextView tv_type;
	    TextView tv_charge;
	    TextView tv_time;

		public ViewHolder(View itemView) {
			super(itemView);
		}

	}

	public XueYuanCouseListAdapter(BaseActivity activity, List<XueYuanCourseVo> data) {
		super(activity, ViewHolder.class, com.dorvelio.teacherclient.R.id.class,
				data, R.layout.item_xueyuan_course_item);

	}
    /**
     * One options object serves all rows: a placeholder icon while loading and on failure, memory
     * and disk caching, and RGB_565 bitmaps, which use two bytes per pixel instead of four.
     */
    private DisplayImageOptions mImageLoaderOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_my_info)
			.showImageOnFail(R.drawable.icon_my_info).cacheInMemory(true)
			.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	@Override
	public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
		if (holder instanceof ViewHolder) {
			final ViewHolder h = (ViewHolder) holder;
			final XueYuanCourseVo item = getItem(position);
			// Images load only for a non-empty path; a row with no path shows the placeholder.
			if(item.getPic_path()!=null&&!item.getPic_path().equals("")){
				ImageLoader.getInstance().displayImage(Const.DOMAIN + item.getPic_path(), h.iv_head,
						mImageLoaderOptions);
			}else{
				// Cancelling first stops an earlier load started for this recycled row from
				// landing over the placeholder.
				ImageLoader.getInstance().cancelDisplayTask(h.iv_head);
				h.iv_head.setImageResource(R.drawable.icon_my_info);
			}
			h.rl_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.skip(XueYuanCourseDetailActivity.class,item);
				}
			});
			h.tv_coursename.setText(item.getCourse_name());
			h.tv_teachername.setText("主讲老师："+item.getSpeaker());
			// Type 2 maps to 考核类, type 3 to 必修类, and any other value, such as 0 or 1, to 选修类.
			String type = null;
			if(item.getCourse_type()==2){
				type = "考核类";
			}else if(item.getCourse_type()==3){
				type = "必修类";
			}else{
				type = "选修类";
			}
			h.tv_type.setText(type);
			// An is_free value of 0 shows 免费; any other value shows 付费.
			h.tv_charge.setText(item.getIs_free()==0?"免费":"付费");
		}
	}
}
