/*
 * Drives the profile screen and the screens it opens: grade and subject pickers, avatar choice,
 * address and experience lists, and comments. Each test checks what the screen shows and what the
 * server stored. Most tests go through profile, which opens the main screen once per test and
 * keeps it in main, then opens 我的资料 and waits until the name field is filled. List screens are
 * driven by rows and pick, and date fields by date. Server state is read back through table and
 * field, so a save is asserted only after its success toast.
 */
package com.dorvelio.teacherclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvelio.commonjar.widget.CircleImageView;
import com.dorvelio.teacherclient.activity.MainActivity;
import com.dorvelio.teacherclient.activity.course.AddAddressActivity;
import com.dorvelio.teacherclient.activity.course.AddGradeActivity;
import com.dorvelio.teacherclient.activity.course.AddSubjectActivity;
import com.dorvelio.teacherclient.activity.course.AddressListActivity;
import com.dorvelio.teacherclient.activity.course.AreaSelectActivity;
import com.dorvelio.teacherclient.activity.course.StudyCenterActivity;
import com.dorvelio.teacherclient.activity.portal.AddExpActivity;
import com.dorvelio.teacherclient.activity.portal.CommentActivity;
import com.dorvelio.teacherclient.activity.portal.ExpListActivity;
import com.dorvelio.teacherclient.activity.portal.MyInfoActivity;
import com.dorvelio.teacherclient.activity.portal.ShowPhotoActivity;
import com.dorvelio.teacherclient.adapter.AddressListAdapter;
import com.dorvelio.teacherclient.adapter.CommentAdapter;
import com.dorvelio.teacherclient.constant.Const;
import com.google.gson.JsonObject;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/** Profile, avatar, addresses, experience and comments, from the main screen on. */
public class ProfileTest extends ScreenTest {

    /**
     * JUnit builds a fresh instance for each test, so main is null at every test's start. Within a
     * test it is shared by later profile calls.
     */
    private MainActivity main;

    @Test
    public void homeOpensTheProfileFilledFromTheServer() {
        main = start();
        // The rl_info area on the home screen opens the profile directly, without going through
        // the Me menu.
        click(main, R.id.rl_info);
        MyInfoActivity info = loaded(next(main, MyInfoActivity.class));
        assertEquals("13800000000", text(info, R.id.et_phone));
        assertEquals("男", text(info, R.id.tv_sex));
        assertEquals("10086001", text(info, R.id.et_qq));
        assertEquals("liming@example.com", text(info, R.id.et_email));
        assertTrue(text(info, R.id.et_intro).startsWith("十年初高中数学"));
        assertEquals("硕士", text(info, R.id.tv_edu));
        assertEquals("北京师范大学", text(info, R.id.et_school));
        assertEquals("数学与应用数学", text(info, R.id.et_skill));
        assertEquals("10", text(info, R.id.et_teach_age));
        // The avatar URL is Const.DOMAIN joined to the relative path stored for the teacher.
        assertEquals(Const.DOMAIN + "images/teacher.png", ((CircleImageView) info.findViewById(R.id.ci_header)).getImageURL());
    }

    @Test
    public void savingTheProfileKeepsFieldsGradeAndSubject() {
        MyInfoActivity info = profile();
        type(info, R.id.et_name, "李明明");
        type(info, R.id.et_qq, "555");
        type(info, R.id.et_skill, "统计学");
        click(info, R.id.ll_grade);
        // Row 7 of the grade list (zero-based) appears as 初二 and is saved as gradeID 8.
        pick(next(info, AddGradeActivity.class), R.id.lv_grade_list, 7);
        assertEquals("初二", text(info, R.id.tv_grade));
        click(info, R.id.ll_subject);
        pick(next(info, AddSubjectActivity.class), R.id.lv_grade_list, 2);
        assertEquals("数学", text(info, R.id.tv_subject));
        click(info, R.id.tv_right);
        waitForToast("保存成功");
        assertEquals("李明明", field("name"));
        assertEquals("555", field("qq_number"));
        assertEquals("统计学", field("major"));
        assertEquals("8", field("gradeID"));
        // Opening the profile again from the same main screen shows that the saved values are read
        // back, not just kept in the open form.
        info = profile();
        assertEquals("李明明", text(info, R.id.et_name));
        assertEquals("555", text(info, R.id.et_qq));
    }

    @Test
    public void theListScreensAskForAPick() {
        MyInfoActivity info = profile();
        click(info, R.id.ll_grade);
        AddGradeActivity grade = next(info, AddGradeActivity.class);
        // Waits for the grades to load so that the confirm press meets a filled list with nothing
        // ticked.
        rows(grade, R.id.lv_grade_list);
        click(grade, R.id.tv_right);
        assertEquals("请选择年级", toast());
        // A missing pick must keep the picker open and leave the profile's grade tag unset.
        assertFalse(grade.isFinishing());
        click(info, R.id.ll_subject);
        AddSubjectActivity subject = next(info, AddSubjectActivity.class);
        click(subject, R.id.tv_right);
        assertEquals("请选择科目", toast());
        assertNull(info.findViewById(R.id.tv_grade).getTag());
    }

