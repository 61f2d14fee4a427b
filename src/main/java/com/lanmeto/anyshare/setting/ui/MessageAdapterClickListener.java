/*
 * Marks one message as read when its view is clicked. If the network and service check passes, it
 * wraps the message id in a one-element JSON array and asks the adapter's client to mark it read,
 * with a MessageCallback built around this listener.
 */
package com.lanmeto.anyshare.setting.ui;

import android.view.View;

import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.example.asacpubliclibrary.bean.MessageInfo;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.json.JSONArray;
import org.json.JSONException;

class MessageAdapterClickListener implements View.OnClickListener {
    final MessageAdapter adapter;
    final MessageInfo info;

    MessageAdapterClickListener(MessageAdapter adapter, MessageInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // When the check fails, nothing is sent.
        if (NetworkCheckUtils.checkNetworkAndService(adapter.context)) {
            JSONArray idJsonArray = new JSONArray();
            try {
                // A JSONException from put is only printed, and the mark-read request is then
                // skipped.
                idJsonArray.put(0, info.getId());
                this.adapter.client.markMessagesRead(idJsonArray, new MessageCallback(this));
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
