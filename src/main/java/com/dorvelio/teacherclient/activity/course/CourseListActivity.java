/*
 * Shows the teacher's course list for one course type, chosen from the title passed in under key
 * "0", and lets rows be deleted in place. doBusiness sets up the adapter and the title bar, then
 * queryList fetches the rows. Any later RefreshEvent, such as the one CourseTimeSettingActivity
 * posts after saving, runs queryList again. The right title button is a two-state toggle: 编辑 shows
 * the check boxes, and 删除 sends the checked ids to deleteCourse. The EventBus registration made in
 * doBusiness is undone in onDestroy.
 */
package com.dorvelio.teacherclient.activity.course;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
import com.dorvelio.teacherclient.adapter.CourseListAdapter;
import com.dorvelio.teacherclient.component.TitleBar;
import com.dorvelio.teacherclient.utils.HttpUtils;
import com.dorvelio.teacherclient.vo.CourseListVo;
import com.dorvelio.teacherclient.vo.LoginRespVo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description 我的课程列表
 */
public class CourseListActivity extends BaseActivity {

    @ViewInject(R.id.lv_course_list)
    private ListView lv_course_list;

    private CourseListAdapter adapter;

    private String title;

    @Override
    public void doBusiness() {
        // Registration comes first so that a RefreshEvent posted while this screen is open reaches
        // onEventMainThread.
        EventBus.getDefault().register(activity);
        // The adapter starts empty and queryList fills it.
        adapter = new CourseListAdapter(activity, new ArrayList<CourseListVo>());
        lv_course_list.setAdapter(adapter);
        // title must be a non-null String, because queryList calls title.contains, which throws
        // NullPointerException on null.
        title = (String) getVo("0");
        new TitleBar(activity)
                .setTitle(title)
                .back()
                .showRight("编辑",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(final View view) {
                                // The button's own text is the mode flag and no field holds it, so
                                // changing these label strings changes the logic.
                                if (((TextView) view).getText().toString().equals("编辑")) {
                                    adapter.showCb();
                                    ((TextView) view).setText("删除");
                                } else {
                                    //删除背后的服务器内容
                                    if (Utils.isEmpty(adapter.getDeleteIds())) {
                                        ((TextView) view).setText("编辑");
                                        // With nothing checked, the second tap only leaves delete
                                        // mode and sends no request.
                                        adapter.hideCb();
                                    } else {
                                        showDialog();
                                        PostParams params = new PostParams();
                                        // All checked ids go into one "id" parameter, in whatever
                                        // form getDeleteIds returns them.
                                        params.put("id", adapter.getDeleteIds());
                                        HttpUtils.deleteCourse(activity, params, new RespListener(activity) {
                                            @Override
                                            public void getResp(JSONObject obj) {
                                                LoginRespVo lrv = GsonTools.getVo(obj.toString(), LoginRespVo.class);
                                                // On success the button returns to edit mode and
                                                // hideCb drops the deleted rows. The list is not
                                                // reloaded here.
                                                if (lrv.isSuccess()) {
                                                    ((TextView) view).setText("编辑");
                                                    adapter.hideCb();
                                                } else {
                                                    // On a failed reply the button stays on 删除 and the
                                                    // check boxes stay shown, so the user can tap again.
                                                    toast("删除失败");
                                                }
                                            }

                                            @Override
                                            public void doFailed() {
                                                toast("删除失败");
                                            }
                                        });
                                    }
                                }
                            }
                        });
        showDialog();
        queryList();
    }

    /**
     * Empty marker type: posting any instance to the default EventBus makes a registered
     * CourseListActivity reload its list.
     */
    public static class RefreshEvent {

    }

    /**
     * EventBus calls this method on the main thread, so the adapter can be changed directly.
     */
    public void onEventMainThread(RefreshEvent event) {
        queryList();
    }

    private void queryList() {
        PostParams params = new PostParams();
        // The user id comes from the preferences file teacher_client_sp; CourseTimeSettingActivity
        // reads the same key.
        params.put("user_id", new SpUtil(activity, "teacher_client_sp").getStringValue("teacher_client_uid"));
        // A title containing 班组 asks for course type 2, and every other title asks for type 1.
        if (title.contains("班组")) {
            params.put("course_type_id", "2");
        } else {
            params.put("course_type_id", "1");
        }
        HttpUtils.queryCourseList(activity, params, new RespJSONArrayListener(activity) {
            @Override
            public void getResp(JSONArray array) {
                List<CourseListVo> list = GsonTools.getList(array, CourseListVo.class);
                // Each reply replaces the rows, so an empty one empties the list.
                adapter.removeAll();
                if (!Utils.isEmpty(list)) {
                    adapter.addItems(list);
                }
            }

            @Override
            public void doFailed() {
                toast("查询课程列表失败");
            }
        });
    }

    @OnClick({R.id.bt_add_course})
    void addCourse(View view) {
        // This reads key "0" again rather than the title field, and picks the add screen by the
        // same 班组 test that queryList uses for the course type.
        if (((String) getVo("0")).contains("班组")) {
            skip(AddMoreCourseActivity.class);
        } else {
            skip(AddSingleCourseActivity.class);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops any further RefreshEvent from reaching this
        // finished screen.
        EventBus.getDefault().unregister(activity);
        super.onDestroy();
    }

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_course_list;
    }

}
