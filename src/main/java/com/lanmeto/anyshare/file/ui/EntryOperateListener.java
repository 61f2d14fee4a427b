/*
 * On a tap in the entry document list, opens the file operation popup for that item at the
 * fragment's anchor view and dims the window to half opacity.
 */
package com.lanmeto.anyshare.file.ui;

import com.example.asacpubliclibrary.bean.ANObjectItem;

class EntryOperateListener implements EntryDocAdapter.OnItemClickListener {
    final FileFragment fragment;

    EntryOperateListener(FileFragment fileFragment) {
        this.fragment = fileFragment;
    }

    @Override
    public void onItemClick(int position, ANObjectItem item) {
        fragment.fileOperate.showFileOperatePopWindow(fragment.anchorView, position, item, false);
        FileFragment.setWindowAlpha(fragment, 0.5f);
    }
}
