/*
 * Routes each action picked in the file-operation popup to CollectFragment or its presenter. Every
 * action works on the item held in fragment.fileOperate.anObjectItem, so that popup must already
 * have been shown for an item before click runs. The popup is closed after every id, including ids
 * outside 0 to 6, which do nothing else. show and dismiss dim and restore the host window while
 * the popup is open.
 */
package com.lanmeto.anyshare.recently.ui;

import com.lanmeto.anyshare.customview.FileOperate;
import com.lanmeto.anyshare.util.FileOpener;

class CollectFileOperateCallback implements FileOperate.IFileOpreate {

    final CollectFragment fragment;

    CollectFileOperateCallback(CollectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void click(int id) {
        switch (id) {
            case 0:
                // Id 0 sends folders through the fragment's doc-type lookup in openItem. Files go
                // to FileOpener together with the adapter's full item list.
                if (fragment.fileOperate.anObjectItem.mIsDirectory) {
                    fragment.openItem(fragment.fileOperate.anObjectItem);
                } else {
                    FileOpener.open(fragment.context, fragment.fileOperate.anObjectItem,fragment.adapter.getItems());
                }
                break;
            case 1:
                // Id 1 ignores folders, so only files reach downloadSingle.
                if (!fragment.fileOperate.anObjectItem.mIsDirectory) {
                    fragment.presenter.downloadSingle(false, fragment.fileOperate.anObjectItem);
                }
                break;
            case 2:
                fragment.requestDocType(fragment.fileOperate.anObjectItem);
                break;
            case 3:
                fragment.presenter.showInfo(fragment.fileOperate.anObjectItem);
                break;
            case 4:
                fragment.presenter.deleteItem(fragment.fileOperate.anObjectItem);
                break;
            case 5:
                // Id 5 picks one of two presenter calls by the item's collected flag.
                if (fragment.fileOperate.anObjectItem.collected) {
                    fragment.presenter.loadItemStatus(fragment.fileOperate.anObjectItem);
                } else {
                    fragment.presenter.loadItemInfo(fragment.fileOperate.anObjectItem);
                }
                break;
            case 6:
                fragment.presenter.startDestPicker(0, fragment.fileOperate.anObjectItem);
                break;
        }
        fragment.fileOperate.closeFileOperatePopWindow();
    }

    @Override
    public void dismiss() {
        // Alpha 1 undoes the 0.5 dim applied in show.
        fragment.setWindowAlpha(1f);
    }

    @Override
    public void show() {
        fragment.setWindowAlpha(0.5f);
    }

}