    @Test
    public void aNewAvatarIsUploadedShownAndKept() throws Exception {
        MyInfoActivity info = profile();
        click(info, R.id.ci_header);
        PopupWindow popup = shadowOf(info.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Choosing from the popup must start the system gallery as an ACTION_PICK for external
        // images.
        popup.getContentView().findViewById(R.id.tv_select).performClick();
        Intent gallery = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getData());
        File picked = new File(app().getExternalFilesDir(null), "picked.png");
        // The picked image is copied into the app's own external files folder, and its file Uri is
        // handed back as the gallery's result.
        Files.copy(new File("stubs/data/images/teacher2.png").toPath(), picked.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idle();
        ShowPhotoActivity photo = next(info, ShowPhotoActivity.class);
        click(photo, R.id.btn_sure);
        assertTrue(photo.isFinishing());
        // The seeded avatar path starts with images/. Waiting until it changes shows the upload
        // has replaced it with a path under upload/portrait/.
        waitFor(() -> !field("portrait_url").startsWith("images/"));
        String path = field("portrait_url");
        assertTrue(path.startsWith("upload/portrait/"));
        // The new path must also reach SharedPreferences and the header view, and the popup must
        // be closed.
        waitFor(() -> path.equals(app().getSharedPreferences(Const.SP_NAME, 0).getString(Const.TEACHER_AVATAR, "")));
        assertEquals(Const.DOMAIN + path, ((CircleImageView) info.findViewById(R.id.ci_header)).getImageURL());
        assertFalse(popup.isShowing());
    }

    @Test
    public void addressesAreAddedDeletedAndPutIntoTheProfile() {
        MyInfoActivity info = profile();
        click(info, R.id.tv_address);
        AddressListActivity list = next(info, AddressListActivity.class);
        assertEquals(1, rows(list, R.id.lv_address_list).getCount());
        click(list, R.id.ll_foot);
        AddAddressActivity add = next(list, AddAddressActivity.class);
        click(add, R.id.tv_province);
        // Province row 0 and city row 0, then centre row 1, which is 朝阳学习中心. The new address ends
        // up first in the list.
        pick(next(add, AreaSelectActivity.class), R.id.lv_list, 0);
        click(add, R.id.tv_city);
        pick(next(add, AreaSelectActivity.class), R.id.lv_list, 0);
        click(add, R.id.tv_point);
        pick(next(add, StudyCenterActivity.class), R.id.lv_list, 1);
        assertEquals("朝阳学习中心", text(add, R.id.tv_point));
        click(add, R.id.tv_save);
        waitForToast("添加成功");
        assertTrue(add.isFinishing());
        ListView lv = (ListView) list.findViewById(R.id.lv_address_list);
        assertEquals("北京市朝阳学习中心", row(lv, 0, R.id.tv_address));
        assertEquals(2, table("locations").size());
        // a row whose box was ticked, bound again for another city, shows that city's box
        AddressListAdapter cities = (AddressListAdapter) lv.getAdapter();
        cities.show();
        idle();
        lv.getChildAt(0).findViewById(R.id.cb_select).performClick();
        // Rebinding the first row's view for position 1 must clear the box. The ticked state stays
        // on item 0 itself, not on the recycled view.
        cities.getView(1, lv.getChildAt(0), lv);
        assertFalse(((CheckBox) lv.getChildAt(0).findViewById(R.id.cb_select)).isChecked());
        assertTrue(cities.getItem(0).isChecked());
        AdapterView.OnItemLongClickListener longPress = lv.getOnItemLongClickListener();
        // A long press on position 1, the original address, opens a dialog whose delete removes it
        // on the server and from the list.
        longPress.onItemLongClick(lv, null, 1, 1);
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        waitFor(() -> table("locations").size() == 1 && lv.getAdapter().getCount() == 1);
        assertEquals("北京市朝阳学习中心", row(lv, 0, R.id.tv_address));
        // The remaining location's id is captured so that after choosing it and saving, the
        // profile's areaID can be compared with it.
        String id = table("locations").get(0).get("id").getAsString();
        lv.performItemClick(null, 0, 0);
        idle();
        assertTrue(list.isFinishing());
        assertEquals("北京市朝阳学习中心", text(info, R.id.tv_address));
        click(info, R.id.tv_right);
        waitForToast("保存成功");
        assertEquals(id, field("areaID"));
    }

    @Test
    public void anAddressNeedsProvinceCityAndCentre() {
        MyInfoActivity info = profile();
        click(info, R.id.tv_address);
        AddressListActivity list = next(info, AddressListActivity.class);
        click(list, R.id.ll_foot);
        AddAddressActivity add = next(list, AddAddressActivity.class);
        click(add, R.id.tv_save);
        // Checks run in the order province, city, detail address. Tapping city before a province
        // shows the province message and opens no picker.
        assertEquals("请选择省份", toast());
        click(add, R.id.tv_city);
        assertEquals("请选择省份", toast());
        click(add, R.id.tv_province);
        pick(next(add, AreaSelectActivity.class), R.id.lv_list, 2);
        assertEquals("广东省", text(add, R.id.tv_province));
        click(add, R.id.tv_save);
        assertEquals("请选择城市", toast());
        click(add, R.id.tv_city);
        AreaSelectActivity cities = next(add, AreaSelectActivity.class);
        // Province row 2, 广东省, offers two cities, and row 1 is 深圳市.
        assertEquals(2, rows(cities, R.id.lv_list).getCount());
        pick(cities, R.id.lv_list, 1);
        assertEquals("深圳市", text(add, R.id.tv_city));
        click(add, R.id.tv_save);
        assertEquals("请填写详细地址", toast());
        // The failed saves leave the single seeded location as the only row.
        assertEquals(1, table("locations").size());
    }

    @Test
    public void experienceIsAddedOnTopAndPutIntoTheProfile() {
        MyInfoActivity info = profile();
        click(info, R.id.ll_exp);
        ExpListActivity list = next(info, ExpListActivity.class);
        ListView lv = rows(list, R.id.lv_address_list);
        assertEquals(2, lv.getCount());
        click(list, 2131624073);
        AddExpActivity add = next(list, AddExpActivity.class);
        // DatePicker months count from zero, so (2024, 8, 1) shows as 2024-9-1 and (2025, 6, 30)
        // as 2025-7-30.
        date(add, R.id.tv_start, 2024, 8, 1);
        date(add, R.id.tv_end, 2025, 6, 30);
        type(add, R.id.et_detail, "海淀学习中心 物理教师");
        click(add, R.id.bt_add);
        waitForToast("添加成功");
        // The new entry is read from row 0, so it must be added on top of the two seeded ones.
        assertEquals("海淀学习中心 物理教师", row(lv, 0, R.id.tv_address));
        assertEquals("2024-9-1 至 2025-7-30", row(lv, 0, R.id.tv_city));
        assertEquals(3, table("experiences").size());
        // Choosing the top row copies its text into the profile's experience field.
        lv.performItemClick(null, 0, 0);
        idle();
        assertEquals("海淀学习中心 物理教师", text(info, R.id.tv_exp));
    }

    @Test
    public void experienceNeedsDatesAndText() {
        MyInfoActivity info = profile();
        click(info, R.id.ll_exp);
        ExpListActivity list = next(info, ExpListActivity.class);
        click(list, 2131624073);
        AddExpActivity add = next(list, AddExpActivity.class);
        click(add, R.id.bt_add);
        // Checks run in the order start date, end date, text. None of the failed attempts adds a
        // row to experiences.
        assertEquals("请选择起始时间", toast());
        date(add, R.id.tv_start, 2024, 8, 1);
        click(add, R.id.bt_add);
        assertEquals("请选择结束", toast());
        date(add, R.id.tv_end, 2025, 6, 30);
        click(add, R.id.bt_add);
        assertEquals("请填写详细经历", toast());
        assertEquals(2, table("experiences").size());
    }

    @Test
    public void commentsShowScoreCountAndLabelsAndRefresh() throws Exception {
        main = start();
        // Waits until the summed score reaches SharedPreferences before opening comments. The
        // header's score is checked right after the list loads.
        waitFor(() -> !app().getSharedPreferences(Const.SP_NAME, 0).getString(Const.SUM_SCORE, "").isEmpty());
        click(main, R.id.tv_myself);
        ((ViewGroup) main.findViewById(R.id.ll_child_container)).getChildAt(2).performClick();
        idle();
        CommentActivity comments = next(main, CommentActivity.class);
        UltimateRecyclerView list = (UltimateRecyclerView) comments.findViewById(R.id.cr_list);
        // Five comments give the header 3.6 分 and 5 人评价. Their labels are listed in server order.
        waitFor(() -> labels(list).size() == 5);
        assertEquals("3.6 分", text(list, R.id.tv_score));
        assertEquals("5 人评价", text(list, R.id.tv_num));
        assertEquals("[好评, 好评, 中评, 好评, 差评]", labels(list).toString());
        // Removes the last comment, the 差评 one, so the refresh must return four labels.
        table("comments").remove(4);
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(list.mSwipeRefreshLayout)).onRefresh();
        waitFor(() -> labels(list).size() == 4);
        assertEquals("[好评, 好评, 中评, 好评]", labels(list).toString());
    }

