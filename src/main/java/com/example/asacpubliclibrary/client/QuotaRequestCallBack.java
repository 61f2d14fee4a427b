/*
 * Handles an xUtils string request for quota data. The result text is parsed into a QuotaInfo and
 * passed to onQuota. A request failure or a JSON error goes to onQuotaError instead. With a null
 * callback, no outcome reaches any callback.
 */
package com.example.asacpubliclibrary.client;

import com.example.asacpubliclibrary.bean.QuotaInfo;
import com.example.asacpubliclibrary.ssl.error.LoginErrorParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;

class QuotaRequestCallBack
  extends RequestCallBack<String>
{
  final QuotaClient.QuotaCallback callback;
  final QuotaClient outer;
  
  QuotaRequestCallBack(QuotaClient client, QuotaClient.QuotaCallback callback)
  {
	  outer = client;
	  this.callback = callback;
  }
  
  @Override
  public void onFailure(HttpException error, String msg)
  {
    if (callback != null)
    {
    	// The TimedInfo returned by the parser is not kept. onQuotaError receives the raw
    	// HttpException and message instead.
    	LoginErrorParser.getInstance().parseError(msg, error, outer.context);
      callback.onQuotaError(error, msg);
    }
  }
  
  @Override
  public void onSuccess(ResponseInfo<String> responseInfo)
  {
    try
    {
      // QuotaInfo's constructor throws JSONException on a malformed result. That leads to
      // onQuotaError with the parse exception and a fixed message string.
      QuotaInfo quotaInfo = new QuotaInfo(responseInfo.result);
      if (callback != null) {
        callback.onQuota(quotaInfo);
      }
      return;
    }
    catch (JSONException e)
    {
      if (callback != null) {
        callback.onQuotaError(e, "\u83b7\u53d6\u7528\u6237\u914d\u989d\u4fe1\u606f\u5931\u8d25");
      }
    }
  }
}
