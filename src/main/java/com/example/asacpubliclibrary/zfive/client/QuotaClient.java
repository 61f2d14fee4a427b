/*
 * Posts a "getuserquota" request to the service's "quota" path, authenticated by userid and
 * tokenid query parameters. The reply goes to a QuotaCallBack built around the caller's
 * QuotaCallback. The constructor fixes the scheme and HTTP settings, and each getUserQuota call
 * then sends one request.
 */
package com.example.asacpubliclibrary.zfive.client;

import android.content.Context;

import com.example.asacpubliclibrary.zfive.bean.QuotaInfo;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class QuotaClient {

    /**
     * Static and separate from Five_TransportClient's template, so the scheme chosen by the latest
     * QuotaClient constructor applies to every QuotaClient.
     */
    private static String urlTemplate = "http://%s:%s/v1/%s";
    private String tokenId, userId, host, port, appKey;
    private HttpUtils httpUtils;
    Context context;

    public QuotaClient(Context context, String userid, String tokenid, String reqhost, String port, String key) {
        this.context = context;
        this.tokenId = tokenid;
        this.userId = userid;
        this.host = reqhost;
        this.port = port;
        this.appKey = key;
        // 3000 is passed to xUtils as the connection timeout, and up to 15 requests may run at
        // once.
        httpUtils = new HttpUtils(3000);
        httpUtils.configRequestThreadPoolSize(15);
        // choose https or http from the stored setting
        if (PreferenceUtil.getBoolean("https_support_old_ver", true, context)) {
            urlTemplate = "https://%s:%s/v1/%s";
        } else {
            urlTemplate = "http://%s:%s/v1/%s";
        }
        SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
        httpUtils.configSSLSocketFactory(sf);
    }


    public void getUserQuota(QuotaCallback quotaCallback) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("method", "getuserquota");
        params.addQueryStringParameter("userid", userId);
        params.addQueryStringParameter("tokenid", tokenId);
        params.addHeader("User-Agent", "Android");
        String url = String.format(urlTemplate, host, port,
                "quota");
        // QuotaCallBack receives this client and the caller's callback, and handles the reply.
        QuotaCallBack quotaInfoCallBack = new QuotaCallBack(this, quotaCallback);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, quotaInfoCallBack);
    }

    public interface QuotaCallback {

        void onQuota(QuotaInfo quotaInfo);

        void onQuotaError(Exception exception, String description);
    }
}
