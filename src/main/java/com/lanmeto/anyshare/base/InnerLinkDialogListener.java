/*
 * Keeps activity.clipboardChecked true while the inner-link address dialog is shown and resets it
 * to false on dismissal, so the flag tracks dialog visibility.
 */
package com.lanmeto.anyshare.base;

import com.lanmeto.anyshare.customview.InnerLinkAddressDialog;

class InnerLinkDialogListener implements InnerLinkAddressDialog.OnInnerLinkAddressDialogListener {
    final BaseActivity activity;

    InnerLinkDialogListener(final BaseActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onDialogShow() {
        activity.clipboardChecked = true;
    }

    @Override
    public void onDialogDismiss() {
        activity.clipboardChecked = false;
    }
}
