/*
 * A list of the teacher's teaching locations that is reloaded from the server on every onResume.
 * Tapping a location sends its text and id back to MyInfoActivity through a startUploadEvent and
 * closes the screen. A long press opens a dialog whose delete button removes the location on the
 * server and reloads the list. An addAddressEvent inserts a location at the top, and the footer
 * opens AddAddressActivity.
 */
package com.dorvelio.teacherclient.activity.course;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;

import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.network.PostParams;
import com.dorvelio.commonjar.network.RespJSONArrayListener;
import com.dorvelio.commonjar.network.RespListener;
import com.dorvelio.commonjar.utils.GsonTools;
import com.dorvelio.commonjar.utils.SpUtil;
import com.dorvelio.commonjar.utils.Utils;
import com.dorvelio.commonjar.xutils.view.annotation.ViewInject;
import com.dorvelio.commonjar.xutils.view.annotation.event.OnClick;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.activity.portal.MyInfoActivity;
import com.dorvelio.teacherclient.adapter.AddressListAdapter;
import com.dorvelio.teacherclient.component.TitleBar;
import com.dorvelio.teacherclient.utils.HttpUtils;
import com.dorvelio.teacherclient.vo.AreaVo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 学习中心管理
 */
public class AddressListActivity extends BaseActivity {
	@ViewInject(R.id.lv_address_list)
	private ListView lv_address_list;

	private AddressListAdapter adapter;

	@Override
	protected int setLayoutResID() {
		return R.layout.activity_address_list;
	}

	@Override
	public void doBusiness() {
		new TitleBar(activity).back().setTitle("学习中心管理");
		EventBus.getDefault().register(this);
		lv_address_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				AreaVo data = (AreaVo) parent.getAdapter().getItem(position);
				//老师选择了上课地点直接返回上一个界面
				MyInfoActivity.startUploadEvent event = new MyInfoActivity.startUploadEvent();
				// The city and address are joined with no separator; for example, city "X" and
				// address "Y" give "XY".
				event.setAddress(data.getCity()+data.getAddress());
				event.setAreaId(data.getId());
				EventBus.getDefault().post(event);
				finish();
			}
		});
		lv_address_list.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				final AreaVo data = (AreaVo) parent.getAdapter().getItem(position);
				// The dialog background is made transparent so only the inflated layout's own look
				// shows.
				View dialogView = getLayoutInflater().inflate(R.layout.longclick_layout, null);
				 final AlertDialog dialog = new AlertDialog.Builder(activity, 
							AlertDialog.THEME_HOLO_LIGHT).create();
				 dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				 dialog.setView(dialogView);
				 dialogView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
					 @Override
					 public void onClick(View v) {
						 delete_teaching_location(data.getId());
						 dialog.dismiss();
					 	    }
					 });
				 dialog.show();
				// Returning true consumes the long press, so the item's click handler does not
				// also run.
				return true;
			}

		});

	}
	@Override
	public void onResume(){
		super.onResume();
		refreshUI();
	}
	/**
	 * A new adapter is built on every reload, so the old rows are dropped and not duplicated.
	 * Because this runs from onResume, it also runs after returning from AddAddressActivity.
	 */
	void refreshUI(){
		showDialog();
		adapter = new AddressListAdapter(activity, new ArrayList<AreaVo>());
		lv_address_list.setAdapter(adapter);
		HttpUtils.queryLocalList(activity, new RespJSONArrayListener(
				activity) {
			@Override
			public void getResp(JSONArray obj) {
				List<AreaVo> data = GsonTools.getList(obj,
						AreaVo.class);
				if (!Utils.isEmpty(data))
					adapter.addItems(data);
			}

			@Override
			public void doFailed() {
			}
		});
	}
	/**
	 * The user id comes from the same preferences key that the course screens use.
	 */
	void  delete_teaching_location(String id){
		SpUtil sp = new SpUtil(activity, "teacher_client_sp");
		PostParams params = new PostParams();
		params.put("uid", sp.getStringValue("teacher_client_uid"));
		params.put("id", id);
		HttpUtils.delete_teaching_location(activity, params, new RespListener(activity) {
			@Override
			public void getResp(JSONObject obj) {
				// The response body is not inspected: any reply that reaches getResp reloads the
				// list.
				refreshUI();
				Log.d("succese", "删除成功");
			}

			@Override
			public void doFailed() {
				toast("删除失败");
			}
		});
	}

	static public class addAddressEvent {
		private AreaVo areaVo;

		public AreaVo getAreaVo() {
			return areaVo;
		}

		public void setAreaVo(AreaVo areaVo) {
			this.areaVo = areaVo;
		}
	}

	/**
	 * The new location is placed at position 0, and the list is scrolled there so it can be seen.
	 * This relies on the adapter that refreshUI created.
	 */
	public void onEventMainThread(addAddressEvent event) {
		adapter.addItem(event.getAreaVo(), 0);
		//显示ListView的第一个item
		lv_address_list.setSelection(0);
	}

	@OnClick(R.id.ll_foot)
	void addAddress(View view) {
		// The added location can come back as an addAddressEvent, and the list is also reloaded in
		// onResume when this screen returns.
		skip(AddAddressActivity.class);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
