/*
 * Routes taps on the grid. In select mode a tap toggles the tapped position. Outside it, items
 * whose size is -1 are opened along with the grid's saved scroll state and the page's sort
 * settings. Other items are passed to sendItemTo at most once per second.
 */
package com.lanmeto.anyshare.zfive.file.logic;

import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.Calendar;

/**
 * File item click listener - implements OnItemClickListener
 */
class FileItemClickListener implements AdapterView.OnItemClickListener {
    final Five_FileListPage page;

    FileItemClickListener(Five_FileListPage page) { this.page = page; }

    @Override
    @Instrumented
    public
    void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
        // Reports the click to the GrowingIO agent before any handling.
        VdsAgent.onItemClick(this, parent, view, position, itemId);
        long currentTime = Calendar.getInstance().getTimeInMillis();
        Five_ANObjectItem item = (Five_ANObjectItem) page.gridAdapter.getItem(position);
        if (item != null) {
            if (page.gridAdapter.getSelectMode()) {
                page.presenter.toggleChoose(position);
            } else {
                // The grid's saved instance state goes along with openDocument so that scroll
                // position can be restored later.
                if (item.size == -1L) {
                    Parcelable stateObj = page.gridView.onSaveInstanceState();
                    page.presenter.openDocument(item, stateObj, Five_FileListPage.sortOrder, Five_FileListPage.sortField);
                } else if (Math.abs(currentTime - page.lastClickTime) > 1000L) {
                    page.lastClickTime = currentTime;
                    page.presenter.sendItemTo(item);
                }
            }
        }
    }
}
