package com.lanmeto.anyshare.zfive.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.lanmeto.anyshare.customview.MailAddressLayout;

import java.util.ArrayList;

/**
 * The current side's recipient field under the legacy side's names. The listener is given true
 * while the field is empty.
 */
public class Five_MailAddressLayout extends MailAddressLayout {

    public Five_MailAddressLayout(Context context) {
        super(context);
    }

    public Five_MailAddressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextListener(final ValidityChangeListener listener) {
        setTextListener(new IEditTextListener() {
            @Override
            public void checkEmpty(boolean isEmpty) {
                listener.onValidityChanged(isEmpty);
            }
        });
    }

    public ArrayList<String> getMailAddresses(Context context) {
        return getContent(context);
    }

    public interface ValidityChangeListener {
        void onValidityChanged(boolean empty);
    }
}
