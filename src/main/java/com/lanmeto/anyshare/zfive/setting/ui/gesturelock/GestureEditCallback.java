/*
 * Handles each finished drawing on the gesture editing screen, reading and writing state kept on
 * the activity. In change mode a drawing must first match the stored pin, and five wrong tries
 * send the user to the forgot-gesture flow. After that, a new pattern is drawn twice and both
 * drawings must match. firstPattern holds the first drawing and firstStep tells which of the two
 * drawings is expected. A confirmed pattern turns the gesture lock on, saves the user and pin
 * through Five_UserManager, and finishes the activity.
 */
package com.lanmeto.anyshare.zfive.setting.ui.gesturelock;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.login.db.Five_UserManager;
import com.lanmeto.anyshare.zfive.util.ToastUtil;
import com.example.asacpubliclibrary.zfive.gesturelock.Five_GestureDrawline;
import com.example.asacpubliclibrary.zfive.utils.AccountUtil;
import com.growingio.android.sdk.agent.VdsAgent;

class GestureEditCallback implements Five_GestureDrawline.GestureListener {
  final Five_GestureEditActivity activity;
  
  GestureEditCallback(Five_GestureEditActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onComplete(String mPassword) {
    // Change mode compares the drawing with the pin stored for this account and server address.
    if (activity.isChangeMode) {
        activity.gestureContentView.resetAfterDelay(0);
        String userGesture = new Five_UserManager(activity.context)
          .getPin(AccountUtil.getAccount(activity.context), AccountUtil.getServerAddress(activity.context));
        // In change mode, a null or empty drawing skips the pin check and falls through to the
        // validity check below.
        if ((mPassword != null) && (!mPassword.equals(""))) {
            if (mPassword.equals(userGesture)) {
                // Leaving change mode shows the indicator views (0 is View.VISIBLE), so the next
                // drawings set the new pattern.
                activity.isChangeMode = false;
                activity.indicatorBg.setVisibility(0);
                activity.lockIndicator.setVisibility(0);
                activity.tipView.setText(activity.getString(R.string.set_gesture_pattern));
                return;
            }
            activity.isChangeMode = true;
            // counter counts wrong tries; for example, after the second miss the message is filled
            // with 5 - 2 = 3 remaining.
            activity.counter++;
            if (activity.counter == 5) {
                activity.onForgetGesture();
                return;
            }
            String errMsg = activity.getString(R.string.password_error_count_remain);
            String countStr = "" + (5 - activity.counter);
            String msg = String.format(errMsg, countStr);
            ToastUtil.show(activity.context, msg);
            return;
        }
    }
    // A drawing rejected by isValidPattern returns before firstStep changes, so the same step is
    // tried again.
    if (!activity.isValidPattern(mPassword)) {
        activity.tipView.setText(activity.getString(R.string.gesture_point_num_error));
        activity.gestureContentView.resetAfterDelay(0);
        return;
    }
    if (activity.firstStep) {
        // The first drawing is kept for comparison and previewed through updatePath.
        activity.firstPattern = mPassword;
        activity.updatePath(mPassword);
        activity.gestureContentView.resetAfterDelay(0);
        activity.tipView.setText(activity.getString(R.string.set_gesture_pattern_again));
    } else if (mPassword.equals(activity.firstPattern)) {
        // Setting counter to 0 clears the wrong-try count kept on the activity.
        activity.counter = 0;
        Toast toast = Toast.makeText(activity, activity.getString(R.string.gesture_set_success), 
            Toast.LENGTH_SHORT);
        VdsAgent.showToast(toast);
        AccountUtil.setGestureLockEnabled(activity.context, true);
        Five_UserManager manager = new Five_UserManager(activity.context);
        // The user record is saved before the pin is written for the same account and server. The
        // manager is closed before the activity finishes.
        manager.saveUser(AccountUtil.getAccount(activity.context), 
            AccountUtil.getUserId(activity.context), 
            AccountUtil.getUserName(activity.context), 
            AccountUtil.getServerAddress(activity.context));
        manager.updatePinAndLock(AccountUtil.getAccount(activity.context), 
            AccountUtil.getServerAddress(activity.context), mPassword);
        manager.close();
        activity.gestureContentView.resetAfterDelay(0);
        activity.finish();
    } else {
        activity.tipView.setText(activity.getString(R.string.set_gesture_not_same));
        Animation shakeAnim = AnimationUtils.loadAnimation(activity, R.anim.shake);
        activity.tipView.startAnimation(shakeAnim);
        // Unlike the other branches, the reset uses a delay of 1300 instead of 0, so the
        // mismatched drawing stays on screen while the shake runs.
        activity.gestureContentView.resetAfterDelay(1300);
    }
    // Every branch above that does not return reaches this line, so later drawings are compared
    // with firstPattern. A mismatch keeps firstPattern rather than starting over.
    activity.firstStep = false;
  }
  
  @Override
  public void onMatch() {}
  
  @Override
  public void onMismatch() {}
}
