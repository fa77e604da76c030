/*
 * Lets the teacher build a new teaching address from a province, a city and a detail point, and
 * sends it to the server. Province and city picks arrive as selectEvent objects on the EventBus,
 * and the detail point arrives as a broadcast with action "TeachingCenterVo". The tags of
 * tv_province and tv_city hold the chosen ids, and save() and showCity() treat a null tag as "not
 * chosen yet". On a successful save an AreaVo is posted as AddressListActivity.addAddressEvent and
 * the screen closes. The EventBus and receiver registrations made in doBusiness are both undone in
 * onDestroy.
 */
package com.dorvelio.teacherclient.activity.course;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.network.PostParams;
import com.dorvelio.commonjar.network.RespListener;
import com.dorvelio.commonjar.utils.GsonTools;
import com.dorvelio.commonjar.utils.SpUtil;
import com.dorvelio.commonjar.utils.Utils;
import com.dorvelio.commonjar.xutils.view.annotation.ViewInject;
import com.dorvelio.commonjar.xutils.view.annotation.event.OnClick;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.component.TitleBar;
import com.dorvelio.teacherclient.utils.HttpUtils;
import com.dorvelio.teacherclient.vo.AreaVo;
import com.dorvelio.teacherclient.vo.LoginRespVo;
import com.dorvelio.teacherclient.vo.TeachingCenterVo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddAddressActivity extends BaseActivity {

    @ViewInject(R.id.tv_province)
    private TextView tv_province;

    @ViewInject(R.id.tv_city)
    private TextView tv_city;

    @ViewInject(R.id.tv_point)
    private TextView tv_point;

    /**
     * Id of the chosen province, copied from the event in onEventMainThread; it is null until a
     * province is picked.
     */
    String provinceId;

    /**
     * Set when a city is picked and reset to null whenever the province changes, so
     * StudyCenterActivity never gets a city from an earlier province.
     */
    String cityId;

    /**
     * Either the picked city's name or, right after a province change, the placeholder text of
     * tv_city.
     */
    String cityName;


    private List<TeachingCenterVo> teachingCenterVoList = new ArrayList<>();

    @Override
    public void doBusiness() {
        new TitleBar(activity).back().setTitle("地址管理");

        // Registration is what lets onEventMainThread receive province and city picks; without it
        // the labels and ids would never fill in.
        EventBus.getDefault().register(this);

        // The receiver fills tv_point from the "centerName" extra of any "TeachingCenterVo"
        // broadcast while this screen is alive.
        IntentFilter filter = new IntentFilter();
        filter.addAction("TeachingCenterVo");
        getActivity().registerReceiver(br, filter);
    }

    @OnClick(R.id.tv_province)
    void showProvince(View view) {
        skip(AreaSelectActivity.class, "选择省份", 0);
    }

    @OnClick(R.id.tv_save)
    void save(View view) {
        // Province and city are checked by tag, which holds an id, while the detail point is
        // checked by its text, since it never gets a tag.
        if (tv_province.getTag() == null) {
            toast("请选择省份");
        } else if (tv_city.getTag() == null) {
            toast("请选择城市");
        } else if (Utils.isEmpty(tv_point.getText().toString())) {
            toast("请填写详细地址");
        } else {
            showDialog();
            PostParams params = new PostParams();
            SpUtil sp = new SpUtil(activity, "teacher_client_sp");
            params.put("uid", sp.getStringValue("teacher_client_uid"));
            // The displayed names, not the ids, are what the request sends for province and city.
            params.put("province", tv_province.getText().toString());
            params.put("city", tv_city.getText().toString());
            params.put("address", tv_point.getText().toString());
            HttpUtils.addTeachAddress(activity, params, new RespListener(activity) {
                @Override
                public void getResp(JSONObject obj) {
                    LoginRespVo respVo = GsonTools.getVo(obj.toString(), LoginRespVo.class);
                    if (respVo.isSuccess()) {
                        // The AreaVo posted to the list screen is built from the on-screen texts,
                        // not from the server reply, which is only checked for success.
                        AreaVo tempVo = new AreaVo();
                        tempVo.setAddress(tv_point.getText().toString());
                        tempVo.setCity(tv_city.getText().toString());
                        tempVo.setProvince(tv_province.getText().toString());
                        toast("添加成功");
                        AddressListActivity.addAddressEvent event = new AddressListActivity.addAddressEvent();
                        event.setAreaVo(tempVo);
                        EventBus.getDefault().post(event);
                        finish();
                    } else {
                        toast(respVo.getMsg());
                    }
                }

                @Override
                public void doFailed() {
                    toast("添加地址失败");
                }
            });
        }
    }

    @OnClick(R.id.tv_point)
    void tv_point(View view) {
        // Any of these extras is null if the matching choice has not been made yet.
        startActivity(new Intent(activity, StudyCenterActivity.class).putExtra("provinceId", provinceId).putExtra("cityId", cityId).putExtra("cityName", cityName));
    }

    @OnClick(R.id.tv_city)
    void showCity(View view) {
        // A city cannot be chosen without a province, because the province id from the tag is
        // passed on to the city picker.
        if (tv_province.getTag() == null) {
            toast("请选择省份");
        } else {
            skip(AreaSelectActivity.class, "选择城市", 1, tv_province.getTag().toString());
        }
    }

    /**
     * The handler treats from 0 as a province pick and any other value as a city pick.
     */
    public void onEventMainThread(selectEvent event) {
        if (event.getFrom() == 0) {
            tv_province.setTag(event.getId());
            tv_province.setText(event.getText());
            provinceId = event.getId();
            // Changing province clears the city tag, its id and the detail point so an old city
            // cannot be saved or searched under a new province; cityName then holds the
            // placeholder text.
            tv_city.setText("市区");
            tv_point.setText("");
            cityName = tv_city.getText().toString();
            tv_city.setTag(null);
            cityId = null;
        } else {
            tv_city.setTag(event.getId());
            tv_city.setText(event.getText());
            cityId = event.getId();
            // A new city clears the detail point, which belonged to the previous city.
            tv_point.setText("");
            cityName = event.getText();
        }
    }

    @Override
    protected void onDestroy() {
        // Both registrations from doBusiness are undone here; unregisterReceiver throws
        // IllegalArgumentException for a receiver that was never registered.
        EventBus.getDefault().unregister(this);
        getActivity().unregisterReceiver(br);
        super.onDestroy();
    }

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_add_address;
    }


    /**
     * Carries one area pick: from tells province (0) from city, id goes into the tag and id field,
     * and text goes onto the label.
     */
    public static class selectEvent {
        private int from;
        private String text;
        private String id;

        public int getFrom() {
            return from;
        }

        public void setFrom(int from) {
            this.from = from;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * Created with the activity, so it exists before doBusiness registers it and until onDestroy
     * unregisters it.
     */
    BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("TeachingCenterVo".equals(action)) {
                String centerName = intent.getStringExtra("centerName");
                tv_point.setText(centerName);
            }
        }
    };
}
