/*
 * Reacts to the verdict that GestureDrawline reports after comparing a drawn gesture on the verify
 * screen. A correct gesture ends in onSendSuccess; when action is 1030, the close-lock case, it
 * first turns easy lock off and clears the stored PIN and lock state. A wrong gesture shows a
 * shaking error tip and, outside the close-lock case, counts failures until onForgetGesture runs
 * on the fifth.
 */
package com.lanmeto.anyshare.setting.ui.gesturelock;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.login.db.UserManager;
import com.lanmeto.anyshare.util.ToastHelper;
import com.example.asacpubliclibrary.gesturelock.GestureDrawline;
import com.example.asacpubliclibrary.utils.AppPreferences;

/**
 * 名称:GestureVerifyListener.java
 * 描述:验证手势密码 功能接口实现
 */
class GestureVerifyListener implements GestureDrawline.GestureCallback {

    /**
     * 被代理对象
     */
    final GestureVerifyActivity activity;

    /**
     * 构造器
     * @param activity
     */
    GestureVerifyListener(GestureVerifyActivity activity) {
        this.activity = activity;
    }

    /**
     * Left empty because the result arrives through onUnlock or onMismatch instead.
     */
    @Override
    public void onPatternComplete(String pattern) {
    }

    @Override
    public void onUnlock() {
        activity.gestureView.resetAfter(0);

        if (activity.action == 1030) {
            // 关闭手势密码
            ToastHelper.showToast(activity.context,R.string.gesture_has_closed);
            AppPreferences.setEasyLock(activity.context, false);
            activity.userManager = new UserManager(activity.context);
            // An empty string as the pin and 0 as the lock state remove the lock for the current
            // account and domain.
            activity.userManager.lockWithPin(AppPreferences.getAccount(activity.context),
                    AppPreferences.getDomain(activity.context),
                    "");
            activity.userManager.setLockState(AppPreferences.getAccount(activity.context),
                    AppPreferences.getDomain(activity.context), 0);
            activity.userManager.release();
        }

        activity.onSendSuccess();
    }

    @Override
    public void onMismatch() {
        activity.gestureView.resetAfter(1300);

        activity.tipView.setVisibility(View.VISIBLE);
        activity.tipView.setText(activity.getString(R.string.password_error));
        Animation shake = AnimationUtils.loadAnimation(activity, R.anim.shake);
        activity.tipView.startAnimation(shake);

        // 关闭手势时不计算次数
        if (activity.action != 1030) {
            // onForgetGesture runs when errorCount reaches exactly 5. At 3 errors, for example,
            // the toast reports 5 - 3 = 2 tries left.
            activity.errorCount++;
            if (activity.errorCount == 5) {
                activity.onForgetGesture();
            } else {
                String msg = String.format(
                        activity.getString(R.string.password_error_count_remain),
                        "" + (5 - activity.errorCount));
                ToastHelper.showToastText(activity.context, msg);
            }
        }
    }
}
