package com.example.asacpubliclibrary.zfive.client;

import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.error.ErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * Passes the raw response body on to the callback.
 */
 class StringResponseHandler
   extends TextHttpResponseHandler
 {
   /**
    * Passes the body through without parsing it. With a null callback, results are dropped.
    */
   final FiveApiClient.GetCommentCallback callback;
   final FiveApiClient owner;
   
   StringResponseHandler(FiveApiClient client, FiveApiClient.GetCommentCallback callback) { this.owner = client;
     this.callback = callback; }

   
@Override
   public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
   {
     if (callback != null)
     {
       // ErrorParser builds the ErrorInfo from the error body, the throwable and the client's
       // context.
       ErrorInfo errorDetail = 
         ErrorParser.getInstance().parseError(responseString, throwable, owner.context);
       callback.onFailure(errorDetail);
     }
   }

   /**
    * Every status that reaches onSuccess is forwarded. The body is not checked.
    */
   public void onSuccess(int statusCode, Header[] headers, String responseString)
   {
     if (callback != null)
     {
       callback.onSuccess(responseString);
     }
   }
 }
