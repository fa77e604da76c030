/*
 * A subject picker. It loads the subject list from the server into a SubjectListAdapter. On save,
 * it posts the checked subject to whichever screen opened it, choosing the event type by the from
 * value read with getVo("0"), and then closes.
 */
package com.dorvelio.teacherclient.activity.course;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.network.RespJSONArrayListener;
import com.dorvelio.commonjar.utils.GsonTools;
import com.dorvelio.commonjar.utils.Utils;
import com.dorvelio.commonjar.xutils.view.annotation.ViewInject;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.activity.portal.MyInfoActivity;
import com.dorvelio.teacherclient.adapter.SubjectListAdapter;
import com.dorvelio.teacherclient.component.TitleBar;
import com.dorvelio.teacherclient.utils.HttpUtils;
import com.dorvelio.teacherclient.vo.SubjectVo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 科目设置
 */
public class AddSubjectActivity extends BaseActivity {
	/**
	 * This screen uses the grade layout and its list id for the subject list.
	 */
	@ViewInject(R.id.lv_grade_list)
	private ListView lv_grade_list;

	private SubjectListAdapter adapter;

	@Override
	protected int setLayoutResID() {
		return R.layout.activity_add_grade;
	}

	@Override
	public void doBusiness() {
		new TitleBar(activity).back().setTitle("科目设置")
				.showRight("保存", new OnClickListener() {
					@Override
					public void onClick(View view) {
						// Saving with nothing checked shows a prompt and keeps the screen open.
						if (adapter.getCheckedVo() == null) {
							toast("请选择科目");
						} else {
							//判断从哪里跳转出来的 0:我的信息界面  1：创建单个课程 2：创建多个课程
							int from = (Integer) getVo("0");
							// Example: a from value of 1 posts an
							// AddSingleCourseActivity.selectEvent whose only field is the subject,
							// and that screen puts it into tv_subject. A value other than 0, 1 or
							// 2 posts nothing and leaves this screen open.
							if (from == 0){
								MyInfoActivity.startUploadEvent event = new MyInfoActivity.startUploadEvent();
								event.setSubject(adapter.getCheckedVo());
								EventBus.getDefault().post(event);
								finish();
								}
							if (from == 1){
								AddSingleCourseActivity.selectEvent event = new AddSingleCourseActivity.selectEvent();
								event.setSubject(adapter.getCheckedVo());
								EventBus.getDefault().post(event);
								finish();
							}
							if (from == 2) {
								AddMoreCourseActivity.selectEvent event=new AddMoreCourseActivity.selectEvent();
							    event.setSubject(adapter.getCheckedVo());
								EventBus.getDefault().post(event);
								finish();
							}
						}
					}
				});
		// The adapter is attached empty before the request starts and is filled when the response
		// arrives. An empty result or a failed request leaves the list empty.
		adapter = new SubjectListAdapter(activity, new ArrayList<SubjectVo>());
		lv_grade_list.setAdapter(adapter);
		showDialog();
		HttpUtils.querySubjectList(activity, new RespJSONArrayListener(activity) {
			@Override
			public void getResp(JSONArray obj) {
				List<SubjectVo> data = GsonTools.getList(obj, SubjectVo.class);
				if (!Utils.isEmpty(data))
					adapter.addItems(data);
			}

			@Override
			public void doFailed() {
			}
		});
	}
}
