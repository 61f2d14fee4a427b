/*
 * Bridges a text HTTP response to a DeleteCommentCallback. Failures become an ErrorInfo built by
 * ErrorParser, and any success status calls onSuccess without the body.
 */
package com.example.asacpubliclibrary.zfive.client;

import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.error.ErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

class VoidResponseHandler
   extends TextHttpResponseHandler {
final FiveApiClient.DeleteCommentCallback callback;
final FiveApiClient owner;

  VoidResponseHandler(FiveApiClient client, FiveApiClient.DeleteCommentCallback callback) { this.owner = client;
    this.callback = callback; }

 
 public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
 {
   // With a null callback the failure is dropped without being parsed.
   if (callback != null) {
    // The error body and throwable become an ErrorInfo through ErrorParser.
    ErrorInfo errorDetail = 
      ErrorParser.getInstance().parseError(responseString, throwable, owner.context);
    callback.onFailure(errorDetail);
   }
 }

 
 public void onSuccess(int statusCode, Header[] headers, String responseString)
 {
   // Unlike the list handlers, no status code is checked here.
   if (callback != null) {
     callback.onSuccess();
   }
 }
}
