/*
 * Copies each DatePicker change into a one-element array shared with InnerSetActivity, as a
 * millisecond value from DateUtils.getDayEndMillis.
 */
package com.lanmeto.anyshare.inner.ui;

import android.widget.DatePicker;

import com.lanmeto.libcommon.util.DateUtils;

class DateChangeListener implements DatePicker.OnDateChangedListener {
    final InnerSetActivity activity;
    final long[] dateHolder;

    DateChangeListener(InnerSetActivity activity, long[] dateHolder) {
        this.activity = activity;
        this.dateHolder = dateHolder;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // DatePicker months start at 0, so March arrives as 2 and is passed on as 3.
        dateHolder[0] = DateUtils.getDayEndMillis(year, monthOfYear + 1, dayOfMonth);
    }
}
