/*
 * Lets the user draw a new gesture pattern or replace the current one, chosen by the "action"
 * extra read in initViews. Drawing is handled by a GestureContentView in the gesture container
 * whose GestureEditListener calls back into this activity's fields and helpers: isValidPattern,
 * setLockPath for the small indicator, and logout. firstInput and firstPattern hold the step of a
 * two-step entry, and the reset text sends it back to the first step.
 */
package com.lanmeto.anyshare.setting.ui.gesturelock;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.customview.ASTextView;
import com.example.asacpubliclibrary.gesturelock.GestureContentView;
import com.example.asacpubliclibrary.gesturelock.LockIndicator;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 设置、修改手势密码页面: sets a new pattern (action 1028) or changes the current one (1029);
 * GestureEditListener handles each drawn pattern.
 */
public class GestureEditActivity extends BaseActivity implements View.OnClickListener {
    private ASTextView titleView;
    private ASTextView resetText;
    private FrameLayout gestureContainer;
    GestureContentView gestureView;
    LockIndicator lockIndicator;
    LinearLayout indicatorBg;
    ASTextView tipView;

    /** Wrong tries of the old pattern while changing it. */
    int action;
    /**
     * True only for action 1029.
     */
    boolean changingLock;
    /**
     * True until a first pattern is taken; the reset text sets it back.
     */
    boolean firstInput = true;
    String firstPattern = null;

    @Override
    public View createContentView() {
        View contentView = View.inflate(context, R.layout.activity_geature_lock_edit, null);
        LinearLayout backButton = (LinearLayout) contentView.findViewById(R.id.ll_back);
        titleView = (ASTextView) contentView.findViewById(R.id.tv_title);
        resetText = (ASTextView) contentView.findViewById(R.id.text_reset);
        lockIndicator = (LockIndicator) contentView.findViewById(R.id.lock_indicator);
        indicatorBg = (LinearLayout) contentView.findViewById(R.id.lock_indicator_bg);
        tipView = (ASTextView) contentView.findViewById(R.id.text_tip);
        gestureContainer = (FrameLayout) contentView.findViewById(R.id.gesture_container);
        backButton.setOnClickListener(this);
        resetText.setOnClickListener(this);
        return contentView;
    }

    @Override
    public void initViews() {
        // A missing extra defaults to 1028, and any value other than 1029 sets a new pattern.
        int mode = getIntent().getIntExtra("action", 1028);
        if (mode == 1029) {
            changingLock = true;
            titleView.setText(getString(R.string.gesture_edit_changelock));
            // The old pattern is asked for first, so the indicator and reset stay hidden.
            indicatorBg.setVisibility(View.INVISIBLE);
            lockIndicator.setVisibility(View.INVISIBLE);
            tipView.setText(getString(R.string.primary_gesture_pattern));
            resetText.setVisibility(View.INVISIBLE);
        } else {
            changingLock = false;
            titleView.setText(getString(R.string.gesture_edit_setlock));
        }
        // Unlike the verify page, no stored pin is passed to the drawing view.
        gestureView = new GestureContentView(this, false, "", new GestureEditListener(this));
        gestureView.setParentView(gestureContainer);
        // Starts with an empty indicator.
        setLockPath("");
    }

    final void setLockPath(String path) {
        lockIndicator.setPath(path);
    }

    /**
     * 验证手势锁是否合法: at least 4 points.
     */
    final boolean isValidPattern(String pattern) {
        // A null or empty pattern fails; "012" has three characters and fails, "0125" passes.
        return !TextUtils.isEmpty(pattern) && pattern.length() >= 4;
    }

    /**
     * The old pattern was missed five times: the lock is cleared and the user logged out.
     */
    final void logout() {
        // Shares the verify page's routine, so both pages clear and log out the same way.
        GestureVerifyActivity.clearLockAndLogout(this);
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
                // Only the step and the indicator are reset; the drawing view is not recreated.
                firstInput = true;
                setLockPath("");
                tipView.setText(getString(R.string.set_gesture_pattern));
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back only closes the page; a pattern already stored stays.
        finish();
        slidePrevious();
    }
}
