package com.lanmeto.anyshare.zfive.file.logic;

import android.os.Parcelable;

import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;

import java.util.ArrayList;

/**
 * The view contract driven by the presenter and CloudFileMoveManager, which uses
 * setProgressMessage, showProgress, hideProgress, resetProgressMessage, removeItems, finishLoading,
 * setMenuEnabled and hideLoadingPage. showTitle sets the title bar; setProgressMessage the loading
 * dialog's text.
 */
public interface FileListView {

    void updateTitle();

    void dismissDialogs();

    void hideLoadingPage();

    void resetProgressMessage();

    void showToast(String message);

    void setMenuEnabled(boolean enabled);

    void setEditMode(boolean editCloudMode);

    void setCheckable(boolean checkable);

    void setSelectedCount(int selectedCount);

    void setHeaderVisible(boolean visible);

    void setSearchVisible(boolean visible);

    void setSortEnabled(boolean enabled);

    void setLoading(boolean loading);

    void setFooterVisible(boolean visible);

    void setRefreshing(boolean refreshing);

    void showProgress();

    void hideProgress();

    void setDimmed(boolean dimmed);

    void setPath(String path);

    void showTitle(String title);

    void setProgressMessage(String message);

    void showNetworkError();

    void finishLoading();

    void showLoadingPage(String error);

    void refreshItems(ArrayList<Five_ANObjectItem> items);

    void addItems(ArrayList<Five_ANObjectItem> items);

    /**
     * CloudFileMoveManager passes the caller's list here after removeMovedItem has dropped the
     * entries that were skipped.
     */
    void removeItems(ArrayList<Five_ANObjectItem> items);

    void showItemsWithTitle(ArrayList<Five_ANObjectItem> items, String path);

    void showItemChoice(Five_ANObjectItem selectedItem, ArrayList<Five_ANObjectItem> items);

    void openItemAt(Five_ANObjectItem selectedItem, int position);

    void restoreListState(ArrayList<Five_ANObjectItem> leftPath, Parcelable parcelable);
}
