/*
 * Settings screen for the gesture lock. A switch and a change-pattern row follow
 * PreferenceUtil.isGestureLockEnabled. handleSwitch never writes that preference itself. Turning
 * the switch on opens Five_GestureEditActivity with action 1028, and turning it off opens
 * Five_GestureVerifyActivity with action 1030. onResume reads the preference again, so the switch
 * and row show whatever those screens saved.
 */
package com.lanmeto.anyshare.zfive.setting.ui.gesturelock;

import android.content.Intent;
import android.content.res.Resources;
import android.os.PowerManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.zfive.customview.Five_ASTextView;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 作用描述 ：开启手势锁页面
 */
public class Five_ANLockActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout backButton; // 返回
    private Five_ASTextView titleView; // 标题
    private RelativeLayout changeLockLayout; // 更改手势密码
    private CheckBox gestureSwitch; // 开启开关
    private Resources resources = null;

    // 供手势开关监听调用
    static void onSwitchChanged(Five_ANLockActivity activity, boolean isOpen) {
        activity.handleSwitch(isOpen);
    }

    @Override
    public View createContentView() {
        View contentView = View.inflate(context, R.layout.zfive_activity_lock, null);
        backButton = (LinearLayout) contentView.findViewById(R.id.ll_back);
        titleView = (Five_ASTextView) contentView.findViewById(R.id.tv_title);
        changeLockLayout = (RelativeLayout) contentView.findViewById(R.id.rl_change_lock);
        gestureSwitch = (CheckBox) contentView.findViewById(R.id.cb_gestrue_switch);
        // The checked state is set before the listener is attached, so building the screen does
        // not start handleSwitch.
        gestureSwitch.setChecked(PreferenceUtil.isGestureLockEnabled(context));

        backButton.setOnClickListener(this);
        changeLockLayout.setOnClickListener(this);
        gestureSwitch.setOnCheckedChangeListener(new GestureToggleListener(this));
        return contentView;
    }

    @Override
    public void initViews() {
        resources = context.getResources();
        titleView.setText(resources.getString(R.string.setup_gesture_code));
        // INVISIBLE rather than GONE keeps the row's space in the layout when the lock is off.
        changeLockLayout.setVisibility(PreferenceUtil.isGestureLockEnabled(context)
                ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;

            case R.id.rl_change_lock:// 跳到更改密码
                // Action 1029 makes Five_GestureEditActivity run in change mode.
                Intent changeIntent = new Intent(this, Five_GestureEditActivity.class);
                changeIntent.putExtra("action",
                        1029);
                startActivity(changeIntent);
                slideNext();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the switch if the user backed out of the edit or verify screen without saving. If
        // this fires the listener, handleSwitch does nothing, because the new checked state
        // already matches the preference.
        gestureSwitch.setChecked(PreferenceUtil.isGestureLockEnabled(context));
        changeLockLayout.setVisibility(PreferenceUtil.isGestureLockEnabled(context)
                ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        finish();
        slidePrevious();
        super.onBackPressed();
    }

    /**
     * Each branch opens a screen only when the preference differs from the requested state, so a
     * toggle that matches the saved state starts nothing.
     */
    private void handleSwitch(boolean isOpen) {
        if (isOpen) {// 开
            if (!PreferenceUtil.isGestureLockEnabled(context)) {
                Intent openIntent = new Intent(this, Five_GestureEditActivity.class);
                openIntent.putExtra("action",
                        1028);
                startActivity(openIntent);
                slideNext();
            }
        } else {// 关
            if (PreferenceUtil.isGestureLockEnabled(context)) {
                Intent closeIntent = new Intent(this, Five_GestureVerifyActivity.class);
                closeIntent.putExtra("action",
                        1030);
                startActivity(closeIntent);
                slideNext();
            }
        }
    }


    /**
     * Asks PowerManager whether the display is on.
     */
    public boolean isScreenOn() {
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        return pm.isScreenOn();
    }
}
