package com.dorvelio.teacherclient.activity.chatui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvelio.commonjar.fragment.BaseFragment;
import com.dorvelio.commonjar.utils.Utils;
import com.dorvelio.commonjar.xutils.view.annotation.ViewInject;
import com.dorvelio.commonjar.xutils.view.annotation.event.OnClick;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.activity.chatui.GoodTalkActivity;
import com.dorvelio.teacherclient.component.TitleBar;
import com.easemob.chat.ChatClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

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

    private List<ChatClient.Message> list = new ArrayList<ChatClient.Message>();
    private MsgAdapter adapter = new MsgAdapter();

    @Override
    protected int setLayoutResID() {
        return R.layout.fragment_good_talk;
    }

    @Override
    protected void setListener() {
        TitleBar titleBar = new TitleBar(activity, rootView).setTitle("与平台沟通");
        if (activity instanceof GoodTalkActivity) {
            titleBar.back();
        }
        lv_msg.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 其他页面发送的消息也要显示
        list.clear();
        list.addAll(ChatClient.getInstance().getMessages(PEER));
        adapter.notifyDataSetChanged();
        lv_msg.setSelection(adapter.getCount());
    }

    @OnClick(R.id.tv_send)
    void send(View view) {
        if (Utils.isEmpty(et_msg.getText().toString())) {
            activity.toast("请输入内容");
            return;
        }
        ChatClient.Message msg = ChatClient.getInstance().sendMessage(PEER, et_msg.getText().toString());
        if (msg == null) {
            activity.toast("发送失败");
            return;
        }
        list.add(msg);
        adapter.notifyDataSetChanged();
        et_msg.setText("");
        lv_msg.setSelection(adapter.getCount());
    }

    private class MsgAdapter extends BaseAdapter {
        private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.item_good_talk_msg, null);
            }
            ChatClient.Message item = list.get(position);
            ((TextView) convertView.findViewById(R.id.tv_time)).setText(format.format(new Date(item.getTime())));
            ((TextView) convertView.findViewById(R.id.tv_content)).setText(item.getText());
            return convertView;
        }
    }
}
