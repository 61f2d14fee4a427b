/*
 * Turns the date a DatePicker lands on into a millisecond value kept in slot 0 of a
 * caller-supplied array, which the caller reads later.
 */
package com.lanmeto.anyshare.zfive.share.presenter;

import android.widget.DatePicker;

import com.lanmeto.libcommon.zfive.util.DateUtil;

class DateChangeListener implements DatePicker.OnDateChangedListener{

    final ShareSetPresenter presenter;
    final long[] endTime;

    DateChangeListener(ShareSetPresenter presenter, long[] endTime) {
        this.presenter = presenter;
        this.endTime = endTime;
    }

    @Override
    public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        // DatePicker counts months from 0, so 1 is added: picking the 15th of the third month
        // passes (year, 3, 15).
        this.endTime[0] = DateUtil.getEndOfDayMillis(year, monthOfYear + 1, dayOfMonth);

    }


}
