/*
 * Opens the operation popup for the chosen item, anchored on contentFrame, and dims the window to
 * 0.5. FileOperateCallback.onCancel later restores it to 1.0.
 */
package com.lanmeto.anyshare.zfive.file.logic;

import com.lanmeto.anyshare.zfive.file.ui.FileExpandableAdapter;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;

/**
 * Item action handler - implements OnFileSelectListener
 */
class ItemActionHandler implements FileExpandableAdapter.OnFileSelectListener {
    final Five_FileListPage page;

    ItemActionHandler(Five_FileListPage page) { this.page = page; }

    @Override
    public
    void onFileSelected(int operateType, Five_ANObjectItem itemData) {
        page.fileOperate.showItem(page.contentFrame, operateType, itemData, false);
        page.setWindowAlpha(0.5F);
    }
}
