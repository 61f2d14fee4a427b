/*
 * Handles the response of an HTTP check against a server entered on the settings screen. Both
 * outcomes re-enable the confirm button and set the application-wide isConService flag. Only
 * success saves the host address and the two codes, triggers auto login when the host activity is
 * the login activity, and then moves the pager to its first page.
 */
package com.lanmeto.anyshare.zfive.login.ui;

import android.text.TextUtils;
import android.widget.Toast;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.AnyShareApplication;
import com.lanmeto.anyshare.zfive.util.CustomToast;
import com.lanmeto.libcommon.zfive.util.Five_SystemUtil;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

class DataPingCallback extends RequestCallBack<String> {
    final Five_ServerSettingFragment settingsFragment;
    final String hostAddress;
    final String eacpCode;
    final String efastCode;

    DataPingCallback(Five_ServerSettingFragment fragment, String hostAddress, String eacpCode, String efastCode) {
        settingsFragment = fragment;
        this.hostAddress = hostAddress;
        this.eacpCode = eacpCode;
        this.efastCode = efastCode;
    }

    @Override
    public void onFailure(HttpException httpException, String msg) {
        // Re-enabling the button on the failure path lets the user correct the entry and try
        // again.
        this.settingsFragment.confirmButton.setEnabled(true);

        AnyShareApplication.getInstance();
        AnyShareApplication.isConService = false;
        // The timeout text is checked before connectivity, so a timed-out request reports an
        // invalid server even when the device is offline. Any other failure shows the no-network
        // message only when there is no network, and otherwise the same invalid-server message.
        if (!TextUtils.isEmpty(msg) && msg.contains("timed out")) {
            CustomToast.showSelfToast(this.settingsFragment.context, ResourceUtil.getString(R.string.login_config_server_notvalid, this.settingsFragment.context), Toast.LENGTH_SHORT);
        } else if (!Five_SystemUtil.isNetworkConnected(this.settingsFragment.context)) {
            CustomToast.showSelfToast(this.settingsFragment.context, ResourceUtil.getString(R.string.login_config_nonetwork, this.settingsFragment.context), Toast.LENGTH_SHORT);
        } else {
            CustomToast.showSelfToast(this.settingsFragment.context, ResourceUtil.getString(R.string.login_config_server_notvalid, this.settingsFragment.context), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        AnyShareApplication.getInstance();
        AnyShareApplication.isConService = true;
        this.settingsFragment.confirmButton.setEnabled(true);
        // The address and both codes are written only on this success path, so an address that
        // failed the check is not stored by this class.
        PreferenceUtil.saveHostAddress(this.settingsFragment.context, this.hostAddress);
        PreferenceUtil.saveString("eacp", this.eacpCode, this.settingsFragment.context);
        PreferenceUtil.saveString("efast", this.efastCode, this.settingsFragment.context);

        if (this.settingsFragment.activity instanceof Five_LoginActivity) {
            ((Five_LoginActivity) this.settingsFragment.activity).getUserLoginFragment().autoLogin();
        }
        // The pager moves to page 0 whatever the activity type, after the optional auto login
        // call.
        this.settingsFragment.viewPager.setCurrentItem(0, true);
    }

}
