/*
 * Books a seat at the study center passed in. The user picks a start date and time, then an end
 * time on the same date, and the first end time chosen per tap fetches the seat layout for that
 * range. query sorts every returned seat, by index, into inactive, occupied or free lists and
 * redraws SeatView with a grid sized by the largest row and column. submit validates the selection
 * and form fields, posts a SeatPredetermine with one PredetermineDetail, and re-queries on
 * success. The steps therefore run in order: start time, end time, then submit.
 */
package com.dorvelio.teacherclient.activity.xuetang;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.text.format.Time;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.network.PostParams;
import com.dorvelio.commonjar.network.RespJSONArrayListener;
import com.dorvelio.commonjar.network.RespListener;
import com.dorvelio.commonjar.utils.GsonTools;
import com.dorvelio.commonjar.utils.Utils;
import com.dorvelio.commonjar.xutils.view.annotation.ViewInject;
import com.dorvelio.commonjar.xutils.view.annotation.event.OnClick;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.component.TitleBar;
import com.dorvelio.teacherclient.utils.HttpUtils;
import com.dorvelio.teacherclient.view.SeatView;
import com.dorvelio.teacherclient.vo.PredetermineDetail;
import com.dorvelio.teacherclient.vo.PredetermineDetailVo;
import com.dorvelio.teacherclient.vo.SeatPredetermine;
import com.dorvelio.teacherclient.vo.SeatVo;
import com.dorvelio.teacherclient.vo.XueTangVo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectSeatActivity extends BaseActivity {

    @ViewInject(R.id.seat_view)
    private SeatView seat_view;
    @ViewInject(R.id.btn_submit)
    private Button btn_submit;
    private XueTangVo currXueTang;
    /**
     * Seats from the last successful query, in server order. The index lists below and SeatView's
     * selection hold positions into this list.
     */
    List<SeatVo> seatList=new ArrayList<>();
    /**
     * Indices of seats that are active and not in state "1", drawn as free.
     */
    List<Integer> normalList= new ArrayList();
    List<Integer> selectedSeatList= new ArrayList();
    /**
     * Indices of active seats in state "1", drawn as taken.
     */
    List<Integer> seatSelledList= new ArrayList();
    /**
     * Indices of seats whose active flag is "0".
     */
    List<Integer> seatNullList= new ArrayList();

    @ViewInject(R.id.tv_time_on)
    private TextView tv_time_on;
    @ViewInject(R.id.tv_time_over)
    private TextView tv_time_over;
    @ViewInject(R.id.et_xt_phone)
    EditText et_xt_phone;
    @ViewInject(R.id.et_xt_coursename)
    EditText et_xt_coursename;
    @ViewInject(R.id.et_xt_teacher)
    EditText et_xt_teacher;
    @ViewInject(R.id.et_xt_remark)
    EditText et_xt_remark;
    @ViewInject(R.id.et_xt_organization)
    EditText et_xt_organization;
    @ViewInject(R.id.ll_time_on)
    LinearLayout ll_time_on;
    @ViewInject(R.id.ll_time_over)
    LinearLayout ll_time_over;

    /**
     * The date chosen in the date picker, defaulting to today. setTime builds both the start and
     * end text from these fields, so the end time always shares the start date.
     */
    Calendar calendar=Calendar.getInstance();
    int year=calendar.get(Calendar.YEAR);
    // 1-based month, as stored by the date picker callback
    int month=calendar.get(Calendar.MONTH)+1;
    int day=calendar.get(Calendar.DAY_OF_MONTH);

    /**
     * Set once the end time has been chosen, so a repeated onTimeSet callback for the same tap
     * cannot run query twice.
     */
    boolean mbsetTime ;
    /**
     * Set once a date has been chosen, so the time picker for the start opens at most once per
     * tap.
     */
    boolean mBsetDate;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_select_seat;
    }

    @Override
    public void doBusiness() {
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); // 设置软键盘不自动弹出
        currXueTang = (XueTangVo) getVo("0");
        new TitleBar(activity).setTitle(currXueTang.getCenterName()).back();
        // Draws a placeholder 15 by 15 grid with all lists empty before any seat data exists;
        // query redraws it with real dimensions.
        seat_view.initData(activity.getBaseContext(), 15, 15, normalList,seatSelledList,seatNullList,selectedSeatList,""+currXueTang.getCourse_type());
    }

    @OnClick(R.id.btn_submit)
    void submit(View v){
        // Replaces the field with SeatView's own list of selected indices into seatList.
        selectedSeatList = seat_view.getSelected();
        // seatList stays empty until a query succeeds, so a booking needs both times chosen first.
        if(selectedSeatList==null || selectedSeatList.size()==0 || seatList.isEmpty()){
            toast("请先选择工位");
            return;
        }
        String coursename=et_xt_coursename.getText().toString();
        if(Utils.isEmpty(coursename)){
            toast("请先填写课程名称");
            return;
        }
        String teachername=et_xt_teacher.getText().toString();
        if(Utils.isEmpty(teachername)){
            toast("请先填写主讲人");
            return;
        }
        // Remark is the only text field that may be left empty.
        String remark=et_xt_remark.getText().toString();
        String organization=et_xt_organization.getText().toString();
        if(Utils.isEmpty(organization)){
            toast("请先填写机构名称");
            return;
        }
        String phone=et_xt_phone.getText().toString();
        if(Utils.isEmpty(phone)){
            toast("请先填写联系手机");
            return;
        }

        SeatPredetermine predete = new SeatPredetermine();
        predete.setCenterId(currXueTang.getCenterId());
        predete.setCeneterName(currXueTang.getCenterName());
        // Start and end are sent exactly as the text shown, in the "yyyy-M-d HH:mm:ss"-style form
        // written by the pickers.
        predete.setStartDateTime(tv_time_on.getText().toString());
        predete.setEndDateTime(tv_time_over.getText().toString());
        predete.setCourseName(coursename);
        predete.setSpeaker(teachername);
        predete.setComment(remark);
        predete.setOrganization(organization);
        predete.setPhone(phone);
        predete.setCourse_type(currXueTang.getCourse_type());

        List<PredetermineDetail> pseatList = new ArrayList<>();

        // For course type "0" only the seat at the first selected index is booked; with selection
        // [3, 5], only seatList.get(3) is sent. For any other type the first seat in seatList is
        // sent, whatever the selection.
        if(currXueTang.getCourse_type().equals("0")){
            for(int i=0;i<seatList.size();i++){
                // The Integer is unboxed for comparison with i.
                if(selectedSeatList.get(0)==i){
                    SeatVo seatVo = seatList.get(i);
                    PredetermineDetail seat = new PredetermineDetail();
                    seat.setSeatId(seatVo.getSeatId());
                    seat.setSeatRow(seatVo.getSeatRow());
                    seat.setSeatColumn(seatVo.getSeatColumn());
                    // State "1" is the value query later classifies as occupied.
                    seat.setSeatState("1");
                    seat.setSeatIsActive("1");
                    pseatList.add(seat);
                    break;
                }
            }
        }else if(seatList.size()>0){
            SeatVo seatVo = seatList.get(0);
            PredetermineDetail seat = new PredetermineDetail();
            seat.setSeatId(seatVo.getSeatId());
            seat.setSeatRow(seatVo.getSeatRow());
            seat.setSeatColumn(seatVo.getSeatColumn());
            seat.setSeatState("1");
            seat.setSeatIsActive("1");
            pseatList.add(seat);
        }


        showDialog();
        PredetermineDetailVo vo = new PredetermineDetailVo();
        vo.setSeatPredetermine(predete);
        vo.setPredetermineDetailList(pseatList);

        PostParams params = new PostParams();
        params.setReqBodyObj(vo);
        HttpUtils.insertSeatList(activity, params, new RespListener(activity) {
            @Override
            public void getResp(JSONObject obj) {
                dismissDialog();
                // The reply is parsed as a SeatVo only to read its success flag and message.
                SeatVo resp = GsonTools.getVo(obj.toString(), SeatVo.class);
                if (resp.isSuccess()) {
                    toast("提交成功");
                    selectedSeatList.clear();
                    // Re-queries with the same times so the seat just booked shows as occupied.
                    query();
                }else if(resp.getMsg()!=null){
                    toast(resp.getMsg());
                }else {
                    toast("提交失败");
                }
            }
            @Override
            public void doFailed() {
                dismissDialog();
                toast("提交失败");
            }
        });

    }


    private void query(){
        showDialog();
        PostParams params = new PostParams();
        // The two time texts form the range for which occupancy is returned.
        params.put("centerId",currXueTang.getCenterId());
        params.put("startDateTime",tv_time_on.getText().toString());
        params.put("endDateTime",tv_time_over.getText().toString());
        HttpUtils.querySeatList(activity, params, new RespJSONArrayListener(activity) {
            @Override
            public void getResp(JSONArray obj) {
                dismissDialog();
                // All lists are cleared before refilling so their indices match the new data.
                seatList.clear();
                seatSelledList.clear();
                normalList.clear();
                selectedSeatList.clear();
                seatNullList.clear();

                List<SeatVo> data = GsonTools.getList(obj,SeatVo.class);
                int maxRows=0;
                int maxCells=0;
                if(!Utils.isEmpty(data)){
                    seatList.addAll(data);
                    for(int i=0;i<data.size();i++){
                        SeatVo seat = data.get(i);
                        // The grid size is derived from all seats. With seats up to (4,5), the
                        // grid is 4 by 5.
                        int rowsnum=Integer.parseInt(seat.getSeatRow());
                        int collsnum=Integer.parseInt(seat.getSeatColumn());

                        if(maxRows<rowsnum){
                            maxRows=rowsnum;
                        }
                        if(maxCells<collsnum){
                            maxCells=collsnum;
                        }
                        // The inactive flag takes precedence: a seat with active "0" and state "1"
                        // goes to seatNullList.
                        if(seat.getSeatIsActive().equals("0")){
                            seatNullList.add(i);
                        }else if ( seat.getSeatState().equals("1")){
                            seatSelledList.add(i);
                        }else {
                            normalList.add(i);
                        }
                    }
                    // The view is redrawn only when at least one row and one column are positive.
                    if(maxRows>0 && maxCells>0){
                        seat_view.initData(activity.getBaseContext(), maxRows, maxCells,normalList,seatSelledList,seatNullList,selectedSeatList,currXueTang.getCourse_type());
                    }
                }else{
                    // The lists are already cleared here, but the view is not redrawn.
                    toast("当前暂无相应座位信息");
                }
            }

            @Override
            public void doFailed() {
                dismissDialog();
                toast("当前暂无相应座位信息");
            }
        });
    }

    @OnClick(R.id.ll_time_on)
    void setTimeOn(View v){
        // Reset so that choosing a date opens the start-time picker once.
        mBsetDate=false;
        DatePickerDialog datePickerDialog= new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                SelectSeatActivity.this.year=year;
                month=monthOfYear+1;
                day=dayOfMonth;
                // Provisional text with unpadded month and day, such as "-3-", until setTime
                // overwrites it with the padded form, "-03-".
                tv_time_on.setText(SelectSeatActivity.this.year+"-"+SelectSeatActivity.this.month+"-"+SelectSeatActivity.this.day+" 08:00:00");

                if(!mBsetDate){
                    mBsetDate=true;
                    setTime(1);
                }
            }
        },year,month-1,day);
        datePickerDialog.show();
    }

    @OnClick(R.id.ll_time_over)
    void setTimeOver(View v){
        // Only checks that the start text contains a "-", which shows a date has been picked.
        String[] dateParts = tv_time_on.getText().toString().split("-");

        if(dateParts.length<2){
            toast("请先设置上课时间");
            return;
        }
        mbsetTime=false;
        setTime(2);

    }

    void setTime(final int type){
        // The "GMT+8" clock only supplies the picker's initial hour and minute; the chosen value
        // is not converted.
        Time t = new Time("GMT+8");//当前地区
        t.setToNow();
        int minute = t.minute;
        int hour = t.hour;
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Zero-pads every part, so 9 hours and 5 minutes become "09:05:00" on the shared
                // start date.
                String time =String.format("%d-%02d-%02d %02d:%02d:00",year,month,day,hourOfDay,minute);
                // Type 2 sets the end time and triggers a query; any other type, as 1 from the
                // date picker, sets the start text only.
                if(type==2) {
                    tv_time_over.setText(time);
                    if(!mbsetTime){
                        mbsetTime=true;
                        // Only setting the end time queries. Changing the start afterwards fetches
                        // nothing until the end time is chosen again.
                        query();
                    }
                }else {
                    tv_time_on.setText(time);
                }
            }
        }, hour, minute, true);
        timePickerDialog.show();

    }
}
