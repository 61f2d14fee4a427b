/*
 * Checkbox listener used outside select mode. It reports the change to the GrowingIO agent and
 * plays the row's scale animation.
 */
package com.lanmeto.anyshare.zfive.global;

import android.widget.CompoundButton;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {
    final Five_UploadListItem item;

    ItemCheckListener(Five_UploadListItem item) {
        this.item = item;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The analytics hook runs first, then the animation plays whether the box was checked or
        // unchecked.
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        item.playScaleAnimation(item.checkBox);
    }
}
