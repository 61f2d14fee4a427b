/*
 * Reacts to a check change on an upload list item's checkbox by reporting it to the VdsAgent
 * tracking call, then playing the item's scale pulse on that checkbox.
 */
package com.lanmeto.anyshare.global;

import android.widget.CompoundButton;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class CheckListener implements CompoundButton.OnCheckedChangeListener {
    final UploadListItem uploadItem;
    
    CheckListener(UploadListItem uploadItem){
        this.uploadItem = uploadItem;
       
    }
    
    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        uploadItem.startScaleAnimation(uploadItem.checkBox);
    }

}
