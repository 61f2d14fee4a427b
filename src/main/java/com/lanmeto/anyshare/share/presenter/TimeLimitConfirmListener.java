/*
 * Confirm button of the link expiry dialog. It takes the time held in dates[0], shows it as
 * year-month-day in dateView, stores DateUtils.getDayEndMillis for that day as the endtime of
 * linkSetInfo and enables presenter.textView.
 */
package com.lanmeto.anyshare.share.presenter;

import android.content.DialogInterface;

import com.lanmeto.anyshare.customview.ASTextView;
import com.lanmeto.libcommon.util.DateUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.Date;

class TimeLimitConfirmListener implements DialogInterface.OnClickListener {

    final ShareSetPresenter presenter;
    /**
     * Read only at click time, so whatever is in dates[0] when the button is pressed is the value
     * used.
     */
    final long[] dates;
    final ASTextView dateView;

    TimeLimitConfirmListener(ShareSetPresenter presenter, long[] dates, ASTextView dateView) {
        this.presenter = presenter;
        this.dates = dates;
        this.dateView = dateView;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialogInterface, int which) {

        VdsAgent.onClick(this, dialogInterface, which);
        presenter.textView.setEnabled(true);

        int year = DateUtils.getYear(new Date(dates[0]));
        int month = DateUtils.getMonth(new Date(dates[0]));
        int day = DateUtils.getDay(new Date(dates[0]));
        // The parts are joined with '-' without zero-padding, so single-digit months and days show
        // as one digit.
        dateView.setText(year + "-" + month + "-" + day);
        presenter.linkSetInfo.setEndtime(DateUtils.getDayEndMillis(year, month, day));
        dialogInterface.dismiss();
    }
}
