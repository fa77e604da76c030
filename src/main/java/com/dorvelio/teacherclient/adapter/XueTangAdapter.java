/*
 * Binds XueTangVo items into recycler rows that show a network cover image, a name, a shortened
 * description, an address, a seat count and a place type. Tapping a row opens DetailActivity with
 * that row's item.
 */
package com.dorvelio.teacherclient.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.adapter.UltimatCommonAdapter;
import com.dorvelio.commonjar.utils.Utils;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.activity.xuetang.DetailActivity;
import com.dorvelio.teacherclient.vo.XueTangVo;

import java.util.List;

public class XueTangAdapter extends UltimatCommonAdapter<XueTangVo, XueTangAdapter.ViewHolder> {

	public static class ViewHolder extends UltimateRecyclerviewViewHolder {
        NetworkImageView ni_coverImg;
        TextView tv_name;
        TextView tv_address;
        TextView tv_info;
        TextView tv_seatcount;
        TextView tv_typeinfo;
        RelativeLayout rl_xuetang;

		public ViewHolder(View itemView) {
			super(itemView);
		}

	}

	public XueTangAdapter(BaseActivity activity, List<XueTangVo> data) {
		super(activity, ViewHolder.class,
				com.dorvelio.teacherclient.R.id.class, data,
				R.layout.item_xuetang);
	}

	@Override
	public void onBindViewHolder(UltimateRecyclerviewViewHolder holder,
			int position) {
		// Only holders of this adapter's ViewHolder type are bound; any other holder is skipped.
		if (holder instanceof ViewHolder) {
			final ViewHolder h = (ViewHolder) holder;
			final XueTangVo item = getItem(position);
            // The cover is fetched through the base class's imageLoader; Volley's NetworkImageView
            // drops an earlier request when a recycled row gets a new URL.
            h.ni_coverImg.setImageUrl(item.getCenterImgUrl(),imageLoader);
            h.tv_name.setText(item.getCenterName());
            // Only the shortened description from Utils.substring, with limit 31, is shown in the
            // row; the whole item goes to the detail screen on tap.
            h.tv_info.setText(Utils.substring(item.getCenterDesc(), 31, ""));
            h.tv_address.setText("地址："+item.getCenterAddr());
            h.tv_seatcount.setText("工位数："+item.getSeatNum());
            h.tv_typeinfo.setText("类型："+item.getPlaceType());
            h.rl_xuetang.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The item captured at bind time is handed to DetailActivity through the base
					// activity's skip.
					activity.skip(DetailActivity.class,item);
				}
			});
		}
	}
}
