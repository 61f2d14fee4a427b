/*
 * Password-change form with four inputs: account, old password, new password and its confirmation.
 * initViews builds a LoginClient from the saved domain and "eacp" port and pre-fills the account
 * and old password from the launching intent. Submitting trims every field and runs the empty,
 * match and difference checks, then a connection check. Only after all of them pass does it
 * disable the button and call changePassword with an UpdatePwdCallback. Each field has its own
 * text watcher and focus listener holding this activity, and setFocusState highlights one field's
 * layout at a time.
 */
package com.lanmeto.anyshare.zfive.login.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.zfive.customview.Five_ASTextView;
import com.lanmeto.anyshare.zfive.customview.Five_ClipEditText;
import com.lanmeto.anyshare.zfive.global.ServerCodes;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.example.asacpubliclibrary.zfive.client.LoginClient;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 修改密码界面
 */
public class Five_UpdatePwdActivity extends BaseActivity implements View.OnClickListener {
    private Resources resources;
    private LoginClient loginClient;
    private ImageView backButton;
    private Five_ClipEditText accountInput;
    private Five_ClipEditText oldPwdInput;
    private Five_ClipEditText newPwdInput;
    private Five_ClipEditText confirmPwdInput;
    private LinearLayout accountLayout;
    private LinearLayout oldPwdLayout;
    private LinearLayout newPwdLayout;
    private LinearLayout confirmPwdLayout;
    boolean firstFilled = false;
    boolean secondFilled = false;
    boolean thirdFilled = false;
    boolean fourthFilled = false;
    Five_ASTextView submitButton;

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.tv_submit:
                // Every field, the passwords included, is trimmed, so leading and trailing spaces
                // are not part of what is sent.
                String account = accountInput.getText().toString().trim();
                String oldPwd = oldPwdInput.getText().toString().trim();
                String newPwd = newPwdInput.getText().toString().trim();
                String confirmNewPwd = confirmPwdInput.getText().toString().trim();
                submitPasswordChange(account, oldPwd, newPwd, confirmNewPwd);
                break;