    @Test
    public void commentsAreTheLoggedInTeachersAndPageOn() {
        loggedIn();
        // With UID 103 the screen asks for that user's comments, of which there is exactly one.
        app().getSharedPreferences(Const.SP_NAME, 0).edit().putString(Const.UID, "103").commit();
        UltimateRecyclerView other = (UltimateRecyclerView) open(CommentActivity.class).findViewById(R.id.cr_list);
        waitFor(() -> labels(other).size() == 1);
        loggedIn();
        // Adds 20 copies of the first comment with new ids, so the logged-in teacher's comments
        // fill more than a first page.
        for (int i = 0; i < 20; i++) {
            JsonObject c = table("comments").get(0).deepCopy();
            c.addProperty("comment_id", String.valueOf(100 + i));
            table("comments").add(c);
        }
        UltimateRecyclerView list = (UltimateRecyclerView) open(CommentActivity.class).findViewById(R.id.cr_list);
        waitFor(() -> list.getAdapter().getItemCount() > 20);
        list.mRecyclerView.scrollBy(0, 100000);
        // Scrolling to the end must load the rest, bringing the adapter's own count to 25.
        waitFor(() -> ((CommentAdapter) list.getAdapter()).getAdapterItemCount() == 25);
    }

    // ---- helpers

    private static MainActivity start() {
        loggedIn();
        MainActivity m = open(MainActivity.class);
        // idle lets the main screen's start-up loading run before a test clicks on it.
        idle();
        return m;
    }

