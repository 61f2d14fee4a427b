/*
 * Routes group taps in the search list, mirroring the grid tap listener but reading the list
 * adapter and the list view. In select mode a tap toggles the position. Items whose size is -1 are
 * opened with the list's saved state and the sort settings. Other items are sent at most once per
 * second.
 */
package com.lanmeto.anyshare.zfive.file.logic;

import android.os.Parcelable;

import com.lanmeto.anyshare.zfive.customview.listview.Five_SearchSwipeRefreshListView;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;

import java.util.Calendar;

/**
 * Search item click listener - implements SearchGroupClickListener
 */
class SearchItemClickListener implements Five_SearchSwipeRefreshListView.SearchGroupClickListener {
    final Five_FileListPage page;

    SearchItemClickListener(Five_FileListPage page) { this.page = page; }

    @Override
    public
    void onGroupClick(int position) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        Five_ANObjectItem item = (Five_ANObjectItem) page.listAdapter.getItem(position);
        if (item != null) {
            if (page.listAdapter.isSelectMode()) {
                page.presenter.toggleChoose(position);
            } else {
                if (item.size == -1L) {
                    Parcelable stateObj = page.listView.getOnSaveInstanceState();
                    page.presenter.openDocument(item, stateObj, Five_FileListPage.sortOrder, Five_FileListPage.sortField);
                } else if (Math.abs(currentTime - page.lastClickTime) > 1000L) {
                    page.lastClickTime = currentTime;
                    page.presenter.sendItemTo(item);
                }
            }
        }
    }
}
