/*
 * Reacts to the gesture view's verdict on the verification screen; onComplete is ignored and only
 * the match result is used. A match always ends in onSendSuccess. When action is 1030, a match
 * first turns the gesture lock off and clears the stored pin and lock state for the current
 * account and server. A mismatch shakes an error tip and, for any other action, counts failures
 * toward the forgot-gesture flow.
 */
package com.lanmeto.anyshare.zfive.setting.ui.gesturelock;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.login.db.Five_UserManager;
import com.lanmeto.anyshare.zfive.util.ToastUtil;
import com.example.asacpubliclibrary.zfive.gesturelock.Five_GestureDrawline;
import com.example.asacpubliclibrary.zfive.utils.AccountUtil;

class GestureVerifyCallback implements Five_GestureDrawline.GestureListener {
    final Five_GestureVerifyActivity activity;
    
    GestureVerifyCallback(Five_GestureVerifyActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onComplete(String pwd) {}
    
    @Override
    public void onMatch() {
        activity.gestureContentView.resetAfterDelay(0);
        // Only action 1030 removes the lock; the manager is stored on the activity and closed
        // after both updates.
        if (activity.action == 1030) {
            ToastUtil.show(activity.context, R.string.gesture_has_closed);
            AccountUtil.setGestureLockEnabled(activity.context, false);
            activity.userManager = new Five_UserManager(activity.context);
            // The pin is overwritten with an empty string and the lock state is set to 0 for the
            // same account and server pair.
            activity.userManager.updatePinAndLock(AccountUtil.getAccount(activity.context), 
                AccountUtil.getServerAddress(activity.context), "");
            activity.userManager.setLockState(AccountUtil.getAccount(activity.context), 
                AccountUtil.getServerAddress(activity.context), 0);
            activity.userManager.close();
        }
        activity.onSendSuccess();
    }
    
    @Override
    public void onMismatch() {
        activity.gestureContentView.resetAfterDelay(1300);
        activity.tipView.setVisibility(View.VISIBLE);
        activity.tipView.setText(activity.getString(R.string.password_error));
        Animation shakeAnim = AnimationUtils.loadAnimation(activity, R.anim.shake);
        activity.tipView.startAnimation(shakeAnim);
        // With action 1030, mismatches are not counted, so that path sets no limit on tries.
        if (activity.action != 1030) {
            activity.errorCount += 1;
            // On the fifth counted failure onForgetGesture runs and no remaining-count toast is
            // shown; with errorCount 4, the toast shows 5 - 4 = 1.
            if (activity.errorCount == 5) {
                activity.onForgetGesture();
                return;
            }
            String errMsg = activity.getString(R.string.password_error_count_remain);
            String countStr = "" + (5 - activity.errorCount);
            String msg = String.format(errMsg, countStr);
            ToastUtil.show(activity.context, msg);
        }
    }
}
