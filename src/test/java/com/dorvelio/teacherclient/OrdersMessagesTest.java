/*
 * Drives the order list, wallet, message pages, conversation and order detail screens under
 * Robolectric, and checks both what they show and what the server holds afterwards. Most tests
 * enter through the main screen's Me tab with fromMe, which needs loggedIn before the screen
 * opens. They then wait with waitRows until a list's adapter reaches an expected row count before
 * they page on, refresh or filter. Server state is read back either through table or as raw text
 * from server, so every assertion sees the result of a finished request.
 */
package com.dorvelio.teacherclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvelio.teacherclient.activity.MainActivity;
import com.dorvelio.teacherclient.activity.course.TakeMoneyActivity;
import com.dorvelio.teacherclient.activity.msg.MessageActivity;
import com.dorvelio.teacherclient.activity.msg.MsgActivity;
import com.dorvelio.teacherclient.activity.msg.MsgDetailActivity;
import com.dorvelio.teacherclient.activity.order.CourseStatusListActivity;
import com.dorvelio.teacherclient.activity.order.DetailActivity;
import com.dorvelio.teacherclient.activity.order.ListActivity;
import com.dorvelio.teacherclient.activity.portal.OrderDetailActivity;
import com.dorvelio.teacherclient.activity.portal.ProtocolActivity;
import com.dorvelio.teacherclient.constant.Const;
import com.dorvelio.teacherclient.fragment.MsgFragment;
import com.dorvelio.teacherclient.fragment.OrderFragment;
import com.dorvelio.teacherclient.vo.StudyVo;
import com.dorvelio.teacherclient.vo.UserMsgVo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.Scanner;

public class OrdersMessagesTest extends ScreenTest {

    /**
     * Calls loggedIn before opening MainActivity, so the screen starts with a session already in
     * place.
     */
    private static MainActivity main() {
        loggedIn();
        return open(MainActivity.class);
    }

