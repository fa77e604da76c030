/*
 * Binds WorkListVo rows in a recycler list and opens one of two full-screen popups from each row's
 * two labels. Each popup is built on its first request and kept in fields shared by all rows. It
 * is anchored below the container passed to the constructor, and a second request while it is
 * showing closes it. Tapping the popup's outer layout dismisses it; in the second popup, tapping
 * its content layout does too.
 */
package com.dorvelio.teacherclient.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.adapter.UltimatCommonAdapter;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.vo.WorkListVo;

import java.util.List;

public class WorkListAdapter extends UltimatCommonAdapter<WorkListVo,WorkListAdapter.ViewHolder> {

	/**
	 * Created lazily by showLanTiWindow and showHaoTiWindow and reused afterwards, so every row
	 * shares one instance of each popup.
	 */
	private View popupViewLanTi,popupViewHaoTi;
	/**
	 * Anchor view: both popups drop down below it.
	 */
	private LinearLayout ll_container;
	private PopupWindow popupWindowLanTi,popupWindowHaoTi;

	public static class ViewHolder extends UltimateRecyclerviewViewHolder {
		TextView tv_lanti, tv_haoti, tv_title;
		CheckBox tb_check;

		public ViewHolder(View itemView) {
			super(itemView);
		}
	}

	public WorkListAdapter(BaseActivity activity, List<WorkListVo> data,
						   LinearLayout ll_container) {
		super(activity, ViewHolder.class,
				com.dorvelio.teacherclient.R.id.class, data,
				R.layout.item_work_list);
		this.ll_container = ll_container;
	}

	@Override
	public void onBindViewHolder(UltimateRecyclerviewViewHolder holder,
								 int position) {
		// Only holders of this adapter's ViewHolder type are bound; any other holder is left
		// untouched.
		if (holder instanceof ViewHolder) {
			final ViewHolder h = (ViewHolder) holder;
			final WorkListVo item = getItem(position);
			if(position == 2){
				h.tv_title.setText("6666");
			}else{
				h.tv_title.setText("发发送方阿发地方啊短发发送方阿发地方啊短发发送方阿发地方啊短发发送方阿发地方啊");
			}

			// Listeners are set on every bind, replacing any that a recycled row still holds.
			h.tv_haoti.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//好题
					showHaoTiWindow();
				}
			});
			h.tv_lanti.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//烂题
					showLanTiWindow();
				}
			});
		}
	}

	private void showLanTiWindow(){
		// The null check makes setup run once; popupWindowLanTi is assigned in the same block, so
		// it is non-null whenever popupViewLanTi is.
		if (popupViewLanTi == null) {
			popupViewLanTi = activity.makeView(R.layout.window_lanti);
			popupWindowLanTi = new PopupWindow(popupViewLanTi,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// Focusable and outside-touchable with a background drawable, so a touch outside the
			// window or the back key can close it.
			popupWindowLanTi.setFocusable(true);
			popupWindowLanTi.setOutsideTouchable(true);
			popupWindowLanTi.setBackgroundDrawable(new BitmapDrawable());
			final LinearLayout ll_window = (LinearLayout) popupViewLanTi
					.findViewById(R.id.ll_window);
			ll_window.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindowLanTi.dismiss();
				}
			});
		}

		// Works as a toggle: a request while the window is showing dismisses it, otherwise the
		// window opens below ll_container.
		if (popupWindowLanTi.isShowing()) {
			popupWindowLanTi.dismiss();
		} else {
			popupWindowLanTi.showAsDropDown(ll_container);
		}
	}


	private void showHaoTiWindow(){
		// Same one-time lazy setup as the other popup, plus a second dismiss listener on
		// ll_content.
		if (popupViewHaoTi == null) {
			popupViewHaoTi = activity.makeView(R.layout.window_haoti);
			popupWindowHaoTi = new PopupWindow(popupViewHaoTi,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindowHaoTi.setFocusable(true);
			popupWindowHaoTi.setOutsideTouchable(true);
			popupWindowHaoTi.setBackgroundDrawable(new BitmapDrawable());
			final LinearLayout ll_window = (LinearLayout) popupViewHaoTi
					.findViewById(R.id.ll_window);
			final LinearLayout ll_content = (LinearLayout)popupViewHaoTi.findViewById(R.id.ll_content);
			ll_window.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindowHaoTi.dismiss();
				}
			});

			ll_content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindowHaoTi.dismiss();
				}
			});
		}

		if (popupWindowHaoTi.isShowing()) {
			popupWindowHaoTi.dismiss();
		} else {
			popupWindowHaoTi.showAsDropDown(ll_container);
		}
	}
}
