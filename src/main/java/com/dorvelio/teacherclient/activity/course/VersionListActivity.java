/*
 * Shows the list of textbook versions and returns the checked one through EventBus to the screen
 * that opened it. doBusiness binds an empty VersionListAdapter, shows a dialog, and requests the
 * list. Parsed VersionVo items are appended only when the reply is not empty. The title-bar save
 * button requires a checked item. It then posts a selectEvent of AddSingleCourseActivity or
 * AddMoreCourseActivity, depending on the opener code, and finishes.
 */
package com.dorvelio.teacherclient.activity.course;

import android.view.View;
import android.widget.ListView;

import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.network.RespJSONArrayListener;
import com.dorvelio.commonjar.utils.GsonTools;
import com.dorvelio.commonjar.utils.Utils;
import com.dorvelio.commonjar.xutils.view.annotation.ViewInject;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.adapter.VersionListAdapter;
import com.dorvelio.teacherclient.component.TitleBar;
import com.dorvelio.teacherclient.utils.HttpUtils;
import com.dorvelio.teacherclient.vo.VersionVo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class VersionListActivity extends BaseActivity {
	@ViewInject(R.id.lv_grade_list)
	private ListView lv_grade_list;
	private VersionListAdapter adapter;

	@Override
	public void doBusiness() {
		new TitleBar(activity).back().setTitle("版本设置").showRight("保存", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (adapter.getCheckedVo() == null) {
					toast("请选择版本");
				} else {
					// 0: AddSingleCourseActivity  1: AddMoreCourseActivity
					int from = (Integer) getVo("0");
					if (from == 0){
						AddSingleCourseActivity.selectEvent event = new AddSingleCourseActivity.selectEvent();
						event.setVersion(adapter.getCheckedVo());
						EventBus.getDefault().post(event);
						finish();
					}else if (from == 1){
						AddMoreCourseActivity.selectEvent event = new AddMoreCourseActivity.selectEvent();
						event.setVersion(adapter.getCheckedVo());
						EventBus.getDefault().post(event);
						finish();
					}
				}

			}
		});
		adapter = new VersionListAdapter(activity, new ArrayList<VersionVo>());
		lv_grade_list.setAdapter(adapter);
		// The dialog goes up before the request, so the user sees progress while the list loads.
		showDialog();
		HttpUtils.queryVersionList(activity, new RespJSONArrayListener(activity) {
			@Override
			public void getResp(JSONArray obj) {
				List<VersionVo> data = GsonTools.getList(obj, VersionVo.class);
				if (!Utils.isEmpty(data)) {
					adapter.addItems(data);
				}
			}

			@Override
			public void doFailed() {

			}
		});
	}

	@Override
	protected int setLayoutResID() {
		return R.layout.activity_add_grade;
	}
}
