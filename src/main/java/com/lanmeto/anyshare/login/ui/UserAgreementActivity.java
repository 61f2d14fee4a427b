/*
 * Shows terms-of-use text from the launching intent and lets the user accept it. Each literal
 * backslash-n pair in the text becomes a real line break. A LoginClient is built only when both
 * the saved domain and the "eacp" port are non-empty; otherwise a toast asks for the server
 * settings. Tapping agree sends the intent's user id and token id to agreeTermsOfUse once the
 * network check passes.
 */
package com.lanmeto.anyshare.login.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.global.ServerConstants;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.example.asacpubliclibrary.client.LoginClient;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 用户协议控制器
 */
public class UserAgreementActivity extends BaseActivity {

    @ViewInject(R.id.tv_agreement)
    private TextView agreementView;
    @ViewInject(R.id.rl_agree)
    private View agreeButton;
    private LoginClient client;

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_useragreement, null);
    }


    @Override
    public void initViews() {
        // Fills the @ViewInject fields, so it must run before agreementView or agreeButton is used
        // below.
        ViewUtils.inject(this);
        Intent intent = getIntent();
        String agreementText = intent.getStringExtra("agreementText");
        // Declared final so the click listener below can capture both values.
        final String userid = intent.getStringExtra("userid");
        final String tokenid = intent.getStringExtra("tokenid");

        // Turns each literal backslash followed by n into a newline, so "Line1\\nLine2" shows on
        // two lines.
        agreementView.setText(agreementText.replace("\\n", "\n"));
        String domain = AppPreferences.getDomain(context);
        String eacp = AppPreferences.getString("eacp", ServerConstants.httpPort, context);
        if (TextUtils.isEmpty(domain) || TextUtils.isEmpty(eacp)) {
            ToastHelper.showToast(context, R.string.login_set_serverinfo);
        } else {
            client = new LoginClient(context, domain, eacp);
        }
        agreeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                submitAgreement(userid, tokenid);
            }
        });
    }

    /**
     * 提交用户同意协议信息
     */
    final void submitAgreement(String userid, String tokenid) {
        if (NetworkCheckUtils.checkNetworkAndService(context)) {
            client.agreeTermsOfUse(userid, tokenid, new UserAgreementCallback(this));
        }
    }

}
