/*
 * Runs the second authentication step after the logged-in config arrives. An id of "cjsjy" records
 * a next-check time and opens a non-cancelable dialog for a verification code. That dialog's
 * focus, cancel, confirm and back-key listeners each reach the fragment through this object. Any
 * other id completes the login through onLoginSuccess. A config failure undoes the login by
 * re-enabling the button, showing the response and clearing the stored user id and token id.
 */
package com.lanmeto.anyshare.login.ui;

import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.customview.CustomDialog;
import com.lanmeto.libcommon.util.DateUtils;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.login.UserInfo;
import com.example.asacpubliclibrary.client.LoginClient;
import com.example.asacpubliclibrary.utils.AppPreferences;

class VerificationCodeCallback implements LoginClient.ConfigCallback {
        final LoginUserInfoCallback parent;
        final UserInfo userInfo;

        VerificationCodeCallback(LoginUserInfoCallback parent, UserInfo userInfo) {
            this.parent = parent;
            this.userInfo = userInfo;
        }

        @Override
        public void onConfigTokenSuccess(String id) {
            Log.i("UserLoginFragment", "_id " + id);

            if ("cjsjy".equals(id)) {
                // Stores the value from getTodayFourAmMillis plus 86400000 ms, which is exactly
                // one day.
                AppPreferences.setCjsjyLastTime(this.parent.fragment.context,
                    DateUtils.getTodayFourAmMillis() + 86400000L);

                // The dialog reuses the create_file_view layout; only its et_create_file_name
                // field is used, after it is cleared and given the verification-code hint.
                final View contentView = View.inflate(this.parent.fragment.context,
                    R.layout.create_file_view, null);
                final EditText inputEditText =
                    (EditText) contentView.findViewById(R.id.et_create_file_name);

                inputEditText.setSelection(("" + inputEditText.getText()).length());
                inputEditText.setText("");
                inputEditText.setHint(R.string.cjsjy_please_enter_verification_code);

                CustomDialog.Builder builder = new CustomDialog.Builder(
                    this.parent.fragment.context, -1, -1,
                    this.parent.fragment.context.getResources().getColor(R.color.blue_047AFF),
                    -1, contentView);
                builder.setMessage("");
                builder.setTitle(
                    ResourceUtils.getString(R.string.cjsjy_enter_verification_code,
                        this.parent.fragment.context));
                builder.setOnShowListener(new FocusOnShowListener(this, inputEditText));
                builder.setNegativeButton(
                    ResourceUtils.getString(R.string.cancel, this.parent.fragment.context),
                    new VerificationCodeCancelListener(this, inputEditText));
                // The confirm listener receives both the input field and the config id, so the
                // code can be submitted from there.
                builder.setPositiveButton(
                    ResourceUtils.getString(R.string.ok, this.parent.fragment.context),
                    new VerificationCodeConfirmListener(this, inputEditText, id));
                builder.setOnKeyListener(new BackKeyListener(this, inputEditText));
                // Back does not cancel the dialog on its own; BackKeyListener handles that key and
                // resets the login state.
                builder.setCancelable(false);

                builder.create().show();
            } else {
                this.parent.fragment.onLoginSuccess(this.userInfo, this.parent.authInfo);
            }
        }

        @Override
        public void onConfigTokenFailure(String responseString) {
            this.parent.fragment.setLoginButtonState(true);
            ToastHelper.showToastText(this.parent.fragment.context, responseString);
            AppPreferences.setUserId(this.parent.fragment.context, "");
            AppPreferences.setTokenId(this.parent.fragment.context, "");
        }
    }
