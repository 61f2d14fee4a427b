/*
 * Opens the per-item operation popup, anchored on the content layout, when the adapter reports an
 * item action, and dims the window to half opacity.
 */
package com.lanmeto.anyshare.file.logic;

import com.lanmeto.anyshare.file.ui.ExpandableFileAdapter;
import com.example.asacpubliclibrary.bean.ANObjectItem;

class FileMenuShowListener implements ExpandableFileAdapter.OnItemOperateListener {
    final FileListPage page;

    FileMenuShowListener(FileListPage fileListPage) {
        this.page = fileListPage;
    }

    @Override
    public void onItemAction(int operation, ANObjectItem item) {
        page.fileOperate.showFileOperatePopWindow(page.contentLayout, operation, item, false);
        page.setWindowAlpha(0.5f);
    }
}
