/*
 * Re-authentication screen offering three actions: authenticate again, return to account login, or
 * change the server. Authenticating again starts ANThirdCertificateActivity for a result, passing
 * the OAuthInfo from the launching intent along with the saved domain and "eacp" port. A 7702
 * result is passed on to this activity's own caller with the same code and the "authinfonew"
 * extra, and then the screen closes.
 */
package com.lanmeto.anyshare.login.ui;

import android.content.Intent;
import android.view.View;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.customview.ASTextView;
import com.example.asacpubliclibrary.bean.login.AuthInfoNew;
import com.example.asacpubliclibrary.bean.login.OAuthInfo;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 重新认证的界面
 */
public class ThirdLoginActivity extends BaseActivity implements View.OnClickListener {

    private ASTextView thirdLoginButton;
    private ASTextView switchLoginButton;
    private ASTextView serverSettingButton;
    /**
     * Read from the "oauth" extra in initViews and passed on unchanged when authenticating again.
     */
    private OAuthInfo oauthInfo;

    @Override
    public View createContentView() {
        View view = View.inflate(context, R.layout.activity_thirdlogin, null);
        thirdLoginButton = (ASTextView) view.findViewById(R.id.tv_third_login);
        switchLoginButton = (ASTextView) view.findViewById(R.id.tv_switchlogin);
        serverSettingButton = (ASTextView) view.findViewById(R.id.tv_serverSetting);

        thirdLoginButton.setOnClickListener(this);
        switchLoginButton.setOnClickListener(this);
        serverSettingButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void initViews() {
        Intent in = getIntent();
        oauthInfo = (OAuthInfo) in.getSerializableExtra("oauth");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, not the request code; any code other than 7702 leaves
        // this screen open.
        switch (resultCode) {
            // 重新认证成功
            case 7702:
                // The AuthInfoNew is put into a new Intent so the caller gets it under the same
                // "authinfonew" key.
                AuthInfoNew authinfo = (AuthInfoNew) data.getSerializableExtra("authinfonew");
                Intent result = new Intent();
                result.putExtra("authinfonew", authinfo);
                setResult(7702, result);
                finish();
                break;
        }

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // 重新认证
            case R.id.tv_third_login:
                Intent intent = new Intent();
                intent.setClass(this, ANThirdCertificateActivity.class);
                intent.putExtra("oauth", oauthInfo);
                intent.putExtra("domain", AppPreferences.getDomain(context));
                // The port falls back to "9998" when no "eacp" value is saved.
                intent.putExtra("eacp", AppPreferences.getString("eacp", "9998", context));
                startActivityForResult(intent, 2);
                break;
            // 返回账号登录
            case R.id.tv_switchlogin:
                finish();
                break;
            // 修改服务器
            case R.id.tv_serverSetting:
                Intent server = new Intent();
                server.setClass(this, LoginActivity.class);
                startActivity(server);
                // The login screen is opened and this one finished, so pressing back does not
                // return here.
                finish();
                break;
        }
    }
}
