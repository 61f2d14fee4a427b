/*
 * Reports the outcome of sendMail. Any success reply, whatever its body, calls onSuccess with no
 * data, and any failure becomes a FileDetail through ErrorParser.
 */
package com.example.asacpubliclibrary.zfive.client;

import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.error.ErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

class SendMailHandler extends TextHttpResponseHandler
{
    final FileShareClient client;
    final FileShareClient.SendMailCallback callback;
    SendMailHandler(FileShareClient client, FileShareClient.SendMailCallback callback)
    {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString)
    {
        // The body and status are ignored; reaching onSuccess is the only signal.
        callback.onSuccess();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
    {
        // There is no null check on either path, so a SendMailCallback must be supplied.
        FileDetail error = ErrorParser.getInstance().parseError(responseString, throwable, client.context);
        callback.onError(error);
    }
}
