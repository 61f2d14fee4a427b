/*
 * Handles taps on items of the file list page's grid. In choose mode a tap toggles the item's
 * chosen state. Otherwise an item whose size is -1 is opened through openItem, together with the
 * grid's saved state and the shared sort settings. Any other item is browsed, at most once per
 * second.
 */
package com.lanmeto.anyshare.file.logic;

import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.Calendar;

class FileListItemClickListener implements AdapterView.OnItemClickListener {
    final FileListPage page;

    FileListItemClickListener(FileListPage fileListPage) {
        this.page = fileListPage;
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // VdsAgent sees every click first, including taps on null items and repeats that are
        // dropped below.
        VdsAgent.onItemClick(this, parent, view, position, id);
        // currentTime is compared with page.lastClickTime. For example, 4000 and then 4800 differ
        // by 800, which is not above 1000, so the second tap on a file is dropped and
        // lastClickTime stays 4000. Math.abs also drops taps when the clock reads earlier than the
        // last one by a second or less.
        long currentTime = Calendar.getInstance().getTimeInMillis();
        ANObjectItem item = (ANObjectItem) this.page.gridAdapter.getItem(position);

        if (item != null) {
            if (this.page.gridAdapter.isSelectMode()) {
                this.page.presenter.toggleChoose(position);
            } else if (item.size == -1) {
                Parcelable mRestoreScenes = this.page.gridView.onSaveInstanceState();
                this.page.presenter.openItem(item, mRestoreScenes, FileListPage.sortOrder, FileListPage.sortField);
            } else if (Math.abs(currentTime - this.page.lastClickTime) > 1000) {
                // ignore repeated clicks within one second
                this.page.lastClickTime = currentTime;
                this.page.presenter.browseFile(item);
            }
        }
    }
}
