/*
 * Walks the course and certification screens against the stub server and checks both the UI and
 * the server's tables, which are read directly in this JVM. Shared helpers reach the screens the
 * way a user does, through the tabs, the Me menu and the pickers. A gallery photo is chosen by
 * answering the picker intent with a generated PNG. The helpers wait on list children because rows
 * arrive from the network. The tests cover the certification states, identity and other uploads,
 * deleting ticked courses, adding one-to-one and group courses with their times, and the prompts
 * shown when nothing is chosen.
 */
package com.dorvelio.teacherclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvelio.teacherclient.activity.MainActivity;
import com.dorvelio.teacherclient.activity.course.AddGradeActivity;
import com.dorvelio.teacherclient.activity.course.AddMoreCourseActivity;
import com.dorvelio.teacherclient.activity.course.AddSingleCourseActivity;
import com.dorvelio.teacherclient.activity.course.AddSubjectActivity;
import com.dorvelio.teacherclient.activity.course.AreaSelectActivity;
import com.dorvelio.teacherclient.activity.course.AuthActivity;
import com.dorvelio.teacherclient.activity.course.CourseListActivity;
import com.dorvelio.teacherclient.activity.course.CourseTimeSettingActivity;
import com.dorvelio.teacherclient.activity.course.IdentityAuthActivity;
import com.dorvelio.teacherclient.activity.course.OtherAuthActivity;
import com.dorvelio.teacherclient.activity.course.VersionListActivity;
import com.dorvelio.teacherclient.activity.portal.ShowPhotoActivity;
import com.dorvelio.teacherclient.fragment.ClassFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class CoursesTest extends ScreenTest {

    private static MainActivity main(int tab) {
        // Every screen here needs a logged-in teacher, so the session is prepared before
        // MainActivity opens.
        loggedIn();
        MainActivity m = open(MainActivity.class);
        click(m, tab);
        return m;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The stub server's rows of one table, read in this JVM. */
    private static JsonObject row(String table, String key, String value) throws Exception {
        // A linear scan that returns the first row whose key matches as text; null means there is
        // no such row, which the tests use to prove that a deletion reached the server.
        for (JsonObject o : table(table)) {
            if (o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** Taps the photo view, answers the gallery with a picture and confirms it. */
    private static void photo(Activity a, int id) throws Exception {
        click(a, id);
        // The photo view opens a popup of choices; tv_select is the gallery option, and it starts
        // an activity asking for the gallery's image URI.
        shadowOf((Application) app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_select).performClick();
        Intent asked = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, asked.getData());
        File f = new File(app().getCacheDir(), "picked.png");
        // A blank 40 x 30 PNG is enough as a picture; it is written to the cache so that its file
        // URI can be returned as the gallery's answer.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        // The chosen picture goes to a preview screen and only counts once it is confirmed there.
        click(next(a, ShowPhotoActivity.class), R.id.btn_sure);
    }

    /** Opens the picker, waits for its rows, ticks the first and saves. */
    private static void pick(Activity from, int id, Class<? extends Activity> cls) {
        click(from, id);
        Activity picker = next(from, cls);
        ListView lv = (ListView) picker.findViewById(R.id.lv_grade_list);
        // The picker's rows come from the server, so it waits until at least one child is laid out
        // before ticking one.
        waitFor(() -> lv.getChildCount() > 0);
        lv.getChildAt(0).findViewById(R.id.cb_select).performClick();
        idle();
        click(picker, R.id.tv_right);
        // Saving must close the picker, leaving the chosen value on the calling screen.
        assertTrue(picker.isFinishing());
    }

    private static void area(Activity from, int id) {
        click(from, id);
        AreaSelectActivity picker = next(from, AreaSelectActivity.class);
        ListView lv = (ListView) picker.findViewById(R.id.lv_list);
        waitFor(() -> lv.getChildCount() > 0);
        // performItemClick fires the list's item listener for row 0 just as a tap on that row
        // would.
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        idle();
    }

    private static List<String> names(ListView lv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            // Only rows that are laid out are read, so the list must be short enough to show every
            // row at once.
            out.add(((TextView) lv.getChildAt(i).findViewById(R.id.tv_course_name)).getText().toString());
        }
        return out;
    }

    /** Me, then the row of its menu. */
    private static MainActivity menu(int row) {
        MainActivity m = main(R.id.tv_myself);
        ((LinearLayout) m.findViewById(R.id.ll_child_container)).getChildAt(row).performClick();
        idle();
        return m;
    }

    /** Me → 课程管理 → the list that tv opens, with its rows shown. */
    private static CourseListActivity courses(int tv) {
        MainActivity m = menu(3);
        ClassFragment classes = next(m, ClassFragment.class);
        click(classes, tv);
        CourseListActivity list = next(classes, CourseListActivity.class);
        ListView lv = (ListView) list.findViewById(R.id.lv_course_list);
        // Waiting for rows leaves the list ready for tests that count or tick them.
        waitFor(() -> lv.getChildCount() > 0);
        return list;
    }

    @Test
    public void authListShowsEachStateAndStopsRowsUnderReviewOrPassed() {
        MainActivity m = main(R.id.tv_home);
        click(m, R.id.lly_auth);
        AuthActivity auth = next(m, AuthActivity.class);
        // Every label shows 未认证 until the states arrive, so the wait ends once the first label
        // changes.
        waitFor(() -> !"未认证".equals(text(auth, R.id.shenfen_text)));
        assertEquals("认证拒绝", text(auth, R.id.shenfen_text));
        assertEquals("认证中", text(auth, R.id.jiaoshi_text));
        assertEquals("认证通过", text(auth, R.id.xueli_text));
        assertEquals("未认证", text(auth, R.id.zhuanye_text));
        // Rows under review or already passed only show a toast and start nothing: the teacher
        // certificate row is 认证中 and the degree row is 认证通过.
        click(auth, R.id.ll_teach_auth);
        assertEquals("教师证认证正在审核中", toast());
        click(auth, R.id.ll_degree_auth);
        assertEquals("已经认证过了", toast());
        assertNull(shadowOf(auth).getNextStartedActivity());
    }

    @Test
    public void identityUploadsPhotoNameAndNumberThenShowsUnderReview() throws Exception {
        // Row 1 of the Me menu opens the certification list directly.
        MainActivity m = menu(1);
        AuthActivity auth = next(m, AuthActivity.class);
        waitFor(() -> "认证拒绝".equals(text(auth, R.id.shenfen_text)));
        click(auth, R.id.ll_card_anth);
        IdentityAuthActivity id = next(auth, IdentityAuthActivity.class);
        // Submitting checks the photo, then the name, then the number, and toasts the first one
        // that is missing.
        click(id, R.id.tv_identity_submit);
        assertEquals("请添加照片", toast());
        photo(id, R.id.ll_identity_photo);
        click(id, R.id.tv_identity_submit);
        assertEquals("请输入名字", toast());
        type(id, R.id.et_name, "王芳");
        click(id, R.id.tv_identity_submit);
        assertEquals("请输入证件号", toast());
        type(id, R.id.et_card_num, "110101199001011234");
        click(id, R.id.rb_3);
        click(id, R.id.tv_identity_submit);
        waitForToast("认证成功");
        assertTrue(id.isFinishing());
        // type_id 1 is the identity row; the submitted name, the number and an uploaded picture
        // path must all be stored there.
        JsonObject a = row("auths", "type_id", "1");
        assertEquals("王芳", a.get("name").getAsString());
        assertEquals("110101199001011234", a.get("identify_id").getAsString());
        assertTrue(a.has("pic_path"));

        // Reopening the list shows the identity state moved from 认证拒绝 to 认证中 after the upload.
        AuthActivity again = next(menu(1), AuthActivity.class);
        waitFor(() -> "认证中".equals(text(again, R.id.shenfen_text)));
    }

    @Test
    public void otherCertificationUploadsWithItsType() throws Exception {
        MainActivity m = main(R.id.tv_home);
        click(m, R.id.lly_auth);
        AuthActivity auth = next(m, AuthActivity.class);
        // Waiting on the teacher label shows the states have loaded before a row is tapped.
        waitFor(() -> "认证中".equals(text(auth, R.id.jiaoshi_text)));
        click(auth, R.id.ll_skill_auth);
        OtherAuthActivity other = next(auth, OtherAuthActivity.class);
        // The same screen serves several certificates, and its title shows which one it is, here
        // the skill row.
        assertEquals("专业资质认证", text(other, R.id.tv_title));
        click(other, R.id.tv_other_submit);
        assertEquals("请选择照片", toast());
        photo(other, R.id.ll_other_photo);
        click(other, R.id.tv_other_submit);
        waitForToast("认证成功");
        // The upload stores a type 4 row with state 1 and a picture path.
        JsonObject a = row("auths", "type_id", "4");
        assertEquals("1", a.get("state").getAsString());
        assertTrue(a.has("pic_path"));
    }

    @Test
    public void deletingTickedCoursesRemovesExactlyThoseRows() throws Exception {
        CourseListActivity list = courses(R.id.tv_next);
        ListView lv = (ListView) list.findViewById(R.id.lv_course_list);
        // The seeded one-to-one list has three courses, with 中考数学冲刺 second.
        assertEquals(3, lv.getChildCount());
        assertEquals("中考数学冲刺", names(lv).get(1));
        // The first tap on the right button enters edit mode and relabels it 删除; the next tap
        // deletes the ticked rows and the label goes back to 编辑.
        click(list, R.id.tv_right);
        assertEquals("删除", text(list, R.id.tv_right));
        idle();
        lv.getChildAt(0).findViewById(R.id.cb_delete).performClick();
        lv.getChildAt(1).findViewById(R.id.cb_delete).performClick();
        // a ticked row bound again, as scrolling does, keeps its tick
        lv.getAdapter().getView(0, lv.getChildAt(0), lv);
        assertTrue(((CheckBox) lv.getChildAt(0).findViewById(R.id.cb_delete)).isChecked());
        click(list, R.id.tv_right);
        waitFor(() -> "编辑".equals(text(list, R.id.tv_right)));
        idle();
        // Rows 0 and 1 are gone both from the list and from the server's courses table (ids 1 and
        // 2), leaving only 小学奥数启蒙.
        assertEquals(1, lv.getChildCount());
        assertEquals("小学奥数启蒙", names(lv).get(0));
        assertNull(row("courses", "id", "1"));
        assertNull(row("courses", "id", "2"));

        // Deleting the last remaining row must also work and leave the list empty.
        click(list, R.id.tv_right);
        idle();
        lv.getChildAt(0).findViewById(R.id.cb_delete).performClick();
        click(list, R.id.tv_right);
        waitFor(() -> "编辑".equals(text(list, R.id.tv_right)));
        idle();
        assertEquals(0, lv.getChildCount());
    }

    @Test
    public void addOneToOneCourseThenOpensItsTimes() throws Exception {
        CourseListActivity list = courses(R.id.tv_next);
        click(list, R.id.bt_add_course);
        AddSingleCourseActivity add = next(list, AddSingleCourseActivity.class);
        type(add, R.id.et_course_name, "初三物理一对一");
        // Each picker ticks its first row; on this server that gives 人教版 and 北京市, as checked
        // below.
        pick(add, R.id.ll_version, VersionListActivity.class);
        area(add, R.id.ll_area);
        pick(add, R.id.ll_subject, AddSubjectActivity.class);
        pick(add, R.id.ll_grade, AddGradeActivity.class);
        assertEquals("人教版", text(add, R.id.tv_version));
        assertEquals("北京市", text(add, R.id.tv_area));
        // The length and the teacher and student prices are typed as 8, 150 and 200; they are sent
        // with the course but not checked here.
        type(add, R.id.et_long, "8");
        type(add, R.id.et_teacher, "150");
        type(add, R.id.et_student, "200");
        photo(add, R.id.iv_image1);
        click(add, R.id.tv_right);
        waitForToast("添加课程成功");
        CourseTimeSettingActivity times = next(add, CourseTimeSettingActivity.class);
        // The new course's id, 6 on the seeded server, is passed to the time screen as the string
        // extra named "0".
        assertEquals("6", times.getIntent().getStringExtra("0"));
        JsonObject c = row("courses", "id", "6");
        assertEquals("初三物理一对一", c.get("course_name").getAsString());
        // version_id 1 belongs to the first version in the picker, the one shown as 人教版.
        assertEquals("1", c.get("version_id").getAsString());
        assertTrue(c.has("pic_path"));
    }

    @Test
    public void addGroupCourseThenItsTimesShowInTheTimetable() throws Exception {
        // tv_class_setting opens the group course list, whose add button leads to
        // AddMoreCourseActivity.
        CourseListActivity list = courses(R.id.tv_class_setting);
        click(list, R.id.bt_add_course);
        AddMoreCourseActivity add = next(list, AddMoreCourseActivity.class);
        type(add, R.id.et_course_name, "周末英语班");
        photo(add, R.id.ll_photo1);
        // The required fields are checked in the order area, subject, grade, version, one toast
        // per tap, and each prompt goes away once its value is picked.
        click(add, R.id.tv_right);
        assertEquals("请设置地区", toast());
        area(add, R.id.tv_area);
        click(add, R.id.tv_right);
        assertEquals("请设置科目", toast());
        pick(add, R.id.tv_subject, AddSubjectActivity.class);
        click(add, R.id.tv_right);
        assertEquals("请设置年级", toast());
        pick(add, R.id.tv_grade, AddGradeActivity.class);
        click(add, R.id.tv_right);
        assertEquals("请设置版本", toast());
        pick(add, R.id.tv_version, VersionListActivity.class);
        click(add, R.id.tv_right);
        waitForToast("添加课程成功");

        CourseTimeSettingActivity times = next(add, CourseTimeSettingActivity.class);
        // Saving with no slot ticked is refused.
        click(times, R.id.tv_right);
        assertEquals("请选择时间", toast());
        ((LinearLayout) times.findViewById(R.id.ll_time8)).getChildAt(2).performClick();
        ((LinearLayout) times.findViewById(R.id.ll_time18)).getChildAt(7).performClick();
        // Ticking child 2 of the 8 o'clock row and child 7 of the 18 o'clock row picks two slots;
        // saving then closes the screen.
        click(times, R.id.tv_right);
        waitForToast("保存成功");
        assertTrue(times.isFinishing());
        ListView lv = (ListView) list.findViewById(R.id.lv_course_list);
        // On return the course list reloads until it shows three rows, one of them the new group
        // course.
        waitFor(() -> lv.getChildCount() == 3);
        assertTrue(names(lv).contains("周末英语班"));

        MainActivity m = main(R.id.tv_teach);
        click(m, R.id.tv_time);
        // The timetable draws the course name in each booked cell, so the two cells ticked on the
        // time screen must show it, while the 9 o'clock cell in the same column stays empty.
        LinearLayout at8 = (LinearLayout) m.findViewById(R.id.ll_time8);
        LinearLayout at18 = (LinearLayout) m.findViewById(R.id.ll_time18);
        waitFor(() -> "周末英语班".equals(((TextView) at18.getChildAt(7)).getText().toString()));
        assertEquals("周末英语班", ((TextView) at8.getChildAt(2)).getText().toString());
        assertEquals("", ((TextView) ((LinearLayout) m.findViewById(R.id.ll_time9)).getChildAt(2)).getText().toString());
    }

    @Test
    public void nothingChosenIsAskedFor() {
        CourseListActivity list = courses(R.id.tv_next);
        // Tapping edit and then delete with nothing ticked returns to 编辑 and removes nothing.
        click(list, R.id.tv_right);
        click(list, R.id.tv_right);
        assertEquals("编辑", text(list, R.id.tv_right));
        assertEquals(3, ((ListView) list.findViewById(R.id.lv_course_list)).getChildCount());

        click(list, R.id.bt_add_course);
        AddSingleCourseActivity add = next(list, AddSingleCourseActivity.class);
        click(add, R.id.tv_right);
        // With no picker used, a single toast asks for all four selections at once.
        assertEquals("请设置版本、地区、科目和年级", toast());
        click(add, R.id.ll_version);
        VersionListActivity v = next(add, VersionListActivity.class);
        // Saving a picker with no row ticked is refused, and the picker stays open.
        click(v, R.id.tv_right);
        assertEquals("请选择版本", toast());
        assertFalse(v.isFinishing());
    }
}
