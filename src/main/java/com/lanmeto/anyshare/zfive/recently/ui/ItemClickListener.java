/*
 * Opens the tapped recent-file entry, taking the item from the fragment's current adapter and
 * passing a freshly queried grouped history along with it.
 */
package com.lanmeto.anyshare.zfive.recently.ui;

import android.view.View;
import android.widget.AdapterView;

import com.lanmeto.anyshare.zfive.customview.ItemClickDebouncer;
import com.lanmeto.anyshare.zfive.util.FileOpener;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;

/**
 * Opens the clicked entry of the recent file list.
 */
class ItemClickListener extends ItemClickDebouncer {
    final Five_CommonFragment fragment;

    ItemClickListener(Five_CommonFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onValidItemClick(AdapterView<?> parent,
                                       View view,
                                       int position,
                                       long id) {
        final Five_ANObjectItem item = (Five_ANObjectItem) fragment.adapter.getItem(position);
        try {
            // The history is queried again at click time instead of being read from the fragment,
            // whose list field is null after each reload. A failure of the query or of the open is
            // only logged.
            FileOpener.open(fragment.context,
                                        item,
                                        fragment.historyDb.getGroupedHistory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
