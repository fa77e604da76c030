/*
 * A chat screen with one user, passed in as item. doBusiness sets the title and an empty adapter
 * keyed by the teacher's uid. send checks that the input is not empty, then posts it with the
 * teacher as source and the other user as destination. On success it appends a locally built row,
 * clears the input, hides the keyboard and scrolls to the end.
 */
package com.dorvelio.teacherclient.activity.msg;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.network.PostParams;
import com.dorvelio.commonjar.network.RespListener;
import com.dorvelio.commonjar.utils.GsonTools;
import com.dorvelio.commonjar.utils.SpUtil;
import com.dorvelio.commonjar.utils.Utils;
import com.dorvelio.commonjar.xutils.view.annotation.ViewInject;
import com.dorvelio.commonjar.xutils.view.annotation.event.OnClick;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.adapter.MsgDetailAdapter;
import com.dorvelio.teacherclient.component.TitleBar;
import com.dorvelio.teacherclient.utils.HttpUtils;
import com.dorvelio.teacherclient.vo.LoginRespVo;
import com.dorvelio.teacherclient.vo.MsgDetailVo;
import com.dorvelio.teacherclient.vo.UserMsgVo;

import java.util.ArrayList;

import org.json.JSONObject;

public class MsgDetailActivity extends BaseActivity {

    @ViewInject(R.id.list_view)
    private ListView list_view;

    @OnClick(R.id.tv_send)
    void send(View view) {

        // The check uses Utils.isEmpty on the raw input text.
        if (Utils.isEmpty(et_comment.getText().toString())) {
            toast("请输入内容");

        } else {

            final SpUtil sp = new SpUtil(activity, "teacher_client_sp");
            // The text is captured before the request so the callback adds exactly what was sent.
            final String content = et_comment.getText().toString();

            PostParams params = new PostParams();
            params.put("sourse_user_id", sp.getStringValue("teacher_client_uid"));
            params.put("destination_user_id", "" + item.getSourse_user_id());
            params.put("message_content", content);
            params.put("sourse_type", "2");
            params.put("destination_type", "2");

            HttpUtils.sendMsg(activity, params, new RespListener(activity) {
                @Override
                public void getResp(JSONObject obj) {

                    LoginRespVo resp = GsonTools.getVo(obj.toString(), LoginRespVo.class);
                    if (resp.isSuccess()) {
                        // The new row is built from preferences and the current clock rather than
                        // from the response.
                        MsgDetailVo vo = new MsgDetailVo();
                        // The row shows the text that was sent, whatever the field holds now.
                        vo.setContent(content);
                        vo.setCreate_time(System.currentTimeMillis());
                        MsgDetailVo.User user = new MsgDetailVo.User();
                        user.setNickname(sp.getStringValue("teacher_name"));
                        vo.setSend(true);
                        user.setAvatar(sp.getStringValue("teacher_avator"));
                        vo.setUid(sp.getStringValue("teacher_client_uid"));
                        vo.setUser(user);
                        // Inserting at index getCount places the row at the end.
                        adapter.addItem(vo, adapter.getCount());

                        et_comment.setText("");
                        Utils.hideKeyboard(activity);
                        // Selecting position getCount scrolls the list to the newest row.
                        list_view.setSelection(adapter.getCount());

                    } else {
                        toast("发送失败");
                    }
                }


                @Override
                public void doFailed() {
                    toast("发送失败");
                }
            });
        }
    }

    @ViewInject(R.id.et_comment)
    private EditText et_comment;


    private RequestQueue mQueue;

    private MsgDetailAdapter adapter;

    /**
     * Set from the extra under key "0" in doBusiness; send reads its sourse_user_id as the
     * destination.
     */
    UserMsgVo item;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_msg_detail;
    }

    @Override
    public void doBusiness() {

        item = (UserMsgVo) getVo("0");

        new TitleBar(activity).back().setTitle("和" + item.getName() + "的对话");

        final SpUtil sp = new SpUtil(activity, "teacher_client_sp");

        // The adapter receives the same teacher uid that send stores on each row it adds.
        adapter = new MsgDetailAdapter(new ArrayList<MsgDetailVo>(), activity, sp.getStringValue("teacher_client_uid"));
        list_view.setAdapter(adapter);

    }

}
