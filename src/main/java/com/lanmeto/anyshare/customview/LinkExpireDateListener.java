package com.lanmeto.anyshare.customview;

import android.widget.DatePicker;

import com.lanmeto.libcommon.util.DateUtils;

/**
 * Keeps dateSelect at the end of the picked day. The picker's months count from 0.
 */
class LinkExpireDateListener implements DatePicker.OnDateChangedListener {
    final FileOperateDialogManager this$0;

    LinkExpireDateListener(FileOperateDialogManager this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        this.this$0.dateSelect = DateUtils.getDayEndMillis(year, monthOfYear + 1, dayOfMonth);
    }
}
