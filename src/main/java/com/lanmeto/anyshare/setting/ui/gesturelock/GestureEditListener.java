/*
 * Handles each finished gesture on the edit screen and writes its progress straight into fields of
 * GestureEditActivity. While changingLock is true, the drawn pattern is first checked against the
 * PIN that UserManager holds for the current account and domain, and the fifth wrong try logs out.
 * After that, the first valid pattern is kept as firstPattern and a second, matching one is saved
 * as the new lock before the activity finishes. firstInput switches between these two stages.
 */
package com.lanmeto.anyshare.setting.ui.gesturelock;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.login.db.UserManager;
import com.lanmeto.anyshare.util.ToastHelper;
import com.example.asacpubliclibrary.gesturelock.GestureDrawline;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.growingio.android.sdk.agent.VdsAgent;

/**
 * 名称:GestureEditListener.java
 * 描述:修改设置手势密码 功能接口实现
 */
class GestureEditListener implements GestureDrawline.GestureCallback {

    /**
     * 被代理对象
     */
    final GestureEditActivity activity;

    /**
     * 构造器
     * @param activity
     */
    GestureEditListener(GestureEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnlock() {
    }

    @Override
    public void onPatternComplete(String pattern) {
        // 修改手势时先校验原手势密码
        if (activity.changingLock) {
            activity.gestureView.resetAfter(0);
            
            UserManager userManager = new UserManager(activity.context);
            String account = AppPreferences.getAccount(activity.context);
            String domain = AppPreferences.getDomain(activity.context);
            // The stored PIN is read fresh on every attempt, and the UserManager is released right
            // after, so nothing stays open between gestures.
            String pin = userManager.getPin(account, domain);
            userManager.release();
            // A null or empty pattern skips this check and goes on to the validity test below,
            // with changingLock still true.
            if (null != pattern && !pattern.equals("")) {
                if (pattern.equals(pin)) {
                    // Clearing changingLock moves later gestures to the set-new-pattern stage, and
                    // the indicator is shown so the new pattern can be drawn into it.
                    activity.changingLock = false;
                    activity.indicatorBg.setVisibility(View.VISIBLE);
                    activity.lockIndicator.setVisibility(View.VISIBLE);
                    activity.tipView.setText(activity.getString(R.string.set_gesture_pattern));
                    return;
                } else {
                    activity.changingLock = true;
                    // action counts wrong old patterns. After the second miss it is 2, and the
                    // toast shows 5 - 2 = 3 tries left; the fifth miss calls logout instead of
                    // showing a toast.
                    activity.action++;
                    if (activity.action == 5) {
                        activity.logout();
                    } else {
                        String msg = String.format(
                                activity.getString(R.string.password_error_count_remain),
                                "" + (5 - activity.action));
                        ToastHelper.showToastText(activity.context, msg);
                    }

                    return;
                }
            }
        }

        // A pattern rejected by isValidPattern leaves firstInput as it was, so the user stays in
        // the same stage.
        if (!activity.isValidPattern(pattern)) {
            activity.tipView.setText(activity.getString(R.string.gesture_point_num_error));

            activity.gestureView.resetAfter(0);
        } else {
            if (activity.firstInput) {

                activity.firstPattern = pattern;
                activity.setLockPath(pattern);
                activity.gestureView.resetAfter(0);

                activity.tipView.setText(activity.getString(R.string.set_gesture_pattern_again));
            } else {
                if (pattern.equals(activity.firstPattern)) {
                    activity.action = 0;
                    Toast toast = Toast.makeText(activity,activity.getString(R.string.gesture_set_success), Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)){
                        toast.show();
                    }else{
                        VdsAgent.showToast(toast);
                    }

                    // The easy-lock flag is turned on and the account, user id, token and domain
                    // are saved before the pattern is bound as the PIN for that account and
                    // domain.
                    AppPreferences.setEasyLock(activity.context, true);
                    UserManager userManager = new UserManager(activity.context);
                    userManager.saveUser(AppPreferences.getAccount(activity.context),
                            AppPreferences.getUserId(activity.context),
                            AppPreferences.getTokenId(activity.context),
                            AppPreferences.getDomain(activity.context));
                    userManager.lockWithPin(AppPreferences.getAccount(activity.context),
                            AppPreferences.getDomain(activity.context),
                            pattern);
                    userManager.release();

                    activity.gestureView.resetAfter(0);

                    activity.finish();
                } else {
                    activity.tipView.setText(activity.getString(R.string.set_gesture_not_same));
                    Animation shake = AnimationUtils.loadAnimation(activity, R.anim.shake);
                    activity.tipView.startAnimation(shake);

                    // A mismatch keeps firstPattern, so the next gesture is compared with the same
                    // first pattern; the 1300 delay leaves the wrong pattern visible while the tip
                    // shakes.
                    activity.gestureView.resetAfter(1300);
                }
            }
            // This is set after both branches, so from the first valid pattern on, every later
            // pattern is treated as the confirmation.
            activity.firstInput = false;
        }
    }

    @Override
    public void onMismatch() {
    }
}
