/*
 * Fills a ranking list with TopPaiHangVo rows showing a portrait, a nickname, a sum value and a
 * medal icon chosen by row position. It uses the view-holder pattern: a row view is inflated once,
 * its fields are injected by ViewUtils through @ViewInject, and the holder is kept in the view's
 * tag for reuse. Portraits load from Const.DOMAIN plus the item's portrait path.
 */
package com.dorvelio.teacherclient.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvelio.commonjar.xutils.ViewUtils;
import com.dorvelio.commonjar.xutils.view.annotation.ViewInject;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.constant.Const;
import com.dorvelio.teacherclient.vo.TopPaiHangVo;

import java.util.List;

public class XueYuanTopAdapter extends BaseAdapter {

	private Activity activity;
	private List<TopPaiHangVo> list;

	/**
	 * Built once in the constructor and shared by every portrait load.
	 */
	private DisplayImageOptions mImageLoaderOptions;

	public XueYuanTopAdapter(Activity activity, List<TopPaiHangVo> list) {
		this.activity = activity;
		this.list = list;
		mImageLoaderOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_my_info)
				.showImageOnFail(R.drawable.icon_my_info).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		// A null or empty list counts as zero rows, so getView is not asked for any row.
		return list != null && list.size() != 0 ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new view is inflated only when the list has none to recycle; otherwise the holder
		// stored in its tag is reused, which skips inflation and view lookups.
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.item_xueyuan_top, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final TopPaiHangVo item = list.get(position);
		// Without a portrait path no load is started and the default icon is shown.
		if(item.getPortrait()!=null&&!item.getPortrait().equals("")){
			ImageLoader.getInstance().displayImage(Const.DOMAIN + item.getPortrait(), holder.iv_head,
					mImageLoaderOptions);
		}else{
			// Cancelling stops a pending load started for this recycled view's earlier row.
			ImageLoader.getInstance().cancelDisplayTask(holder.iv_head);
			holder.iv_head.setImageResource(R.drawable.icon_my_info);
		}
		holder.tv_name.setText(item.getNick_name());
		// Appending an empty string turns the sum into text before it is set.
		holder.tv_sum.setText(item.getS_s() + "");
		// Rows 0 to 3 each get their own medal, and row 4 onward all share the fifth icon, so a
		// list of 8 shows five different icons.
		if(position ==0){
			holder.iv_jiangpai.setImageResource(R.drawable.iconfont_jiangpaione);
		}else if(position == 1){
			holder.iv_jiangpai.setImageResource(R.drawable.iconfont_jiangpaitwo);
		}else if(position == 2){
			holder.iv_jiangpai.setImageResource(R.drawable.iconfont_jiangpaithree);
		}else if(position == 3){
			holder.iv_jiangpai.setImageResource(R.drawable.iconfont_jiangpaifour);
		}else{
			holder.iv_jiangpai.setImageResource(R.drawable.iconfont_jiangpaifive);
		}
		return convertView;
	}

	public class ViewHolder {
		@ViewInject(R.id.iv_head)
		private ImageView iv_head;
		@ViewInject(R.id.tv_name)
		private TextView tv_name;
		@ViewInject(R.id.tv_sum)
		private TextView tv_sum;
		@ViewInject(R.id.iv_jiangpai)
		private ImageView iv_jiangpai;
		/**
		 * ViewUtils.inject fills the annotated fields from v by their view IDs.
		 */
		public ViewHolder(View v) {
			ViewUtils.inject(this, v);
		}
	}
}
