/*
 * Keeps the date picked in the expiry dialog. Each change overwrites slot 0 of the array shared
 * with the confirm handler in showTimeLimitDialog, which stores that value as the link's end time.
 */
package com.lanmeto.anyshare.share.presenter;

import android.widget.DatePicker;

import com.lanmeto.libcommon.util.DateUtils;

class EndTimeChangeListener implements DatePicker.OnDateChangedListener{
    final ShareSetPresenter presenter;
    final long[] endTime;

    EndTimeChangeListener(ShareSetPresenter presenter, long[] endTime) {
        this.presenter = presenter;
        this.endTime = endTime;
    }

    @Override
    public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based; picking March gives monthOfYear = 2, passed on as month 3.
        endTime[0] = DateUtils.getDayEndMillis(year, monthOfYear + 1, dayOfMonth);

    }
}
