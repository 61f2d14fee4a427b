/*
 * Finishes login after the second-authentication check. When the returned id is cjsjy, it records
 * a time value and opens a verification-code dialog whose show, cancel, confirm and Back handlers
 * all work on the same input field. Any other id completes login at once with the stored user info
 * and auth info. On failure, the callback shows the error, re-enables login and clears the stored
 * user id and token.
 */
package com.lanmeto.anyshare.zfive.login.ui;

import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.customview.Five_CustomDialog;
import com.lanmeto.libcommon.zfive.util.DateUtil;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.login.Five_UserInfo;
import com.example.asacpubliclibrary.zfive.client.LoginClient;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

class SecondAuthCallback implements LoginClient.LoginStatusCallback {
    final LoginUserInfoCallback outer;
    final Five_UserInfo userInfo;

    SecondAuthCallback(LoginUserInfoCallback outer, Five_UserInfo userInfo) {
        this.outer = outer;
        this.userInfo = userInfo;
    }

    @Override
    public void onLoginSuccess(String _id) {
        Log.i("Five_UserLoginFragment", "_id " + _id);
        if ("cjsjy".equals(_id)) {
            // Stores getMorningMillis() plus one day (24 × 60 × 60 × 1000 = 86,400,000 ms) as the
            // cjsjy last-time value.
            AppPreferences.setCjsjyLastTime(outer.fragment.context, DateUtil.getMorningMillis() + 24 * 60 * 60 * 1000);
            View view = View.inflate(outer.fragment.context, R.layout.zfive_create_file_view, null);
            final EditText etNewFileName = (EditText) view.findViewById(R.id.et_create_file_name);
            // The cursor is placed at the end of the current text and the text is then cleared, so
            // the field starts empty with the code hint showing.
            etNewFileName.setSelection(("" + etNewFileName.getText()).length());
            etNewFileName.setText("");
            etNewFileName.setHint(R.string.cjsjy_please_enter_verification_code);
            Five_CustomDialog.Builder builder = new Five_CustomDialog.Builder(outer.fragment.context, -1, -1,
                    outer.fragment.context.getResources().getColor(R.color.blue_047AFF), -1, view);
            builder.setTitle("");
            builder.setMessage(ResourceUtil.getString(R.string.cjsjy_enter_verification_code, outer.fragment.context));
            builder.setOnShowListener(new FocusOnShowListener(this, etNewFileName));
            builder.setNegativeButton(ResourceUtil.getString(R.string.cancel, outer.fragment.context),
                    new VerificationCodeCancelListener(this, etNewFileName));
            builder.setPositiveButton(ResourceUtil.getString(R.string.ok, outer.fragment.context),
                    new VerificationCodeConfirmListener(this, etNewFileName, _id));
            builder.setOnKeyListener(new BackKeyListener(this, etNewFileName));
            // Because cancelling is turned off, Back is handled by BackKeyListener, which
            // dismisses the dialog and clears the stored user id and token.
            builder.setCancelable(false);
            builder.create().show();
        } else {
            // This branch covers every id other than cjsjy and finishes login without a
            // verification code.
            outer.fragment.onLoginSuccess(userInfo, outer.authInfo);
        }
    }

    @Override
    public void onLoginFailure(String exceptionString) {
        // Same cleanup as the no-network path: re-enable login and clear the stored user id and
        // token.
        outer.fragment.setLoginEnabled(true);
        ToastUtils.showToastText(outer.fragment.context, exceptionString);
        PreferenceUtil.setUserId(outer.fragment.context, "");
        PreferenceUtil.setToken(outer.fragment.context, "");
    }
}
