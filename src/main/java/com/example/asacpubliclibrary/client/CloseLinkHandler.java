/*
 * Handles the link close reply. Any success yields a fresh LinkInfo marked closed, whatever the
 * body says, and any failure is turned into a TimedInfo by LoginErrorParser and sent to onError.
 */
package com.example.asacpubliclibrary.client;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.bean.share.LinkInfo;
import com.example.asacpubliclibrary.ssl.error.LoginErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * An AsyncHttpResponseHandler callback implementation for File Close Link Handler,
 */
class CloseLinkHandler extends TextHttpResponseHandler {
   final  FileShareClient.LinkCallback callback;

   final FileShareClient owner;

    CloseLinkHandler(FileShareClient fileShare, FileShareClient.LinkCallback callback) {
        owner = fileShare;
        this.callback = callback;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // With a null callback the error is dropped silently.
        if (callback != null) {

            final TimedInfo errInfo = LoginErrorParser.getInstance().parseError(responseString,
                    throwable, owner.context);
            callback.onError(errInfo);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {

        // The body is not parsed; the new LinkInfo carries only the closed flag.
        final LinkInfo linkInfo = new LinkInfo();
        linkInfo.setIsOpen(false);
        callback.onLinkClosed(linkInfo);

    }

}
