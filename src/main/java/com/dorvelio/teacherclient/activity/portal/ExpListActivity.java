/*
 * Lists up to 50 of the teacher's past experiences, fetched once on open, and lets one be chosen
 * to send back to MyInfoActivity. The activity registers on the default EventBus in doBusiness and
 * unregisters in onDestroy. In between, an addExpEvent posted by AddExpActivity is inserted at the
 * top of the list. Tapping a row posts a MyInfoActivity.startUploadEvent carrying only that
 * entry's description, then closes this screen.
 */
package com.dorvelio.teacherclient.activity.portal;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.network.PostParams;
import com.dorvelio.commonjar.network.RespJSONArrayListener;
import com.dorvelio.commonjar.utils.GsonTools;
import com.dorvelio.commonjar.utils.SpUtil;
import com.dorvelio.commonjar.utils.Utils;
import com.dorvelio.commonjar.xutils.view.annotation.ViewInject;
import com.dorvelio.commonjar.xutils.view.annotation.event.OnClick;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.adapter.ExpListAdapter;
import com.dorvelio.teacherclient.component.TitleBar;
import com.dorvelio.teacherclient.utils.HttpUtils;
import com.dorvelio.teacherclient.vo.ExpVo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ExpListActivity extends BaseActivity {
    @ViewInject(R.id.lv_address_list)
    private ListView lv_address_list;
    private ExpListAdapter adapter;

    @Override
    public void doBusiness() {
        new TitleBar(activity).back().setTitle("过往经历");
        // Registering here, before AddExpActivity can be opened from this screen, lets a newly
        // saved entry be delivered back. The matching unregister in onDestroy stops the bus from
        // holding this finished activity.
        EventBus.getDefault().register(this);
        adapter = new ExpListAdapter(activity, new ArrayList<ExpVo>());
        lv_address_list.setAdapter(adapter);
        showDialog();
        SpUtil sp = new SpUtil(activity, "teacher_client_sp");
        PostParams params = new PostParams();
        params.put("uid", sp.getStringValue("teacher_client_uid"));
        params.put("page_size", "50");
        HttpUtils.queryExpList(activity, params, new RespJSONArrayListener(activity) {
            @Override
            public void getResp(JSONArray obj) {
                List<ExpVo> data = GsonTools.getList(obj, ExpVo.class);
                if (!Utils.isEmpty(data)) {
                    adapter.addItems(data);
                }

            }

            @Override
            public void doFailed() {

            }
        });
        lv_address_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row object comes from the adapter, so entries inserted by onEventMainThread
                // are selectable the same way as fetched ones.
                ExpVo data = (ExpVo) parent.getAdapter().getItem(position);
                MyInfoActivity.startUploadEvent event = new MyInfoActivity.startUploadEvent();
                event.setExp(data.getExp_desc());
                EventBus.getDefault().post(event);
                finish();
            }
        });
    }

    /**
     * EventBus calls this on the main thread because of the onEventMainThread name. The new entry
     * goes to index 0 and the list scrolls to it.
     */
    public void onEventMainThread(addExpEvent event) {
        adapter.addItem(event.getExpVo(), 0);
        lv_address_list.setSelection(0);
    }

    @OnClick(R.id.tv_add_exp)
    void addExp(View view) {

        skip(AddExpActivity.class);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_exp_list;
    }

    /**
     * Carries one ExpVo from AddExpActivity to this list as a plain holder.
     */
    public static class addExpEvent {
        private ExpVo expVo;

        public ExpVo getExpVo() {
            return expVo;
        }

        public void setExpVo(ExpVo expVo) {
            this.expVo = expVo;
        }
    }
}
