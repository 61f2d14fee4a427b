/*
 * Shows the gesture lock settings: a switch and a change-pattern row both follow the stored
 * easy-lock flag. Turning the switch on while the lock is off opens GestureEditActivity, turning
 * it off while the lock is on opens GestureVerifyActivity, and the change row opens the edit page
 * with action 1029. Each time the screen returns, onResume reads the flag again so the switch
 * matches what the other page stored.
 */
package com.lanmeto.anyshare.setting.ui.gesturelock;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.customview.ASTextView;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 开启手势锁页面. The switch never writes the preference itself: it opens the edit page (1028)
 * or the verify page (1030), and onResume shows what that page saved.
 */
public class ANLockActivity extends BaseActivity implements View.OnClickListener {
    private ASTextView titleView;
    private RelativeLayout changeLockLayout; // 更改手势密码
    private CheckBox gestureSwitch;

    @Override
    public View createContentView() {
        View contentView = View.inflate(context, R.layout.activity_lock, null);
        LinearLayout backButton = (LinearLayout) contentView.findViewById(R.id.ll_back);
        titleView = (ASTextView) contentView.findViewById(R.id.tv_title);
        changeLockLayout = (RelativeLayout) contentView.findViewById(R.id.rl_change_lock);
        gestureSwitch = (CheckBox) contentView.findViewById(R.id.cb_gestrue_switch);
        // Set before the listener is attached, so this first state does not open any page.
        gestureSwitch.setChecked(AppPreferences.getEasyLock(context));
        backButton.setOnClickListener(this);
        changeLockLayout.setOnClickListener(this);
        gestureSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                handleSwitch(isChecked);
            }
        });
        return contentView;
    }

    @Override
    public void initViews() {
        titleView.setText(getString(R.string.setup_gesture_code));
        // INVISIBLE rather than GONE keeps the row's space in the layout.
        changeLockLayout.setVisibility(AppPreferences.getEasyLock(context) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener fires here, but handleSwitch compares with the stored flag: after backing
        // out of the edit page without saving, the flag is false, the switch goes false and
        // nothing opens.
        gestureSwitch.setChecked(AppPreferences.getEasyLock(context));
        changeLockLayout.setVisibility(AppPreferences.getEasyLock(context) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.rl_change_lock:// 更改手势密码
                Intent intent = new Intent(this, GestureEditActivity.class);
                // 1029 makes the edit page ask for the old pattern before the new one.
                intent.putExtra("action", 1029);
                startActivity(intent);
                slideNext();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        slidePrevious();
    }

    private void handleSwitch(boolean isOpen) {
        if (isOpen) {
            // Only opens the edit page when the lock is stored as off, so a resync in onResume to
            // true starts nothing.
            if (!AppPreferences.getEasyLock(context)) {
                Intent intent = new Intent(this, GestureEditActivity.class);
                intent.putExtra("action", 1028);
                startActivity(intent);
                slideNext();
            }
        } else if (AppPreferences.getEasyLock(context)) {
            Intent intent = new Intent(this, GestureVerifyActivity.class);
            intent.putExtra("action", 1030);
            startActivity(intent);
            slideNext();
        }
    }
}
