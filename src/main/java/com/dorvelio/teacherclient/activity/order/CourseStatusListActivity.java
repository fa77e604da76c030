/*
 * Shows a single-choice list that lets the order list pick either a course status filter or a
 * course type filter, and returns the choice through EventBus. It reads a current value and a page
 * type from its launch values, builds a fixed option list for that page type, and marks the option
 * whose code matches the current value. On save it posts a ListActivity.selectEvent with the
 * checked option and the page type, then closes.
 */
package com.dorvelio.teacherclient.activity.order;

import android.view.View;
import android.widget.ListView;

import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.xutils.view.annotation.ViewInject;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.adapter.CourseStatusListAdapter;
import com.dorvelio.teacherclient.component.TitleBar;
import com.dorvelio.teacherclient.vo.CourseStatusVo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CourseStatusListActivity extends BaseActivity {
    @ViewInject(R.id.lv_courseStatus_list)
    private ListView lvCourseStatus;
    private String pageType = "0";// 0:课程状态 1:课程类型
    private String selectValue = "0";  // 当前选择值
    /**
     * Assigned at the end of doBusiness, and the save handler reads it only when clicked, so it is
     * set by the time it is used.
     */
    private CourseStatusListAdapter adapter;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_course_status_list;
    }

    @Override
    public void doBusiness() {
        // Page type "0" builds the status options, and any other value builds the two type
        // options.
        pageType = (String) getVo("1");
        selectValue = (String) getVo("0");
        new TitleBar(activity).setTitle("课程状态").showRight("保存",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter.getCheckedVo()==null) {
                    toast("请选择课程状态");
                }else{
                    ListActivity.selectEvent event = new ListActivity.selectEvent();
                    event.setCourseStatus(adapter.getCheckedVo(),pageType);
                    EventBus.getDefault().post(event);
                    finish();
                }
            }
        });
        // These codes are sent to the order query as state_id or course_type_id, and "0" on the
        // status page means all statuses.
        List<CourseStatusVo> data = new ArrayList<>();
        if (pageType.equals("0")) {// 课程状态
            data.add(new CourseStatusVo("0", "全部",false));
            data.add(new CourseStatusVo("3", "待开课",false));
            data.add(new CourseStatusVo("4", "进行中",false));
            data.add(new CourseStatusVo("5", "已完成",false));
            data.add(new CourseStatusVo("7", "已取消",false));
        }else{
            data.add(new CourseStatusVo("0", "一对一",false));
            data.add(new CourseStatusVo("1", "班 组",false));
        }

        // 选择设置
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getStatus().equals(selectValue)) {
                data.get(i).setSelected(true);
            }
        }

        adapter = new CourseStatusListAdapter(activity, data);
        lvCourseStatus.setAdapter(adapter);
    }
}
