/*
 * Forwards each checked-state change of a compound button to the activity that owns the image
 * adapter, which pulses the button view, after first passing the event to VdsAgent.
 */
package com.lanmeto.anyshare.zfive.file.ui.upload;

import android.widget.CompoundButton;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener
{
    final Five_UploadImageActivity.ImageAdapter adapter;

    CheckedChangeListener(final Five_UploadImageActivity.ImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        this.adapter.activity.pulseView(buttonView);
    }
}
