/*
 * Exercises the discover area: the discover tab's course sections and ranking, the paged and
 * filtered course list, online tests with choice and photo answers, and study centres with seat
 * booking. Data comes from the stub server, whose tables the tests read and sometimes alter in
 * this JVM, for example by adding a null row to make it fail or by changing a question's type.
 * Helpers reach each screen through the MainActivity tabs, answer popups and date and time
 * dialogs, and work out where SeatView draws a seat so that a touch lands on it. The waits poll
 * adapter counts because rows arrive over the network and pages load on scroll.
 */
package com.dorvelio.teacherclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dorvelio.teacherclient.activity.MainActivity;
import com.dorvelio.teacherclient.activity.chatui.GoodTalkActivity;
import com.dorvelio.teacherclient.activity.portal.ShowPhotoActivity;
import com.dorvelio.teacherclient.activity.xuetang.DetailActivity;
import com.dorvelio.teacherclient.activity.xuetang.ListActivity;
import com.dorvelio.teacherclient.activity.xuetang.SelectSeatActivity;
import com.dorvelio.teacherclient.activity.youxueyuan.XueYuanCourseDetailActivity;
import com.dorvelio.teacherclient.activity.youxueyuan.XueYuanCourseListActivity;
import com.dorvelio.teacherclient.activity.youxueyuan.ZaiXianTestActivity;
import com.dorvelio.teacherclient.activity.youxueyuan.ZuoTiActivity;
import com.dorvelio.teacherclient.fragment.DiscoverFragment;
import com.dorvelio.teacherclient.view.SeatView;
import com.dorvelio.teacherclient.vo.XueTangVo;
import com.google.gson.JsonObject;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

public class DiscoverTest extends ScreenTest {

    @Test
    public void discoverTabShowsSectionsRankingAndOpensCourses() {
        MainActivity main = startMain();
        View tab = tab(main, R.id.tv_discover);
        ImageView pic = (ImageView) tab.findViewById(R.id.kaohe_coursetwoimg);
        // Each section becomes visible only after its data arrives, and the picture must be the
        // bitmap loaded from the server, so all of these must hold before any text is read.
        waitFor(() -> shown(tab, R.id.bixiu_coursetwoall) && shown(tab, R.id.xuanxiu_coursetwoall)
                && shown(tab, R.id.kaohe_coursetwoall) && ranking(tab).getCount() == 2 && loaded(pic));
        assertEquals("函数与方程精讲", text(tab, R.id.bixiu_courseonetitle));
        assertEquals("主讲老师：王芳", text(tab, R.id.xuanxiu_teachertwo));
        assertEquals("教师资格考核：英语", text(tab, R.id.kaohe_coursetwotitle));
        // Ranking rows show the name and the score, ordered highest first.
        assertEquals("赵老师 100", rankRow(tab, 0));
        assertEquals("陈老师 50", rankRow(tab, 1));

        // Tapping the second required course opens its detail, where the price is shown with the ￥
        // sign.
        tap(tab, R.id.bixiu_coursetwoall);
        XueYuanCourseDetailActivity detail = next(main, XueYuanCourseDetailActivity.class);
        assertEquals("初中语文阅读方法", text(detail, R.id.tv_course_name));
        assertEquals("￥99", text(detail, R.id.tv_price));
        tap(tab, R.id.tv_kaohecourse_more);
        next(main, XueYuanCourseListActivity.class);
    }

