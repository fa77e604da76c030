/*
 * Shows one user message passed in by the caller and lets the teacher reply to its sender. Agree
 * sends the text "同意", and the time label sends the picked value that the label holds in its tag.
 * The call button opens the dialer. Both sends post the same fields: the teacher uid from shared
 * preferences as the source, and the message's sourse_user_id as the destination. doBusiness must
 * set item before any click, because both senders read it.
 */
package com.dorvelio.teacherclient.activity.msg;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.network.PostParams;
import com.dorvelio.commonjar.network.RespListener;
import com.dorvelio.commonjar.utils.GsonTools;
import com.dorvelio.commonjar.utils.SpUtil;
import com.dorvelio.commonjar.xutils.view.annotation.ViewInject;
import com.dorvelio.commonjar.xutils.view.annotation.event.OnClick;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.component.TitleBar;
import com.dorvelio.teacherclient.utils.HttpUtils;
import com.dorvelio.teacherclient.utils.SimpleUtils;
import com.dorvelio.teacherclient.utils.TimePickerCallBack;
import com.dorvelio.teacherclient.vo.LoginRespVo;
import com.dorvelio.teacherclient.vo.UserMsgVo;

import org.json.JSONObject;

public class MsgActivity extends BaseActivity {

    @ViewInject(R.id.tv_content)
    private TextView tv_content;

    @ViewInject(R.id.tv_time)
    private TextView tv_time;

    @ViewInject(R.id.tv_agree)
    private TextView tv_agree;


    @OnClick(R.id.tv_time)
    void time(View view) {

        // The request is made in the picker's dismiss callback, and only when tv_time then carries
        // a tag.
        SimpleUtils.pickDate(activity, tv_time, new TimePickerCallBack() {
            @Override
            public void onDialogDismiss() {

                if (tv_time.getTag() != null) {
                    showDialog();

                    SpUtil sp = new SpUtil(activity, "teacher_client_sp");

                    PostParams params = new PostParams();
                    params.put("sourse_user_id", sp.getStringValue("teacher_client_uid"));
                    params.put("destination_user_id", "" + item.getSourse_user_id());
                    // The tag's string form is sent as the message content.
                    params.put("message_content", tv_time.getTag().toString());
                    params.put("sourse_type", "2");
                    params.put("destination_type", "2");

                    HttpUtils.sendMsg(activity, params, new RespListener(activity) {
                        @Override
                        public void getResp(JSONObject obj) {

                            LoginRespVo resp = GsonTools.getVo(obj.toString(), LoginRespVo.class);
                            // Success is read from LoginRespVo.isSuccess, and the result is
                            // reported only by a toast.
                            if (resp.isSuccess()) {
                                toast("已调整");

                            } else {
                                toast("调整失败");
                            }
                        }

                        @Override
                        public void doFailed() {
                            toast("调整失败");
                        }
                    });
                }
            }
        });
    }


    /**
     * Set from the extra under key "0" in doBusiness and read as the reply destination.
     */
    private UserMsgVo item;


    @Override
    protected int setLayoutResID() {
        return R.layout.activity_msg;
    }

    @Override
    public void doBusiness() {

        item = (UserMsgVo) getVo("0");

        // The title shows the sender's name from the passed message.
        new TitleBar(activity).back().setTitle(item.getName());

        new SpUtil(activity, "teacher_client_sp");

        tv_content.setText(item.getMessage_content());


    }

    @OnClick(R.id.tv_agree)
    void agree(View view) {

        // The label text is the only record of an earlier agreement; once it reads "已同意", further
        // clicks send nothing.
        if (!tv_agree.getText().toString().equals("已同意")) {

            showDialog();

            SpUtil sp = new SpUtil(activity, "teacher_client_sp");

            PostParams params = new PostParams();
            params.put("sourse_user_id", sp.getStringValue("teacher_client_uid"));
            params.put("destination_user_id", "" + item.getSourse_user_id());
            params.put("message_content", "同意");
            params.put("sourse_type", "2");
            params.put("destination_type", "2");

            HttpUtils.sendMsg(activity, params, new RespListener(activity) {
                @Override
                public void getResp(JSONObject obj) {

                    LoginRespVo resp = GsonTools.getVo(obj.toString(), LoginRespVo.class);
                    if (resp.isSuccess()) {
                        toast("处理成功");

                        // Changing the label is what blocks a second agreement.
                        tv_agree.setText("已同意");

                    } else {
                        toast("处理失败");
                    }
                }

                @Override
                public void doFailed() {
                    toast("处理失败");
                }
            });
        }
    }

    @OnClick(R.id.tv_call)
    void call(View view) {

        // ACTION_DIAL opens the dialer with this number filled in but does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:555-0100"));
        startActivity(intent);
    }
}