            default:
                break;
        }
    }

    @Override
    public View createContentView() {
        View view = View.inflate(context, R.layout.zfive_activity_updatepwd, null);
        accountInput = (Five_ClipEditText) view.findViewById(R.id.et_account);
        oldPwdInput = (Five_ClipEditText) view.findViewById(R.id.et_oldPwd);
        newPwdInput = (Five_ClipEditText) view.findViewById(R.id.et_newPwd);
        confirmPwdInput = (Five_ClipEditText) view.findViewById(R.id.et_confirmNewPwd);

        accountLayout = (LinearLayout) view.findViewById(R.id.ll_account);
        oldPwdLayout = (LinearLayout) view.findViewById(R.id.ll_oldpwd);
        newPwdLayout = (LinearLayout) view.findViewById(R.id.ll_newpwd);
        confirmPwdLayout = (LinearLayout) view.findViewById(R.id.ll_confirmnewpwd);

        submitButton = (Five_ASTextView) view.findViewById(R.id.tv_submit);
        backButton = (ImageView) view.findViewById(R.id.iv_back);

        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        bindTextWatchers();
        return view;
    }

    @Override
    public void initViews() {
        // Cached for the label lookups in setSubmitting.
        resources = context.getResources();
        String domain = PreferenceUtil.getDomain(context);
        String eacpPort = PreferenceUtil.getString("eacp", ServerCodes.normalCode, context);
        // The client is built once from saved preferences, so later server-setting changes do not
        // reach this screen while it is open.
        loginClient = new LoginClient(context, domain, eacpPort);

        Intent intent = getIntent();
        if (intent != null) {
            String username = intent.getStringExtra("account");
            String password = intent.getStringExtra("password");
            // Missing extras become empty text rather than null.
            username = username == null ? "" : username;
            password = password != null ? password : "";
            accountInput.setText(username);
            oldPwdInput.setText(password);
            // Focus starts on the new-password field, after the two pre-filled ones.
            newPwdInput.setFocusable(true);
            newPwdInput.requestFocus();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        slidePrevious();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Drops the client reference when the screen is destroyed.
        loginClient = null;
        super.onDestroy();
    }

    /**
     * 字段为空校验
     */
    private boolean validateNotEmpty(String... fields) {
        // Returns true, not false, when a field is empty, so the caller negates the result. The
        // first empty field shows one toast and stops the scan; for ("bob", "", "x", "x") it
        // returns true at the second field.
        boolean isFieldEmpty = false;
        for (int i = 0; i < fields.length; i++) {
            if (TextUtils.isEmpty(fields[i])) {
                ToastUtils.showToastRes(context, R.string.update_incomplete_information);
                return true;
            }
        }
        return isFieldEmpty;
    }

    /**
     * 密码一致性校验
     */
    private boolean checkPasswordMatch(String password, String confirmation) {
        // True only when both values are non-empty and equal. A mismatch shows a toast, while an
        // empty value returns false silently; in submitPasswordChange, validateNotEmpty has
        // already reported that case.
        boolean isMatched = false;
        if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(confirmation)) {
            if (!confirmation.equals(password)) {
                ToastUtils.showToastRes(context, R.string.update_password_not_match);
            } else {
                isMatched = true;
            }
        }
        return isMatched;
    }

    /**
     * 判断新密码与原密码是否相同
     */
    private boolean checkPasswordDiffers(String oldPwd, String newPwd) {
        // True only when both values are non-empty and differ; equal values show a toast.
        boolean isDiffers = false;
        if (!TextUtils.isEmpty(oldPwd) && !TextUtils.isEmpty(newPwd)) {
            if (oldPwd.equals(newPwd)) {
                ToastUtils.showToastRes(context, R.string.update_password_not_same);
            } else {
                isDiffers = true;
            }
        }
        return isDiffers;
    }

    /**
     * 提交修改密码
     */
    private void submitPasswordChange(String account, String oldPwd, String newPwd, String confirmPwd) {
        // The && chain short-circuits, so the checks run in this order and at most one toast
        // appears: empty fields, confirmation mismatch, new password equal to old, then the
        // network check.
        if (!validateNotEmpty(account, oldPwd, newPwd, confirmPwd)
                && checkPasswordMatch(newPwd, confirmPwd)
                && checkPasswordDiffers(oldPwd, newPwd)
                && NetworkCheckUtils.checkConnection(context)) {
            // Switches the button to its submitting label and blocks clicks before the request is
            // sent, so repeated taps cannot submit twice.
            setSubmitting(false);
            loginClient.changePassword(account, oldPwd, newPwd, context,
                    new UpdatePwdCallback(this));
        }
    }

    /**
     * 改变提交按钮状态
     */
    void setSubmitting(boolean isClickable) {
        // true restores the submit label and allows clicks; false shows the submitting label and
        // blocks clicks.
        submitButton.setText(isClickable ? resources.getString(R.string.update_password_submit)
                : resources.getString(R.string.update_password_submiting));
        submitButton.setClickable(isClickable);
    }

    /**
     * 文本监听器
     */
    private void bindTextWatchers() {
        // Each field gets separate watcher and focus-listener objects, each holding this activity.
        accountInput.addTextChangedListener(new FirstInputWatcher(this));
        oldPwdInput.addTextChangedListener(new SecondInputWatcher(this));
        newPwdInput.addTextChangedListener(new ThirdInputWatcher(this));
        confirmPwdInput.addTextChangedListener(new FourthInputWatcher(this));

        accountInput.setOnHasFocusListener(new FirstFocusListener(this));
        oldPwdInput.setOnHasFocusListener(new SecondFocusListener(this));
        newPwdInput.setOnHasFocusListener(new ThirdFocusListener(this));
        confirmPwdInput.setOnHasFocusListener(new FourthFocusListener(this));
    }

    /**
     * Indexes 0 to 3 map to the account, old, new and confirm layouts. Only the layout at that
     * index gets the focused background, and any other index leaves all four normal.
     */
    final void setFocusState(int index) {
        accountLayout.setBackgroundResource(index == 0 ? R.drawable.bg_edittext_focused
                : R.drawable.bg_edittext_normal);
        oldPwdLayout.setBackgroundResource(index == 1 ? R.drawable.bg_edittext_focused
                : R.drawable.bg_edittext_normal);
        newPwdLayout.setBackgroundResource(index == 2 ? R.drawable.bg_edittext_focused
                : R.drawable.bg_edittext_normal);
        confirmPwdLayout.setBackgroundResource(index == 3 ? R.drawable.bg_edittext_focused
                : R.drawable.bg_edittext_normal);
    }
}
