/*
 * Watches connectivity broadcasts, records a wifi-to-mobile handover in preferences, and pings the
 * server whenever the network is usable. onReceive posts message 1000 to PingHandler, which
 * increments retryCount and calls pingServer. PingRetryCallback posts 1000 again on failure while
 * retryCount is below 3, and on success calls pingServerWithStoredHost. That second ping's
 * PingResultCallback sets the application's isConService flag. The handler, retryCount and the
 * static PING_URL_FORMAT are shared by these classes, and pingServer rewrites PING_URL_FORMAT
 * before the second ping reads it.
 */
package com.lanmeto.anyshare.zfive.global;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;

import com.lanmeto.libcommon.zfive.util.Five_SystemUtil;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * 网络连接监听
 *
 */
public class Five_ConnectionChangeReceiver extends BroadcastReceiver {
    /**
     * Bound to the looper of the thread that constructs the receiver, and every ping attempt
     * starts from it.
     */
    Handler handler = new PingHandler(this);
    Context context;
    private HttpUtils httpUtils;
    /**
     * Attempts since the last usable-network broadcast. It is reset to 0, then incremented before
     * each ping, so the pings run as tries 1, 2 and 3, and the check 3 < 3 ends the cycle.
     */
    int retryCount = 0;
    /**
     * Static and reassigned by pingServer, so every instance uses the scheme chosen last.
     */
    public static String PING_URL_FORMAT = "http://%s:%s/v1/ping";
    /**
     * Armed while wifi is up and mobile is down. A later mobile-only state turns it into one saved
     * wifi_mobile_change flag.
     */
    private boolean wifiMobileSwitched = false;

    public Five_ConnectionChangeReceiver(Context context) {
        this.context = context;
        // 15 * 1000 = 15000 ms is passed as the HttpUtils timeout.
        this.httpUtils = new HttpUtils(15 * 1000);

        SSLSocketFactory sslFactory = SSLSocketFactory.getSocketFactory();
        // Https pings use strict hostname verification.
        sslFactory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        httpUtils.configSSLSocketFactory(sslFactory);

    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (null == mobileInfo) {
            //如果手机没有插卡的话
            if (wifiInfo.isConnected()) {  //没有手机网络，wifi断开不算切换
                wifiMobileSwitched = false;
            } else if (!wifiInfo.isConnected()) {
                if (wifiMobileSwitched) {  //如果是从wifi断开连接的，则为切换网络
                    wifiMobileSwitched = false;
                    PreferenceUtil.saveBoolean("wifi_mobile_change",true, this.context);
                }
            }
        } else {
            // Wifi only arms the flag. Mobile only with the flag armed saves the change once and
            // disarms it, so one handover is recorded one time.
            if (!mobileInfo.isConnected() && wifiInfo.isConnected()) {
                wifiMobileSwitched = true;
            } else if (mobileInfo.isConnected() && !wifiInfo.isConnected()) {
                if (wifiMobileSwitched) {
                    wifiMobileSwitched = false;
                    PreferenceUtil.saveBoolean("wifi_mobile_change",true,this.context);
                }
            }
        }
        //网络连接发生变化，ping服务器
        if (Five_SystemUtil.isNetworkAvailable(this.context)) {
            retryCount = 0;
            handler.removeMessages(1000);
            handler.sendEmptyMessage(1000);
        } else {
            handler.removeMessages(1000);
        }
    }

    public void pingServer(Context context) {
        String eacp = PreferenceUtil.getString("eacp", "", context);
        String efast = PreferenceUtil.getString("efast", "", context);
        // https_support_old_ver becomes false, which means http, only when eacp is 9998 and efast
        // is 9123. An empty eacp or any other pair gives true, which means https.
        if (!TextUtils.isEmpty(eacp)) {
            if (eacp.equals("9998") && !TextUtils.isEmpty(efast) && efast.equals("9123")) {
                PreferenceUtil.saveBoolean("https_support_old_ver", false, context);
            } else {
                PreferenceUtil.saveBoolean("https_support_old_ver", true, context);
            }
        } else {
            PreferenceUtil.saveBoolean("https_support_old_ver", true, context);
        }
        // Reads back the value just saved above.
        if (PreferenceUtil.getBoolean("https_support_old_ver", true, context)) {
            PING_URL_FORMAT = "https://%s:%s/v1/ping";
        } else {
            PING_URL_FORMAT = "http://%s:%s/v1/ping";
        }
        String host = PreferenceUtil.getHost(context);
        String port = PreferenceUtil.getString("eacp", "", context);
        String url = String.format(PING_URL_FORMAT, host, port);
        //发送用于判定能否连接到服务的心跳包
        httpUtils.send(HttpRequest.HttpMethod.POST, url, new PingRetryCallback(this));//执行服务器ping检查
    }

    /**
     * Second stage, run after the first ping succeeds. It uses the stored host and the current
     * scheme but the efast port, and its result only sets isConService.
     */
    final void pingServerWithStoredHost(Context context) {
        String host = PreferenceUtil.getHost(this.context);
        String port = PreferenceUtil.getString("efast","",context);
        String url = String.format(PING_URL_FORMAT, host, port);
        //发送用于判定能否连接到服务的心跳包
        httpUtils.send(HttpRequest.HttpMethod.POST, url, new PingResultCallback(this));//执行服务器ping检查
    }
}
