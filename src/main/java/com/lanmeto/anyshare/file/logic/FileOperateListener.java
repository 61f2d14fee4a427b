/*
 * Dispatches a popup menu choice to the presenter. With no item on the popup, the choice applies
 * to the chosen entries and only ids 1, 6, 7 and 9 act. With an item, ids 0 to 9 each call one
 * presenter method for that item. The popup is closed after each handled choice, and the show and
 * dismiss hooks dim and restore the window.
 */
package com.lanmeto.anyshare.file.logic;

import android.os.Parcelable;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.customview.FileOperate;
import com.lanmeto.anyshare.util.ToastHelper;
import com.example.asacpubliclibrary.bean.ANObjectItem;

import java.util.ArrayList;

class FileOperateListener implements FileOperate.IFileOpreate {
    final FileListPage page;

    FileOperateListener(FileListPage fileListPage) {
        this.page = fileListPage;
    }

    @Override
    public void click(int operationId) {
        // With no popup item, the multi-item variants run (downloadItems with null,
        // startDestPickerSelected, getChosenItems). Any other id returns with the popup still
        // open.
        if (page.fileOperate.anObjectItem == null) {
            switch (operationId) {
                case 1:
                    page.presenter.downloadItems(false, null);
                    page.fileOperate.closeFileOperatePopWindow();
                    break;

                case 6:
                    page.presenter.startDestPickerSelected(0);
                    page.fileOperate.closeFileOperatePopWindow();
                    break;

                case 7:
                    // With no current item the move is refused, and this branch leaves the popup
                    // open.
                    if (page.presenter.getCurrentItem() == null) {
                        ToastHelper.showToast(page.context, R.string.file_move_root_unable);
                    } else {
                        page.presenter.startDestPickerSelected(1);
                        page.fileOperate.closeFileOperatePopWindow();
                    }
                    break;

                case 9:
                    // The chosen list is passed in place of a single item.
                    page.presenter.showItemOrList((ANObjectItem) null, page.presenter.getChosenItems());
                    page.fileOperate.closeFileOperatePopWindow();
                    break;
            }
            return;
        }

        switch (operationId) {
            case 0:
                // The list's scroll state is saved so handleItemResult receives it along with the
                // static sort order and field.
                Parcelable state = page.listView.getOnSaveInstanceState();
                page.presenter.handleItemResult(state, FileListPage.sortOrder, FileListPage.sortField, page.fileOperate.anObjectItem);
                break;

            case 1:
                page.presenter.downloadItems(false, page.fileOperate.anObjectItem);
                break;

            case 2:
                page.presenter.openFile(page.fileOperate.anObjectItem);
                break;

            case 3:
                page.presenter.showInfo(page.fileOperate.anObjectItem);
                break;

            case 4:
                page.presenter.deleteItem(page.fileOperate.anObjectItem);
                break;

            case 5:
                // Items already marked collected load their status, and others load their info.
                if (page.fileOperate.anObjectItem.collected) {
                    page.presenter.loadItemStatus(page.fileOperate.anObjectItem);
                } else {
                    page.presenter.loadItemInfo(page.fileOperate.anObjectItem);
                }
                break;

            case 6:
                page.presenter.startDestPicker(0, page.fileOperate.anObjectItem);
                break;

            case 7:
                // Returning here skips the closing call, so the popup stays open after the refusal
                // toast.
                if (page.presenter.getCurrentItem() == null) {
                    ToastHelper.showToast(page.context, R.string.file_move_root_unable);
                    return;
                }
                page.presenter.startDestPicker(1, page.fileOperate.anObjectItem);
                break;

            case 8:
                page.presenter.openDetail(page.fileOperate.anObjectItem);
                break;

            case 9:
                page.presenter.showItemOrList(page.fileOperate.anObjectItem, (ArrayList) null);
                break;
        }

        // Reached for every id in this switch except a refused move, including ids no case
        // matches.
        page.fileOperate.closeFileOperatePopWindow();
    }

    @Override
    public void dismiss() {
        // Restores the full opacity that show or FileMenuShowListener lowered to 0.5.
        page.setWindowAlpha(1.0f);
    }

    @Override
    public void show() {
        page.setWindowAlpha(0.5f);
    }
}
