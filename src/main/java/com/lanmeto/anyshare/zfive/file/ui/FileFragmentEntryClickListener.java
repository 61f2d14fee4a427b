/*
 * Handles a tap on an entry row of the fragment by opening the operation popup for that single
 * item at the fragment's anchor view, then dimming the window to alpha 0.5.
 */
package com.lanmeto.anyshare.zfive.file.ui;

import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;

/**
 * FileFragment 中 Entry 条目的点击监听器（弹出操作列表）。
 */
class FileFragmentEntryClickListener implements Five_EntryDocAdapter.OnEntryItemClickListener {
    final Five_FileFragment fragment;

    FileFragmentEntryClickListener(Five_FileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position, Five_ANObjectItem item) {
        fragment.fileOperate.showItem(fragment.anchorView, position, item, false);
        fragment.setWindowAlpha(0.5f);
    }
}
