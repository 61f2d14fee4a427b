/*
 * Handler that turns SHOW_TOAST_RESOURCE messages queued by ToastUtils into a CustomToast showing
 * the message's string.
 */
package com.lanmeto.anyshare.zfive.util;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ToastHandler
  extends Handler
{

    public static final int SHOW_TOAST_RESOURCE = 1001;

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case SHOW_TOAST_RESOURCE:
            // Skipped when the weakly held context is gone or toasts are disabled by ToastUtils.
            if ((ToastUtils.contextRef == null) || (ToastUtils.contextRef.get() == null) || (ToastUtils.disabled)) {
                break;
            }
            CustomToast.showSelfToast(ToastUtils.contextRef.get(), (String)msg.obj, Toast.LENGTH_SHORT);
            break;
        }
    }
}
