/*
 * Binds ZaiXianTestVo items into recycler rows showing the test name and a done label, and starts
 * a test when a row is tapped. The tap posts the stored user ID and the row's test ID through
 * HttpUtils.StartHomeWork. A non-empty response is parsed into a GuanXiVo, whose guanxi_id is
 * handed to ZuoTiActivity; an empty response or a failed request shows a toast instead. The user
 * ID comes from the teacher_client_sp preferences opened in the constructor.
 */
package com.dorvelio.teacherclient.adapter;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.adapter.UltimatCommonAdapter;
import com.dorvelio.commonjar.network.PostParams;
import com.dorvelio.commonjar.network.RespListener;
import com.dorvelio.commonjar.utils.GsonTools;
import com.dorvelio.commonjar.utils.SpUtil;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.activity.youxueyuan.ZuoTiActivity;
import com.dorvelio.teacherclient.constant.Const;
import com.dorvelio.teacherclient.utils.HttpUtils;
import com.dorvelio.teacherclient.vo.GuanXiVo;
import com.dorvelio.teacherclient.vo.ZaiXianTestVo;

import java.util.List;

import org.json.JSONObject;

public class ZaiXianTestAdapter extends UltimatCommonAdapter<ZaiXianTestVo, CommentAdapter.ViewHolder> {

	public static class ViewHolder extends UltimateRecyclerviewViewHolder {
		ImageView iv_head;
	    RelativeLayout rl_item;
	    TextView tv_coursename;
	    TextView tv_teachername;
	    TextView tv_time;

		public ViewHolder(View itemView) {
			super(itemView);
		}

	}

	public ZaiXianTestAdapter(BaseActivity activity, List<ZaiXianTestVo> data) {
		super(activity, ViewHolder.class, com.dorvelio.teacherclient.R.id.class,
				data, R.layout.item_zaixiantest_course);
		// Read when a row is tapped: the test is started for the logged-in user.
		sp = new SpUtil(activity,"teacher_client_sp");

	}
	private SpUtil sp;
    private DisplayImageOptions mImageLoaderOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_my_info)
			.showImageOnFail(R.drawable.icon_my_info).cacheInMemory(true)
			.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	@Override
	public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
		if (holder instanceof ViewHolder) {
			final ViewHolder h = (ViewHolder) holder;
			final ZaiXianTestVo item = getItem(position);
			h.tv_coursename.setText(item.getT_teacher_test_name());
			// Only status 1 shows 已完成; any other status clears what a recycled row held.
			if(item.getStatus()==1){
				h.tv_time.setText("已完成");
			}else{
				h.tv_time.setText("");
			}
			h.tv_teachername.setText(item.getT_teacher_test_name());
			// The listener captures this bind's item, so a tap starts the test of the item the row
			// was last bound to.
			h.rl_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PostParams params = new PostParams();
					// The logged-in user starts the test of the tapped row.
					params.put("user_id" ,sp.getStringValue(Const.UID));
					// Appending an empty string sends the test ID as text.
					params.put("test_id" ,item.getT_teacher_test_id()+"");
					HttpUtils.StartHomeWork(activity, params, new RespListener(activity) {
						@Override
						public void getResp(JSONObject obj) {
							// Only a non-empty response is parsed; its guanxi_id goes to
							// ZuoTiActivity as a string through skip.
							if(!obj.toString().equals("")){
								GuanXiVo guanxi = GsonTools.getVo(obj.toString(), GuanXiVo.class);
								Log.e("mmm",guanxi.getGuanxi_id()+"===");
								activity.skip(ZuoTiActivity.class, guanxi.getGuanxi_id()+"");
							}else{
								activity.toast("获取数据为空");
							}
						}

						@Override
						public void doFailed() {
							activity.toast("获取主键失败");
						}
					});
				}
			});
		}
	}
}
