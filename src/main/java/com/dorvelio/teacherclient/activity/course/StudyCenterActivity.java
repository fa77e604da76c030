/*
 * Lists the study centers of a chosen province and city, and sends the picked center's name back
 * by broadcast. doBusiness reads the provinceId, cityId and cityName extras and checks them. Only
 * when both ids are present and the city is a real choice does it post them to the teaching-center
 * list request. The JSON array reply is parsed into TeachingCenterVo items and appended to the
 * adapter. Tapping a row broadcasts action "TeachingCenterVo" with centerName, then closes the
 * screen.
 */
package com.dorvelio.teacherclient.activity.course;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.network.PostParams;
import com.dorvelio.commonjar.network.RespJSONArrayListener;
import com.dorvelio.commonjar.utils.GsonTools;
import com.dorvelio.commonjar.utils.Utils;
import com.dorvelio.commonjar.xutils.view.annotation.ViewInject;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.adapter.StudyCenterAdapter;
import com.dorvelio.teacherclient.component.TitleBar;
import com.dorvelio.teacherclient.utils.HttpUtils;
import com.dorvelio.teacherclient.vo.TeachingCenterVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class StudyCenterActivity extends BaseActivity {
	@ViewInject(R.id.lv_list)
	private ListView lv_list;
	private StudyCenterAdapter adapter;
	String provinceId,cityId,cityName;
	@Override
	protected int setLayoutResID() {
		return R.layout.activity_study_center;
	}

	@Override
	public void doBusiness() {
		new TitleBar(activity).setTitle("学习中心").back();
		// The ListView is bound to an empty list first, so it exists before the request returns;
		// results are appended later through addItems.
		adapter = new StudyCenterAdapter(activity, new ArrayList<TeachingCenterVo>());
		lv_list.setAdapter(adapter);
		provinceId = getIntent().getStringExtra("provinceId");
		cityId = getIntent().getStringExtra("cityId");
		cityName = getIntent().getStringExtra("cityName");
		
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Reads the row from the bound adapter, so the tapped position maps onto the
				// appended TeachingCenterVo items.
				TeachingCenterVo vo = (TeachingCenterVo) adapterView.getAdapter().getItem(position);
				Intent intent = new Intent();
				intent.setAction("TeachingCenterVo");
				intent.putExtra("centerName",vo.getCenterName());
				// Receivers registered for action "TeachingCenterVo" get only the center name;
				// finish then drops this screen.
				getActivity().sendBroadcast(intent);
				finish();
			}
		});
		if (TextUtils.isEmpty(provinceId)){
			toast("请选择省份");
		}else if(TextUtils.isEmpty(cityId)||"市区".equals(cityName)){
			toast("请选择城市");
		}else{
			PostParams params = new PostParams();
			params.put("provinceId", provinceId);
			params.put("cityId", cityId);

			HttpUtils.teachingCenterList(activity, params, new RespJSONArrayListener(activity) {
				@Override
				public void getResp(JSONArray obj) {
					List<TeachingCenterVo> teachingCenterVoList = GsonTools.getList(obj, TeachingCenterVo.class);
					// An empty parsed list shows a notice instead of leaving the list blank
					// without feedback.
					if (!Utils.isEmpty(teachingCenterVoList)) {
						adapter.addItems(teachingCenterVoList);
				}else {
						toast("该市学习中心正在营建中");
					}
				}
				@Override
				public void doFailed() {

				}
			});

		}
	}
}
