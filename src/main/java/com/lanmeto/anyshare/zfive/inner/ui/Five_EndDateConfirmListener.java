/*
 * Applies the date chosen in the end-date picker when the dialog's positive button is pressed.
 * Slot 0 of the shared endTimes array becomes both the shown date text and the bean's end time,
 * and saving is enabled.
 */
package com.lanmeto.anyshare.zfive.inner.ui;

import android.content.DialogInterface;

import com.lanmeto.libcommon.zfive.util.DateUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.Date;

class Five_EndDateConfirmListener implements DialogInterface.OnClickListener {
   final Five_InnerSetActivity activity;
   /**
    * One-element array shared with the picker's change listener; slot 0 holds the pending end
    * time, read as milliseconds by Date.
    */
   final long[] endTimes;

   Five_EndDateConfirmListener(Five_InnerSetActivity activity, long[] endTimes) {
      this.activity = activity;
      this.endTimes = endTimes;
   }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this,dialog,which);
        this.activity.dateText.setText(DateUtil.formatDate(new Date(this.endTimes[0])));
        this.activity.ownerAndPermInfo.setEndtime(this.endTimes[0]);
        // A confirmed date counts as an edit even if the user picked the same day.
        this.activity.saveText.setEnabled(true);
        dialog.dismiss();
    }
}