    @Test
    public void courseListPagesFiltersAndOpensACourse() {
        MainActivity main = startMain();
        tap(tab(main, R.id.tv_discover), R.id.tv_xuanxiucourse_more);
        XueYuanCourseListActivity list = next(main, XueYuanCourseListActivity.class);
        UltimateRecyclerView rv = (UltimateRecyclerView) list.findViewById(R.id.course_list);
        // The first page holds 7 courses; scrolling to the end loads the rest, 9 in all.
        waitFor(() -> count(rv) == 7);
        rv.mRecyclerView.scrollBy(0, 10000);
        waitFor(() -> count(rv) == 9);

        // Filters combine: type 必修 leaves 3 rows, and adding the tv_math grade filter leaves 1.
        click(list, R.id.ll_type);
        tapPopup(R.id.tv_bixiu);
        waitFor(() -> count(rv) == 3);
        click(list, R.id.ll_grade);
        tapPopup(R.id.tv_math);
        waitFor(() -> count(rv) == 1);
        assertEquals("必修课程", text(list, R.id.tv_type));
        row(rv, 0).performClick();
        assertEquals("函数与方程精讲", text(next(list, XueYuanCourseDetailActivity.class), R.id.tv_course_name));

        click(list, R.id.ll_grade);
        tapPopup(R.id.tv_music);
        // A filter with no matches hides the list and shows tv_nodata instead.
        waitFor(() -> shown(list.findViewById(android.R.id.content), R.id.tv_nodata));
        assertEquals(View.GONE, rv.getVisibility());
    }

    @Test
    public void aFilterTappedWhileMoreCoursesLoadListsOnlyItsOwn() throws Exception {
        MainActivity main = startMain();
        tap(tab(main, R.id.tv_discover), R.id.tv_xuanxiucourse_more);
        XueYuanCourseListActivity list = next(main, XueYuanCourseListActivity.class);
        UltimateRecyclerView rv = (UltimateRecyclerView) list.findViewById(R.id.course_list);
        waitFor(() -> count(rv) == 7);
        click(list, R.id.ll_type);
        // The list scrolls to ask for a next page while the filter popup is open, and the filter
        // is tapped while that page may still be loading; the sleep lets the late page arrive, and
        // the list must still hold only the 3 filtered rows.
        rv.mRecyclerView.scrollBy(0, 10000);
        tapPopup(R.id.tv_bixiu);
        Thread.sleep(1000);
        idle();
        waitFor(() -> count(rv) == 3);
    }

    @Test
    public void aFailedLoadMoreKeepsTheTestsShown() throws Exception {
        MainActivity main = startMain();
        tap(tab(main, R.id.tv_discover), R.id.tv_right);
        ZaiXianTestActivity tests = next(main, ZaiXianTestActivity.class);
        UltimateRecyclerView rv = (UltimateRecyclerView) tests.findViewById(R.id.zaixian_list);
        waitFor(() -> count(rv) == 7);
        table("tests").add(null); // the server fails from here on
        // A load-more that fails must leave the list visible with its 7 rows instead of treating
        // the failure as an empty result.
        rv.mRecyclerView.scrollBy(0, 10000);
        Thread.sleep(1000);
        idle();
        assertEquals(View.VISIBLE, rv.getVisibility());
        assertEquals(7, count(rv));
    }

