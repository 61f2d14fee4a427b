/*
 * Shows agreement text passed in the intent. When the agree area is tapped, it reports acceptance
 * for the given user and token through LoginClient.agreeTermsOfUse with a
 * UserAgreementResultListener. The client exists only if a domain and "eacp" port are saved.
 */
package com.lanmeto.anyshare.zfive.login.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.zfive.global.ServerCodes;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.example.asacpubliclibrary.zfive.client.LoginClient;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 用户协议界面<br>
 * 用户协议数据由上个界面传递过来
 *
 */
public class Five_UserAgreementActivity extends BaseActivity {
    /**
     * Filled by ViewUtils.inject in initViews; it is null before that call.
     */
    @ViewInject(R.id.tv_agreement)
    private TextView agreementView;
    @ViewInject(R.id.rl_agree)
    private View agreeView;

    private LoginClient loginClient;

    @Override
    public View createContentView() {
        View view = View.inflate(context, R.layout.zfive_activity_useragreement, null);
        return view;
    }

    @Override
    public void initViews() {
        // Must run before agreementView or agreeView is used, because it fills the @ViewInject
        // fields.
        ViewUtils.inject(this);

        Intent intent = getIntent();
        // The "agreementText" extra must be present; a null value would fail at the replace call
        // below.
        final String text = intent.getStringExtra("agreementText");
        // These values are final so the click listener below can capture them.
        final String userid = intent.getStringExtra("userid");
        final String tokenid = intent.getStringExtra("tokenid");
        // Turns each literal backslash-n pair in the text into a real line break.
        agreementView.setText(text.replace("\\n", "\n"));


        String domain = PreferenceUtil.getDomain(context);
        String eacpPort = PreferenceUtil.getString("eacp", ServerCodes.normalCode, context);
        // Without a domain or port, no client is created and a toast asks for server settings;
        // taps on agree then send nothing.
        if (!TextUtils.isEmpty(domain) && !TextUtils.isEmpty(eacpPort)) {
            loginClient = new LoginClient(context, domain, eacpPort);
        } else {
            ToastUtils.showToastRes(context, R.string.login_set_serverinfo);
        }
        agreeView.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                submitAgreement(userid, tokenid);
            }
        });
    }

    /**
     * 向服务器发送用户同意协议信息
     */
    final void submitAgreement(String userid, String tokenid) {
        // no client exists when the server info was missing
        if (loginClient != null && NetworkCheckUtils.checkConnection(context)) {
            loginClient.agreeTermsOfUse(userid, tokenid,
                    new UserAgreementResultListener(this));
        }
    }
}
