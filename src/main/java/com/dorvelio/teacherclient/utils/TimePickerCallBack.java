package com.dorvelio.teacherclient.utils;

/**
 * Told when the date picker of SimpleUtils.pickDate closes, whether a date was picked or not.
 */
public interface TimePickerCallBack {
    /**
     * Runs on every close, whether a date was picked or cancelled. To tell which, compare the
     * TextView's tag with its value before.
     */
    void onDialogDismiss();
}
