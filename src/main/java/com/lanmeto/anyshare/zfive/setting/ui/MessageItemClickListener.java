/*
 * Turns a tap on a message row into a presenter call carrying that message's id, read flag, type,
 * url and directory flag.
 */
package com.lanmeto.anyshare.zfive.setting.ui;

import android.view.View;
import android.widget.AdapterView;

import com.lanmeto.anyshare.zfive.customview.ItemClickDebouncer;
import com.example.asacpubliclibrary.zfive.bean.Five_MessageInfo;

import org.json.JSONArray;
import org.json.JSONException;

class MessageItemClickListener extends ItemClickDebouncer {
    final Five_ShareMessageActivity activity;

    MessageItemClickListener(Five_ShareMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValidItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONArray marklist = new JSONArray();
        try {
            // position indexes activity.messages directly, so rows must line up with that list.
            Five_MessageInfo info = activity.messages.get(position);
            // The single id goes into a one-element array so the same handleListResult that
            // mark-all uses can take it, with the row position so the view can update that one
            // entry.
            marklist.put(0, info.getId());
            activity.messageManager.handleListResult(info.isIsread(), info.getType(), marklist, position, info.getUrl(), info.isIsdir());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