    @Test
    public void onlineTestAnswersChoicesAndAPhotoThenCountsInTheRanking() throws Exception {
        MainActivity main = startMain();
        tap(tab(main, R.id.tv_discover), R.id.tv_right);
        ZaiXianTestActivity tests = next(main, ZaiXianTestActivity.class);
        UltimateRecyclerView rv = (UltimateRecyclerView) tests.findViewById(R.id.zaixian_list);
        waitFor(() -> count(rv) == 7);
        // the row of a finished test (2), bound again for an unfinished one, drops 已完成
        View done = row(rv, 1);
        assertEquals("已完成", text(done, R.id.tv_time));
        ((UltimateViewAdapter) rv.getAdapter()).onBindViewHolder((UltimateRecyclerviewViewHolder) rv.mRecyclerView.getChildViewHolder(done), 2);
        // After binding row 1's holder to position 2, 已完成 must be gone, so the status is set on
        // every bind and a reused row does not keep it.
        assertEquals("", text(done, R.id.tv_time));
        // a row starts its own test for the logged-in teacher
        row(rv, 2).performClick();
        // Starting a test writes a guanxis row linking user 1 to test 3; it is the third row of
        // that table.
        waitFor(() -> shadowOf(tests).getNextStartedActivity() != null);
        assertEquals("1 3", table("guanxis").get(2).get("user_id").getAsString() + " "
                + table("guanxis").get(2).get("test_id").getAsString());
        row(rv, 0).performClick();
        // peek rather than get, so the started intent stays for next() to take.
        waitFor(() -> shadowOf(tests).peekNextStartedActivity() != null);
        ZuoTiActivity zuoti = next(tests, ZuoTiActivity.class);
        waitFor(() -> text(zuoti, R.id.tv_question).startsWith("一次函数"));

        // 下一题 without a choice is refused and nothing is saved; the answers table keeps its 4
        // rows.
        click(zuoti, R.id.tv_next);
        waitForToast("请答题");
        assertEquals(4, table("answers").size());
        answer(zuoti, R.id.rb_d, "三角形");
        answer(zuoti, R.id.rb_b, "下列");
        answer(zuoti, R.id.rb_c, "请写出");
        // The fourth question asks for a photo, so the photo area shows, and submitting without a
        // photo is refused.
        assertEquals(View.VISIBLE, zuoti.findViewById(R.id.layout_takephoto).getVisibility());
        click(zuoti, R.id.tv_right);
        assertEquals("请答题", ShadowToast.getTextOfLatestToast());

        click(zuoti, R.id.layout_takephoto);
        tapPopup(R.id.tv_select);
        // peekNextStartedActivityForResult leaves the gallery request in place; receiveResult is
        // answered against that intent.
        Intent gallery = shadowOf(zuoti).peekNextStartedActivityForResult().intent;
        File picked = new File(app().getCacheDir(), "answer.png");
        // An image from the stub server's data is copied in as the chosen picture.
        Files.copy(Paths.get("stubs/data/images/teacher.png"), picked.toPath());
        shadowOf(zuoti).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShowPhotoActivity photo = next(zuoti, ShowPhotoActivity.class);
        click(photo, R.id.btn_sure);
        assertTrue(photo.isFinishing());
        click(zuoti, R.id.tv_right);
        waitForToast("提交试卷成功");

        // The loop keeps the last answer that has a daanPic field, which must belong to question
        // 4, the photo question.
        JsonObject pic = null;
        for (JsonObject a : table("answers")) {
            if (a.has("daanPic")) {
                pic = a;
            }
        }
        assertEquals("4", pic.get("shiti_id").getAsString());
        // A fresh discover tab now ranks three teachers, with 李老师 second at 75, so the submitted
        // paper counted.
        View tab = tab(startMain(), R.id.tv_discover);
        waitFor(() -> ranking(tab).getCount() == 3);
        assertEquals("李老师 75", rankRow(tab, 1));
    }

    @Test
    public void aPhotoQuestionLeadsOnAndAOneQuestionPaperIsSubmitted() {
        startMain();
        // Turning the question row at index 4 into type 2 makes the paper open on a photo
        // question.
        table("questions").get(4).addProperty("shiti_type", 2);
        ZuoTiActivity zuoti = open(ZuoTiActivity.class, "1");
        waitFor(() -> zuoti.findViewById(R.id.layout_takephoto).getVisibility() == View.VISIBLE);
        // The screen takes a photo as a getBitEvent posted on the default EventBus; once it has
        // one, 下一题 is accepted and the next question loads.
        ZuoTiActivity.getBitEvent photo = new ZuoTiActivity.getBitEvent();
        photo.setBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        EventBus.getDefault().post(photo);
        click(zuoti, R.id.tv_next);
        waitFor(() -> text(zuoti, R.id.tv_question).startsWith("Choose"));

        // With that row removed the paper has one question, and answering it and submitting must
        // send the paper even though 下一题 was never tapped.
        table("questions").remove(4);
        ZuoTiActivity one = open(ZuoTiActivity.class, "1");
        waitFor(() -> text(one, R.id.tv_question).startsWith("Choose"));
        click(one, R.id.rb_a);
        click(one, R.id.tv_right);
        waitForToast("提交试卷成功");
    }

