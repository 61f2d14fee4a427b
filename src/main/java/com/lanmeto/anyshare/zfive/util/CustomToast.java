/*
 * Shows one shared text toast near the bottom of the screen. The first call builds it from the
 * application context with an inflated layout and a bottom offset read from dimen_240; later calls
 * reuse it and only replace the text, so a new message overwrites one still visible.
 */
package com.lanmeto.anyshare.zfive.util;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmeto.anyshare.R;
import com.growingio.android.sdk.agent.VdsAgent;

public class CustomToast {

    static Toast toast;
    private static View toastView;
    private static Runnable dismissRunnable = new ToastCancelRunnable();
    private static Handler handler = new Handler();

    public static void showSelfToast(Context activity, String msg, int len) {
        // Drops any ToastCancelRunnable still queued on this handler so it cannot cancel the toast
        // about to be shown.
        handler.removeCallbacks(dismissRunnable);
        if (toast instanceof Toast)
            //如果初始化toast过，可以直接修改toast的文本内容
            ((TextView)toast.getView().findViewById(R.id.tv_toast_text)).setText(TextUtils.isEmpty(msg) ? "" : msg);
        else {
            // Created with the application context, so the static field holds no activity.
            toast = new Toast(activity.getApplicationContext());
            toastView = View.inflate(activity.getApplicationContext(), R.layout.zfive_item_selftoast_textview, null);
            ((TextView) toastView.findViewById(R.id.tv_toast_text)).setText(TextUtils.isEmpty(msg) ? "" : msg);
            toast.setView(toastView);
            toast.setDuration(Toast.LENGTH_SHORT);
            int y = (int) activity.getResources().getDimension(R.dimen.dimen_240);
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, y);
        }
        // The caller's duration overrides the LENGTH_SHORT set on first creation.
        toast.setDuration(len);
        // The toast is non-null by this point, so display always goes through VdsAgent.showToast.
        if(toast instanceof Toast){
            VdsAgent.showToast(toast);
        }else {
            toast.show();
        }
    }

}
