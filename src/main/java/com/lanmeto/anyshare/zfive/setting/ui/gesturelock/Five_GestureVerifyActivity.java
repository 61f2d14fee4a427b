/*
 * Screen that checks a drawn pattern against the pin stored in Five_UserManager for the current
 * account and domain. The action extra picks the flow. 1030 is the switch-off check from the lock
 * settings screen and shows the title bar. Other actions, including the default 1031 and 1032,
 * hide it. Drawing results go to GestureVerifyCallback, and onSendSuccess closes the screen or,
 * for 1032, opens Five_MainActivity. onForgetGesture logs out and restarts at AppStartActivity
 * with the same steps as the edit screen.
 */
package com.lanmeto.anyshare.zfive.setting.ui.gesturelock;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanmeto.anyshare.AppStartActivity;
import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.zfive.customview.Five_ASTextView;
import com.lanmeto.anyshare.zfive.global.ServerCodes;
import com.lanmeto.anyshare.zfive.imgbackup.logic.ImgBackupServiceClient;
import com.lanmeto.anyshare.zfive.login.db.Five_UserManager;
import com.lanmeto.anyshare.zfive.transport.logic.DownloadServiceFacade;
import com.lanmeto.anyshare.zfive.transport.logic.Five_UploadAPI;
import com.lanmeto.anyshare.zfive.ui.Five_MainActivity;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.util.UnreadUtils;
import com.example.asacpubliclibrary.zfive.client.Five_TransportClient;
import com.example.asacpubliclibrary.zfive.client.LoginClient;
import com.example.asacpubliclibrary.zfive.gesturelock.Five_GestureContentView;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 作用描述 ：手势验证页
 */
public class Five_GestureVerifyActivity extends BaseActivity implements
        View.OnClickListener {
    private LinearLayout backButton; // 返回按钮
    private Five_ASTextView titleView; // 标题
    private RelativeLayout titleBar;
    private FrameLayout gestureContainer;
    Five_GestureContentView gestureContentView;
    Five_ASTextView tipView;//提示手势密码
    private Five_ASTextView forgetText;
    /**
     * Read once in initViews and handed to the gesture view when it is built.
     */
    private String storedPattern;
    /**
     * 1030, 1031 or 1032 decide the title, what back does and where a success goes. Any other
     * value is handled by the else branches.
     */
    int action;
    /**
     * Reset to 0 each time initViews runs.
     */
    int errorCount;
    /**
     * True only for action 1030.
     */
    boolean useGestureLock;
    private LoginClient clientHelper = null;
    private String accessToken;

    Five_UserManager userManager;


    @Override
    public View createContentView() {
        View contentView = View.inflate(context, R.layout.zfive_activity_gesture_verify, null);
        titleBar = (RelativeLayout) contentView.findViewById(R.id.rl_title);
        backButton = (LinearLayout) contentView.findViewById(R.id.ll_back);
        titleView = (Five_ASTextView) contentView.findViewById(R.id.tv_title);
        tipView = (Five_ASTextView) contentView.findViewById(R.id.text_tip);
        gestureContainer = (FrameLayout) contentView.findViewById(R.id.gesture_container);
        forgetText = (Five_ASTextView) contentView.findViewById(R.id.text_forget_gesture);
        forgetText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        return contentView;
    }


    @Override
    public void initViews() {
        // Same LoginClient setup as the edit screen. An existing instance is reused.
        clientHelper = clientHelper == null ? new LoginClient(
                context, PreferenceUtil.getDomain(context), PreferenceUtil.getString(
                "eacp", ServerCodes.normalCode, context)) : clientHelper;
        accessToken = PreferenceUtil.getTokenId(context);
        // Falls back to 1031 when no action extra is given.
        action = getIntent().getIntExtra("action",
                1031);
        if (action == 1030) {
            useGestureLock = true;
        } else {
            useGestureLock = false;
        }
        userManager = new Five_UserManager(context);
        // Must be loaded before initView, which passes it to the gesture view.
        storedPattern = userManager.getPin(PreferenceUtil.getAccount(context),
                PreferenceUtil.getDomain(context));
        errorCount = 0;
        initView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // 1030 returns to the settings screen. 1031 and 1032 call anyShareApp.exit() instead of
        // going back. Any other action goes to Five_MainActivity.
        if (action == 1030) {
            finish();
            slidePrevious();
        } else if (action == 1031
                || action == 1032) {
            anyShareApp.exit();
        } else {
            returnToMain();
        }
    }

    /**
     * For 1032 a success opens Five_MainActivity. For every other action it finishes, returning to
     * the screen that started this one.
     */
    public void onSendSuccess() {
        if (action == 1032) {
            returnToMain();
        } else {
            finish();
            slidePrevious();
        }
    }

    private void initView() {
        // For 1030 only the title changes and the title bar stays. Other actions show the commit
        // hint and hide the whole title bar.
        if (action == 1030) {
            titleView.setText(getString(R.string.close_gesture_code));
        } else {
            if (action == 1031) {
                tipView.setText(getString(
                        R.string.primary_gesture_commit));
            } else {
                tipView.setText(getString(R.string.primary_gesture_commit));
            }
            titleView.setText(getString(R.string.verify_gesture_code));
            titleBar.setVisibility(View.GONE);
        }

        // true and the stored pin are passed here, where the edit screen passes false and an empty
        // string.
        gestureContentView = new Five_GestureContentView(this, true,
                storedPattern, new GestureVerifyCallback(this));
        gestureContentView.setParentView(gestureContainer);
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
        ToastUtils.showToastText(context, getString(R.string.forget_gesture_remind));
        PreferenceUtil.getInt(
                "token_expires", -1, context);
        //退出登陆
        clientHelper.logout(context);
        // Clears the quick lock, blanks the stored pin and sets the lock state to 0 for the
        // current account and domain, then closes the database.
        PreferenceUtil.setEasyLock(context, false);
        userManager = new Five_UserManager(context);
        userManager.updatePinAndLock(PreferenceUtil.getAccount(context),
                PreferenceUtil.getDomain(context), "");

        userManager.setLockState(PreferenceUtil.getAccount(context),
                PreferenceUtil.getDomain(context), 0);
        userManager.close();
        // Blanks the token and profile fields, resets usertype to 1 and zeroes the unread count in
        // preferences and through UnreadUtils.
        PreferenceUtil.setTokenId(context, "");
        PreferenceUtil
                .setString("useremail",
                        "", context);
        PreferenceUtil
                .setString("username", "", context);
        PreferenceUtil.setInt("usertype",
                1, context);
        PreferenceUtil.setString("depid",
                "", context);
        PreferenceUtil.setString("departmentName", "", context);
        PreferenceUtil.setInt("unread_message_num", 0, context);
        UnreadUtils.setUnreadCount(context, 0);
        ImgBackupServiceClient.getInstance().unbind();
        // Upload and download are both unbound. Only the order depends on debugEnabled.
        if (Five_TransportClient.debugEnabled) {
            Five_UploadAPI.getInstance().unbind();
            DownloadServiceFacade.getInstance().unbindService();
        } else {
            DownloadServiceFacade.getInstance().unbindService();
            Five_UploadAPI.getInstance().unbind();
        }
        Intent intent = new Intent(context, AppStartActivity.class);
        // Clears the whole task so back cannot return to the lock screen after logout.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Starts the main screen first, then finishes this one so it is not left underneath.
     */
    private void returnToMain() {
        Intent intent = new Intent(context, Five_MainActivity.class);
        startActivity(intent);
        finish();
        slideNext();

    }


}
