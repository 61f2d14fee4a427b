/*
 * Per-checkbox listener that reports the change to the VdsAgent analytics hook, then has the
 * adapter play its scale animation on the bound box rather than on the button passed in.
 */
package com.lanmeto.anyshare.transport.ui;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final MultiSelectAdapter adapter;
    final CheckBox box;

    CheckChangeListener(MultiSelectAdapter multiSelectAdapter, CheckBox checkBox) {
        adapter = multiSelectAdapter;
        box = checkBox;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, button, isChecked);
        adapter.playScaleAnimation(box);
    }
}
