/*
 * Shows the conversation with the PEER account and lets the user send text to it. setListener
 * builds the title bar and an empty adapter. onResume replaces the adapter's rows with the
 * messages ChatClient holds for PEER and scrolls to the end. send posts the typed text through
 * ChatClient and appends the returned message locally, so the list updates without a reload.
 * onResume and send both use the adapter built in setListener, so setListener must run first, or
 * they hit a null adapter.
 */
package com.dorvelio.teacherclient.activity.chatui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvelio.commonjar.adapter.ListViewCommonAdapter;
import com.dorvelio.commonjar.fragment.BaseFragment;
import com.dorvelio.commonjar.utils.Utils;
import com.dorvelio.commonjar.xutils.view.annotation.ViewInject;
import com.dorvelio.commonjar.xutils.view.annotation.event.OnClick;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.activity.chatui.GoodTalkActivity;
import com.dorvelio.teacherclient.component.TitleBar;
import com.easemob.chat.ChatClient;

import java.util.ArrayList;

/**
 * 与平台沟通: the conversation with the platform account, kept by the chat client.
 */
public class GoodTalkFragment extends BaseFragment {

    //平台账号
    public static final String PEER = "admin";

    @ViewInject(R.id.lv_msg)
    private ListView lv_msg;
    @ViewInject(R.id.et_msg)
    private EditText et_msg;

    /**
     * Rows are ChatClient.Message objects. The adapter is created in setListener, refilled in
     * onResume and appended to in send.
     */
    private ListViewCommonAdapter<ChatClient.Message> adapter;

    @Override
    protected int setLayoutResID() {
        return R.layout.fragment_good_talk;
    }

    @Override
    protected void setListener() {
        TitleBar titleBar = new TitleBar(activity, rootView).setTitle("与平台沟通");
        // The back button is added only when the host is GoodTalkActivity. Inside any other
        // activity the title bar gets the title alone.
        if (activity instanceof GoodTalkActivity) {
            titleBar.back();
        }
        // Starts from an empty list; the rows arrive in onResume. doExtra gets the row holder from
        // the common adapter and casts it to MsgHolder.
        adapter = new ListViewCommonAdapter<ChatClient.Message>(new ArrayList<ChatClient.Message>(), activity,
                R.layout.item_good_talk_msg, MsgHolder.class, R.id.class) {
            @Override
            public void doExtra(View convertView, ChatClient.Message item, int position) {
                MsgHolder h = (MsgHolder) holder;
                // Message time is shown to the minute, e.g. "2015-03-08 14:05".
                h.tv_time.setText(Utils.formatTime(item.getTime(), "yyyy-MM-dd HH:mm"));
                h.tv_content.setText(item.getText());
            }
        };
        lv_msg.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 其他页面发送的消息也要显示
        adapter.reload(ChatClient.getInstance().getMessages(PEER));
        // Selecting the position equal to the row count moves the list to its end, so the newest
        // message is visible.
        lv_msg.setSelection(adapter.getCount());
    }

    @OnClick(R.id.tv_send)
    void send(View view) {
        if (Utils.isEmpty(et_msg.getText().toString())) {
            activity.toast("请输入内容");
            return;
        }
        // A null result means the send failed. The typed text is then left in the field so the
        // user can try again.
        ChatClient.Message msg = ChatClient.getInstance().sendMessage(PEER, et_msg.getText().toString());
        if (msg == null) {
            activity.toast("发送失败");
            return;
        }
        // Inserting at the current count appends at the end, matching the time order of the
        // reloaded list. The field is cleared only after a successful send.
        adapter.addItem(msg, adapter.getCount());
        et_msg.setText("");
        lv_msg.setSelection(adapter.getCount());
    }

    /**
     * Row holder for item_good_talk_msg, filled per row in doExtra.
     */
    public static class MsgHolder {
        TextView tv_time;
        TextView tv_content;
    }
}
