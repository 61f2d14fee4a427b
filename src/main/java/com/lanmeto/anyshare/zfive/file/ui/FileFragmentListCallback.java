/*
 * Receives callbacks from Five_FileListPage and applies them to the owning Five_FileFragment,
 * reaching directly into its views, adapter, popup and list page. A loading result becomes either
 * a file list or an error state. Sort and view-mode changes update the adapter's popup state, and
 * a multi-select request opens the operation popup with the fragment's current items.
 */
package com.lanmeto.anyshare.zfive.file.ui;

import android.content.Intent;
import android.view.View;

import com.lanmeto.anyshare.zfive.file.logic.Five_FileListPage;
import com.lanmeto.anyshare.zfive.ui.Five_MainActivity;
import com.lanmeto.anyshare.zfive.util.ListUtil;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;

import java.util.ArrayList;

/**
 * FileFragment 的 FileListCallback 实现。
 */
class FileFragmentListCallback implements Five_FileListPage.FileListCallback {
    final Five_FileFragment fragment;

    FileFragmentListCallback(Five_FileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void startActivityForResult(Intent intent) {
        // Starts the activity through the fragment with request code 2202, so the result comes
        // back to the fragment, then tells the main activity. The cast requires the fragment's
        // activity to be a Five_MainActivity.
        fragment.startActivityForResult(intent, 2202);
        ((Five_MainActivity) fragment.activity).onChildActivityStarted();
    }

    @Override
    public void showItems(ArrayList<Five_ANObjectItem> files) {
        // A non-empty list clears both error flags before the files are shown, while an empty one
        // sets only the first flag and skips showFiles.
        if (!ListUtil.isEmpty(files)) {
            fragment.setShowError(false, false);
            fragment.showFiles(files);
        } else {
            fragment.setShowError(true, false);
        }
    }

    @Override
    public void showError(String message) {
        // The message is shown in the error text view.
        fragment.setShowError(false, true);
        fragment.errorText.setText(message);
    }

    @Override
    public void setListMode(boolean listMode) {
        // The layouts may be null here, so their visibility changes only when both exist. The
        // sort popup's display state is updated either way.
        if (fragment.listLayout != null && fragment.gridLayout != null) {
            fragment.listLayout.setVisibility(listMode ? View.VISIBLE : View.GONE);
            fragment.gridLayout.setVisibility(listMode ? View.GONE : View.VISIBLE);
        }
        fragment.fileAdapter.updateDisplayState(listMode);
    }

    @Override
    public void showMultiOperateMenu() {
        fragment.fileOperate.showItems(fragment.anchorView, fragment.getCurrentItems());
    }

    @Override
    public void refreshList() {
        fragment.refreshList();
    }

    @Override
    public void onSortChanged(boolean sortByName, boolean reload) {
        // The adapter's sort state is updated on every call, but the list page reloads only when
        // reload is true.
        fragment.fileAdapter.updateSortState(sortByName);
        if (reload) {
            fragment.listPage.reload();
        }
    }

    @Override
    public void setSortButtonEnabled(boolean enabled) {
        fragment.actionView.setEnabled(enabled);
    }
}