    @Test
    public void studyCentreBookingSendsItsFieldsAndDrawsTheSeatSold() throws Exception {
        MainActivity main = startMain();
        View me = tab(main, R.id.tv_myself);
        ListActivity list = centres(main, me);
        UltimateRecyclerView rv = (UltimateRecyclerView) list.findViewById(R.id.rv_list_xuetang);
        // The first page shows ten centres; scrolling loads the eleventh.
        waitFor(() -> count(rv) == 10);
        rv.mRecyclerView.scrollBy(0, 10000);
        waitFor(() -> count(rv) == 11);
        row(rv, 0).performClick();
        DetailActivity detail = next(list, DetailActivity.class);
        assertEquals("海淀学习中心", text(detail, R.id.tv_xt_name));
        // The detail shows the free seats, the place type, the course kind and the phone from the
        // first centre's row.
        assertEquals("空余空位数：22", text(detail, R.id.tv_xt_usableSeat));
        assertEquals("独立教室 一对一 010-60000001", text(detail, R.id.tv_xt_placetype) + " "
                + text(detail, R.id.tv_xt_course_type) + " " + text(detail, R.id.tv_xt_phone));
        assertEquals("北京市海淀区中关村大街27号", text(detail, R.id.tv_xt_address));
        assertTrue(text(detail, R.id.tv_xt_desc).startsWith("海淀学习中心环境安静"));
        // Two banner pictures give two indicator dots.
        assertEquals(2, ((android.support.v4.view.ViewPager) detail.findViewById(R.id.vp_banner)).getAdapter().getCount());
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.ll_dot_wrapper)).getChildCount());
        // A centre built directly with a single picture path must show no dots at all.
        DetailActivity bare = open(DetailActivity.class, new XueTangVo("鄞州学习中心", "", "宁波市鄞州区", "0", "独立教室", "images/center1.png"));
        assertEquals(0, ((ViewGroup) bare.findViewById(R.id.ll_dot_wrapper)).getChildCount());

        click(detail, R.id.tv_xt_selectSeat);
        SelectSeatActivity seat = next(detail, SelectSeatActivity.class);
        pickTimes(seat);
        SeatView view = (SeatView) seat.findViewById(R.id.seat_view);
        // The first centre's grid is 4 rows by 6 columns, and the seat at row 0, column 1 is
        // tapped.
        tapSeat(view, 4, 6, 0, 1);
        fill(seat, "数学提高课", "李老师", "启明教育", "13800000000");
        click(seat, R.id.btn_submit);
        waitForToast("提交成功");
        // After booking, the same seat is drawn as sold and tapping it no longer selects it.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        tapSeat(view, 4, 6, 0, 1);
        assertTrue(view.getSelected().isEmpty());

        // The third bookings row holds the speaker, the course, the start as the date plus the
        // picked time with seconds, and the seat id 102 as a JSON array.
        JsonObject b = table("bookings").get(2);
        assertEquals("李老师 数学提高课 2030-03-15 09:30:00 [\"102\"]", b.get("speaker").getAsString() + " "
                + b.get("courseName").getAsString() + " " + b.get("startDateTime").getAsString() + " " + b.get("seatIds"));
    }

    @Test
    public void bookingAtACentreWithNoSeatSoldDrawsItsOwnGrid() throws Exception {
        MainActivity main = startMain();
        ListActivity list = centres(main, tab(main, R.id.tv_myself));
        UltimateRecyclerView rv = (UltimateRecyclerView) list.findViewById(R.id.rv_list_xuetang);
        // Waits for at least four rows so the fourth can be tapped; no dialog may be left showing.
        waitFor(() -> count(rv) >= 4);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        row(rv, 3).performClick();
        DetailActivity detail = next(list, DetailActivity.class);
        assertEquals("浦东学习中心", text(detail, R.id.tv_xt_name));
        click(detail, R.id.tv_xt_selectSeat);
        SelectSeatActivity seat = next(detail, SelectSeatActivity.class);
        pickTimes(seat);
        SeatView view = (SeatView) seat.findViewById(R.id.seat_view);
        // This centre's grid is 4 by 5 with nothing sold; row 1, column 2 is selection 7, which is
        // 1 x 5 + 2, while its server id is 408.
        tapSeat(view, 4, 5, 1, 2);
        assertEquals("[7]", view.getSelected().toString());
        fill(seat, "英语口语", "王老师", "启明教育", "13800000000");
        click(seat, R.id.btn_submit);
        waitForToast("提交成功");
        assertEquals("[\"408\"]", table("bookings").get(2).get("seatIds").toString());
    }

    @Test
    public void seatBookingAsksForTimeSeatAndEachField() throws Exception {
        MainActivity main = startMain();
        ListActivity list = centres(main, tab(main, R.id.tv_myself));
        UltimateRecyclerView rv = (UltimateRecyclerView) list.findViewById(R.id.rv_list_xuetang);
        waitFor(() -> count(rv) > 0);
        row(rv, 0).performClick();
        DetailActivity detail = next(list, DetailActivity.class);
        click(detail, R.id.tv_xt_selectSeat);
        SelectSeatActivity seat = next(detail, SelectSeatActivity.class);
        // Setting the end time before the start time is refused.
        click(seat, R.id.ll_time_over);
        assertEquals("请先设置上课时间", ShadowToast.getTextOfLatestToast());
        pickTimes(seat);
        String[] toasts = {"请先选择工位", "请先填写课程名称", "请先填写主讲人", "请先填写机构名称", "请先填写联系手机"};
        // fields[0] is never typed, because step 0 taps a seat instead of filling a field.
        int[] fields = {0, R.id.et_xt_coursename, R.id.et_xt_teacher, R.id.et_xt_organization, R.id.et_xt_phone};
        // Each submit names the first thing still missing; the item is then filled in, so the next
        // submit reaches the following check.
        for (int i = 0; i < toasts.length; i++) {
            click(seat, R.id.btn_submit);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            if (i == 0) {
                tapSeat((SeatView) seat.findViewById(R.id.seat_view), 4, 6, 0, 0);
            } else {
                type(seat, fields[i], "x");
            }
        }
        // No booking is stored and the table keeps its 2 rows, since the loop never submits after
        // the last field is filled.
        assertEquals(2, table("bookings").size());
    }

    @Test
    public void discoverFragmentRowsOpenStudyCentresAndTalk() {
        MainActivity main = startMain();
        DiscoverFragment discover = new DiscoverFragment();
        // The fragment is added to fl_content by hand and the transaction is run at once, so its
        // view exists for the checks.
        main.getSupportFragmentManager().beginTransaction().add(R.id.fl_content, discover).commit();
        main.getSupportFragmentManager().executePendingTransactions();
        assertEquals("发现", text(discover.getView(), R.id.tv_title));
        tap(discover.getView(), R.id.rl_xuetang);
        next(main, ListActivity.class);
        tap(discover.getView(), R.id.rl_talk);
        next(main, GoodTalkActivity.class);
    }

    // ---- helpers

    private static MainActivity startMain() {
        loggedIn();
        return open(MainActivity.class);
    }

    /** Taps a tab and answers the view of the fragment it shows. */
    private static View tab(MainActivity main, int id) {
        click(main, id);
        // Reads whatever fragment fl_content holds right after the tab click.
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_content).getView();
    }

    private static ListActivity centres(MainActivity main, View me) {
        ViewGroup rows = (ViewGroup) me.findViewById(R.id.ll_child_container);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Rows are found by their label rather than their position, and every row labelled 优学堂
            // is clicked.
            if ("优学堂".equals(text(rows.getChildAt(i), R.id.tv_content))) {
                rows.getChildAt(i).performClick();
            }
        }
        return next(main, ListActivity.class);
    }

    private static void tap(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    private static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The picture came from the server (160 x 96), not the placeholder. */
    private static boolean loaded(ImageView iv) {
        if (!(iv.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap b = ((BitmapDrawable) iv.getDrawable()).getBitmap();
        // Width x 3 equals height x 5 only for bitmaps in a 5:3 ratio; for 160 x 96 both sides
        // give 480, so a picture of another shape fails.
        return b.getWidth() * 3 == b.getHeight() * 5;
    }

    private static ListAdapter ranking(View tab) {
        ListAdapter a = ((ListView) tab.findViewById(R.id.top_list)).getAdapter();
        // Until the ranking loads, the list has no adapter, so an empty ArrayAdapter is returned
        // and getCount() reads 0 instead of failing.
        return a == null ? new android.widget.ArrayAdapter<String>(app(), 0) : a;
    }

    private static String rankRow(View tab, int i) {
        // getView with no view to reuse builds a fresh row, so a row can be read even if it is not
        // laid out.
        View row = ranking(tab).getView(i, null, (ViewGroup) tab.findViewById(R.id.top_list));
        return text(row, R.id.tv_name) + " " + text(row, R.id.tv_sum);
    }

    private static int count(UltimateRecyclerView rv) {
        // Counts the adapter's data items rather than laid-out children, so rows off screen count
        // too.
        return ((UltimateViewAdapter) rv.getAdapter()).getAdapterItemCount();
    }

    private static void tapPopup(int id) {
        // A popup is not in the activity's view tree, so the latest one is found through the
        // application's shadow.
        PopupWindow popup = shadowOf((android.app.Application) app()).getLatestPopupWindow();
        popup.getContentView().findViewById(id).performClick();
        idle();
    }

    /** Checks an option, taps 下一题 and waits for the next question. */
    private static void answer(ZuoTiActivity a, int option, String nextQuestion) {
        click(a, option);
        click(a, R.id.tv_next);
        waitFor(() -> text(a, R.id.tv_question).startsWith(nextQuestion));
    }

    /** 2030-03-15, 09:30 to 11:00, then waits for the seats. */
    private static void pickTimes(SelectSeatActivity a) {
        click(a, R.id.ll_time_on);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 2 is March because DatePickerDialog counts months from 0; calling onClick with the
        // positive button fires the date-set listener.
        date.updateDate(2030, 2, 15);
        date.onClick(date, DialogInterface.BUTTON_POSITIVE);
        // Confirming the date opens the start time dialog, which setTime answers as the latest
        // dialog.
        setTime(9, 30);
        click(a, R.id.ll_time_over);
        setTime(11, 0);
        // Waits until the latest dialog has closed before the seat grid is used.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static void setTime(int hour, int minute) {
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.onClick(time, DialogInterface.BUTTON_POSITIVE);
        idle();
    }

    /** Taps the seat at row r, column c (from 0) of a rows x cols grid as SeatView lays it out. */
    private static void tapSeat(SeatView v, int rows, int cols, int r, int c) {
        // Runs 100 ms of main-looper time so that layout and the seat data settle before anything
        // is measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The seat size is two thirds of the width left after a 50 px margin, shared among the
        // columns, and each cell adds a gap of seat / 4 on both sides; for example, a 1130 px wide
        // view with 6 columns gives (1080 x 2) / 18 = 120 for the seat and 120 + 30 x 2 = 180 for
        // the cell.
        int seat = (v.getMeasuredWidth() - 50) * 2 / (cols * 3);
        int cell = seat + seat / 4 * 2;
        // The height must equal rows x cell + 70, which shows SeatView sized itself for this grid,
        // so the coordinates below hit the intended seat.
        assertEquals((seat + seat / 4 * 2) * rows + 70, v.getMeasuredHeight());
        assertEquals(v.getMeasuredHeight(), v.getHeight());
        // Aims at the centre of the cell, offset 50 px on both axes.
        float x = 50 + cell * c + cell / 2f;
        float y = 50 + cell * r + cell / 2f;
        // A down and then an up at the same point make a tap.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void fill(SelectSeatActivity a, String course, String speaker, String org, String phone) {
        type(a, R.id.et_xt_coursename, course);
        type(a, R.id.et_xt_teacher, speaker);
        type(a, R.id.et_xt_organization, org);
        type(a, R.id.et_xt_phone, phone);
    }

    /** A table of the stub server, read in this JVM. */}
