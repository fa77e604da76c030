/*
 * Collects a start date, end date and description for a past teaching experience and posts them to
 * the server with the user id from shared preferences. Each date field opens a picker that writes
 * the chosen date both as display text and as the view's tag, and save treats a missing tag as
 * "not yet picked". On a success response the entry is rebuilt from the form and posted on the
 * default EventBus as an ExpListActivity.addExpEvent, so a registered ExpListActivity can insert
 * it without reloading. This screen then closes.
 */
package com.dorvelio.teacherclient.activity.portal;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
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
import com.dorvelio.teacherclient.vo.ExpVo;
import com.dorvelio.teacherclient.vo.LoginRespVo;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

import org.json.JSONObject;

public class AddExpActivity extends BaseActivity {
    @ViewInject(R.id.tv_start)
    private TextView tv_start;
    @ViewInject(R.id.tv_end)
    private TextView tv_end;
    @ViewInject(R.id.et_detail)
    private EditText et_detail;


    @Override
    public void doBusiness() {
        new TitleBar(activity).back().setTitle("过往经历");
    }

    @OnClick(R.id.tv_start)
    void pickStart(View view) {
        pickDate(tv_start);

    }

    @OnClick(R.id.tv_end)
    void pickEnd(View view) {
        pickDate(tv_end);
    }

    /**
     * Builds the dialog with a null date-set listener and reads the picker itself in the positive
     * button, so the chosen date reaches textView only through "完成". The negative button just
     * closes the dialog, and the picker always opens on today's date rather than on the previous
     * choice.
     */
    public void pickDate(final TextView textView) {
        Calendar cal = Calendar.getInstance();
        final DatePickerDialog mDialog = new DatePickerDialog(activity, null, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
        mDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DatePicker datePicker = mDialog.getDatePicker();
                int year = datePicker.getYear();
                int month = datePicker.getMonth();
                int day = datePicker.getDayOfMonth();
                // DatePicker months are zero-based, hence the +1. Fields are not zero-padded, so
                // month index 2 and day 5 give "<year>-3-5".
                textView.setText(year + "-" + (month + 1) + "-" + day);
                // The tag mirrors the text and is what save checks: it stays null until a date is
                // confirmed.
                textView.setTag(year + "-" + (month + 1) + "-" + day);
            }
        });

        mDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        mDialog.show();
    }

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_add_exp;
    }

    @OnClick(R.id.bt_add)
    void save(View view) {
        // Checks run in the order start, end, detail and stop at the first failure, each with its
        // own toast.
        if (tv_start.getTag() == null) {
            toast("请选择起始时间");
            return;
        }
        if (tv_end.getTag() == null) {
            toast("请选择结束");
            return;
        }
        if (Utils.isEmpty(et_detail.getText().toString())) {
            toast("请填写详细经历");
            return;
        }
        showDialog();
        PostParams params = new PostParams();
        // The uid is read fresh from the "teacher_client_sp" preferences on each save. The dates
        // are sent as the displayed text, in the unpadded year-month-day form set by pickDate.
        params.put("uid", new SpUtil(activity, "teacher_client_sp").getStringValue("teacher_client_uid"));
        params.put("start_date", tv_start.getText().toString());
        params.put("end_date", tv_end.getText().toString());
        params.put("exp_desc", et_detail.getText().toString());
        HttpUtils.addTeachExp(activity, params, new RespListener(activity) {
            @Override
            public void getResp(JSONObject obj) {
                LoginRespVo respVo = GsonTools.getVo(obj.toString(),LoginRespVo.class);
                // Only a success response posts the event, toasts and closes the screen. The local
                // ExpVo carries just the three form fields, since nothing else is read from the
                // response.
                if(respVo.isSuccess()) {
                    ExpVo tempVo = new ExpVo();
                    tempVo.setExp_desc(et_detail.getText().toString());
                    tempVo.setStart_date(tv_start.getText().toString());
                    tempVo.setEnd_date(tv_end.getText().toString());
                    ExpListActivity.addExpEvent event = new ExpListActivity.addExpEvent();
                    event.setExpVo(tempVo);
                    EventBus.getDefault().post(event);
                    toast("添加成功");
                    finish();
                }
            }

            @Override
            public void doFailed() {
                toast("添加经历失败");
            }
        });
    }
}
