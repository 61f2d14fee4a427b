package com.lanmeto.anyshare.zfive.share.presenter;

import android.widget.DatePicker;

import com.lanmeto.libcommon.zfive.util.DateUtil;

class DateChangeListener implements DatePicker.OnDateChangedListener{

    final ShareSetPresenter presenter;
    /**
     * A one-element array, so the caller holding the same array sees the picked time.
     */
    final long[] invalidTimeLong;

    DateChangeListener(ShareSetPresenter mPresenter, long[] invalidTimeLong) {
        this.presenter = mPresenter;
        this.invalidTimeLong = invalidTimeLong;
    }

    @Override
    public void onDateChanged(DatePicker datePicker, int year, int month, int date) {
        // DatePicker months start at 0, hence the +1 (month 0 becomes 1, January). The day's end
        // is stored.
        this.invalidTimeLong[0] = DateUtil.getEndOfDayMillis(year, month + 1, date);

    }


}
