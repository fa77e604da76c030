/*
 * Drives the teaching screens against the stub server. Each test either logs in, opens
 * MainActivity and taps into one of TeachFragment's tabs through tab(), or opens a screen
 * directly. It then acts on lists, popup menus, dialogs and started activities, using waitFor to
 * poll until Volley replies have been bound. tab() stores the main screen in `main`, which frag()
 * searches, so frag() works only after tab(). Results are read from list adapters and views,
 * through extra HttpUtils calls, or straight from the stub server's tables.
 */
package com.dorvelio.teacherclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorvelio.commonjar.adapter.UltimatCommonAdapter;
import com.dorvelio.commonjar.network.PostParams;
import com.dorvelio.commonjar.network.RespJSONArrayListener;
import com.dorvelio.teacherclient.activity.MainActivity;
import com.dorvelio.teacherclient.activity.course.AssignWorkActivity;
import com.dorvelio.teacherclient.activity.course.ClassCommentActivity;
import com.dorvelio.teacherclient.activity.course.ClassDetailActivity;
import com.dorvelio.teacherclient.activity.course.ClassReviewActivity;
import com.dorvelio.teacherclient.activity.course.CoursePlanActivity;
import com.dorvelio.teacherclient.activity.course.ManageCourseActivity;
import com.dorvelio.teacherclient.activity.course.SubmitWorkActivity;
import com.dorvelio.teacherclient.activity.homework.ChooseStudentActivity;
import com.dorvelio.teacherclient.activity.homework.HomeDetailActivity;
import com.dorvelio.teacherclient.activity.homework.MyStudentActivity;
import com.dorvelio.teacherclient.activity.portal.ShowPhotoActivity;
import com.dorvelio.teacherclient.constant.Const;
import com.dorvelio.teacherclient.fragment.HomeWorkFragment;
import com.dorvelio.teacherclient.fragment.StudyFragment;
import com.dorvelio.teacherclient.fragment.TeachFragment;
import com.dorvelio.teacherclient.fragment.TimeFragment;
import com.dorvelio.teacherclient.utils.HttpUtils;
import com.dorvelio.teacherclient.vo.OutlineVo;
import com.dorvelio.teacherclient.vo.StudentHomeWorksVo;
import com.dorvelio.teacherclient.vo.StudentVo;
import com.dorvelio.teacherclient.vo.StudyVo;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** 教务: teaching list, lessons, plans, timetable and homework. */
public class TeachingTest extends ScreenTest {

    /**
     * Set only by tab(); tests that open a screen directly leave it as it was.
     */
    private MainActivity main;

    /** Logged in, 教务 tapped, then the given tab of TeachFragment; answers that page's view. */
    private View tab(int tabId, Class<? extends Fragment> page) {
        // Logging in before the screen opens makes MainActivity start as the seeded teacher.
        loggedIn();
        main = open(MainActivity.class);
        click(main, R.id.tv_teach);
        // The tab view is found in TeachFragment's own view. Idling lets the chosen page fragment
        // be added before frag(page) looks for it.
        frag(TeachFragment.class).getView().findViewById(tabId).performClick();
        idle();
        return frag(page).getView();
    }

    /** A fragment of the main screen, or a page of one of its fragments. */
    private <F extends Fragment> F frag(Class<F> c) {
        // Breadth-first: each added fragment's children are appended to this copy, so the loop
        // also reaches pages nested inside fragments. Null entries never match isInstance, and the
        // null check skips their children.
        List<Fragment> all = new ArrayList<>(main.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            Fragment f = all.get(i);
            if (c.isInstance(f)) {
                return c.cast(f);
            }
            if (f != null && f.isAdded() && f.getChildFragmentManager().getFragments() != null) {
                all.addAll(f.getChildFragmentManager().getFragments());
            }
        }
        throw new AssertionError("no " + c.getSimpleName());
    }

    private UltimateRecyclerView studyList() {
        UltimateRecyclerView l = (UltimateRecyclerView) tab(R.id.tv_study, StudyFragment.class).findViewById(R.id.cr_list);
        // The first page of the teaching list holds 10 courses; waiting for exactly 10 means that
        // reply has been bound.
        waitFor(() -> rows(l) == 10);
        return l;
    }

    private static UltimatCommonAdapter<?, ?> adapter(UltimateRecyclerView l) {
        // getAdapterItemCount and getItem below count data items through this adapter, leaving out
        // the load-more footer.
        return (UltimatCommonAdapter<?, ?>) l.getAdapter();
    }

