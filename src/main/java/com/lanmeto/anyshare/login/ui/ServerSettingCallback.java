/*
 * Handles the answer to the server check started from the server settings screen, carrying the
 * tested address and the eacp and efast values. Either outcome re-enables the config button and
 * sets the application-wide isConService flag. On failure it picks a toast from the error text and
 * the network state. On success it saves the three values to AppPreferences, adds the address to
 * the history popup, refreshes the login fragment's saved session and returns the pager to its
 * first page.
 */
package com.lanmeto.anyshare.login.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.AnyShareApplication;
import com.lanmeto.anyshare.util.CustomToast;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.lanmeto.libcommon.util.SystemUtil;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class ServerSettingCallback extends RequestCallBack<String> {

    final ServerSettingFragment settingFragment;
    final String serverAddress;
    final String eacpConfig;
    final String efastConfig;

    ServerSettingCallback(ServerSettingFragment fragment, String address, String eacp, String efast) {
        this.settingFragment = fragment;
        this.serverAddress = address;
        this.eacpConfig = eacp;
        this.efastConfig = efast;
    }

    @Override
    public void onFailure(HttpException httpException, String response) {
        // Re-enabled first so the user can retry, whichever message follows.
        settingFragment.configButton.setEnabled(true);
        AnyShareApplication.getInstance().isConService = false;
        // A response containing "timed out", or any failure while the network is up, reports the
        // server as not valid; the no-network message appears only when the network check fails.
        if (!TextUtils.isEmpty(response) && response.contains("timed out")) {
            CustomToast.showToast(settingFragment.context,
                    ResourceUtils.getString(R.string.login_config_server_notvalid, settingFragment.context), Toast.LENGTH_SHORT);
        } else if (SystemUtil.isNetworkAvailable(settingFragment.context)) {
            CustomToast.showToast(settingFragment.context,
                    ResourceUtils.getString(R.string.login_config_server_notvalid, settingFragment.context), Toast.LENGTH_SHORT);
        } else {
            CustomToast.showToast(settingFragment.context,
                    ResourceUtils.getString(R.string.login_config_nonetwork, settingFragment.context), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        AnyShareApplication.getInstance().isConService = true;
        settingFragment.configButton.setEnabled(true);
        AppPreferences.setDomain(settingFragment.context, serverAddress);
        AppPreferences.setString("eacp", eacpConfig, settingFragment.context);
        AppPreferences.setString("efast", efastConfig, settingFragment.context);

        settingFragment.historyPopWindow.addServer(serverAddress);
        settingFragment.addressHistoryIcon.setVisibility(View.VISIBLE);

        // Only a LoginActivity host has a login fragment to refresh; other hosts go straight to
        // the page switch.
        if (settingFragment.activity instanceof LoginActivity) {
            ((LoginActivity) settingFragment.activity).getUserLoginFragment().restoreSavedSession();
        }
        settingFragment.viewPager.setCurrentItem(0, true);
    }
}
