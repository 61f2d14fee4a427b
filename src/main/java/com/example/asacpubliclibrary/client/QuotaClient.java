/*
 * Requests the signed-in user's storage quota from the server's "quota" endpoint, using the user
 * id and token given at construction. Each call posts method getuserquota with userid and tokenid
 * query parameters, and hands the reply to QuotaRequestCallBack together with the caller's
 * QuotaCallback.
 */
package com.example.asacpubliclibrary.client;

import android.content.Context;

import com.example.asacpubliclibrary.bean.QuotaInfo;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class QuotaClient {

    private HttpUtils httpUtils;
    private String token;
    private String userId;
    private String host;
    private String port;
    private String appKey;
    Context context;

    /**
     * Static, so every QuotaClient shares it, and each constructor rewrites it from the current
     * preference; the arguments are host, port and endpoint.
     */
    private static String urlFormat = "http://%s:%s/v1/%s";

    public QuotaClient(Context context, String userId, String token, String host, String port, String appKey) {
        this.context = context;
        this.token = token;
        this.userId = userId;
        this.host = host;
        this.port = port;
        this.appKey = appKey;
        // Requests time out after 3 seconds, and at most 15 run at once.
        httpUtils = new HttpUtils(3 * 1000);
        httpUtils.configRequestThreadPoolSize(15);
        // The preference defaults to true when it is unset, which selects https.
        boolean isOldVer = AppPreferences.getBoolean("https_support_old_ver", true, context);
        if (isOldVer) {
            urlFormat = "https://%s:%s/v1/%s";
        } else {
            urlFormat = "http://%s:%s/v1/%s";
        }
        // verify the server certificate and host name with the platform defaults
        httpUtils.configSSLSocketFactory(SSLSocketFactory.getSocketFactory());
    }

    public void getQuota(final QuotaCallback callback) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("method", "getuserquota");
        params.addQueryStringParameter("userid", userId);
        params.addQueryStringParameter("tokenid", token);
        params.addHeader("User-Agent", "Android");
        String requestUrl = String.format(urlFormat, host, port, "quota");
        httpUtils.send(HttpRequest.HttpMethod.POST, requestUrl, params, new QuotaRequestCallBack(this, callback));

    }

    public interface QuotaCallback {
        public void onQuota(QuotaInfo info);

        public void onQuotaError(Exception error, String msg);

    }

}
