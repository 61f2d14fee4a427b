/*
 * Password change screen with account, old, new and confirm fields. On submit it checks, in this
 * order, that no field is empty, that new and confirm match, that new differs from old, and that
 * the network and service can be reached. Only then does it put the button into its submitting
 * state and call LoginClient.changePassword with an UpdatePwdCallback. initViews builds the client
 * from the saved domain and "eacp" port, and onSendSuccess attaches a text watcher and a focus
 * listener to each field. highlightField takes an index from 0 to 3, in field order, and marks
 * which row looks focused.
 */
package com.lanmeto.anyshare.login.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.customview.ASTextView;
import com.lanmeto.anyshare.customview.ClipEditText;
import com.lanmeto.anyshare.global.ServerConstants;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.example.asacpubliclibrary.client.LoginClient;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 用户的修改密码控制器
 */
public class UpdatePwdActivity extends BaseActivity implements
        View.OnClickListener {
    /** 布局参数 */
    private Resources resources;
    private ClipEditText accountEdit;
    private ClipEditText oldPwdEdit;
    private ClipEditText newPwdEdit;
    private ClipEditText confirmPwdEdit;
    private LinearLayout accountLayout;
    private LinearLayout oldPwdLayout;
    private LinearLayout newPwdLayout;
    private LinearLayout confirmPwdLayout;
    ASTextView submitButton;
    private ImageView backButton;

    /**
     * Created in initViews and set to null in onDestroy.
     */
    private LoginClient accountClient;

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_submit:
                // All four values are trimmed before they are checked, so a field holding only
                // spaces counts as empty.
                submitPasswordChange(accountEdit.getText().toString().trim(), oldPwdEdit
                        .getText().toString().trim(), newPwdEdit.getText()
                        .toString().trim(), confirmPwdEdit.getText().toString().trim());
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public View createContentView() {
        View view = View.inflate(context, R.layout.activity_updatepwd,
                null);
        accountEdit = (ClipEditText) view.findViewById(R.id.et_account);
        oldPwdEdit = (ClipEditText) view.findViewById(R.id.et_oldPwd);
        newPwdEdit = (ClipEditText) view.findViewById(R.id.et_newPwd);
        confirmPwdEdit = (ClipEditText) view
                .findViewById(R.id.et_confirmNewPwd);
        accountLayout = (LinearLayout) view.findViewById(R.id.ll_account);
        oldPwdLayout = (LinearLayout) view.findViewById(R.id.ll_oldpwd);
        newPwdLayout = (LinearLayout) view.findViewById(R.id.ll_newpwd);
        confirmPwdLayout = (LinearLayout) view
                .findViewById(R.id.ll_confirmnewpwd);
        submitButton = (ASTextView) view.findViewById(R.id.tv_submit);
        backButton = (ImageView) view.findViewById(R.id.iv_back);
        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // The watchers and focus listeners are attached here, once all four fields have been
        // looked up.
        onSendSuccess();
        return view;
    }

    @Override
    public void initViews() {
        resources = context.getResources();
        String domain = AppPreferences.getDomain(context);
        // The port falls back to ServerConstants.httpPort, the same fallback the server setting
        // screen uses.
        String eacp = AppPreferences.getString("eacp", ServerConstants.httpPort, context);
        accountClient = new LoginClient(context, domain, eacp);
        Intent intent = getIntent();
        if (intent != null) {
            String account = intent.getStringExtra("account");
            String password = intent.getStringExtra("password");
            // The account and old password may come prefilled from the launching intent; a missing
            // extra becomes empty text, and focus moves to the new password field.
            accountEdit.setText(account == null ? "" : account);
            oldPwdEdit.setText(password == null ? "" : password);
            newPwdEdit.setFocusable(true);
            newPwdEdit.requestFocus();
        }

    }

    /**
     * 重写返回按钮事件
     */
    @Override
    public void onBackPressed() {
        // The activity is finished and slidePrevious is called before the base class handles back.
        finish();
        slidePrevious();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        accountClient = null;
        super.onDestroy();
    }

    /**
     * 判断账号，旧密码，新密码，确认密码是否有为空的栏
     */
    private boolean hasEmptyField(String... params) {
        // Stops at the first empty value, so only one toast appears however many fields are empty.
        for (int i = 0; i < params.length; i++) {
            if (TextUtils.isEmpty(params[i])) {
                ToastHelper.showToast(context, R.string.update_incomplete_information);
                return true;
            }
        }
        return false;
    }

    /**
     * 新密码与确认密码是否一致
     */
    private boolean passwordsMatch(String newPassword,
                                   String confirmedPassword) {
        // Returns false without a toast when either value is empty; submitPasswordChange never
        // reaches that case because hasEmptyField runs first.
        if (!TextUtils.isEmpty(newPassword) && !TextUtils.isEmpty(confirmedPassword)) {
            // The comparison is exact and case-sensitive: "abc" against "abd" or "ABC" shows the
            // mismatch toast.
            if (!confirmedPassword.equals(newPassword)) {
                ToastHelper.showToast(context, R.string.update_password_not_match);
                return false;
            }
            return true;
        }
        return false;
    }


    /**
     * 新密码与旧密码是否一致
     */
    private boolean newDiffersFromOld(String oldPassword, String newPassword) {
        if (!TextUtils.isEmpty(oldPassword) && !TextUtils.isEmpty(newPassword)) {
            // Identical old and new values, such as "abc" and "abc", are rejected with a toast; an
            // empty value makes it return false with no toast.
            if (oldPassword.equals(newPassword)) {
                ToastHelper.showToast(context, R.string.update_password_not_same);
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * 提交修改密码的信息
     */
    private void submitPasswordChange(String account, String oldPassword,
                                      String newPassword, String confirmedPassword) {
        if (hasEmptyField(account, oldPassword, newPassword,
                confirmedPassword)) {
            return;
        }
        if (!passwordsMatch(newPassword, confirmedPassword)) {
            return;
        }
        if (!newDiffersFromOld(oldPassword, newPassword)) {
            return;
        }
        // If the check fails, nothing more happens here and the button keeps its normal state.
        if (NetworkCheckUtils.checkNetworkAndService(context)) {
            // Shows the submitting label and makes the button unclickable, so another tap cannot
            // send a second request while this one is pending.
            setSubmitting(false);
            accountClient.changePassword(account, oldPassword, newPassword,
                    context, new UpdatePwdCallback(this));
        }
    }

    void setSubmitting(boolean isDone) {
        // true restores the normal submit label and lets the button be clicked; false shows the
        // submitting label and blocks clicks. It is package-private, so other classes in this
        // package can call it.
        submitButton.setText(isDone ? resources.getString(R.string.update_password_submit) : resources
                .getString(R.string.update_password_submiting));
        submitButton.setClickable(isDone);
    }

    /**
     * 相关联动
     */
    private void onSendSuccess() {
        accountEdit.addTextChangedListener(new UpdatePwdOneWatcher(
                this));
        oldPwdEdit.addTextChangedListener(new UpdatePwdTwoWatcher(
                this));
        newPwdEdit.addTextChangedListener(new UpdatePwdThreeWatcher(
                this));
        confirmPwdEdit.addTextChangedListener(new UpdatePwdFourWatcher(
                this));
        accountEdit
                .setOnHasFocusListener(new UpdatePwdFocusListenerZero(
                        this));
        oldPwdEdit.setOnHasFocusListener(new UpdatePwdFocusListenerOne(
                this));
        newPwdEdit.setOnHasFocusListener(new UpdatePwdFocusListenerTwo(
                this));
        confirmPwdEdit
                .setOnHasFocusListener(new UpdatePwdFocusListenerThree(
                        this));
    }

    boolean accountFocused;
    boolean oldPwdFocused;
    boolean newPwdFocused;
    boolean confirmPwdFocused;

    final void highlightField(int fieldBeFocused) {
        // Only the layout whose index matches is drawn focused and the others normal; 2 highlights
        // just the new-password row, and a value outside 0 to 3 sets all four to normal.
        accountLayout
                .setBackgroundResource(fieldBeFocused == 0 ? R.drawable.bg_edittext_focused
                        : R.drawable.bg_edittext_normal);
        oldPwdLayout
                .setBackgroundResource(fieldBeFocused == 1 ? R.drawable.bg_edittext_focused
                        : R.drawable.bg_edittext_normal);
        newPwdLayout
                .setBackgroundResource(fieldBeFocused == 2 ? R.drawable.bg_edittext_focused
                        : R.drawable.bg_edittext_normal);
        confirmPwdLayout
                .setBackgroundResource(fieldBeFocused == 3 ? R.drawable.bg_edittext_focused
                        : R.drawable.bg_edittext_normal);
    }

}
