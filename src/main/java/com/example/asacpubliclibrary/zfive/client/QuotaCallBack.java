/*
 * Adapts an xUtils RequestCallBack to QuotaClient's QuotaCallback. The response text is parsed
 * into a QuotaInfo and delivered, and a parse failure or an HTTP error goes to onQuotaError.
 */
package com.example.asacpubliclibrary.zfive.client;

import com.example.asacpubliclibrary.zfive.bean.QuotaInfo;
import com.example.asacpubliclibrary.zfive.error.ErrorParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;

class QuotaCallBack extends RequestCallBack<String> {
    final QuotaClient.QuotaCallback callback;
    final QuotaClient client;

    QuotaCallBack(QuotaClient quotaClient, QuotaClient.QuotaCallback quotaCallback) {
        super();
        this.client = quotaClient;
        this.callback = quotaCallback;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            // Parsing happens before the null check, so a malformed body throws even when there is
            // no callback; the exception is then caught and dropped.
            QuotaInfo info = new QuotaInfo(responseInfo.result);
            if (this.callback != null) {
                this.callback.onQuota(info);
            }
        } catch (JSONException e) {
            if (this.callback != null) {
                this.callback.onQuotaError(e, "获取用户配额信息失败");
            }
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        if (this.callback != null) {
            // The FileDetail that ErrorParser returns is not kept; the callback receives the raw
            // HttpException and message instead.
            ErrorParser.getInstance().parseError(msg, error, this.client.context);
            this.callback.onQuotaError(error, msg);
        }
    }
}
