/*
 * Marks one message read when its control in a MessageAdapter row is clicked, sending the id
 * through the adapter's actionListener with a MessageReadListener to take the result.
 */
package com.lanmeto.anyshare.zfive.setting.ui;

import android.view.View;

import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.example.asacpubliclibrary.zfive.bean.Five_MessageInfo;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.json.JSONArray;
import org.json.JSONException;

class MessageMarkClickListener implements View.OnClickListener {
    final MessageAdapter adapter;
    final Five_MessageInfo info;

    MessageMarkClickListener(MessageAdapter adapter, Five_MessageInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Without a connection the click returns at once and no request is sent.
        if (!NetworkCheckUtils.checkConnection(adapter.context)) return;
        JSONArray marklist = new JSONArray();
        try {
            // The id is wrapped in a one-element JSONArray because markMessagesRead takes a list
            // of ids; put(int, ...) declares JSONException.
            marklist.put(0, info.getId());
            adapter.actionListener.markMessagesRead(marklist, new MessageReadListener(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
