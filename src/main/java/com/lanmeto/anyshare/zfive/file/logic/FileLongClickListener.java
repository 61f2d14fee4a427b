package com.lanmeto.anyshare.zfive.file.logic;

import android.view.View;
import android.widget.AdapterView;

/**
 * File long click listener - implements OnItemLongClickListener
 */
class FileLongClickListener implements AdapterView.OnItemLongClickListener {
    final Five_FileListPage page;

    FileLongClickListener(Five_FileListPage page) { this.page = page; }

    @Override
    public
    boolean onItemLongClick(AdapterView<?> parent, View view, int position, long itemId) {
        // Position -1 is ignored. True is returned in every case, so the long press is consumed.
        if (position != -1) {
            if (page.listAdapter.isSelectMode()) {
                page.presenter.toggleChoose(position);
            } else {
                // Both branches select the item; outside select mode, select mode is entered first.
                page.setSelectMode(true);
                page.presenter.toggleChoose(position);
            }
        }
        return true;
    }
}
