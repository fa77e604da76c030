/*
 * Lets a teacher mark weekly teaching hours on a grid and saves them for the course id passed
 * under key "0". buildLineOne lays out a header row of day names and eleven hour rows, 08:00 to
 * 18:00. Each hour row holds an hour label and seven toggle images, and each image carries its
 * day, time and selected state as view tags. Saving reads the selected cells back through
 * getSelectTime and joins them as day#time entries. buildUrl then turns each entry into an indexed
 * courseTableStateBeanList group sent through HttpUtils.addTime, and on success the screen posts
 * CourseListActivity.RefreshEvent and closes.
 */
package com.dorvelio.teacherclient.activity.course;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.network.RespListener;
import com.dorvelio.commonjar.utils.AppUtils;
import com.dorvelio.commonjar.utils.GsonTools;
import com.dorvelio.commonjar.utils.SpUtil;
import com.dorvelio.commonjar.utils.Utils;
import com.dorvelio.commonjar.xutils.view.annotation.ViewInject;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.component.TitleBar;
import com.dorvelio.teacherclient.constant.Const;
import com.dorvelio.teacherclient.utils.HttpUtils;
import com.dorvelio.teacherclient.vo.LoginRespVo;

import de.greenrobot.event.EventBus;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 授课时间设置
 */
public class CourseTimeSettingActivity extends BaseActivity {

    /**
     * Header row: an empty corner label followed by the seven day names, with no images.
     */
    @ViewInject(R.id.ll_time1)
    private LinearLayout ll_time1;
    /**
     * Rows ll_time8 to ll_time18 hold the hours 08:00 to 18:00, one row per hour.
     */
    @ViewInject(R.id.ll_time8)
    private LinearLayout ll_time8;
    @ViewInject(R.id.ll_time9)
    private LinearLayout ll_time9;
    @ViewInject(R.id.ll_time10)
    private LinearLayout ll_time10;
    @ViewInject(R.id.ll_time11)
    private LinearLayout ll_time11;
    @ViewInject(R.id.ll_time12)
    private LinearLayout ll_time12;
    @ViewInject(R.id.ll_time13)
    private LinearLayout ll_time13;
    @ViewInject(R.id.ll_time14)
    private LinearLayout ll_time14;
    @ViewInject(R.id.ll_time15)
    private LinearLayout ll_time15;
    @ViewInject(R.id.ll_time16)
    private LinearLayout ll_time16;
    @ViewInject(R.id.ll_time17)
    private LinearLayout ll_time17;
    @ViewInject(R.id.ll_time18)
    private LinearLayout ll_time18;

    /**
     * The course id from key "0", written into every entry that buildParams builds.
     */
    private String courseId;
    /**
     * The teacher id is read once from preferences in doBusiness and reused by buildParams.
     */
    private String teacherId;

