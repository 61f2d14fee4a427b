/*
 * Checkbox listener attached in select mode when the box is shown. Its body matches
 * ItemCheckListener: report to the GrowingIO agent, then animate the checkbox.
 */
package com.lanmeto.anyshare.zfive.global;

import android.widget.CompoundButton;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ItemCheckListenerWhenSelectMode implements CompoundButton.OnCheckedChangeListener {
    final Five_UploadListItem item;

    ItemCheckListenerWhenSelectMode(Five_UploadListItem item) {
        this.item = item;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        // Plays for both checking and unchecking.
        item.playScaleAnimation(item.checkBox);
    }
}