    /** Me → the menu row named label → the screen it starts. */
    private static <T extends FragmentActivity> T fromMe(Class<T> cls, String label) {
        // Every row whose tv_content text equals label is clicked, not just the first. next then
        // expects the screen started from main to be of class cls.
        MainActivity main = main();
        click(main, R.id.tv_myself);
        ViewGroup rows = (ViewGroup) main.findViewById(R.id.ll_child_container);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (label.equals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_content)).getText().toString())) {
                rows.getChildAt(i).performClick();
            }
        }
        return next(main, cls);
    }

    /**
     * Counts through getAdapterItemCount on the UltimateViewAdapter. The page sizes the tests
     * expect (10, 12, 4, …) are compared against this number.
     */
    private static int count(UltimateRecyclerView list) {
        return ((UltimateViewAdapter) list.mRecyclerView.getAdapter()).getAdapterItemCount();
    }

    private static UltimateRecyclerView waitRows(View root, int id, final int n) {
        final UltimateRecyclerView list = (UltimateRecyclerView) root.findViewById(id);
        // Blocks until exactly n rows are in. A list that overshoots n never matches, so the wait
        // fails instead of passing early.
        waitFor(() -> count(list) == n);
        return list;
    }

    private static UltimateRecyclerView waitRows(FragmentActivity a, int id, int n) {
        return waitRows(a.getWindow().getDecorView(), id, n);
    }

    /** The n-th shown row of a list. */
    private static String rowText(UltimateRecyclerView list, int n, int id) {
        // row picks the n-th child of the list, so the row must already be laid out and shown.
        return ((TextView) row(list, n).findViewById(id)).getText().toString();
    }

    /** Scrolls to the end, which asks for the next page. */
    private static void loadMore(UltimateRecyclerView list) {
        // idle first lets the pending layout finish. Otherwise the scroll has no children to move
        // past and no next-page request follows.
        idle();
        list.mRecyclerView.scrollBy(0, 100000);
    }

    /** What the pull-down gesture ends in: the list's refresh listener. */
    private static void pullToRefresh(UltimateRecyclerView list) throws Exception {
        // SwipeRefreshLayout keeps its listener in a private field, so reflection reads it and
        // onRefresh is called directly. If the support library renames mListener, getDeclaredField
        // throws NoSuchFieldException.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(list.mSwipeRefreshLayout)).onRefresh();
    }

    private static String server(String query) throws Exception {
        // Fetches Const.DOMAIN + query and decodes the body as UTF-8 so the Chinese message text
        // can be matched.
        try (Scanner s = new Scanner(new URL(Const.DOMAIN + query).openStream(), "UTF-8")) {
            // The \A delimiter anchors only at the start of input, so the whole body comes back as
            // one token. An empty body makes next throw NoSuchElementException.
            return s.useDelimiter("\\A").next();
        }
    }

    /** Page n of the screen's pager, or of the message tab's pager on the main screen. */
    private static View page(FragmentActivity a, int n) {
        // Builds the tag FragmentPagerAdapter gives its pages, "android:switcher:<pager
        // id>:<position>". Page 0 is the user messages and page 1 the system messages.
        String tag = "android:switcher:" + R.id.vp_pager + ":" + n;
        Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
        // MessageActivity holds the pages in its own fragment manager. On the main screen they sit
        // inside MsgFragment's child manager, so that manager is searched only when the first
        // lookup found nothing. If neither has the tag, f stays null and getView throws.
        for (Fragment host : a.getSupportFragmentManager().getFragments()) {
            if (f == null && host instanceof MsgFragment) {
                f = host.getChildFragmentManager().findFragmentByTag(tag);
            }
        }
        return f.getView();
    }

    private static void choose(CourseStatusListActivity pick, String name) {
        idle();
        ListView lv = (ListView) pick.findViewById(R.id.lv_courseStatus_list);
        // Ticks the cb_select box of every visible row whose tv_grade text equals name. tv_right
        // then confirms the choice, and the picker must finish.
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (name.equals(((TextView) lv.getChildAt(i).findViewById(R.id.tv_grade)).getText().toString())) {
                lv.getChildAt(i).findViewById(R.id.cb_select).performClick();
            }
        }
        click(pick, R.id.tv_right);
        assertTrue(pick.isFinishing());
    }

    @Test
    public void myOrdersShowTheMoneyPageAndOpenAnOrder() throws Exception {
        final ListActivity list = fromMe(ListActivity.class, "我的订单");
        UltimateRecyclerView orders = waitRows(list, R.id.lv_order_list, 10);
        // The three sums arrive after the list rows, so the test waits until two of them are no
        // longer "0" before reading any of them.
        waitFor(() -> !text(list, R.id.total_money).equals("0") && !text(list, R.id.kequ_money).equals("0"));
        // all orders but the cancelled one; paid ones (states 2-5); finished ones (state 5)
        assertEquals("8650.00", text(list, R.id.total_money));
        assertEquals("6300.00", text(list, R.id.keyong_money));
        assertEquals("2100.00", text(list, R.id.kequ_money));
        assertEquals("订单号:1", rowText(orders, 0, R.id.tv_order_num));
        // The first page holds 10 orders. Scrolling to the end loads the remaining 2 (10 → 12),
        // and a refresh drops back to the first page of 10.
        loadMore(orders);
        waitRows(list, R.id.lv_order_list, 12);
        pullToRefresh(orders);
        waitRows(list, R.id.lv_order_list, 10);

        row(orders, 0).findViewById(R.id.ll_item).performClick();
        DetailActivity detail = next(list, DetailActivity.class);
        assertEquals("订单金额:200.00", text(detail, R.id.tv_total));
        // These strings must match exactly, including the full-width colon used on this screen.
        assertEquals("订单编号：1\n\n支付状态：已完成", text(detail, R.id.tv_info));
        assertEquals("紧扣教材，查漏补缺。", text(detail, R.id.tv_introduction));
        assertEquals("上课人:张小明", text(detail, R.id.tv_teacher));
        assertEquals("一对一", text(detail, R.id.tv_type));
        assertEquals("上门授课", text(detail, R.id.ty_model));
    }

    @Test
    public void theFiltersReloadTheOrders() {
        ListActivity list = fromMe(ListActivity.class, "我的订单");
        UltimateRecyclerView orders = waitRows(list, R.id.lv_order_list, 10);
        click(list, R.id.tv_select_type);
        // The type filter alone cuts 10 orders to 4. Adding the status filter cuts them to 2, so
        // the second request carries both choices.
        choose(next(list, CourseStatusListActivity.class), "班 组");
        waitRows(list, R.id.lv_order_list, 4);

        click(list, R.id.tv_select_status);
        choose(next(list, CourseStatusListActivity.class), "待开课");
        waitRows(list, R.id.lv_order_list, 2);
        assertEquals("待开课", text(list, R.id.tv_select_status));
        // The filter shows the label picked, 待开课, while a row shows its own status text, 待上课.
        assertEquals("待上课", rowText(orders, 1, R.id.tv_status));
    }

    @Test
    public void theWalletWithdrawsAndUpdatesAccounts() {
        ListActivity list = fromMe(ListActivity.class, "我的订单");
        // Waits for the withdrawable sum to load, since the wallet screen is opened from the same
        // list.
        waitFor(() -> text(list, R.id.kequ_money).equals("2100.00"));
        click(list, R.id.tv_tixian);
        final TakeMoneyActivity wallet = next(list, TakeMoneyActivity.class);
        waitFor(() -> text(wallet, R.id.weixin_id).equals("微信:liming_wx"));
        assertEquals("支付宝:13000000000", text(wallet, R.id.zhifubao_id));
        click(wallet, R.id.bt_weixin_takemoney);
        waitForToast("提现成功");
        // the teacher's own withdrawable sum, to the chosen account
        JsonObject w = table("withdrawals").get(0);
        // The row records user 20 and the full 2100.00 withdrawable amount shown on the list, sent
        // to the WeChat account shown on the wallet.
        assertEquals("20", w.get("user_id").getAsString());
        assertEquals("2100.00", w.get("withdrawMoney").getAsString());
        assertEquals("liming_wx", w.get("user_AccountId").getAsString());

        type(wallet, R.id.alipay_edit, "alipay_new");
        click(wallet, R.id.bt_alipay_update);
        waitFor(() -> ShadowToast.showedToast("修改账号成功"));
        // A freshly opened wallet must reload the changed Alipay account from the server.
        final TakeMoneyActivity again = open(TakeMoneyActivity.class);
        waitFor(() -> text(again, R.id.zhifubao_id).equals("支付宝:alipay_new"));
        assertEquals("原绑定帐号:alipay_new", text(again, R.id.old_zhifubao_id));
        // Changing an account adds no withdrawal row, so the count stays at 1.
        assertEquals(1, table("withdrawals").size());
    }

    @Test
    public void anotherTeacherSeesOnlyTheirOwnOrder() {
        loggedIn();
        // commit writes synchronously, so the teacher id of 21 is stored before ListActivity reads
        // it. That teacher has a single order.
        app().getSharedPreferences(Const.SP_NAME, 0).edit().putString(Const.TEACHER_ID, "21").commit();
        UltimateRecyclerView orders = waitRows(open(ListActivity.class), R.id.lv_order_list, 1);
        assertEquals("高中英语阅读", rowText(orders, 0, R.id.tv_coursename));
    }

    @Test
    public void messagesShowUserAndSystemPages() throws Exception {
        final MessageActivity msgs = fromMe(MessageActivity.class, "消息管理");
        UltimateRecyclerView user = waitRows(page(msgs, 0), R.id.lv_msg_list, 10);
        // The system page loads on its own and must reach 3 rows. It is waited for before the user
        // page is paged and refreshed.
        waitRows(page(msgs, 1), R.id.lv_msg_list, 3);
        assertEquals("刘洋", rowText(user, 0, R.id.tv_name));
        assertEquals("请问作业的第三题怎么做？", rowText(user, 0, R.id.tv_msg));
        loadMore(user);
        waitRows(page(msgs, 0), R.id.lv_msg_list, 12);
        pullToRefresh(user);
        waitRows(page(msgs, 0), R.id.lv_msg_list, 10);

        ViewPager pager = (ViewPager) msgs.findViewById(R.id.vp_pager);
        click(msgs, R.id.tv_system_msg);
        assertEquals(1, pager.getCurrentItem());
        // Tapping the system tab moves the pager to page 1 and gives that tab's text this colour.
        assertEquals(Color.parseColor("#F68720"), ((TextView) msgs.findViewById(R.id.tv_system_msg)).getCurrentTextColor());
        pager.beginFakeDrag();
        // A positive drag of 80% of the width pulls the content right, which settles on the
        // previous page, 0. The user tab then takes the same colour, so swipes and taps both
        // update the tabs.
        pager.fakeDragBy(pager.getWidth() * 0.8f);
        pager.endFakeDrag();
        idle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(Color.parseColor("#F68720"), ((TextView) msgs.findViewById(R.id.tv_user_msg)).getCurrentTextColor());
    }

    @Test
    public void aUserMessageIsAnswered() throws Exception {
        MessageActivity msgs = fromMe(MessageActivity.class, "消息管理");
        UltimateRecyclerView user = waitRows(page(msgs, 0), R.id.lv_msg_list, 10);
        row(user, 0).performClick();
        final MsgActivity msg = next(msgs, MsgActivity.class);
        assertEquals("请问作业的第三题怎么做？", text(msg, R.id.tv_content));
        click(msg, R.id.tv_agree);
        waitFor(() -> text(msg, R.id.tv_agree).equals("已同意"));
        // Agreeing stores a message with content 同意 addressed to user 32. The server is queried
        // directly to confirm it.
        assertTrue(server("query_message.do?sourse_type=2&destination_user_id=32").contains("\"message_content\":\"同意\""));

        click(msg, R.id.tv_time);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so (2027, 0, 15) is January 15. The screen and the
        // server both show 2027-01-15.
        picker.updateDate(2027, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("已调整");
        assertEquals("2027-01-15", text(msg, R.id.tv_time));
        assertTrue(server("query_message.do?sourse_type=2&destination_user_id=32").contains("2027-01-15"));

        click(msg, R.id.tv_call);
        // Pressing call only starts a dial intent for the sender's number; nothing is dialled.
        Intent dial = shadowOf(msg).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:555-0100", dial.getDataString());
    }

    @Test
    public void theMessageTabShowsBothPages() {
        MainActivity main = main();
        click(main, R.id.tv_msg);
        waitRows(page(main, 0), R.id.lv_msg_list, 10);
        waitRows(page(main, 1), R.id.lv_msg_list, 3);
        click(main, R.id.tv_system_msg);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_pager)).getCurrentItem());
    }

    @Test
    public void aConversationSendsAMessage() throws Exception {
        loggedIn();
        // Gson's fromJson on a String parses leniently, which allows the single quotes and
        // unquoted names here.
        UserMsgVo from = new Gson().fromJson("{sourse_user_id:'33',name:'孙悦',sourse_type:2}", UserMsgVo.class);
        final MsgDetailActivity talk = open(MsgDetailActivity.class, from);
        assertEquals("和孙悦的对话", text(talk, R.id.tv_title));
        type(talk, R.id.et_comment, "资料放在群里了");
        click(talk, R.id.tv_send);
        final ListView lv = (ListView) talk.findViewById(R.id.list_view);
        // Waits until the sent message appears as the single row. The input box must also be
        // cleared.
        waitFor(() -> lv.getAdapter().getCount() == 1);
        assertEquals("", text(talk, R.id.et_comment));
        assertTrue(server("query_message.do?sourse_type=2&destination_user_id=33").contains("资料放在群里了"));
    }

    @Test
    public void aTeachingOrderShowsItsDetail() {
        // A StudyVo with type '2' is shown as 学生上门, and its sum_cost carries straight into the
        // amount line.
        StudyVo order = new Gson().fromJson("{name:'李明',course_name:'中考数学冲刺',course_type_name:'一对一',type:'2',sum_cost:'250.00'}", StudyVo.class);
        OrderDetailActivity detail = open(OrderDetailActivity.class, order, "2");
        assertEquals("主讲人:李明", text(detail, R.id.tv_teacher));
        assertEquals("中考数学冲刺", text(detail, R.id.tv_course_name));
        assertEquals("学生上门", text(detail, R.id.ty_model));
        assertEquals("订单金额:250.00", text(detail, R.id.tv_total));
        assertEquals("订单编号:2\n\n支付状态:待支付", text(detail, R.id.tv_info));
    }

    @Test
    public void anOrderFragmentListsItsType() {
        ProtocolActivity host = open(ProtocolActivity.class);
        OrderFragment orders = OrderFragment.initFragment(2);
        // OrderFragment is hosted in an unrelated activity's content view.
        // executePendingTransactions adds it synchronously, so getView is not null on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, orders).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        UltimateRecyclerView list = waitRows(orders.getView(), R.id.lv_msg_list, 4);
        assertEquals("初一数学思维班", rowText(list, 0, R.id.tv_coursename));

        // a type with no orders shows the notice; a reload that brings one shows the list again
        OrderFragment none = OrderFragment.initFragment(3);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, none).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        View notice = none.getView().findViewById(R.id.tv_no_msg);
        waitFor(() -> notice.getVisibility() == View.VISIBLE);
        // The copy is taken with deepCopy so the original type-2 order row stays unchanged when
        // the copy is retyped to 3.
        JsonObject order = table("orders").get(0).deepCopy();
        order.addProperty("course_type_id", "3");
        table("orders").add(order);
        OrderFragment.ReFreshEvent reload = new OrderFragment.ReFreshEvent();
        reload.setType(3);
        // A ReFreshEvent of type 3 sent through EventBus makes the type-3 fragment reload. The
        // list then shows the one new order, and the notice is hidden again.
        EventBus.getDefault().post(reload);
        assertEquals(View.VISIBLE, waitRows(none.getView(), R.id.lv_msg_list, 1).getVisibility());
        assertEquals(View.GONE, notice.getVisibility());
    }

    @Test
    public void mistakesAreCaught() {
        // Each screen is checked by its latest toast: confirming with no course status picked,
        // updating an empty account, and sending an empty message.
        click(open(CourseStatusListActivity.class, "", "0"), R.id.tv_right);
        assertEquals("请选择课程状态", ShadowToast.getTextOfLatestToast());
        click(open(TakeMoneyActivity.class), R.id.bt_weixin_update);
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        MsgDetailActivity talk = open(MsgDetailActivity.class, new UserMsgVo());
        click(talk, R.id.tv_send);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aClosedOrderListNoLongerTakesFilterChoices() {
        loggedIn();
        ActivityController<ListActivity> closed = Robolectric.buildActivity(ListActivity.class).setup();
        // Runs the activity through its whole lifecycle, after which it must no longer be
        // registered on the default EventBus.
        closed.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(closed.get()));
    }
}
