/*
 * Routes a tap on a list row. In select mode the tap toggles the row's choice. Rows whose size is
 * -1 go to openItem with the saved scroll state and the sort settings. Other rows are browsed at
 * most once per second.
 */
package com.lanmeto.anyshare.file.logic;

import android.os.Parcelable;

import com.lanmeto.anyshare.customview.listview.SearchSwipeRefreshListView;
import com.example.asacpubliclibrary.bean.ANObjectItem;

import java.util.Calendar;

class FileItemClickListener implements SearchSwipeRefreshListView.XItemClickListener {
    final FileListPage page;

    FileItemClickListener(FileListPage fileListPage) {
        this.page = fileListPage;
    }

    @Override
    public void onItemClick(int position) {
        long now = Calendar.getInstance().getTimeInMillis();
        ANObjectItem item = (ANObjectItem) page.listAdapter.getItem(position);

        if (item == null) {
            return;
        }

        if (page.listAdapter.isSelectMode()) {
            page.presenter.toggleChoose(position);
            return;
        }

        if (item.size == -1) {
            Parcelable state = page.listView.getOnSaveInstanceState();
            page.presenter.openItem(item, state, FileListPage.sortOrder, FileListPage.sortField);
            return;
        }

        // abs keeps a clock set backwards from blocking taps. lastClickTime moves only when a file
        // is browsed: taps at 0 ms and 800 ms browse once, and a third tap at 1200 ms browses
        // again.
        if (Math.abs(now - page.lastClickTime) > 1000L) {
            page.lastClickTime = now;
            page.presenter.browseFile(item);
        }
    }
}
