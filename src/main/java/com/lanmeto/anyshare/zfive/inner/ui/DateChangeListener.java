/*
 * Records each date chosen on a DatePicker as an end-of-day timestamp in slot 0 of an array it
 * shares with the settings activity, which reads the chosen date back from there.
 */
package com.lanmeto.anyshare.zfive.inner.ui;

import android.widget.DatePicker;

import com.lanmeto.libcommon.zfive.util.DateUtil;

class DateChangeListener implements
        DatePicker.OnDateChangedListener {
    final Five_InnerSetActivity activity;
    final long[] dateHolder;

    DateChangeListener(Five_InnerSetActivity activity,
                       long[] dateHolder) {
        this.activity = activity;
        this.dateHolder = dateHolder;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // DatePicker months are zero-based, so March arrives as 2 and is passed on as 3.
        dateHolder[0] = DateUtil.getEndOfDayMillis(year, monthOfYear + 1, dayOfMonth);
    }

}
