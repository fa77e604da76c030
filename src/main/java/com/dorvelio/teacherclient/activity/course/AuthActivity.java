/*
 * Shows the teacher's status for five certification types and sends taps to the matching
 * submission screen. Statuses come from list_authentication as AuthStatesVo entries keyed by
 * type_id 1 to 5 and are stored in states, which each click handler checks before it navigates.
 * loadStates runs from both doBusiness and onResume, so coming back from a submission screen
 * refreshes the labels.
 */
package com.dorvelio.teacherclient.activity.course;

import android.view.View;
import android.widget.TextView;

import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.network.PostParams;
import com.dorvelio.commonjar.network.RespJSONArrayListener;
import com.dorvelio.commonjar.utils.GsonTools;
import com.dorvelio.commonjar.utils.SpUtil;
import com.dorvelio.commonjar.xutils.view.annotation.ViewInject;
import com.dorvelio.commonjar.xutils.view.annotation.event.OnClick;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.component.TitleBar;
import com.dorvelio.teacherclient.utils.HttpUtils;
import com.dorvelio.teacherclient.vo.AuthStatesVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class AuthActivity extends BaseActivity {

    @ViewInject(R.id.shenfen_text)
    private TextView shenfen_text;
    @ViewInject(R.id.jiaoshi_text)
    private TextView jiaoshi_text;
    @ViewInject(R.id.xueli_text)
    private TextView xueli_text;
    @ViewInject(R.id.zhuanye_text)
    private TextView zhuanye_text;
    @ViewInject(R.id.huanqiu_text)
    private TextView huanqiu_text;

    /**
     * Empty until the first response arrives; while it is empty, every click handler goes straight
     * to its submission screen.
     */
    List<AuthStatesVo> states = new ArrayList<AuthStatesVo>();

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_auth;
    }

    @Override
    public void doBusiness() {
        new TitleBar(activity).setTitle("认证设置").back();

        loadStates();

    }

    /**
     * Can run while an earlier request is still pending; whichever response arrives last sets the
     * labels and states.
     */
    void loadStates() {
        PostParams params = new PostParams();
        // The teacher id comes from the teacher_client_sp preferences under the key teacher_id and
        // is posted as teacher_id.
        params.put("teacher_id", new SpUtil(activity, "teacher_client_sp").getStringValue("teacher_id"));
        HttpUtils.list_authentication(activity, params, new RespJSONArrayListener(activity) {
            @Override
            public void getResp(JSONArray obj) {
                // Each load replaces the whole list. Type ids 1 to 5 map, in order, to the
                // identity, teacher certificate, degree, professional qualification and fifth
                // labels; other ids are ignored, and if two entries share a type, the later one
                // sets the label.
                states = GsonTools.getList(obj, AuthStatesVo.class);
                if (!(states.size() == 0)) {
                    for (int i = 0; i < states.size(); i++) {
                        // The five ifs are independent checks, not else-if, so each entry is
                        // tested against every type id.
                        if ((states.get(i).getType_id() == 1)) {
                            shenfen_text.setText(getTextByState(states.get(i).getState()));

                        }
                        if ((states.get(i).getType_id() == 2)) {
                            jiaoshi_text.setText(getTextByState(states.get(i).getState()));

                        }
                        if ((states.get(i).getType_id() == 3)) {
                            xueli_text.setText(getTextByState(states.get(i).getState()));

                        }
                        if ((states.get(i).getType_id() == 4)) {
                            zhuanye_text.setText(getTextByState(states.get(i).getState()));

                        }
                        if ((states.get(i).getType_id() == 5)) {
                            huanqiu_text.setText(getTextByState(states.get(i).getState()));

                        }

                    }
                }
            }

            @Override
            public void doFailed() {
                // On failure the labels keep whatever the previous load set.
                toast("获取认证状态失败");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        loadStates();
    }


    /**
     * Maps state codes to labels: 0 is not certified, 1 under review, 2 rejected and 3 approved.
     * Any other code returns an empty string, which clears the label.
     */
    public String getTextByState(int state) {
        String text = "";
        switch (state) {
            case 0:
                text = "未认证";
                break;
            case 1:
                text = "认证中";
                break;
            case 2:
                text = "认证拒绝";
                break;
            case 3:
                text = "认证通过";
                break;
            default:
                break;
        }
        return text;
    }

    @OnClick(R.id.ll_card_anth)
    void cardAuth(View view) {

        // Only state 1 (under review) and state 3 (approved) block with a toast. State 0, state 2
        // or no entry for type 1 opens IdentityAuthActivity, so a rejected identity check can be
        // resubmitted.
        if (!(states.size() == 0)) {
            for (int i = 0; i < states.size(); i++) {
                if ((states.get(i).getType_id() == 1)) {
                    if (states.get(i).getState() == 1) {
                        toast("身份认证正在审核中");
                        return;
                    }
                    if (states.get(i).getState() == 3) {
                        toast("已经认证过了");
                        return;
                    }
                }
            }
        }
        skip(IdentityAuthActivity.class);
    }


    @OnClick(R.id.ll_round_anth)
    void ll_round_anth(View view) {
        // Same gate as cardAuth, applied to type 5.
        if (!(states.size() == 0)) {
            for (int i = 0; i < states.size(); i++) {
                if ((states.get(i).getType_id() == 5)) {
                    if (states.get(i).getState() == 1) {
                        toast("示例学堂认证正在审核中");
                        return;
                    }
                    if (states.get(i).getState() == 3) {
                        toast("已经认证过了");
                        return;
                    }
                }
            }
        }
        // OtherAuthActivity receives the title and the type id as a string, here "5", so one
        // screen serves types 2 to 5 while type 1 uses IdentityAuthActivity.
        skip(OtherAuthActivity.class, "示例学堂认证", "5");
    }

    @OnClick(R.id.ll_teach_auth)
    void teachAuth(View view) {
        // Same gate for type 2, the teacher certificate.
        if (!(states.size() == 0)) {
            for (int i = 0; i < states.size(); i++) {
                if ((states.get(i).getType_id() == 2)) {
                    if (states.get(i).getState() == 1) {
                        toast("教师证认证正在审核中");
                        return;
                    }
                    if (states.get(i).getState() == 3) {
                        toast("已经认证过了");
                        return;
                    }
                }
            }
        }
        skip(OtherAuthActivity.class, "教师证认证", "2");

    }

    @OnClick(R.id.ll_degree_auth)
    void degreeAuth(View view) {
        // Same gate for type 3, the degree.
        if (!(states.size() == 0)) {
            for (int i = 0; i < states.size(); i++) {
                if ((states.get(i).getType_id() == 3)) {
                    if (states.get(i).getState() == 1) {
                        toast("学历认证正在审核中");
                        return;
                    }
                    if (states.get(i).getState() == 3) {
                        toast("已经认证过了");
                        return;
                    }
                }
            }
        }
        skip(OtherAuthActivity.class, "学历认证", "3");
    }

    @OnClick(R.id.ll_skill_auth)
    void skillAuth(View view) {
        // Same gate for type 4, professional qualification.
        if (!(states.size() == 0)) {
            for (int i = 0; i < states.size(); i++) {
                if ((states.get(i).getType_id() == 4)) {
                    if (states.get(i).getState() == 1) {
                        toast("专业资质认证正在审核中");
                        return;
                    }
                    if (states.get(i).getState() == 3) {
                        toast("已经认证过了");
                        return;
                    }
                }
            }
        }
        skip(OtherAuthActivity.class, "专业资质认证", "4");
    }

}
