/*
 * Shows a short centred toast with an icon and text. It reuses one Toast object built on the
 * application context and gives it a freshly inflated view on each call.
 */
package com.lanmeto.anyshare.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmeto.anyshare.R;
import com.growingio.android.sdk.agent.VdsAgent;

/**
 * 使用此工具类展示自定义自定义toast消息
 */
public class ImageToast {

    private static Toast toast;

    public synchronized static Toast getToast(Context context) {
        // getToast is synchronized, so concurrent first calls still create only one Toast.
        if (toast == null) {
            toast = new Toast(context.getApplicationContext());
        }
        return toast;
    }

    /**
     * 显示自定义Toast
     *
     * @param context
     * @param message
     * @param icon
     */
    public static void showToast(Context context, String message, int icon) {
        Toast toast = getToast(context);
        View view = View.inflate(context.getApplicationContext(), R.layout.item_selftoast, null);
        // Every call shares this Toast, so each call replaces the view set by the previous one.
        toast.setView(view);
        ImageView iv = (ImageView) view.findViewById(R.id.iv_toast_icon);
        TextView tv = (TextView) view.findViewById(R.id.tv_toast_text);
        iv.setImageResource(icon);
        // A null or empty message is shown as empty text, and the icon is still set.
        if (TextUtils.isEmpty(message)) {
            message = "";
        }
        tv.setText(message);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        VdsAgent.showToast(toast);
    }
}
