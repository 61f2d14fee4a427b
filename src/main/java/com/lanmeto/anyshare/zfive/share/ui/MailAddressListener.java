/*
 * Forwards each validity change from the mail address field to updateSendButton on the email share
 * page, passing the flag named empty unchanged.
 */
package com.lanmeto.anyshare.zfive.share.ui;

import com.lanmeto.anyshare.zfive.customview.Five_MailAddressLayout;

class MailAddressListener implements Five_MailAddressLayout.ValidityChangeListener
{
    final Five_EmailShareActivity activity;

    MailAddressListener(Five_EmailShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onValidityChanged(boolean empty)
    {
        activity.updateSendButton(empty);
    }
}
