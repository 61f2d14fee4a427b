/*
 * Handles the reply to FileShareClient.closeLink. A successful reply becomes a Five_LinkInfo
 * marked closed, and a failure becomes a FileDetail error from ErrorParser, both passed to the
 * CloseCallback.
 */
package com.example.asacpubliclibrary.zfive.client;

import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.bean.share.Five_LinkInfo;
import com.example.asacpubliclibrary.zfive.error.ErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

class CloseLinkHandler extends TextHttpResponseHandler
{
    final FileShareClient client;
    final FileShareClient.CloseCallback callback;

    CloseLinkHandler(FileShareClient client, FileShareClient.CloseCallback callback)
    {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
    {
        // If no callback was given, failures are dropped.
        if(callback != null) {
            FileDetail error = ErrorParser.getInstance().parseError(responseString, throwable, client.context);
            callback.onError(error);
        }
    }

    @Override
    public void onSuccess(int i, Header[] headers, String s)
    {
        // The reply body is not read: success alone means the share is closed, so only isOpen is
        // set on a new info object.
        Five_LinkInfo linkInfo=new Five_LinkInfo();
        linkInfo.setIsOpen(false);
        callback.onSuccess(linkInfo);
    }
}
