/*
 * Confirm button of the end-date dialog. It reads timestamps[0], shows it as year-month-day on the
 * view, and stores the end of that day as the end time in linkSetInfo. It then enables
 * presenter.textView and closes the dialog.
 */
package com.lanmeto.anyshare.zfive.share.presenter;

import android.content.DialogInterface;

import com.lanmeto.anyshare.zfive.customview.Five_ASTextView;
import com.lanmeto.libcommon.zfive.util.DateUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.Date;

class Five_TimeLimitConfirmListener implements DialogInterface.OnClickListener {
    final ShareSetPresenter presenter;

    final Five_ASTextView view;
    
    /**
     * Only element 0 is read, and only at click time, so the array must hold the chosen time by
     * then.
     */
    final long[] timestamps;
    
    Five_TimeLimitConfirmListener(ShareSetPresenter presenter, long[] timestamps, Five_ASTextView view) {
        this.presenter = presenter;
        this.timestamps = timestamps;
        this.view = view;
    }
    
    @Override
    @Instrumented
    public void onClick(DialogInterface dialogInterface, int which) {
        VdsAgent.onClick(this,dialogInterface,which);
        this.presenter.textView.setEnabled(true);
        int year = DateUtil.getYear(new Date(this.timestamps[0]));
        int month = DateUtil.getMonth(new Date(this.timestamps[0]));
        int day = DateUtil.getDay(new Date(this.timestamps[0]));
        // The parts are joined with no zero padding, so a one-digit month or day shows as a single
        // digit.
        this.view.setText(year + "-" + month + "-" + day);
        // The end time comes from the rebuilt year, month and day, not directly from
        // timestamps[0], so it is whatever getEndOfDayMillis returns for that day.
        this.presenter.linkSetInfo.setEndtime(DateUtil.getEndOfDayMillis(year, month, day));
        dialogInterface.dismiss();
    }
}
