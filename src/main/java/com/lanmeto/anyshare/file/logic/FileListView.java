/*
 * Declares the screen operations that presenter-side code calls on the file list page: showing and
 * refreshing entry lists, switching modes and controls, dialogs, the loading page and a progress
 * message. In the shown code MoveManager and its callbacks drive it, and every
 * FileDeleteNoAttrDialogManager and menu manager that MoveManager builds receives it.
 */
package com.lanmeto.anyshare.file.logic;

import android.os.Parcelable;

import com.example.asacpubliclibrary.bean.ANObjectItem;

import java.util.ArrayList;

/**
 * View side of the file list that MoveManager drives. A move calls setProgressMessage and
 * showProgress at the start, and hideProgress, resetProgressMessage, showItems and finishLoading at
 * the end.
 */
public interface FileListView {
    void refreshAdapters();

    void showDeleteDialog(ANObjectItem item, ArrayList<ANObjectItem> items);

    void showLoadErrorPage(ArrayList<ANObjectItem> items, String message);

    void showItemsWithCollectState(ArrayList<ANObjectItem> items);

    void dismissDialogs();

    void finishLoading();

    void refreshItems(ArrayList<ANObjectItem> items, Parcelable state);

    void showRenameDialog(ANObjectItem item, int position);

    /**
     * MoveTargetCallback calls this when the permission check is denied or fails, except on the
     * 404006 path that ends through finishMove.
     */
    void hideLoadingPage();

    void refreshItemAt(int position);

    void setCameraEnabled(boolean enabled);

    /**
     * MoveTargetCallback passes false on every permission outcome, so a move always leaves choose
     * mode.
     */
    void setSelectMode(boolean selectMode);

    void setDialogVisible(boolean visible);

    void setEditMode(boolean editMode);

    void setUploadVisible(boolean visible);

    void setAllSelected(boolean allSelected);

    void setPageVisible(boolean visible);

    void setRenameEnabled(boolean enabled);

    void setSelectable(boolean selectable);

    void setTransferEnabled(boolean enabled);

    void setProgressMessage(String message);

    void showTitle(String title);

    void showItems(ArrayList<ANObjectItem> items);

    void showItemsWithState(ArrayList<ANObjectItem> items, Parcelable state);

    void toggleEntryCollected(String docid);

    void showLoadingPage(String text);

    void showEntryError(String message);

    void resetProgressMessage();

    void reloadList();

    void showProgress();

    void showEntryItems(ArrayList<ANObjectItem> items);

    void hideProgress();
}
