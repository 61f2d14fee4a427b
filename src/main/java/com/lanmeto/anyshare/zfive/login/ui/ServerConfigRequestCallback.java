/*
 * Handles the HTTP check of a server setting entered in the settings fragment. On success it
 * passes the same address, port and scheme to pingDataService for the next check. On failure it
 * re-enables the confirm button, clears the application's isConService flag and shows one of two
 * toasts.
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

class ServerConfigRequestCallback extends RequestCallBack<String> {
    final Five_ServerSettingFragment fragment;
    final String address;
    final String port;
    final String scheme;

    ServerConfigRequestCallback(Five_ServerSettingFragment fragment, String address, String port, String scheme) {
        this.fragment = fragment;
        this.address = address;
        this.port = port;
        this.scheme = scheme;
    }

    @Override
    public void onFailure(HttpException e, String errorMsg) {
        fragment.confirmButton.setEnabled(true);
        AnyShareApplication.getInstance();
        AnyShareApplication.isConService = false;
        // An error message containing "timed out" is reported as an invalid server without
        // checking the network. Any other failure shows the no-network toast only when no network
        // is available, and the invalid-server toast otherwise.
        if (!TextUtils.isEmpty(errorMsg) && errorMsg.contains("timed out")) {
            CustomToast.showSelfToast(fragment.context, ResourceUtil.getString(R.string.login_config_server_notvalid, fragment.context), Toast.LENGTH_SHORT);
        } else {
            if (!Five_SystemUtil.isNetworkAvailable(fragment.context)) {
                CustomToast.showSelfToast(fragment.context, ResourceUtil.getString(R.string.login_config_nonetwork, fragment.context), Toast.LENGTH_SHORT);
            } else {
                CustomToast.showSelfToast(fragment.context, ResourceUtil.getString(R.string.login_config_server_notvalid, fragment.context), Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // The address, port and scheme captured when this request was built are passed on
        // unchanged.
        fragment.pingDataService(address, port, scheme);
    }
}
