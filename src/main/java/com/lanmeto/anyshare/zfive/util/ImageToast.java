/*
 * Shows a centered toast with an icon and text. getToast lazily creates one toast from the
 * application context and returns it on every later call; showImageToast inflates a fresh layout
 * each time, fills it and shows it through VdsAgent.
 */
package com.lanmeto.anyshare.zfive.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmeto.anyshare.R;
import com.growingio.android.sdk.agent.VdsAgent;

public class ImageToast
{
    private static Toast toast;

    /**
     * Synchronized so concurrent first calls create only one toast.
     */
    public static synchronized Toast getToast(Context activity) {
        if (toast == null) {
            toast = new Toast(activity.getApplicationContext());
        }
        return toast;
    }

    public static void showImageToast(Context activity, String msg, int bg_id) {
        Toast toast = getToast(activity);
        View toastView = View.inflate(activity.getApplicationContext(), R.layout.zfive_item_selftoast, null);
        toast.setView(toastView);
        ImageView imgView = (ImageView) toastView.findViewById(R.id.iv_toast_icon);
        TextView text = (TextView) toastView.findViewById(R.id.tv_toast_text);
        imgView.setImageResource(bg_id);
        text.setText(TextUtils.isEmpty(msg) ? "" : msg);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER | Gravity.CENTER, 0, 0);
        // getToast never returns null, so this branch is always taken.
        if(toast instanceof Toast){
            VdsAgent.showToast(toast);
        }else {
            toast.show();
        }
    }
}
