/*
 * Mirrors the remember checkbox of a SameNameMenu into its applyToAll flag, which the menu passes
 * to its callback when a button is pressed. Each change is reported to the GrowingIO agent before
 * the flag is set.
 */
package com.lanmeto.anyshare.file.ui.move;

import android.widget.CompoundButton;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class MenuCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SameNameMenu menu;

    MenuCheckedListener(SameNameMenu menu) {
        this.menu = menu;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        if (isChecked) {
            menu.applyToAll = true;
        } else {
            menu.applyToAll = false;
        }
    }
}
