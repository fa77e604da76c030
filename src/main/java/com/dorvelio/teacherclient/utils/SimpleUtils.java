package com.dorvelio.teacherclient.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TextView;

import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.teacherclient.constant.Const;

import java.util.Calendar;

public class SimpleUtils {

    /**
     * 是否登录: the AlreadyLogin flag in teacher_sharepreference.
     */
    public static boolean isLogin(Context context) {
        return context.getSharedPreferences(Const.SPNAME, Context.MODE_PRIVATE)
                .getBoolean(Const.SPNAME_ALREADYLOGIN, false);
    }

    /**
     * Shows a date picker starting at today. A picked date goes into the view's text and tag as
     * yyyy-MM-dd; cancelling leaves both as they were. The callback runs whenever the dialog
     * closes.
     */
    public static void pickDate(BaseActivity activity, final TextView textView, final TimePickerCallBack callBack) {
        // The picker starts at today's date.
        Calendar cal = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // month is 0-based, so it is padded while below 9, before 1 is added. For example,
                // month 2 and day 5 give yyyy-03-05.
                String date = year + "-" + (month < 9 ? "0" : "") + (month + 1) + "-" + (day < 10 ? "0" : "") + day;
                textView.setText(date);
                textView.setTag(date);
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
        // Dismiss fires after a pick as well as on cancel, so callBack runs in both cases and must
        // not be null.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                callBack.onDialogDismiss();
            }
        });
        dialog.show();
    }
}
