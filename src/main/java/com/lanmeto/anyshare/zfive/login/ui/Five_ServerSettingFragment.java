/*
 * Lets the user edit a server address and two ports (the "eacp" and "efast" values kept in
 * PreferenceUtil) and checks them before use. initView and resetToDefaults fill the fields from
 * preferences. Pressing confirm while the ViewPager shows page 1 validates host and ports, then
 * POSTs to the ping URL on the app port through ServerConfigRequestCallback. pingDataService sends
 * a second ping on the data port through DataPingCallback; it reuses the httpUtils instance and
 * the static pingUrlFormat set by checkAndPing, so it must run after checkAndPing. The host
 * activity must be a Five_LoginActivity, which supplies the ViewPager.
 */
package com.lanmeto.anyshare.zfive.login.ui;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.customview.Five_ASTextView;
import com.lanmeto.anyshare.zfive.customview.Five_ClipEditText;
import com.lanmeto.anyshare.zfive.global.ServerCodes;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.base.Five_BaseFragment;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.conn.ssl.SSLSocketFactory;

import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

/**
 * 服务器设置
 *
 */
public class Five_ServerSettingFragment extends Five_BaseFragment implements View.OnClickListener,
        Five_ClipEditText.OnHasFocusListener {
    private Five_ClipEditText addressInput;
    private Five_ClipEditText appPortInput;
    private Five_ClipEditText dataPortInput;
    private ImageButton cancelButton;
    Five_ASTextView confirmButton;
    private Five_ASTextView addressLabel;
    private Five_ASTextView appPortLabel;
    private Five_ASTextView dataPortLabel;
    /**
     * Static and overwritten by every checkAndPing, so it holds the scheme of the last check for
     * all instances; pingDataService formats its URL with it.
     */
    public static String pingUrlFormat = "http://%s:%s/v1/ping";
    /**
     * Created lazily in checkAndPing and reused for later pings.
     */
    private HttpUtils httpUtils;
    /**
     * Obtained from the host activity in createView; its current page gates the confirm action,
     * and resetToDefaults returns it to page 0.
     */
    ViewPager viewPager;
    boolean addressFilled = false;
    boolean portFilled = false;
    boolean schemeFilled = false;

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // One listener serves both buttons, so the click is dispatched by view id.
        switch (v.getId()) {
            case R.id.btn_cancel:
                resetToDefaults();
                break;

            case R.id.tv_configServerAddress:

                String address = addressInput.getText().toString().trim();
                String appServicePort = appPortInput.getText().toString().trim();
                String dataServicePort = dataPortInput.getText().toString().trim();

                // Confirm only acts when the pager shows page 1; on any other page the click is
                // ignored.
                int pageInt = viewPager.getCurrentItem();
                if (pageInt == 1) {
                    checkAndPing(address, appServicePort, dataServicePort);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected View createView() {
        View view = View.inflate(context, R.layout.zfive_fragment_serversetting, null);
        // The cast requires the fragment to be attached to a Five_LoginActivity; any other host
        // throws ClassCastException here.
        viewPager = ((Five_LoginActivity) context).onSendSuccess();

        cancelButton = (ImageButton) view.findViewById(R.id.btn_cancel);
        addressInput = (Five_ClipEditText) view.findViewById(R.id.et_serverAddress);
        appPortInput = (Five_ClipEditText) view.findViewById(R.id.et_appServicePort);
        dataPortInput = (Five_ClipEditText) view.findViewById(R.id.et_dataServicePort);

        addressLabel = (Five_ASTextView) view.findViewById(R.id.tv_address);
        appPortLabel = (Five_ASTextView) view.findViewById(R.id.tv_appport);
        dataPortLabel = (Five_ASTextView) view.findViewById(R.id.tv_dataport);

        confirmButton = (Five_ASTextView) view.findViewById(R.id.tv_configServerAddress);

        // The fragment itself handles clicks for both buttons and focus changes for all three
        // inputs.
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        addressInput.setOnHasFocusListener(this);
        appPortInput.setOnHasFocusListener(this);
        dataPortInput.setOnHasFocusListener(this);
        bindTextWatchers();
        return view;
    }

    @Override
    protected void initView() {
        String domain = PreferenceUtil.getDomain(context);
        // An empty saved domain is replaced by ServerCodes.emptyValue before it is shown.
        domain = TextUtils.isEmpty(domain) ? ServerCodes.emptyValue : domain;
        addressInput.setText(domain);
        // Puts the cursor after the loaded domain.
        addressInput.setSelection(addressInput.getText().length());
        appPortInput.setText(PreferenceUtil.getString("eacp", ServerCodes.normalCode, context));
        dataPortInput.setText(PreferenceUtil.getString("efast", ServerCodes.alternateCode, context));
        // When at least one field has text, every cursor is moved to the end of its own text.
        if (!TextUtils.isEmpty(addressInput.getText()) || !TextUtils.isEmpty(appPortInput.getText()) ||
                !TextUtils.isEmpty(dataPortInput.getText())) {
            addressInput.setSelection(addressInput.getText().length());
            appPortInput.setSelection(appPortInput.getText().toString().length());
            dataPortInput.setSelection(dataPortInput.getText().toString().length());
        }
    }

    @Override
    protected void lazyLoad() {
        // Repeats the cursor placement from initView each time lazy loading runs, before the base
        // class's lazyLoad.
        if (!TextUtils.isEmpty(addressInput.getText()) || !TextUtils.isEmpty(appPortInput.getText()) ||
                !TextUtils.isEmpty(dataPortInput.getText())) {
            addressInput.setSelection(addressInput.getText().length());
            appPortInput.setSelection(appPortInput.getText().toString().length());
            dataPortInput.setSelection(dataPortInput.getText().toString().length());
        }
        super.lazyLoad();
    }

    private void bindTextWatchers() {
        // Each input gets its own watcher, built with a reference to this fragment.
        addressInput.addTextChangedListener(new FirstRequiredFieldWatcher(this));
        appPortInput.addTextChangedListener(new SecondRequiredFieldWatcher(this));
        dataPortInput.addTextChangedListener(new ThirdRequiredFieldWatcher(this));
    }

    private void checkAndPing(String address, String appServicePort, String dataServicePort) {

        // The host is checked first and the ports only if it passes; each failing check shows its
        // own toast and no request is sent.
        if (validateHost(address) && validatePorts(appServicePort, dataServicePort)) {

            // Disabled before the request goes out, so a second tap cannot start another ping.
            confirmButton.setEnabled(false);

            // Built once with 15000 on first use and kept for pingDataService.
            httpUtils = httpUtils == null ? new HttpUtils(15000) : httpUtils;
            SSLSocketFactory factory = SSLSocketFactory.getSocketFactory();
            httpUtils.configSSLSocketFactory(factory);

            // the default ports 9998/9123 are pinged over plain http, any other ports over https
            if (appServicePort.equals("9998") && dataServicePort.equals("9123")) {
                PreferenceUtil.putBoolean("https_support_old_ver", false, context);
            } else {
                PreferenceUtil.putBoolean("https_support_old_ver", true, context);
            }


            // The flag written just above is read back at once, so the scheme always follows the
            // current ports.
            if (PreferenceUtil.getBoolean("https_support_old_ver", true, context)) {
                pingUrlFormat = "https://%s:%s/v1/ping";
            } else {
                pingUrlFormat = "http://%s:%s/v1/ping";
            }

            String pingUrl = String.format(pingUrlFormat, address, appServicePort);
            httpUtils.send(HttpRequest.HttpMethod.POST, pingUrl,
                    new ServerConfigRequestCallback(this, address, appServicePort, dataServicePort)
            );
        }
    }

    /**
     * Uses the same host and the scheme last stored in pingUrlFormat. httpUtils is non-null only
     * after checkAndPing has sent a request, so calling this first throws NullPointerException.
     */
    final void pingDataService(String address, String appServicePort, String dataServicePort) {
        String pingUrl = String.format(pingUrlFormat, address, dataServicePort);
        httpUtils.send(HttpRequest.HttpMethod.POST, pingUrl,
                new DataPingCallback(this, address, appServicePort, dataServicePort)
        );
    }

    /**
     * 重置服务器设置界面状态
     */
    public void resetToDefaults() {
        // Reloads the saved values, discarding unsaved edits, then animates the pager back to page
        // 0.
        String domain = PreferenceUtil.getDomain(context);
        domain = TextUtils.isEmpty(domain) ? ServerCodes.emptyValue : domain;
        addressInput.setText(domain);
        appPortInput.setText(PreferenceUtil.getString("eacp", ServerCodes.normalCode, context));
        dataPortInput.setText(PreferenceUtil.getString("efast", ServerCodes.alternateCode, context));

        viewPager.setCurrentItem(0, true);
    }

    /**
     * Returns true only for a dotted IPv4 address with each part 0–255, or for a 3–100 character
     * name of letters, digits, dots and hyphens. isNumeric picks which rule applies, and each
     * rejection shows its own toast.
     */
    private boolean validateHost(String address) {
        boolean isPass = false;
        if (isNumeric(address)) {// ip验证
            // Needs exactly four groups of one to three digits, so "1.2.3" is rejected here even
            // though it counts as numeric.
            if (!address.matches("^([0-9]{1,3})\\.([0-9]{1,3})\\.([0-9]{1,3})\\.([0-9]{1,3})$")) {
                ToastUtils.showToastRes(context, R.string.login_ip_notvalid);
                return false;
            }
            String[] num = address.split("\\.");
            for (int i = 0; i < num.length; i++) {
                if (Integer.parseInt(num[i]) > 255 || Integer.parseInt(num[i]) < 0) {
                    ToastUtils.showToastRes(context, R.string.login_ip_notvalid);
                    return false;
                }
            }
            isPass = true;
        } else {// 域名验证
            // "ab" (two characters) or any name containing "_" fails; "my-host.lan" passes.
            if (!address.matches("^[a-zA-Z\\d.-]{3,100}$")) {
                ToastUtils.showToastRes(context, R.string.login_domain_notvalid);
                isPass = false;
            } else {
                isPass = true;
            }
        }
        return isPass;
    }

    /**
     * Counts the string as numeric when every character left after removing dots is a digit. An
     * empty or all-dot string also counts, and then fails the IP pattern.
     */
    private boolean isNumeric(String str) {
        str = str.replace(".", "");
        boolean isDigit = true;
        for (int i = 0; i < str.length(); i++) {
            if (Character.isDigit(str.charAt(i)) == false) {
                isDigit = false;
            }
        }
        return isDigit;
    }

    /**
     * Each port must parse as an int from 1 to 65535; the first bad one shows a toast and ends the
     * check.
     */
    private boolean validatePorts(String... ports) {
        for (int i = 0; i < ports.length; i++) {
            try {
                // The length test runs first, so text over six characters is rejected without
                // parsing; "0" and "65536" fail the range, while "80" passes.
                if (ports[i].length() > 6 || Integer.parseInt(ports[i]) > 65535 || Integer.parseInt(ports[i]) < 1) {
                    ToastUtils.showToastRes(context, R.string.login_port_notvalid);
                    return false;
                }
            } catch (NumberFormatException e) {
                ToastUtils.showToastRes(context, R.string.login_port_notvalid);
                return false;
            }
        }

        return true;
    }

    @Override
    public void onFocusChanged(View view, boolean hasFocus) {
        addressLabel.setBackgroundResource(hasFocus && view.getId() == R.id.et_serverAddress ?
                R.drawable.bg_edittext_focused : R.drawable.bg_edittext_normal);
        appPortLabel.setBackgroundResource(hasFocus && view.getId() == R.id.et_appServicePort ?
                R.drawable.bg_edittext_focused : R.drawable.bg_edittext_normal);
        dataPortLabel.setBackgroundResource(hasFocus && view.getId() == R.id.et_dataServicePort ?
                R.drawable.bg_edittext_focused : R.drawable.bg_edittext_normal);
    }
}
