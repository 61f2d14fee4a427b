/*
 * Screen for setting a new gesture pattern (action 1028, the default) or changing the current one
 * (action 1029). initViews reads the action from the intent. onSendSuccess sets the title and
 * hints for the mode and attaches a Five_GestureContentView, whose drawing results go to
 * GestureEditCallback. The reset link sets firstStep back to true and blanks the indicator.
 * onForgetGesture logs out, clears the stored pattern, lock state and profile preferences, unbinds
 * the transfer and backup services, and restarts at AppStartActivity in a cleared task.
 */
package com.lanmeto.anyshare.zfive.setting.ui.gesturelock;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lanmeto.anyshare.AppStartActivity;
import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.zfive.customview.Five_ASTextView;
import com.lanmeto.anyshare.zfive.global.ServerCodes;
import com.lanmeto.anyshare.zfive.imgbackup.logic.ImgBackupServiceClient;
import com.lanmeto.anyshare.zfive.login.db.Five_UserManager;
import com.lanmeto.anyshare.zfive.transport.logic.DownloadServiceFacade;
import com.lanmeto.anyshare.zfive.transport.logic.Five_UploadAPI;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.util.UnreadUtils;
import com.example.asacpubliclibrary.zfive.client.Five_TransportClient;
import com.example.asacpubliclibrary.zfive.client.LoginClient;
import com.example.asacpubliclibrary.zfive.gesturelock.Five_GestureContentView;
import com.example.asacpubliclibrary.zfive.gesturelock.Five_LockIndicator;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 作用描述 ：设置、修改手势密码页面
 */
public class Five_GestureEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Sets a new pattern (1028) or changes the current one (1029). firstStep, firstPattern and
     * counter are package-private so GestureEditCallback can use them.
     */
    private LinearLayout backButton; // 返回按钮

    private Five_ASTextView titleView; // 标题

    private Five_ASTextView resetText; // 重置

    private FrameLayout gestureContainer;

    /**
     * Created in onSendSuccess and attached to gestureContainer. It is the view the user draws on.
     */
    Five_GestureContentView gestureContentView;

    /**
     * Shows the entered path through updatePath. An empty string clears it.
     */
    Five_LockIndicator lockIndicator;

    Five_ASTextView tipView; //提示手势

    LinearLayout indicatorBg;

    private LoginClient clientHelper = null;

    private Five_UserManager userManager;


    int counter;

    /**
     * Only 1028 and 1029 get a title in onSendSuccess. Any other value still gets the gesture
     * view.
     */
    private int action;

    private String accessToken;


    boolean firstStep = true;

    String firstPattern = null;


    /**
     * Set only in onSendSuccess: true for 1029 and false for 1028.
     */
    boolean isChangeMode;


    @Override
    public View createContentView() {
        View contentView = View.inflate(context, R.layout.zfive_activity_geature_lock_edit, null);
        backButton = (LinearLayout) contentView.findViewById(R.id.ll_back);
        titleView = (Five_ASTextView) contentView.findViewById(R.id.tv_title);
        resetText = (Five_ASTextView) contentView.findViewById(R.id.text_reset);
        lockIndicator = (Five_LockIndicator) contentView.findViewById(R.id.lock_indicator);
        indicatorBg = (LinearLayout) contentView.findViewById(R.id.lock_indicator_bg);
        tipView = (Five_ASTextView) contentView.findViewById(R.id.text_tip);
        gestureContainer = (FrameLayout) contentView.findViewById(R.id.gesture_container);
        backButton.setOnClickListener(this);
        resetText.setOnClickListener(this);
        return contentView;
    }


    @Override
    public void initViews() {
        // An existing LoginClient is reused. A new one uses the stored domain and a stored "eacp"
        // value that defaults to ServerCodes.normalCode.
        clientHelper = clientHelper == null ? new LoginClient(
                context, PreferenceUtil.getDomain(context), PreferenceUtil.getString(
                "eacp", ServerCodes.normalCode, context)) : clientHelper;
        accessToken = PreferenceUtil.getTokenId(context);
        userManager = new Five_UserManager(context);
        // Falls back to 1028 (set a new pattern) when the extra is missing.
        action = getIntent().getIntExtra("action",
                1028);
        // Builds the mode-specific title and gesture view. It runs after createContentView, so the
        // views it uses already exist.
        onSendSuccess();
    }


    @Override
    protected void onStop() {
        super.onStop();
        ToastUtils.clearContextRef();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ToastUtils.clearContextRef();
    }

    @Override
    public void onBackPressed() {
        finish();
        slidePrevious();
        super.onBackPressed();
    }


    private void onSendSuccess() {
        if (action == 1028) {
            isChangeMode = false;
            titleView.setText(getString(R.string.gesture_edit_setlock));
        } else if (action == 1029) {
            isChangeMode = true;
            titleView
                    .setText(getString(R.string.gesture_edit_changelock));
            // In change mode the indicator, its background and the reset link are hidden, and the
            // tip asks for the current pattern first.
            indicatorBg.setVisibility(View.INVISIBLE);
            lockIndicator.setVisibility(View.INVISIBLE);
            tipView.setText(getString(R.string.primary_gesture_pattern));
            resetText.setVisibility(View.INVISIBLE);
        }

        // The verify screen passes true and the stored pattern. This screen passes false and an
        // empty string.
        gestureContentView = new Five_GestureContentView(this, false, "",
                new GestureEditCallback(this));
        gestureContentView.setParentView(gestureContainer);
        // Starts with an empty indicator.
        updatePath("");
    }


    final void updatePath(String path) {
        lockIndicator.setPath(path);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;

            case R.id.text_reset:// 重新设置
                // Only firstStep and the indicator are reset here. firstPattern keeps its value
                // until it is next assigned.
                firstStep = true;
                updatePath("");
                tipView.setText(getString(R.string.set_gesture_pattern));
                break;
            default:
                break;
        }
    }

    /**
     * 验证手势锁是否合法
     */
    final boolean isValidPattern(String pattern) {
        // TextUtils.isEmpty covers null, and at least 4 characters are required. For example
        // "0124" passes, while "012" and null fail.
        return !TextUtils.isEmpty(pattern) && pattern.length() >= 4;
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

        // Clears the quick lock, then blanks the stored pin and sets the lock state to 0 for the
        // current account and domain, before closing the user database.
        PreferenceUtil.setEasyLock(context, false);
        userManager = new Five_UserManager(context);
        userManager.updatePinAndLock(PreferenceUtil.getAccount(context),
                PreferenceUtil.getDomain(context), "");

        userManager.setLockState(PreferenceUtil.getAccount(context),
                PreferenceUtil.getDomain(context), 0);
        userManager.close();
        // Blanks the token and profile fields, resets usertype to 1 and zeroes the unread count
        // both in preferences and through UnreadUtils.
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
        // Upload and download are unbound in either order depending on debugEnabled. Both are
        // unbound either way.
        if (Five_TransportClient.debugEnabled) {
            Five_UploadAPI.getInstance().unbind();
            DownloadServiceFacade.getInstance().unbindService();
        } else {
            DownloadServiceFacade.getInstance().unbindService();
            Five_UploadAPI.getInstance().unbind();
        }
        Intent intent = new Intent(context, AppStartActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so back cannot
        // return to this screen after logout.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
