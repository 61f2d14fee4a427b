/*
 * Declares the page operations that presenters and the move flow call: list contents, progress and
 * loading indicators, selection state, dialogs and whether parts of the page are visible.
 */
package com.lanmeto.anyshare.zfive.file.logic;

import android.os.Parcelable;

import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;

import java.util.ArrayList;

/**
 * The view contract driven by the presenter and CloudFileMoveManager, which uses
 * setProgressMessage, showProgress, hideProgress, resetProgressMessage, showItems, finishLoading,
 * setSelectMode and hideLoadingPage. showTitle sets the title bar; setProgressMessage the loading
 * dialog's text.
 */
public interface FileListView {

    void reloadList();

    void dismissDialogs();

    /**
     * MoveTargetCallback calls this on rejection and on failure, except for the failure path that
     * ends through onMoveFinished.
     */
    void hideLoadingPage();

    /**
     * Undoes setProgressMessage; the move flow calls it right after hideProgress.
     */
    void resetProgressMessage();

    void showToast(String message);

    /**
     * The move flow passes false on every outcome of the destination permission check.
     */
    void setSelectMode(boolean selectMode);

    void setPageVisible(boolean visible);

    void setCheckable(boolean checkable);

    void refreshItemAt(int position);

    void setTransferEnabled(boolean enabled);

    void setSearchVisible(boolean visible);

    void setAllSelected(boolean allSelected);

    void setUploadVisible(boolean visible);

    void setFooterVisible(boolean visible);

    void setSelectable(boolean selectable);

    /**
     * moveCloudFile shows progress, and the ending paths of the move flow hide it.
     */
    void showProgress();

    void hideProgress();

    void setRenameEnabled(boolean enabled);

    void showEntryError(String message);

    void showTitle(String title);

    void setProgressMessage(String message);

    void refreshAdapters();

    /**
     * The move flow calls this after showItems, as the last view call of onMoveFinished.
     */
    void finishLoading();

    void showLoadingPage(String text);

    void refreshItems(ArrayList<Five_ANObjectItem> items);

    void showEntryItems(ArrayList<Five_ANObjectItem> items);

    /**
     * onMoveFinished calls this with the selection list after removeMovedItem has taken out any
     * dropped entries.
     */
    void showItems(ArrayList<Five_ANObjectItem> items);

    void showLoadErrorPage(ArrayList<Five_ANObjectItem> items, String message);

    void showDeleteDialog(Five_ANObjectItem selectedItem, ArrayList<Five_ANObjectItem> items);

    void showRenameDialog(Five_ANObjectItem selectedItem, int position);

    void restoreListState(ArrayList<Five_ANObjectItem> items, Parcelable parcelable);
}
