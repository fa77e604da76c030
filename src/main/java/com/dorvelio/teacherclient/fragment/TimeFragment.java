/*
 * Builds a weekly timetable grid with hour rows from 08:00 to 18:00 and seven weekday columns,
 * marks it from the server, and lets the user ask to change a marked slot. setListener builds
 * every label and cell first, then asks for the teacher's table state. Each returned record goes
 * through setImageSelect, which turns its state code into hour rows, and then through selectImage,
 * which marks that weekday's cell in each row with the course. Tapping a marked cell opens a
 * confirm dialog and then showDialog, whose pickers send a change request carrying the cell's
 * record id. The grid depends on each hour row holding its label first and then its Monday to
 * Sunday cells.
 */
package com.dorvelio.teacherclient.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dorvelio.commonjar.fragment.BaseFragment;
import com.dorvelio.commonjar.network.PostParams;
import com.dorvelio.commonjar.network.RespJSONArrayListener;
import com.dorvelio.commonjar.network.RespListener;
import com.dorvelio.commonjar.utils.AppUtils;
import com.dorvelio.commonjar.utils.GsonTools;
import com.dorvelio.commonjar.utils.SpUtil;
import com.dorvelio.commonjar.utils.Utils;
import com.dorvelio.commonjar.xutils.view.annotation.ViewInject;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.utils.HttpUtils;
import com.dorvelio.teacherclient.vo.TableStateVo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimeFragment extends BaseFragment {
    /**
     * Header row: a blank corner cell followed by the seven weekday labels.
     */
    @ViewInject(R.id.ll_time1)
    private LinearLayout ll_time1;
    /**
     * ll_time8 to ll_time18 are the hour rows, one per hour from 08:00 to 18:00, and each gets a
     * label and seven cells in buildLineOne.
     */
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
    @ViewInject(R.id.ll_time8)
    private LinearLayout ll_time8;
    @ViewInject(R.id.ll_time9)
    private LinearLayout ll_time9;
    /**
     * Opened in setListener and also read by showDialog for the stored uid.
     */
    SpUtil sp;

    @Override
    protected void setListener() {
        // The grid must exist before the query, because the reply writes into its cells by child
        // index.
        buildLineOne();
        sp = new SpUtil(activity, "teacher_client_sp");
        PostParams params = new PostParams();
        // The id sent as teacher_id is read from the preference store under teacher_client_uid.
        params.put("teacher_id", sp.getStringValue("teacher_client_uid"));
        HttpUtils.queryTableState(activity, params, new RespJSONArrayListener(activity) {
            @Override
            public void doFailed() {

            }

            @Override
            public void getResp(JSONArray obj) {
                List<TableStateVo> data = GsonTools.getList(obj, TableStateVo.class);
                // An empty or missing list leaves every cell unmarked.
                if (Utils.isEmpty(data)) {
                    return;
                }
                for (TableStateVo vo : data) {
                    // Each record is one call; two records for the same weekday and hour hit the
                    // same cell, and the later one's text and tags win.
                    setImageSelect(vo.getWeek_day(), vo.getTeacher_state_code(), vo.getCourse_id(), vo.getId(), vo.getCourse_name());
                }
            }
        });
    }

    /**
     * Each set bit of the state code (read as an 18-digit binary string) marks an hour row for the given weekday.
     */
    private void setImageSelect(int weekDay, int code, int courseId, int id, String course) {
        // Example: code 196608 gives binary 110000000000000000, already 18 digits, so the 08:00
        // and 09:00 rows are marked. Code 5 gives 101, padded to 000000000000000101, whose set
        // bits are digits 16 and 18 and mark nothing.
        StringBuilder stringBuilder = new StringBuilder(Integer.toBinaryString(code));
        // Leading zeros keep the leftmost digit as the 08:00 row for codes under 2^18; without
        // them a short code would slide onto the earlier rows.
        while (stringBuilder.toString().length() < 18) {
            stringBuilder.insert(0, "0");
        }

        LinearLayout row;
        // Only digits 1 to 11 map to the rows 08:00 to 18:00. Set bits at positions 12 to 18 leave
        // row null and are skipped in selectImage.
        for (int i = 0; i < stringBuilder.toString().length(); i++) {
            if (stringBuilder.toString().charAt(i) == '1') {
                // Reset for each set bit so a digit past 11 leaves null instead of reusing the row
                // found for an earlier digit.
                row = null;
                if (i + 1 == 1) {
                    row = ll_time8;
                } else if (i + 1 == 2) {
                    row = ll_time9;
                } else if (i + 1 == 3) {
                    row = ll_time10;
                } else if (i + 1 == 4) {
                    row = ll_time11;
                } else if (i + 1 == 5) {
                    row = ll_time12;
                } else if (i + 1 == 6) {
                    row = ll_time13;
                } else if (i + 1 == 7) {
                    row = ll_time14;
                } else if (i + 1 == 8) {
                    row = ll_time15;
                } else if (i + 1 == 9) {
                    row = ll_time16;
                } else if (i + 1 == 10) {
                    row = ll_time17;
                } else if (i + 1 == 11) {
                    row = ll_time18;
                }
                // The weekday picks the column, while the digit only picks the row.
                selectImage(row,weekDay, courseId, id, course);
            }
        }
    }

    /**
     * childIndex is the weekday. Child 0 of each hour row is its time label from createView, so
     * the values 1 to 7 reach the Monday to Sunday cells added by createImage.
     */
    private void selectImage(LinearLayout layout,int childIndex, int courseId, int id, String course) {
        if (layout!=null){
            TextView cell = (TextView) layout.getChildAt(childIndex);
            cell.setBackgroundColor(Color.parseColor("#FFF68720"));
            // Putting the course id in tag_click replaces the empty string set by createImage,
            // which is what lets the click handler open the dialog for this cell; tag_id carries
            // the record id that showDialog sends back.
            cell.setTag(R.id.tag_click, courseId);
            cell.setTag(R.id.tag_id, id);
            cell.setText(course);
        }
    }


    /**
     * Fills the header row, then gives each hour row its label before its seven cells; the label
     * has to go in first so selectImage's weekday index lands on the right cell.
     */
    private void buildLineOne() {
        // Blank corner cell above the column of hour labels.
        createView(ll_time1, "", false);
        createView(ll_time1, "周一", false);
        createView(ll_time1, "周二", false);
        createView(ll_time1, "周三", false);
        createView(ll_time1, "周四", false);
        createView(ll_time1, "周五", false);
        createView(ll_time1, "周六", false);
        createView(ll_time1, "周日", false);

        // Hour labels get the time2_bg background, while the header labels get none.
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
     * Adds seven tappable cells, Monday to Sunday, to one hour row.
     */
    private void createImage(LinearLayout container, String time) {
        for (int i = 0; i < 7; i++) {
            final TextView cell = (TextView) activity.makeView(R.layout.item_text);
            // Each cell is a square one eighth of the screen width, so the label plus seven cells
            // span the whole width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.getWidth(activity) / 8,
                    AppUtils.getWidth(activity) / 8);
            params.gravity = Gravity.CENTER;
            cell.setLayoutParams(params);
            // The chain maps i from 0 to 6 onto 周一 to 周日, in the same order as the header labels.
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

            // tag_day and tag_time record the cell's column and row labels; tag_click starts empty
            // so an unmarked cell ignores taps.
            cell.setTag(R.id.tag_day, day);
            cell.setTag(R.id.tag_time, time);
            cell.setTag(R.id.tag_click, "");
            // Weekday number from 1 (Monday) to 7 (Sunday), handed to the change dialog.
            final int weekDay=i+1;

            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only cells marked by selectImage have a non-empty tag_click, so only they
                    // open the confirm dialog.
                    if (cell.getTag(R.id.tag_click) != null && cell.getTag(R.id.tag_click).toString().length() > 0) {
                        AlertDialog.Builder builder=new AlertDialog.Builder(activity);
                        final View v = activity.makeView(R.layout.time_table_dialog);
                        // show returns the created dialog, which is kept so the buttons can
                        // dismiss it.
                        final Dialog dialog = builder.setView(v).show();
                        Button btn_sure= (Button) v.findViewById(R.id.btn_sure);
                        ImageView iv_close= (ImageView) v.findViewById(R.id.iv_close);
                        iv_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        btn_sure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The confirm dialog closes before the change dialog opens, so
                                // only one of them is on screen.
                                dialog.dismiss();
                                showDialog(cell,weekDay);
                            }
                        });
                    }
                }
            });
            container.addView(cell);
        }
    }

    /**
     * Change-request dialog for one marked cell: three pickers choose the weekday, start hour and
     * end hour, and the sure button posts them with the cell's record id.
     */
    private void showDialog(final TextView cell,final int weekDay) {
        AlertDialog.Builder builder=new AlertDialog.Builder(activity);
        final View v = activity.makeView(R.layout.time_table_update_dialog);
        final Dialog dialog = builder.setView(v).show();

        NumberPicker np_p1 = (NumberPicker) v.findViewById(R.id.np_p1);
        NumberPicker np_p2 = (NumberPicker) v.findViewById(R.id.np_p2);
        NumberPicker np_p3 = (NumberPicker) v.findViewById(R.id.np_p3);
        Button btn_close= (Button) v.findViewById(R.id.btn_close);
        Button btn_sure= (Button) v.findViewById(R.id.btn_sure);

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PostParams postParams = new PostParams();
                // student_id is filled from the same stored uid that setListener sends as
                // teacher_id.
                postParams.put("student_id", sp.getStringValue("teacher_client_uid"));
                // The weekday and hours picked in this dialog; the pickers' indices run from 0.
                postParams.put("week_day",(np_p1.getValue()+1)+"");
                // getValue is an index from 0 into the displayed labels, so index 2 sends 10:00.
                postParams.put("start_time", np_p2.getDisplayedValues()[np_p2.getValue()]);
                postParams.put("end_time", np_p3.getDisplayedValues()[np_p3.getValue()]);
                // tag_id was set by selectImage, and the concatenation turns it into its decimal
                // text.
                postParams.put("id", cell.getTag(R.id.tag_id)+"");
                // The loading indicator is shown while the request runs.
                activity.showDialog();
                HttpUtils.updateTableState(activity, postParams, new RespListener(activity) {
                    @Override
                    public void doFailed() {
                        // On failure the change dialog closes without a message.
                        dialog.dismiss();
                    }

                    @Override
                    public void getResp(JSONObject obj) {
                        // Success is the rst field equal to the string true; optString gives an
                        // empty string when rst is absent, and that counts as failure.
                        if (obj.optString("rst").equals("true")) {
                            activity.toast("申请成功");
                            dialog.dismiss();
                        } else {
                            // On a rejected request the dialog stays open, so the user can adjust
                            // the pickers and send again.
                            activity.toast("申请失败");
                        }
                    }
                });
            }
        });
        // Picker indices 0 to 6 become week_day 1 to 7 through the +1 in the sure handler.
        String[] weekDays={"周一","周二","周三","周四","周五","周六","周日"};
        setPickerValue(np_p1, weekDays, new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                // Each picker keeps its currently shown label in its tag; newVal is the new index
                // into the same array the picker displays.
                numberPicker.setTag(weekDays[newVal]);
            }
        });
        // The start and end lists both run from 08:00 to 18:00 with 11 entries; the trailing comma
        // adds no element.
        String[] startTimes={"08:00","09:00","10:00","11:00","12:00","13:00","14:00","15:00","16:00","17:00","18:00",};
        setPickerValue(np_p2, startTimes, new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                numberPicker.setTag(startTimes[newVal]);
            }
        });
        String[] endTimes={"08:00","09:00","10:00","11:00","12:00","13:00","14:00","15:00","16:00","17:00","18:00",};
        setPickerValue(np_p3, endTimes, new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                numberPicker.setTag(endTimes[newVal]);
            }
        });
    }

    /**
     * The range 0 to length minus 1 gives every reachable index a label, and the value and the tag
     * both start on the first label.
     */
    private void setPickerValue(NumberPicker np, String[] arrayValues, NumberPicker.OnValueChangeListener onValueChangeListener) {
        np.setDisplayedValues(arrayValues);
        np.setMinValue(0);
        np.setMaxValue(arrayValues.length - 1);
        np.setValue(0);
        np.setOnValueChangedListener(onValueChangeListener);
        // Seeds the tag so it already matches the shown label before any change fires the
        // listener.
        np.setTag(arrayValues[0]);
    }

    /**
     * Adds one square text label to a row; isNeedBg adds the hour-label background.
     */
    private void createView(LinearLayout container, String content, boolean isNeedBg) {
        TextView label = (TextView) activity.makeView(R.layout.item_time1);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.getWidth(activity) / 8,
                AppUtils.getWidth(activity) / 8);
        label.setLayoutParams(params);
        label.setText(content);
        if (isNeedBg) {
            label.setBackgroundDrawable(activity.getDrawableRes(R.drawable.time2_bg));
        }
        container.addView(label);
    }


    @Override
    protected int setLayoutResID() {
        return R.layout.fragment_time;
    }

}
