/*
 * Decodes a message-list reply into Five_MessageInfo objects for a MessageListCallback, and
 * reports transport or parse failures as a FileDetail built by ErrorParser.
 */
package com.example.asacpubliclibrary.zfive.client;

import com.example.asacpubliclibrary.zfive.bean.Five_MessageInfo;
import com.example.asacpubliclibrary.zfive.error.ErrorParser;
import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class MessageListHandler extends TextHttpResponseHandler {
    final MessageClient.MessageListCallback callback;
    final MessageClient client;

    MessageListHandler(MessageClient messageClient, MessageClient.MessageListCallback callback) {
        super();
        this.client = messageClient;
        this.callback = callback;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // Failure reporting is skipped when no callback was given.
        if (this.callback != null) {
            this.callback.onFailure(ErrorParser.getInstance().parseError(responseString, throwable, this.client.context));
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // Only status 200 is processed. The body must be a JSON object whose "msgs" value holds
        // the message array.
        if (statusCode == 200) {
            try {
                // getString returns the "msgs" value as text. Gson then parses that text again,
                // using the generic list type kept by MessageListTypeToken.
                ArrayList<Five_MessageInfo> list = (ArrayList) new Gson().fromJson(new JSONObject(responseString).getString("msgs"), new MessageListTypeToken(this).getType());
                // Unlike the failure paths, this call has no null check, so a callback is needed
                // whenever a 200 reply arrives.
                this.callback.onSuccess(list);
            } catch (JSONException e) {
                e.printStackTrace();
                if (this.callback != null) {
                    // A missing or malformed "msgs" field is reported through the same ErrorParser
                    // path as a network failure, with the JSONException as the cause.
                    this.callback.onFailure(ErrorParser.getInstance().parseError(responseString, e, this.client.context));
                }
            }
        }
    }
}