    /** Me → 我的资料, once the profile has loaded. */
    private MyInfoActivity profile() {
        // Only the first call opens the main screen and switches to Me. Later calls reuse that
        // screen and open row 0 again.
        if (main == null) {
            main = start();
            click(main, R.id.tv_myself);
        }
        ((ViewGroup) main.findViewById(R.id.ll_child_container)).getChildAt(0).performClick();
        idle();
        return loaded(next(main, MyInfoActivity.class));
    }

    private static MyInfoActivity loaded(MyInfoActivity info) {
        // The name field is filled only after the server reply, so an empty name means the profile
        // has not loaded yet.
        waitFor(() -> !text(info, R.id.et_name).isEmpty());
        return info;
    }

    /** The list once the server's rows are in. */
    private static ListView rows(Activity a, int id) {
        ListView lv = (ListView) a.findViewById(id);
        // Waits for the first rows so callers never act on an empty adapter.
        waitFor(() -> lv.getAdapter().getCount() > 0);
        return lv;
    }

    /** Taps row n of a list screen, and its 保存 where the list has one. */
    private static void pick(Activity a, int list, int n) {
        ListView lv = rows(a, list);
        // getView builds a fresh row for position n, so n need not be on screen.
        View row = lv.getAdapter().getView(n, null, lv);
        View box = row.findViewById(R.id.cb_select);
        // Lists with a tick box confirm through tv_right. Single-choice lists take an item click
        // with the fresh row. Either way the screen must finish.
        if (box != null) {
            box.performClick();
            click(a, R.id.tv_right);
        } else {
            lv.performItemClick(row, n, n);
        }
        idle();
        assertTrue(a.isFinishing());
    }

    private static String row(ListView lv, int n, int id) {
        // Builds the row fresh from the adapter, so any position can be read whether it is shown
        // or not.
        return ((TextView) lv.getAdapter().getView(n, null, lv).findViewById(id)).getText().toString();
    }

    private static void date(Activity a, int id, int year, int month, int day) {
        click(a, id);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Sets the date on the picker itself and confirms. idle lets the field update before the
        // caller reads it.
        d.getDatePicker().updateDate(year, month, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static List<String> labels(UltimateRecyclerView list) {
        RecyclerView rv = list.mRecyclerView;
        // Measures and lays out the RecyclerView at 480×4000 so that it creates child views.
        // Without this, getChildCount could be 0.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View type = rv.getChildAt(i).findViewById(R.id.tv_type);
            // Children without a tv_type view are skipped, so only comment rows add a label.
            if (type != null) {
                out.add(((TextView) type).getText().toString());
            }
        }
        return out;
    }

    private static String toast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** A field of the seeded teacher's row on the server, null when absent. */
    private static String field(String key) {
        // Returns the value for key from the row with uid "1". It returns null if the key or that
        // row is missing.
        for (JsonObject u : table("users")) {
            if (u.get("uid").getAsString().equals("1")) {
                return u.has(key) ? u.get(key).getAsString() : null;
            }
        }
        return null;
    }

    /** A table of the stub server's store, read in this JVM. */
}
