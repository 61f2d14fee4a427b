/*
 * Handles the HTTP result of a server check for ServerSettingFragment. Success hands the saved
 * address, port and protocol to pingServer for the next step. Failure re-enables the config
 * button, sets AnyShareApplication.isConService to false and shows a message chosen from the error
 * text and the network state.
 */
package com.lanmeto.anyshare.login.ui;

import android.text.TextUtils;
import android.widget.Toast;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.AnyShareApplication;
import com.lanmeto.anyshare.util.CustomToast;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.lanmeto.libcommon.util.SystemUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class ServerCheckCallback extends RequestCallBack<String> {
        final ServerSettingFragment fragment;
        final String address;
        final String port;
        final String protocol;

        ServerCheckCallback(ServerSettingFragment fragment, String address, String port, String protocol) {
            this.fragment = fragment;
            this.address = address;
            this.port = port;
            this.protocol = protocol;
        }

        @Override
        public void onFailure(HttpException ex, String errorMsg) {
            this.fragment.configButton.setEnabled(true);
            AnyShareApplication.getInstance();
            AnyShareApplication.isConService = false;
            // An error text containing "timed out" always gets the invalid-server message, even
            // without a network. Otherwise, no network gives the no-network message and anything
            // else the invalid-server message.
            if (!TextUtils.isEmpty(errorMsg) && errorMsg.contains("timed out")) {
                CustomToast.showToast(this.fragment.context,
                    ResourceUtils.getString(R.string.login_config_server_notvalid, this.fragment.context), Toast.LENGTH_SHORT);
            } else if (!SystemUtil.isNetworkConnected(this.fragment.context)) {
                CustomToast.showToast(this.fragment.context,
                    ResourceUtils.getString(R.string.login_config_nonetwork, this.fragment.context), Toast.LENGTH_SHORT);
            } else {
                CustomToast.showToast(this.fragment.context,
                    ResourceUtils.getString(R.string.login_config_server_notvalid, this.fragment.context), Toast.LENGTH_SHORT);
            }
        }

        @Override
        public void onSuccess(ResponseInfo<String> arg0) {
            this.fragment.pingServer(this.address, this.port, this.protocol);
        }
    }
