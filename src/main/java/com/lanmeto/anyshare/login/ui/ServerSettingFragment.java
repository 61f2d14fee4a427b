/*
 * Lets the user enter a server address and two ports, checks them, and probes the server before
 * the login flow continues. createView binds the views and listeners, and initData fills the
 * fields from saved preferences or the server history. The config button runs testConnection only
 * while the host pager shows page 1. testConnection picks http or https from the port pair, stores
 * that choice, writes the shared static pingUrlFormat and pings the app port. pingServer later
 * pings the data port with the same format and the same HttpUtils, so it depends on testConnection
 * having run first.
 */
package com.lanmeto.anyshare.login.ui;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.customview.ASTextView;
import com.lanmeto.anyshare.customview.ClipEditText;
import com.lanmeto.anyshare.global.ServerConstants;
import com.lanmeto.anyshare.login.history.view.ServerHistoryPopWindow;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.base.BaseFragment;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * 服务器地址设置页面
 */
public class ServerSettingFragment extends BaseFragment implements
        View.OnClickListener, ClipEditText.OnHasFocusListener {

    ASTextView configButton;
    ClipEditText serverAddressEdit;
    private View addressHistoryLayout;
    ImageView addressHistoryIcon;
    ServerHistoryPopWindow historyPopWindow;
    /**
     * Created on the first testConnection call and reused after that; pingServer sends through it
     * but never creates one.
     */
    private HttpUtils httpUtils;

    /**
     * 是否输入服务器地址
     */
    boolean flagOne = false;
    /**
     * 是否输入第一个端口
     */
    boolean flagTwo = false;
    /**
     * 是否输入第二个端口
     */
    boolean flagThree = false;
    private ASTextView addressLabel;
    private ClipEditText appPortEdit;
    private ASTextView appPortLabel;
    private ClipEditText dataPortEdit;
    private ASTextView dataPortLabel;
    private ImageButton cancelButton;

    /**
     * http://host:9998/v1/ping
     */
    public static String pingUrlFormat = "http://%s:%s/v1/ping";
    /**
     * Pager of the hosting LoginActivity: the config button only acts when it shows page 1, and
     * resetFields moves it back to page 0.
     */
    ViewPager viewPager;

    @Override
    protected View createView() {
        View view = View.inflate(context, R.layout.fragment_serversetting, null);
        // The cast requires the fragment to be hosted by a LoginActivity; any other host throws
        // ClassCastException here.
        viewPager = ((LoginActivity) context).onSendSuccess();
        cancelButton = (ImageButton) view.findViewById(R.id.btn_cancel);
        serverAddressEdit = (ClipEditText) view.findViewById(R.id.et_serverAddress);
        appPortEdit = (ClipEditText) view.findViewById(R.id.et_appServicePort);
        dataPortEdit = (ClipEditText) view.findViewById(R.id.et_dataServicePort);
        addressLabel = (ASTextView) view.findViewById(R.id.tv_address);
        appPortLabel = (ASTextView) view.findViewById(R.id.tv_appport);
        dataPortLabel = (ASTextView) view.findViewById(R.id.tv_dataport);
        configButton = (ASTextView) view.findViewById(R.id.tv_configServerAddress);
        addressHistoryLayout = view.findViewById(R.id.rl_address_history);
        addressHistoryIcon = (ImageView) view.findViewById(R.id.iv_address_history);
        configButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        serverAddressEdit.setOnHasFocusListener(this);
        appPortEdit.setOnHasFocusListener(this);
        dataPortEdit.setOnHasFocusListener(this);
        addressHistoryLayout.setOnClickListener(this);
        // The popup must exist before bindListeners, which reads its server count and registers on
        // it, and before initData, which reads the latest server from it.
        historyPopWindow = new ServerHistoryPopWindow(context);
        bindListeners();
        return view;
    }

    @Override
    protected void initData() {
        // Address precedence is the saved domain, then the most recent history entry, then
        // ServerConstants.host; for example, an empty domain with history entry "files.local"
        // shows "files.local".
        String domain = AppPreferences.getDomain(context);
        String latestServer = historyPopWindow.getLatestServer();
        serverAddressEdit.setText(TextUtils.isEmpty(domain) ? (TextUtils.isEmpty(latestServer)
                ? ServerConstants.host : latestServer) : domain);
        serverAddressEdit.setSelection(serverAddressEdit.getText().length());
        // Ports come from the "eacp" and "efast" preferences, falling back to
        // ServerConstants.httpPort and httpsPort; resetFields reads the same keys.
        appPortEdit.setText(AppPreferences.getString("eacp", ServerConstants.httpPort, context));
        dataPortEdit.setText(AppPreferences.getString("efast", ServerConstants.httpsPort, context));
        // When at least one field has text, each cursor is moved to the end of its own text.
        if (!TextUtils.isEmpty(serverAddressEdit.getText())
                || !TextUtils.isEmpty(appPortEdit.getText())
                || !TextUtils.isEmpty(dataPortEdit.getText())) {
            serverAddressEdit.setSelection(serverAddressEdit.getText().length());
            appPortEdit.setSelection(appPortEdit.getText().toString().length());
            dataPortEdit.setSelection(dataPortEdit.getText().toString().length());
        }
    }

    @Override
    protected void onVisible() {
        // Repeats the cursor placement from initData each time the fragment becomes visible,
        // before the base class handles visibility.
        if (!TextUtils.isEmpty(serverAddressEdit.getText())
                || !TextUtils.isEmpty(appPortEdit.getText())
                || !TextUtils.isEmpty(dataPortEdit.getText())) {
            serverAddressEdit.setSelection(serverAddressEdit.getText().length());
            appPortEdit.setSelection(appPortEdit.getText().toString().length());
            dataPortEdit.setSelection(dataPortEdit.getText().toString().length());
        }
        super.onVisible();
    }


    private void bindListeners() {
        // INVISIBLE rather than GONE keeps the icon's space in the layout when there is no
        // history; onEmpty sets the same state once the last entry is removed.
        addressHistoryIcon.setVisibility(historyPopWindow.getServerCount() > 0 ? View.VISIBLE : View.INVISIBLE);

        // 选中了最近使用的服务器地址
        historyPopWindow.setOnHistoryClickListener(new ServerHistoryPopWindow.OnHistoryClick() {

            @Override
            public void onServerDeleted(String server) {
                // The address field and the login fragment's stored login info are cleared only
                // when the removed entry is the saved domain; removing any other entry leaves them
                // as they are.
                if (AppPreferences.getDomain(context).equals(server)) {
                    serverAddressEdit.setText("");
                    ((LoginActivity)activity).getUserLoginFragment().clearLoginInfo();
                }
            }

            @Override
            public void onShown() {
                addressHistoryIcon.setImageResource(R.drawable.icon_sort_on);
            }

            @Override
            public void onDismissed() {
                addressHistoryIcon.setImageResource(R.drawable.icon_sort_off);
            }

            @Override
            public void onClick(String serverAddress) {
                serverAddressEdit.setText(serverAddress);
                serverAddressEdit.setSelection(serverAddressEdit.getText().length());
            }

            @Override
            public void onEmpty() {
                addressHistoryIcon.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAccountDeleted(String account) {
            }
        });

        // 开关按钮监听服务器地址编辑框
        serverAddressEdit.addTextChangedListener(new ServerAddressWatcher(this));

        // 开关按钮监听应用服务端口号编辑框
        appPortEdit.addTextChangedListener(new ServerPortWatcher(this));

        // 开关按钮监听数据服务端口号编辑框
        dataPortEdit.addTextChangedListener(new ServerSchemeWatcher(this));
    }

    /**
     * 请求设置字段
     */
    private void testConnection(String serverAddress, String appServicePort, String dataServicePort) {
        // Both checks show their own toast; on failure the method returns before the button is
        // disabled or any request is sent.
        if (!validateAddress(serverAddress) || !validatePorts(appServicePort, dataServicePort)) {
            return;
        }
        // 将"配置完成"点击状态置为不可点击
        configButton.setEnabled(false);
        // Built once with 15000 and then reused by later calls; the SSL socket factory is set
        // again on every call.
        httpUtils = httpUtils == null ? new HttpUtils(15000) : httpUtils;
        SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
        httpUtils.configSSLSocketFactory(sslSocketFactory);
        // Only the exact pair app 9998 and data 9123 stores false and so selects plain http; any
        // other pair, such as 443 and 443, stores true and selects https.
        if (appServicePort.equals("9998") && dataServicePort.equals("9123")){
            AppPreferences.setBoolean("https_support_old_ver",false,context);

        }else {
            AppPreferences.setBoolean("https_support_old_ver",true,context);
        }
        // Reads back the value just written, so the scheme follows this call's port pair; the
        // static format is then shared by later pingServer calls.
        if (AppPreferences.getBoolean("https_support_old_ver",true,context))
            pingUrlFormat = "https://%s:%s/v1/ping";
        else
            pingUrlFormat = "http://%s:%s/v1/ping";
        String url = String.format(pingUrlFormat, serverAddress, appServicePort);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, new ServerCheckCallback(this, serverAddress,
                appServicePort, dataServicePort));
    }

    final void pingServer(String serverAddress, String appServicePort, String dataServicePort) {
        // Probes the data service port with the scheme the last testConnection put in
        // pingUrlFormat and with the HttpUtils it created; ServerSettingCallback receives all
        // three values.
        String url = String.format(pingUrlFormat, serverAddress, dataServicePort);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, new ServerSettingCallback(this, serverAddress,
                appServicePort, dataServicePort));
    }

    public void resetFields() {
        String domain = AppPreferences.getDomain(context);
        // Unlike initData, this skips the server history: an empty saved domain goes straight to
        // ServerConstants.host.
        serverAddressEdit.setText(TextUtils.isEmpty(domain) ? ServerConstants.host : domain);
        appPortEdit.setText(AppPreferences.getString("eacp", ServerConstants.httpPort, context));
        dataPortEdit.setText(AppPreferences.getString("efast", ServerConstants.httpsPort, context));
        viewPager.setCurrentItem(0, true);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_cancel:
                this.resetFields();
                break;
            case R.id.tv_configServerAddress:
                String serverAddress = serverAddressEdit.getText().toString().trim();
                String appServicePort = appPortEdit.getText().toString().trim();
                String dataServicePort = dataPortEdit.getText().toString().trim();
                // The values are read and trimmed first, but a request starts only when the pager
                // is on page 1; on any other page the click does nothing more.
                if (viewPager.getCurrentItem() == 1) {
                    testConnection(serverAddress, appServicePort, dataServicePort);
                }
                break;
            case R.id.rl_address_history:
                // The history popup is anchored to the address field.
                historyPopWindow.show(serverAddressEdit, null);
                break;
            default:
                break;
        }
    }

    private boolean validateAddress(String serverAddress) {
        if (isAllDigits(serverAddress)) {
            if (!serverAddress.matches("^([0-9]{1,3})\\.([0-9]{1,3})\\.([0-9]{1,3})\\.([0-9]{1,3})$")) {
                ToastHelper.showToast(context, R.string.login_ip_notvalid);
                return false;
            } else {
                String[] ipnum = serverAddress.split("\\.");
                for (int i = 0; i < ipnum.length; i++) {
                    if (Integer.parseInt(ipnum[i]) > 255 || Integer.parseInt(ipnum[i]) < 0) {
                        ToastHelper.showToast(context, R.string.login_ip_notvalid);
                        return false;
                    }
                }
            }
        } else {
            // A domain needs 3 to 100 characters, using only letters, digits, dots and hyphens;
            // "ab" fails on length.
            if (!serverAddress.matches("^[a-zA-Z\\d.-]{3,100}$")) {
                ToastHelper.showToast(context, R.string.login_domain_notvalid);
                return false;
            }
        }
        return true;
    }

    private boolean isAllDigits(String string) {
        // An empty string, or one made only of dots, has nothing left after the dots are removed
        // and so counts as all digits; it then fails the dotted IP pattern.
        String ipAddr = string.replace(".", "");
        boolean isdigit = true;
        for (int i = 0; i < ipAddr.length(); i++) {
            if (!Character.isDigit(ipAddr.charAt(i))) {
                isdigit = false;
            }
        }
        return isdigit;
    }


    private boolean validatePorts(String... ports) {
        for (int i = 0; i < ports.length; i++) {
            // Each port must be at most six characters long and lie between 1 and 65535; "70000"
            // is rejected with a toast, and the first failing port ends the loop.
            if (ports[i].length() > 6 || Integer.parseInt(ports[i]) > 65535 || Integer.parseInt(ports[i]) < 1) {
                ToastHelper.showToast(context, R.string.login_port_notvalid);
                return false;
            }

        }
        return true;
    }


    @Override
    public void onFocusChanged(View v, boolean hasFocus) {
        // A label is highlighted only while its own field has focus, and the history area follows
        // the address field; any call with hasFocus false sets all four backgrounds back to
        // normal.
        addressLabel.setBackgroundResource(hasFocus
                && v.getId() == R.id.et_serverAddress ? R.drawable.bg_edittext_focused
                : R.drawable.bg_edittext_normal);
        appPortLabel.setBackgroundResource(hasFocus
                && v.getId() == R.id.et_appServicePort ? R.drawable.bg_edittext_focused
                : R.drawable.bg_edittext_normal);
        dataPortLabel.setBackgroundResource(hasFocus
                && v.getId() == R.id.et_dataServicePort ? R.drawable.bg_edittext_focused
                : R.drawable.bg_edittext_normal);
        addressHistoryLayout.setBackgroundResource(hasFocus
                && v.getId() == R.id.et_serverAddress ? R.drawable.bg_edittext_focused
                : R.drawable.bg_edittext_normal);
    }

}