    @Override
    public void doBusiness() {
        courseId = (String) getVo("0");
        teacherId = new SpUtil(activity, "teacher_client_sp").getStringValue("teacher_client_uid");
        new TitleBar(activity).back().setTitle("授课时间设置")
                .showRight("保存", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Rows are read in hour order, so entries come out sorted by hour, and by
                        // day within an hour.
                        List<String> rowTimes = new ArrayList<String>();
                        rowTimes.add(getSelectTime(ll_time8));
                        rowTimes.add(getSelectTime(ll_time9));
                        rowTimes.add(getSelectTime(ll_time10));
                        rowTimes.add(getSelectTime(ll_time11));
                        rowTimes.add(getSelectTime(ll_time12));
                        rowTimes.add(getSelectTime(ll_time13));
                        rowTimes.add(getSelectTime(ll_time14));
                        rowTimes.add(getSelectTime(ll_time15));
                        rowTimes.add(getSelectTime(ll_time16));
                        rowTimes.add(getSelectTime(ll_time17));
                        rowTimes.add(getSelectTime(ll_time18));
                        StringBuilder sb = new StringBuilder();
                        // Empty rows are skipped so that no stray & is written; Monday 08:00 and
                        // Tuesday 09:00 give 周一#08:00&周二#09:00.
                        for (String str : rowTimes) {
                            if (!Utils.isEmpty(str)) {
                                if (Utils.isEmpty(sb.toString())) {
                                    sb.append(str);
                                } else {
                                    sb.append("&" + str);
                                }
                            }
                        }
                        // When nothing is selected, no request is sent.
                        if (Utils.isEmpty(sb.toString())) {
                            toast("请选择时间");
                        } else {
                            //调接口
                            showDialog();
                            // The whole selection goes into the query string of the
                            // insert_teacher_table.do address rather than into PostParams.
                            final String url = Const.DOMAIN + "insert_teacher_table.do?" + buildUrl(sb.toString());
                            HttpUtils.addTime(activity, url, new RespListener(activity) {
                                @Override
                                public void getResp(JSONObject obj) {
                                    LoginRespVo lrv = GsonTools.getVo(obj.toString(), LoginRespVo.class);
                                    if (lrv.isSuccess()) {
                                        toast("保存成功");
                                        // Posting RefreshEvent makes an open CourseListActivity
                                        // reload its list before this screen finishes.
                                        CourseListActivity.RefreshEvent event = new CourseListActivity.RefreshEvent();
                                        EventBus.getDefault().post(event);
                                        finish();
                                    } else {
                                        toast("保存失败");
                                    }
                                }

                                @Override
                                public void doFailed() {
                                    toast("保存失败");
                                }
                            });
                        }
                    }
                });
        // The save handler only reads cells, so the grid has to be built here, with each row's
        // label added before its images.
        buildLineOne();
    }

    /**
     * Returns the selected cells of one hour row as day#time entries joined by &, or an empty
     * string if none is selected. For example, ticking Monday and Wednesday in the 08:00 row gives
     * 周一#08:00&周三#08:00.
     */
    private String getSelectTime(LinearLayout container) {
        StringBuilder builder = new StringBuilder();
        // Child 0 is the hour label added by createView, so the scan covers children 1 to 7, which
        // are Monday to Sunday. This relies on buildLineOne adding the label before the images.
        for (int i = 1; i < 8; i++) {
            ImageView iv = (ImageView) container.getChildAt(i);
            // tag_click starts as "" and is only ever set to "" or "hashclick", so this equals
            // call never meets null.
            if (iv.getTag(R.id.tag_click).equals("hashclick")) {
                String str = iv.getTag(R.id.tag_day).toString() + "#" + iv.getTag(R.id.tag_time).toString();
                if (Utils.isEmpty(builder.toString())) {
                    builder.append(str);
                } else {
                    builder.append("&" + str);
                }
            }
        }
        return builder.toString();
    }

    /**
     * Order matters: each hour row gets its label from createView first and then seven images from
     * createImage, which gives eight cells per row.
     */
    private void buildLineOne() {
        // The empty first label keeps the day names above the image columns, because every hour
        // row starts with its label.
        createView(ll_time1, "", false);
        createView(ll_time1, "周一", false);
        createView(ll_time1, "周二", false);
        createView(ll_time1, "周三", false);
        createView(ll_time1, "周四", false);
        createView(ll_time1, "周五", false);
        createView(ll_time1, "周六", false);
        createView(ll_time1, "周日", false);

        createView(ll_time8, "08:00", true);
        createView(ll_time9, "09:00", true);
        createView(ll_time10, "10:00", true);
        createView(ll_time11, "11:00", true);
        createView(ll_time12, "12:00", true);
        createView(ll_time13, "13:00", true);
        createView(ll_time14, "14:00", true);
        createView(ll_time15, "15:00", true);
        createView(ll_time16, "16:00", true);
        createView(ll_time17, "17:00", true);
        createView(ll_time18, "18:00", true);

        createImage(ll_time8, "08:00");
        createImage(ll_time9, "09:00");
        createImage(ll_time10, "10:00");
        createImage(ll_time11, "11:00");
        createImage(ll_time12, "12:00");
        createImage(ll_time13, "13:00");
        createImage(ll_time14, "14:00");
        createImage(ll_time15, "15:00");
        createImage(ll_time16, "16:00");
        createImage(ll_time17, "17:00");
        createImage(ll_time18, "18:00");
    }

    /**
     * Adds seven square toggle cells to a row, Monday to Sunday in that order. Each cell is tagged
     * with its day, the row's hour and an empty selection flag.
     */
    private void createImage(LinearLayout container, String time) {
        for (int i = 0; i < 7; i++) {
            final ImageView image = (ImageView) makeView(R.layout.item_time2);
            // Each cell is one eighth of the AppUtils.getWidth value on both sides, matching eight
            // columns: the hour label plus seven days.
            LinearLayout.LayoutParams param_one = new LinearLayout.LayoutParams(AppUtils.getWidth(activity) / 8, AppUtils.getWidth(activity) / 8);
            image.setLayoutParams(param_one);
            // This starting value is overwritten for every i from 0 to 6.
            String day = "周一";
            if (i == 0) {
                day = "周一";
            } else if (i == 1) {
                day = "周二";
            } else if (i == 2) {
                day = "周三";
            } else if (i == 3) {
                day = "周四";
            } else if (i == 4) {
                day = "周五";
            } else if (i == 5) {
                day = "周六";
            } else if (i == 6) {
                day = "周日";
            }
            image.setTag(R.id.tag_day, day);
            image.setTag(R.id.tag_time, time);
            // An empty flag means unselected, and getSelectTime only reports cells flagged
            // hashclick.
            image.setTag(R.id.tag_click, "");
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A non-empty flag means the cell is selected, so a tap clears it and restores
                    // the plain look; otherwise the tap selects the cell.
                    if (image.getTag(R.id.tag_click) != null && image.getTag(R.id.tag_click).toString().length() > 0) {
                        image.setImageResource(R.drawable.time2_bg);
                        image.setBackgroundColor(Color.parseColor("#ffffff"));
                        image.setTag(R.id.tag_click, "");
                    } else {
                        image.setImageResource(R.drawable.icon_time_selected);
                        image.setBackgroundDrawable(getDrawableRes(R.drawable.time3_bg));
                        image.setTag(R.id.tag_click, "hashclick");
                    }
                }
            });
            container.addView(image);
        }
    }

    /**
     * Adds one square text cell. isNeedBg gives hour labels the cell background that the day-name
     * header row lacks.
     */
    private void createView(LinearLayout container, String content, boolean isNeedBg) {
        TextView label = (TextView) makeView(R.layout.item_time1);
        LinearLayout.LayoutParams param_one = new LinearLayout.LayoutParams(AppUtils.getWidth(activity) / 8, AppUtils.getWidth(activity) / 8);
        label.setLayoutParams(param_one);
        label.setText(content);
        if (isNeedBg) {
            label.setBackgroundDrawable(getDrawableRes(R.drawable.time2_bg));
        }
        container.addView(label);
    }

    /***************************************************paring time*/
    private String buildUrl(String selectedTimes) {
        StringBuilder builder = new StringBuilder();
        // The input is day#time entries joined by &, as the save handler builds them.
        String[] split = selectedTimes.split("&");
        for (int i = 0; i < split.length; i++) {
            // Each entry's position becomes its list index, so indexes run 0, 1, 2 with no gaps.
            // For example, 周一#08:00&周二#18:00 becomes index 0 with week_day=1 and
            // teacher_state_code=131072, and index 1 with week_day=2 and teacher_state_code=128.
            String[] daytime = split[i].split("#");
            if (Utils.isEmpty(builder.toString())) {
                builder.append(
                        buildParams(i, getDayNum(daytime[0]), getCode(daytime[1]))
                );
            } else {
                builder.append(
                        "&" + buildParams(i, getDayNum(daytime[0]), getCode(daytime[1]))
                );
            }
        }
        // Each selected cell is its own entry, so two hours on one day are sent as two entries
        // rather than one combined code.
        return builder.toString();
    }

    /**
     * Each hour maps to an 18-digit binary string with a single 1, then to its decimal value. For
     * example, 08:00 is 2^17 = 131072 and 09:00 is 2^16 = 65536: the leftmost digit is 08:00, as
     * TimeFragment reads it. An unmatched time is parsed as binary unchanged and throws unless it
     * is all 0s and 1s.
     */
    private String getCode(String str) {
        if (str.equals("08:00")) {
            str = "100000000000000000";
        } else if (str.equals("09:00")) {
            str = "010000000000000000";
        } else if (str.equals("10:00")) {
            str = "001000000000000000";
        } else if (str.equals("11:00")) {
            str = "000100000000000000";
        } else if (str.equals("12:00")) {
            str = "000010000000000000";
        } else if (str.equals("13:00")) {
            str = "000001000000000000";
        } else if (str.equals("14:00")) {
            str = "000000100000000000";
        } else if (str.equals("15:00")) {
            str = "000000010000000000";
        } else if (str.equals("16:00")) {
            str = "000000001000000000";
        } else if (str.equals("17:00")) {
            str = "000000000100000000";
        } else if (str.equals("18:00")) {
            str = "000000000010000000";
        }
        return new BigInteger(str, 2).toString();
    }

    /**
     * Builds the four indexed fields of one entry. Sequence 0 gives
     * courseTableStateBeanList[0].week_day=..., followed by course_id, teacher_id and
     * teacher_state_code, each joined with &.
     */
    private String buildParams(int sequence, int week_day, String teacher_state_code) {
        String params1 = "courseTableStateBeanList[" + sequence + "].week_day=" + week_day;
        String params2 = "&courseTableStateBeanList[" + sequence + "].course_id=" + courseId;
        String params3 = "&courseTableStateBeanList[" + sequence + "].teacher_id=" + teacherId;
        String params4 = "&courseTableStateBeanList[" + sequence + "].teacher_state_code=" + teacher_state_code;
        return params1 + params2 + params3 + params4;
    }

    /**
     * Maps 周一 to 周日 onto 1 to 7, and any other text falls back to 1. createImage only tags cells
     * with these seven names.
     */
    private int getDayNum(String day) {
        int num = 1;
        if (day.equals("周一")) {
            num = 1;
        } else if (day.equals("周二")) {
            num = 2;
        } else if (day.equals("周三")) {
            num = 3;
        } else if (day.equals("周四")) {
            num = 4;
        } else if (day.equals("周五")) {
            num = 5;
        } else if (day.equals("周六")) {
            num = 6;
        } else if (day.equals("周日")) {
            num = 7;
        }
        return num;
    }

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_course_time_setting;
    }
}
