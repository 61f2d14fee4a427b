/*
 * Checks the drawn gesture against the stored pin for the current account and domain, read once in
 * initViews and passed to a GestureContentView whose GestureVerifyListener calls back here. The
 * "action" extra sets the title, what back does and where onSendSuccess goes. The forget link, and
 * the edit page after too many wrong tries, use clearLockAndLogout to clear the lock and log out.
 */
package com.lanmeto.anyshare.setting.ui.gesturelock;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.customview.ASTextView;
import com.lanmeto.anyshare.login.db.UserManager;
import com.lanmeto.anyshare.main.ui.MainActivity;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.util.BadgeUtil;
import com.example.asacpubliclibrary.gesturelock.GestureContentView;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 手势验证页. Action 1030 turns the lock off from the settings, 1031 is the check on return
 * from the background, 1032 the check at start that leads to the main screen.
 */
public class GestureVerifyActivity extends BaseActivity implements View.OnClickListener {
    private ASTextView titleView;
    private RelativeLayout titleBar;
    private FrameLayout gestureContainer;
    GestureContentView gestureView;
    ASTextView tipView;
    int action;
    int errorCount;
    UserManager userManager;

    @Override
    public View createContentView() {
        View contentView = View.inflate(context, R.layout.activity_gesture_verify, null);
        titleBar = (RelativeLayout) contentView.findViewById(R.id.rl_title);
        LinearLayout backButton = (LinearLayout) contentView.findViewById(R.id.ll_back);
        titleView = (ASTextView) contentView.findViewById(R.id.tv_title);
        tipView = (ASTextView) contentView.findViewById(R.id.text_tip);
        gestureContainer = (FrameLayout) contentView.findViewById(R.id.gesture_container);
        ASTextView forgetText = (ASTextView) contentView.findViewById(R.id.text_forget_gesture);
        forgetText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        return contentView;
    }

    @Override
    public void initViews() {
        // A missing extra defaults to 1031, the check on return from the background.
        action = getIntent().getIntExtra("action", 1031);
        // Every start of the page begins with no wrong tries.
        errorCount = 0;
        userManager = new UserManager(context);
        // The database helper is released right after the pin is read.
        String pin = userManager.getPin(AppPreferences.getAccount(context), AppPreferences.getDomain(context));
        userManager.release();
        if (action == 1030) {
            titleView.setText(getString(R.string.close_gesture_code));
        } else {
            tipView.setText(getString(R.string.primary_gesture_commit));
            titleView.setText(getString(R.string.verify_gesture_code));
            // The title bar with its back button is hidden for the checks, so only the system back
            // key remains.
            titleBar.setVisibility(View.GONE);
        }
        gestureView = new GestureContentView(this, true, pin, new GestureVerifyListener(this));
        gestureView.setParentView(gestureContainer);
    }

    @Override
    public void onBackPressed() {
        // Only closing the lock can be left with back; the checks leave the app instead.
        if (action == 1030) {
            finish();
            slidePrevious();
        } else {
            // Leaving a check with back exits the whole app instead of revealing the screen behind
            // it.
            anyShareApp.exit();
        }
    }

    /**
     * The pattern was right: 1032 goes on to the main screen, the others close this page.
     */
    public void onSendSuccess() {
        if (action == 1032) {
            // The main screen is started before this page finishes, so the app is never left
            // without a screen.
            startActivity(new Intent(context, MainActivity.class));
            finish();
            slideNext();
        } else {
            finish();
            slidePrevious();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.text_forget_gesture:
                onForgetGesture();
                break;
            default:
                break;
        }
    }

    /**
     * 忘记手势密码
     */
    final void onForgetGesture() {
        // Forgetting the pattern has no other way out than logging out.
        clearLockAndLogout(this);
    }

    /**
     * Clears the gesture lock and the user's data, then logs out and goes back to the start
     * screen.
     */
    static void clearLockAndLogout(BaseActivity activity) {
        // The toast is shown first, while the activity is still running.
        ToastHelper.showToastText(activity.context, activity.getString(R.string.forget_gesture_remind));
        // The lock flag is turned off and the stored pin emptied, so the next login does not ask
        // for a pattern.
        AppPreferences.setEasyLock(activity.context, false);
        UserManager manager = new UserManager(activity.context);
        manager.lockWithPin(AppPreferences.getAccount(activity.context), AppPreferences.getDomain(activity.context), "");
        manager.setLockState(AppPreferences.getAccount(activity.context), AppPreferences.getDomain(activity.context), 0);
        manager.release();
        // Profile preferences are blanked; the user type is set to 1 rather than removed.
        AppPreferences.setString("useremail", "", activity.context);
        AppPreferences.setString("username", "", activity.context);
        AppPreferences.setInt("usertype", 1, activity.context);
        AppPreferences.setString("depid", "", activity.context);
        AppPreferences.setString("departmentName", "", activity.context);
        // Both the stored unread count and the launcher badge are reset, so they match after
        // logout.
        AppPreferences.setInt("unread_message_num", 0, activity.context);
        BadgeUtil.setBadgeCount(activity.context, 0);
        // Runs last, after every value above has been reset.
        activity.logoutKeepData();
    }
}
