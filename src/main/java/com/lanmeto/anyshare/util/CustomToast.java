/*
 * Shows text in one shared toast built from a custom layout near the bottom centre of the screen.
 * The first call builds the toast from the application context, so the static fields do not keep
 * the caller's Activity alive. Each later call only swaps the text and duration.
 */
package com.lanmeto.anyshare.util;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmeto.anyshare.R;
import com.growingio.android.sdk.agent.VdsAgent;

/**
 * 自定义toast
 *
 */
public class CustomToast {

    /**
     * A single Toast is reused. Later calls replace its text and duration, so the first call's
     * layout and position stay in effect.
     */
    static Toast toast;
    private static View toastView;
    private static Handler handler = new Handler();
    private static Runnable hideRunnable = new CancelTask();

    public static void showToast(Context context, String text, int duration) {
        // Cancels any pending hideRunnable so that it cannot act on the toast being shown now.
        handler.removeCallbacks(hideRunnable);
        if (toast != null) {
            TextView tv = toast.getView().findViewById(R.id.tv_toast_text);
            // Null or empty text is shown as an empty string.
            tv.setText(TextUtils.isEmpty(text) ? "" : text);
        } else {
            toast = new Toast(context.getApplicationContext());
            toastView = View.inflate(context.getApplicationContext(), R.layout.item_selftoast_textview, null);
            TextView tv = toastView.findViewById(R.id.tv_toast_text);
            tv.setText(TextUtils.isEmpty(text) ? "" : text);
            toast.setView(toastView);
            toast.setDuration(Toast.LENGTH_SHORT);
            // The offset is read from the first caller's resources only; later calls keep it.
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, (int)context.getResources().getDimension(R.dimen.dimen_240));
        }
        // Overrides the LENGTH_SHORT set above whenever the caller passes another duration.
        toast.setDuration(duration);

        if (toast instanceof Toast) {
            VdsAgent.showToast(toast);
        } else {
            toast.show();
        }
    }
}
