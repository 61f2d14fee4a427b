/*
 * Adapts a text HTTP response to a SubmitCommentCallback. A failed request is turned into an
 * ErrorInfo and passed to onFailure, while any successful response calls onSuccess with no data
 * and ignores the body.
 */
package com.example.asacpubliclibrary.zfive.client;

import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.error.ErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

class CompletionHandler
   extends TextHttpResponseHandler
 {
   /**
    * Client whose context ErrorParser needs when it builds failure details.
    */
   final FiveApiClient owner;
   final FiveApiClient.SubmitCommentCallback callback;
   
   CompletionHandler(FiveApiClient client, FiveApiClient.SubmitCommentCallback callback) { this.owner = client;
     this.callback = callback; }

   
   public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
   {
     // With a null callback, both outcomes are dropped silently.
     if (callback != null)
     {
       // The error body and throwable become an ErrorInfo through ErrorParser.
       ErrorInfo errorDetail = 
         ErrorParser.getInstance().parseError(responseString, throwable, owner.context);
       callback.onFailure(errorDetail);
     }
   }

   public void onSuccess(int statusCode, Header[] headers, String responseString)
   {
     if (callback != null)
     {
       callback.onSuccess();
     }
   }
 }