    private static int rows(UltimateRecyclerView l) {
        return adapter(l).getAdapterItemCount();
    }

    private static Object item(UltimateRecyclerView l, int pos) {
        return adapter(l).getItem(pos);
    }

    /** Binds item pos into the row that shows item from, as scrolling reuses a row; answers it. */
    private static View rebind(UltimateRecyclerView l, int from, int pos) {
        // Takes the holder now showing item from and binds item pos into it, as a recycled row
        // would be. State left over from the first item then shows up if binding does not reset
        // it. For example, rebind(l, 3, 5) puts item 5 into the row built for item 3.
        View r = row(l, from);
        adapter(l).onBindViewHolder((UltimateRecyclerviewViewHolder) l.mRecyclerView.getChildViewHolder(r), pos);
        return r;
    }

    /** Scrolls to the last row, as a user does to load more. */
    private static void more(UltimateRecyclerView l) {
        // Position rows(l) is one past the last item, the load-more footer, so scrolling there
        // asks for the next page.
        l.mRecyclerView.scrollToPosition(rows(l));
        idle();
    }

    /** Pulls to refresh and waits for the reply (the screens stop the spinner on it). */
    private static void pull(UltimateRecyclerView l) throws Exception {
        // SwipeRefreshLayout keeps its listener in the private mListener, so the pull is made by
        // calling it directly instead of faking a touch gesture.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        // The spinner is turned on first so waitFor has something to see turn off; the screen
        // clears it when the reply arrives.
        l.mSwipeRefreshLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(l.mSwipeRefreshLayout)).onRefresh();
        waitFor(() -> !l.mSwipeRefreshLayout.isRefreshing());
    }

    private static void popup(int id) {
        // Filter choices appear in a PopupWindow, so the click goes to the view in the most
        // recently shown one.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        idle();
    }

    private static void tap(View v, int id) {
        v.findViewById(id).performClick();
        idle();
    }

    private static <T extends Activity> T started(Activity from, Class<T> cls) {
        // Some screens start the next activity only after a reply, so this waits for a started
        // intent before next() checks it.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, cls);
    }

    private static List<TextView> cells(View v, String s, List<TextView> out) {
        // A matching TextView ends the search on that branch; otherwise groups are searched
        // depth-first, and out is returned so a call can be used inline.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(s)) {
            out.add((TextView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                cells(((ViewGroup) v).getChildAt(i), s, out);
            }
        }
        return out;
    }

    private static int column(View cell) {
        // Used on timetable cells: the tests expect Monday's course at index 1, Wednesday's at 3
        // and Saturday's at 6.
        return ((ViewGroup) cell.getParent()).indexOfChild(cell);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        // Copies 4096 bytes at a time until read reports end of stream.
        for (int n; (n = in.read(b)) > 0; ) {
            out.write(b, 0, n);
        }
        return out.toByteArray();
    }

    @Test
    public void teachingListPagesAndFilters() throws Exception {
        UltimateRecyclerView l = studyList();
        // the row of a course waiting to start (课前管理, 取消课程), bound again for one in state 6
        View reused = rebind(l, 3, 5);
        // Item 5 is in state 6: its reused row must clear the status and hide both buttons shown
        // for item 3.
        assertEquals("", text(reused, R.id.tv_status));
        assertEquals(View.GONE, reused.findViewById(R.id.tv_manage).getVisibility());
        assertEquals(View.GONE, reused.findViewById(R.id.tv_cancel).getVisibility());
        more(l);
        // The second page adds 6 rows, 10 + 6 = 16, and the last item has id 16.
        waitFor(() -> rows(l) == 16);
        assertEquals(16, ((StudyVo) item(l, 15)).getId());
        View page = frag(StudyFragment.class).getView();
        tap(page, R.id.tv_grade);
        // Choosing a grade reloads the list from the first page, with 4 matching courses; the
        // status filter below narrows that to 2.
        popup(R.id.tv_grade2);
        waitFor(() -> rows(l) == 4);
        assertEquals("班组课程", ((StudyVo) item(l, 3)).getCourse_type_name());
        tap(page, R.id.tv_status);
        popup(R.id.tv_wait);
        waitFor(() -> rows(l) == 2);
        assertEquals(16, ((StudyVo) item(l, 1)).getId());
        // A refresh keeps both filters: still 2 rows, the first shown as 待上课.
        pull(l);
        assertEquals(2, rows(l));
        assertEquals("待上课", text(row(l, 0), R.id.tv_status));
    }

    @Test
    public void lessonsLeadToAfterClassScreensAndDetail() throws Exception {
        UltimateRecyclerView l = studyList();
        View r = row(l, 0);
        // Tapping tv_tips loads the course's lessons into ll_more; after the reply it holds 5
        // lessons, and the last one is 课节3, unfinished.
        tap(r, R.id.tv_tips);
        ViewGroup more = (ViewGroup) r.findViewById(R.id.ll_more);
        waitFor(() -> more.getChildCount() == 5);
        View open = more.getChildAt(4);
        assertEquals("课节3", text(open, R.id.tv_name));
        assertEquals("未完成", text(open, R.id.tv_status));
        tap(open, R.id.tv_manage);
        ClassReviewActivity review = next(main, ClassReviewActivity.class);
        click(review, R.id.tv_right);
        ClassCommentActivity comment = next(review, ClassCommentActivity.class);
        click(comment, R.id.ll_add_plan);
        popup(R.id.tv_select);
        // tv_select asks for a picture from the gallery, whose URI this checks. The reply is a
        // temp copy of a stub image, so ShowPhotoActivity gets a real file.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(comment).peekNextStartedActivityForResult().intent.getData());
        File png = File.createTempFile("pic", ".png");
        Files.copy(new File("stubs/data/images/student1.png").toPath(), png.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(comment).receiveResult(shadowOf(comment).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        idle();
        click(next(comment, ShowPhotoActivity.class), R.id.btn_sure);
        // After confirming in ShowPhotoActivity, the chosen picture is kept as a Bitmap in
        // iv_plan_pic's tag.
        assertTrue(((ImageView) comment.findViewById(R.id.iv_plan_pic)).getTag() instanceof Bitmap);
        click(comment, R.id.tv_right);
        next(comment, AssignWorkActivity.class);

        // ClassDetailActivity's loaded data is checked through what it prints, so System.out goes
        // to a buffer and is restored in finally even when the wait fails.
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            tap(more.getChildAt(2), R.id.tv_manage);
            next(main, ClassDetailActivity.class);
            waitFor(() -> printed.toString("UTF-8").contains("一次函数练习") && printed.toString("UTF-8").contains("一次函数的定义"));
        } finally {
            System.setOut(out);
        }
    }

    @Test
    public void planIsCreatedForACourseWaitingToStart() {
        UltimateRecyclerView l = studyList();
        View r = row(l, 3);
        // Row 3 is a course waiting to start, so its button reads 课前管理 and opens
        // ManageCourseActivity.
        assertEquals("课前管理", text(r, R.id.tv_manage));
        tap(r, R.id.tv_manage);
        ManageCourseActivity mc = next(main, ManageCourseActivity.class);
        assertEquals("课程名称:初一数学思维班", text(mc, R.id.tv_course_name));
        ((RatingBar) mc.findViewById(R.id.rb_bar)).setRating(3);
        type(mc, R.id.et_target, "会用三角形内角和");
        type(mc, R.id.et_intro, "讲练结合");
        click(mc, R.id.tv_click);
        // tv_click opens the chapter picker only after its data arrives, so this waits for the
        // AlertDialog. Chapter children load when a group is expanded.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog first = ShadowDialog.getLatestDialog();
        ExpandableListView el = (ExpandableListView) ShadowDialog.getLatestDialog().findViewById(R.id.el_chapter);
        ExpandableListAdapter chapters = el.getExpandableListAdapter();
        assertEquals(3, chapters.getGroupCount());
        el.expandGroup(0);
        waitFor(() -> chapters.getChildrenCount(0) > 0);
        assertEquals(2, chapters.getChildrenCount(0));
        assertEquals("与三角形有关的线段", ((OutlineVo) chapters.getChild(0, 0)).getOutlineText());
        first.dismiss();
        click(mc, R.id.tv_click);
        // After dismissing, the second tap must open a new dialog instance, not leave the first
        // one as the latest.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != first);
        click(mc, R.id.tv_right);
        // Saving shows this toast and finishes the screen; the plan is then read back for course
        // id 4.
        waitForToast("成功创建课程");
        assertTrue(mc.isFinishing());

        // A one-slot array lets the anonymous listener hand its result back to the test thread.
        JSONArray[] got = {null};
        PostParams p = new PostParams();
        p.put("id", "4");
        HttpUtils.queryCoursePlan(mc, p, new RespJSONArrayListener(mc) {
            @Override
            public void getResp(JSONArray a) {
                got[0] = a;
            }
        });
        waitFor(() -> got[0] != null);
        JSONObject plan = got[0].optJSONObject(0);
        // The rating set as 3 comes back as the string "3", alongside both typed texts.
        assertEquals("3", plan.optString("difficulty"));
        assertEquals("会用三角形内角和", plan.optString("target"));
        assertEquals("讲练结合", plan.optString("description"));
    }

    @Test
    public void teachingPagesComeBackWithTheirView() {
        tab(R.id.tv_study, StudyFragment.class);
        TeachFragment teach = frag(TeachFragment.class);
        // Detaching and reattaching TeachFragment rebuilds its view. The study page must then sit
        // inside the new view's pager, not one left over from before.
        main.getSupportFragmentManager().beginTransaction().detach(teach).commit();
        main.getSupportFragmentManager().executePendingTransactions();
        main.getSupportFragmentManager().beginTransaction().attach(teach).commit();
        main.getSupportFragmentManager().executePendingTransactions();
        idle();
        assertSame(teach.getView().findViewById(R.id.pager), frag(StudyFragment.class).getView().getParent());
    }

    @Test
    public void finishedCourseShowsItsPlan() {
        UltimateRecyclerView l = studyList();
        // Row 4 has no plan: tapping it only shows this toast and starts nothing.
        tap(row(l, 4), R.id.tv_manage);
        waitForToast("无教学计划");
        View r = row(l, 0);
        assertEquals("教学计划", text(r, R.id.tv_manage));
        tap(r, R.id.tv_manage);
        // The plan screen starts only after the plan reply arrives, hence started() instead of
        // next().
        CoursePlanActivity plan = started(main, CoursePlanActivity.class);
        assertEquals("课程名称:初二数学同步辅导", text(plan, R.id.tv_course_name));
        assertEquals("课程类型:一对一", text(plan, R.id.tv_course_type));
        assertEquals("课程教材:初二数学人教版", text(plan, R.id.tv_book));
        assertEquals(4f, ((RatingBar) plan.findViewById(R.id.rb_bar)).getRating(), 0f);
        assertEquals("掌握一次函数的图像与性质", text(plan, R.id.et_target));
        assertEquals("先复习概念，再做分层练习，最后讲评错题。", text(plan, R.id.et_intro));
    }

    @Test
    public void timetableShowsCellsAndSendsAChange() {
        View t = tab(R.id.tv_time, TimeFragment.class);
        // the seeded cells: 初二数学同步辅导 on Monday and Saturday, 初一数学思维班 on Wednesday
        waitFor(() -> !cells(t, "初一数学思维班", new ArrayList<TextView>()).isEmpty());
        assertEquals(3, column(cells(t, "初一数学思维班", new ArrayList<TextView>()).get(0)));
        List<TextView> first = cells(t, "初二数学同步辅导", new ArrayList<TextView>());
        assertEquals(1, column(first.get(0)));
        assertEquals(6, column(first.get(first.size() - 1)));

        // a free cell ignores taps
        ((ViewGroup) first.get(0).getParent()).getChildAt(2).performClick();
        idle();
        // Index 2 in the row of Monday's cell holds no course; tapping it must open no
        // AlertDialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        first.get(0).performClick();
        idle();
        // Tapping a course cell opens a dialog whose confirm button opens the change dialog with
        // three number pickers.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_sure);
        Dialog change = ShadowDialog.getLatestDialog();
        ((NumberPicker) change.findViewById(R.id.np_p1)).setValue(3);
        ((NumberPicker) change.findViewById(R.id.np_p2)).setValue(2);
        ((NumberPicker) change.findViewById(R.id.np_p3)).setValue(4);
        // Confirming sends the change. After the success toast, the dialog is closed and the stub
        // server's first timetable row holds week_day 4, 10:00 to 12:00.
        tap(change.getWindow().getDecorView(), R.id.btn_sure);
        waitForToast("申请成功");
        assertFalse(change.isShowing());
        assertEquals("4", table("tables").get(0).get("week_day").getAsString());
        assertEquals("10:00", table("tables").get(0).get("start_time").getAsString());
        assertEquals("12:00", table("tables").get(0).get("end_time").getAsString());
    }

    @Test
    public void studentsHomeworkIsSummedAndFiltered() throws Exception {
        tap(tab(R.id.tv_homework, HomeWorkFragment.class), R.id.chakan);
        MyStudentActivity ms = next(main, MyStudentActivity.class);
        UltimateRecyclerView s = (UltimateRecyclerView) ms.findViewById(R.id.student_list);
        // The student list shows at least 7 rows from its first page, then 8 after loading more.
        // The direct query confirms that 8 is every student.
        waitFor(() -> rows(s) >= 7);
        more(s);
        waitFor(() -> rows(s) == 8);
        JSONArray[] all = {null};
        HttpUtils.list_student_by_teacheridVo(ms, new RespJSONArrayListener(ms) {
            @Override
            public void getResp(JSONArray a) {
                all[0] = a;
            }
        });
        waitFor(() -> all[0] != null);
        assertEquals(8, all[0].length());
        tap(row(s, 0), R.id.adapter_relative);
        HomeDetailActivity hd = next(ms, HomeDetailActivity.class);
        // The header is filled from the detail reply, so this waits for the score text.
        waitFor(() -> text(hd, R.id.detail_score).equals("87.6分"));
        assertEquals("总题数:79", text(hd, R.id.detail_total));
        assertEquals("正确率:82.9%", text(hd, R.id.detail_right));
        UltimateRecyclerView h = (UltimateRecyclerView) hd.findViewById(R.id.detail_list);
        waitFor(() -> rows(h) >= 7);
        more(h);
        waitFor(() -> rows(h) == 8);
        pull(h);
        // A refresh reloads only the first page: the 8 rows drop back to 7.
        assertEquals(7, rows(h));
        // a row bound for a task with no end lesson, then again for one with hours, shows 余时
        ((StudentHomeWorksVo) item(h, 1)).setEnd_lesson_num(0);
        // Item 1 has no end lesson; rebinding item 0 into the same row must show tv_lefttime
        // again.
        rebind(h, 0, 1);
        assertEquals(View.VISIBLE, rebind(h, 0, 0).findViewById(R.id.tv_lefttime).getVisibility());

        click(hd, R.id.linear_kemu);
        popup(R.id.tv_math);
        // Math narrows the list to 4 tasks, and the unfinished state to 1, 轴对称.
        waitFor(() -> rows(h) == 4);
        click(hd, R.id.linear_state);
        popup(R.id.tv_not_finish);
        waitFor(() -> rows(h) == 1);
        assertEquals("轴对称", ((StudentHomeWorksVo) item(h, 0)).getTask_name());
        assertEquals("未完成", text(row(h, 0), R.id.tv_state));

        // a student without a portrait, bound into a row that shows a photo, gets the default icon
        ImageView head = (ImageView) row(s, 0).findViewById(R.id.iv_head);
        // Waits until the portrait has loaded in place of the default icon. An empty portrait
        // bound into the same row must then bring icon_my_info back.
        waitFor(() -> head.getDrawable() != null && shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.icon_my_info);
        ((StudentVo) item(s, 1)).setPortrait("");
        rebind(s, 0, 1);
        assertEquals(R.drawable.icon_my_info, shadowOf(head.getDrawable()).getCreatedFromResId());

        click(hd, R.id.linear_kemu);
        popup(R.id.tv_music);
        // Music matches no task, so the screen shows tv_nodata.
        waitFor(() -> hd.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);
    }

    @Test
    public void anEmptyLastPageKeepsTheStudentsShown() {
        // Removing uid 38 from the stub users table leaves 7 students, so the second page comes
        // back empty.
        table("users").removeIf(u -> "38".equals(u.get("uid").getAsString()));
        loggedIn();
        MyStudentActivity ms = open(MyStudentActivity.class);
        UltimateRecyclerView s = (UltimateRecyclerView) ms.findViewById(R.id.student_list);
        waitFor(() -> rows(s) == 7);
        View footer = adapter(s).getCustomLoadMoreView();
        more(s);
        // The load-more footer view is replaced after the empty page; the list itself must stay
        // visible.
        waitFor(() -> adapter(s).getCustomLoadMoreView() != footer);
        assertEquals(View.VISIBLE, s.getVisibility());
    }

    @Test
    public void assignHomeworkLoadsTheTaskPageForTheTickedStudents() throws Exception {
        tap(tab(R.id.tv_homework, HomeWorkFragment.class), R.id.buzhi);
        ChooseStudentActivity cs = next(main, ChooseStudentActivity.class);
        UltimateRecyclerView s = (UltimateRecyclerView) cs.findViewById(R.id.student_list);
        waitFor(() -> rows(s) == 8);
        click(cs, R.id.tv_sure);
        // With no student ticked, confirming only shows this toast.
        assertEquals("请选择学员", ShadowToast.getTextOfLatestToast());
        tap(row(s, 0), R.id.cb_student);
        tap(row(s, 1), R.id.cb_student);
        click(cs, R.id.tv_sure);
        AssignWorkActivity aw = next(cs, AssignWorkActivity.class);
        WebView w = (WebView) aw.findViewById(R.id.webview);
        String url = shadowOf(w).getLastLoadedUrl();
        // The page URL carries the teacher's id 1 and the ticked students' ids, 31 and 32. The
        // page is fetched from the stub server to check their names and the call to
        // control.finishActivity.
        assertEquals(Const.HOST + "/ssm1120/mobile/startTask.jsp?teacherId=1&studentIds=31,32", url);
        String html;
        try (InputStream in = new URL(url).openStream()) {
            html = new String(readAll(in), StandardCharsets.UTF_8);
        }
        assertTrue(html, html.contains("<li>小明</li><li>洋洋</li></ul>"));
        assertTrue(html.contains("control.finishActivity()"));
        ((AssignWorkActivity.JsInteration) shadowOf(w).getJavascriptInterface("control")).finishActivity();
        // Calling the JavaScript interface registered as "control" finishes AssignWorkActivity.
        assertTrue(aw.isFinishing());

        click(cs, R.id.tv_right);
        click(cs, R.id.tv_sure);
        w = (WebView) next(cs, AssignWorkActivity.class).findViewById(R.id.webview);
        // After tv_right, confirming sends all eight students, ids 31 to 38.
        assertTrue(shadowOf(w).getLastLoadedUrl().endsWith("studentIds=31,32,33,34,35,36,37,38"));
    }

    @Test
    public void submitWorkShowsFourScoreRows() {
        // Opened with no extras, the screen still shows its title and four score rows.
        SubmitWorkActivity sw = open(SubmitWorkActivity.class);
        assertEquals("课后作业布置", text(sw, R.id.tv_title));
        assertEquals(4, ((ViewGroup) sw.findViewById(R.id.ll_count_container)).getChildCount());
    }

    @Test
    public void teachingFilterWithNoMatchShowsTheTip() {
        UltimateRecyclerView l = studyList();
        View page = frag(StudyFragment.class).getView();
        tap(page, R.id.tv_grade);
        popup(R.id.tv_grade2);
        waitFor(() -> rows(l) == 4);
        tap(page, R.id.tv_status);
        // The 进行中 status leaves none of the 4 grade-filtered courses, so the page's empty tip
        // should appear.
        popup(R.id.tv_ing);
        // the page's own tip: each row has a tv_tips (展开课节) that findViewById meets first
        TextView tip = cells(page, "暂无课程", new ArrayList<TextView>()).get(0);
        waitFor(() -> tip.getVisibility() == View.VISIBLE);
        // While the tip shows, the list itself is hidden.
        assertEquals(View.GONE, l.getVisibility());
    }

    @Test
    public void homeworkFiltersNarrowOrEmptyTheList() {
        loggedIn();
        // The StudentVo goes in as extra "0", as BaseActivity.skip passes it.
        HomeDetailActivity hd = open(HomeDetailActivity.class, studentVo());
        UltimateRecyclerView h = (UltimateRecyclerView) hd.findViewById(R.id.detail_list);
        waitFor(() -> rows(h) == 7);
        click(hd, R.id.linear_state);
        popup(R.id.tv_all);
        // Waits until the latest dialog is no longer showing before loading more.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        more(h);
        waitFor(() -> rows(h) == 8);
        click(hd, R.id.linear_time);
        popup(R.id.tv_one_month);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        // The cutoff is today minus one month as yyyy-MM-dd. In that format, string order matches
        // date order, so each deadline string must compare at or after it.
        String cutoff = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        for (int i = 0; i < rows(h); i++) {
            assertTrue(((StudentHomeWorksVo) item(h, i)).getDeadline().compareTo(cutoff) >= 0);
        }
        click(hd, R.id.linear_kemu);
        popup(R.id.tv_huaxue);
        // Chemistry matches no task, so the list empties and tv_nodata shows.
        waitFor(() -> hd.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);
    }

    private static StudentVo studentVo() {
        StudentVo v = new StudentVo();
        // Uid 31 is the id the assign test gets for the first student row.
        v.setUid(31);
        v.setUserName("张小明");
        return v;
    }
}
