/*
 * Handles taps on the destination list. Each tap shifts the page's static positions, and a tap is
 * acted on if it hits a different row or the same row more than 500 ms after the last acted-on
 * tap. An acted-on tap enters the tapped folder through the presenter unless showFileList flagged
 * it.
 */
package com.lanmeto.anyshare.zfive.destparent.logic;

import android.view.View;
import android.widget.AdapterView;

import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.Calendar;

class ItemClickListener implements android.widget.AdapterView.OnItemClickListener{
    final Five_DestParentFileListPage page;

    ItemClickListener(Five_DestParentFileListPage page) {
        this.page = page;
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        VdsAgent.onItemClick(this,adapterView,view,position,id);
        page.previousPosition = page.currentPosition;
        page.currentPosition = position;
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // ignore a repeated click on the same item within 500 ms
        if ((page.currentPosition == page.previousPosition && currentTime - page.lastClickTime > 500) ||page.currentPosition != page.previousPosition) {
            // For example, taps on row 2 at 1000 and 1300 ms: the second is ignored and
            // lastClickTime stays 1000, so a tap at 1600 is acted on.
            page.lastClickTime = currentTime;
            Five_ANObjectItem item = (Five_ANObjectItem) page.adapter.getItem(position);
            if(!item.ischooseDirectoryState && page.presenter != null) {
                page.presenter.enterFolder(item);
            }
        }
    }
}
