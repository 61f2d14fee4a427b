/*
 * Passes the mail-address layout's empty-or-not signal to the email share activity, which updates
 * its send button from it.
 */
package com.lanmeto.anyshare.share.ui;

import com.lanmeto.anyshare.customview.MailAddressLayout;

class EmailActivityListener implements MailAddressLayout.IEditTextListener {

    final EmailShareActivity activity;

    EmailActivityListener(EmailShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void checkEmpty(boolean isEmpty) {
        activity.updateSendButton(isEmpty);
    }
}
