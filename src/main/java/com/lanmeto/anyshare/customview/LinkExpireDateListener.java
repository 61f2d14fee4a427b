package com.lanmeto.anyshare.customview;

import android.widget.DatePicker;

import com.lanmeto.libcommon.util.DateUtils;

/**
 * Keeps dateSelect at the end of the picked day. The picker's months count from 0.
 */
class LinkExpireDateListener implements DatePicker.OnDateChangedListener {
    final FileOperateDialogManager manager;

    LinkExpireDateListener(FileOperateDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        this.manager.dateSelect = DateUtils.getDayEndMillis(year, monthOfYear + 1, dayOfMonth);
    }
}
