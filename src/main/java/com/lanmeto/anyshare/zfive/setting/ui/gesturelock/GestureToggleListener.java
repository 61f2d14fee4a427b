/*
 * Forwards each check change of the gesture-lock switch to Five_ANLockActivity.onSwitchChanged
 * with the new state, after reporting it to VdsAgent. It holds only the activity it was built for.
 */
package com.lanmeto.anyshare.zfive.setting.ui.gesturelock;

import android.widget.CompoundButton;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class GestureToggleListener implements CompoundButton.OnCheckedChangeListener {
    final Five_ANLockActivity activity;
    
    GestureToggleListener(Five_ANLockActivity activity) {
        this.activity = activity;
    }
    
    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        VdsAgent.onCheckedChanged(this, button, checked);
        Five_ANLockActivity.onSwitchChanged(activity, checked);
    }
}
