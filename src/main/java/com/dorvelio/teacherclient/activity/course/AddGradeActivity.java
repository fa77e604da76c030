/*
 * Shows the server's grade list and, when the title bar's right button is pressed, sends the
 * checked GradeVo to the caller over the EventBus. The caller is told apart by the Integer from
 * getVo("0"): 0 posts MyInfoActivity.startUploadEvent, 1 posts AddSingleCourseActivity.selectEvent
 * and 2 posts AddMoreCourseActivity.selectEvent. Each of these closes the screen after posting.
 * Any other value posts nothing and leaves the screen open. The list starts empty and is filled
 * when queryGradeList answers.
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
import com.dorvelio.teacherclient.activity.portal.MyInfoActivity;
import com.dorvelio.teacherclient.adapter.GradeListAdapter;
import com.dorvelio.teacherclient.component.TitleBar;
import com.dorvelio.teacherclient.utils.HttpUtils;
import com.dorvelio.teacherclient.vo.GradeVo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class AddGradeActivity extends BaseActivity {

    @ViewInject(R.id.lv_grade_list)
    private ListView lv_grade_list;

    private GradeListAdapter adapter;


    @Override
    public void doBusiness() {
        new TitleBar(activity).back().setTitle("年级设置").showRight("保存", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adapter.getCheckedVo() == null) {
                    toast("请选择年级");
                } else {
                    // The cast and unboxing require getVo("0") to return an Integer.
                    int from = (Integer) getVo("0");
                    if (from == 0) {
                        MyInfoActivity.startUploadEvent event = new MyInfoActivity.startUploadEvent();
                        event.setGrade(adapter.getCheckedVo());
                        EventBus.getDefault().post(event);
                        finish();
                    } else if (from == 1) {
                        AddSingleCourseActivity.selectEvent event = new AddSingleCourseActivity.selectEvent();
                        event.setGrade(adapter.getCheckedVo());
                        EventBus.getDefault().post(event);
                        finish();
                    } else if (from == 2) {
                        AddMoreCourseActivity.selectEvent event = new AddMoreCourseActivity.selectEvent();
                        event.setGrade(adapter.getCheckedVo());
                        EventBus.getDefault().post(event);
                        finish();
                    }
                }
            }
        });
        // The adapter is set up empty before the request, so the list is attached at once and the
        // save button can already read getCheckedVo (null until a grade is checked).
        adapter = new GradeListAdapter(activity, new ArrayList<GradeVo>());
        lv_grade_list.setAdapter(adapter);

        showDialog();
        HttpUtils.queryGradeList(activity, new RespJSONArrayListener(activity) {
            @Override
            public void getResp(JSONArray obj) {
                List<GradeVo> data = GsonTools.getList(obj, GradeVo.class);
                // A null or empty reply adds nothing, so the list stays empty and save keeps
                // asking for a grade.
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
