/*
 * Lets the user pick a province or city from a list fetched from the server, hands the choice back
 * through an EventBus event to the screen that opened it, then closes. Intent extras are read by
 * position: "0" is the title, "1" is the mode, and "2" is a province id used only for the city
 * list. The mode decides both which list is fetched and which event type carries the pick back.
 */
package com.dorvelio.teacherclient.activity.course;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.network.RespJSONArrayListener;
import com.dorvelio.commonjar.utils.GsonTools;
import com.dorvelio.commonjar.utils.Utils;
import com.dorvelio.commonjar.xutils.view.annotation.ViewInject;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.adapter.AreaListAdapter;
import com.dorvelio.teacherclient.component.TitleBar;
import com.dorvelio.teacherclient.constant.Const;
import com.dorvelio.teacherclient.utils.HttpUtils;
import com.dorvelio.teacherclient.vo.AreaVo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class AreaSelectActivity extends BaseActivity {

    @ViewInject(R.id.lv_list)
    private ListView lv_list;
    private AreaListAdapter adapter;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_select_area;
    }

    @Override
    public void doBusiness() {
        final String title = (String) getVo("0");
        final int from = (int) getVo("1"); // 2: 单人开课筛选省市; 3: 多人开课筛选省市

        new TitleBar(activity).setTitle(title).back();

        // The adapter starts empty and is filled once, when the list response arrives.
        adapter = new AreaListAdapter(activity, new ArrayList<AreaVo>());
        lv_list.setAdapter(adapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (from == 2) {
                    // The tapped item is read back through the parent's adapter by position, so it
                    // is the same AreaVo that the row shows.
                    AreaVo vo = (AreaVo) (parent.getAdapter().getItem(position));
                    AddSingleCourseActivity.selectEvent event = new AddSingleCourseActivity.selectEvent();
                    event.setArea(vo);
                    EventBus.getDefault().post(event);
                    finish();
                } else if (from == 3) {// 多人开课筛选省市
                    AreaVo vo = (AreaVo) (parent.getAdapter().getItem(position));
                    AddMoreCourseActivity.selectEvent event = new AddMoreCourseActivity.selectEvent();
                    event.setArea(vo);
                    EventBus.getDefault().post(event);
                    finish();

                } else {
                    // Every mode other than 2 and 3 lands here, including mode 0 and city lists,
                    // and it sends only the text and id rather than the whole AreaVo.
                    AreaVo vo = (AreaVo) (parent.getAdapter().getItem(position));

                    AddAddressActivity.selectEvent event = new AddAddressActivity.selectEvent();
                    event.setText(vo.getText());
                    event.setId(vo.getId());
                    event.setFrom(from); // 根据from区分该处是发布课程使用的还是添加地址的
                    EventBus.getDefault().post(event);

                }

                finish();
            }
        });

        String url = null;
        // Modes 0, 2 and 3 fetch the provinces of the fixed country id 2, and any other mode
        // fetches the cities of the province in extra "2". For example, mode 1 with province 5
        // requests list_city_api.do?provinceId=5.
        if (from == 0 || (from == 2) || (from == 3))
            url = Const.DOMAIN + "list_province_api.do?countryId=2";
        else
            url = Const.DOMAIN + "list_city_api.do?provinceId=" + getVo("2");

        showDialog();
        HttpUtils.queryAreaList(activity, url, new RespJSONArrayListener(activity) {
            @Override
            public void getResp(JSONArray obj) {
                // An empty result or a failure leaves the list empty, since doFailed does nothing
                // and items are added only when the data is non-empty.
                List<AreaVo> data = GsonTools.getList(obj, AreaVo.class);
                if (!Utils.isEmpty(data))
                    adapter.addItems(data);
            }

            @Override
            public void doFailed() {

            }
        });


    }
}
