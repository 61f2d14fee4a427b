/*
 * Screen for choosing third-party authentication. It keeps the "oauth" info it was started with
 * and opens Five_ANThirdCertificateActivity for a result. When that screen returns RESULT_OK, it
 * relays the "authinfonew" extra to its own caller and closes. The other two buttons either close
 * the screen or switch to Five_LoginActivity.
 */
package com.lanmeto.anyshare.zfive.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.zfive.customview.Five_ASTextView;
import com.example.asacpubliclibrary.zfive.bean.login.Five_AuthInfoNew;
import com.example.asacpubliclibrary.zfive.bean.login.Five_OAuthInfo;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Description 第三方认证方式选择界面
 *
 */
public class Five_ThirdLoginActivity extends BaseActivity implements View.OnClickListener {
    private Five_OAuthInfo oauthInfo;
    private Five_ASTextView thirdLoginButton;
    private Five_ASTextView switchLoginButton;
    private Five_ASTextView serverSettingButton;

    @Override
    public View createContentView() {
        View view = View.inflate(context, R.layout.zfive_activity_thirdlogin, null);

        thirdLoginButton = (Five_ASTextView) view.findViewById(R.id.tv_third_login);
        switchLoginButton = (Five_ASTextView) view.findViewById(R.id.tv_switchlogin);
        serverSettingButton = (Five_ASTextView) view.findViewById(R.id.tv_serverSetting);

        thirdLoginButton.setOnClickListener(this);
        switchLoginButton.setOnClickListener(this);
        serverSettingButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void initViews() {
        // Read once here and forwarded unchanged; it is null if the starter sent no "oauth" extra.
        oauthInfo = (Five_OAuthInfo) getIntent().getSerializableExtra("oauth");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is examined, so a RESULT_OK from any request code takes this path.
        switch (resultCode) {
            case Activity.RESULT_OK:
                // Assumes a result intent is present on RESULT_OK; the value is copied into a new
                // intent under the same key.
                Five_AuthInfoNew authInfoNew = (Five_AuthInfoNew) data.getSerializableExtra("authinfonew");
                Intent intent = new Intent();
                intent.putExtra("authinfonew", authInfoNew);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_third_login:
                Intent one = new Intent();
                one.setClass(this, Five_ANThirdCertificateActivity.class);
                one.putExtra("oauth", oauthInfo);
                // The saved domain and "eacp" port (default "9998") go along, so the next screen
                // knows which server to use.
                one.putExtra("domain", PreferenceUtil.getDomain(context));
                one.putExtra("eacp", PreferenceUtil.getString("eacp", "9998", context));
                // Request code 2; the result comes back through onActivityResult.
                startActivityForResult(one, 2);
                break;
            case R.id.tv_switchlogin:
                finish();
                break;
            case R.id.tv_serverSetting:
                Intent two = new Intent();
                two.setClass(this, Five_LoginActivity.class);
                startActivity(two);
                // Finishing after starting the login screen keeps this screen off the back stack.
                finish();
                break;
            default:
                break;
        }
    }
}
