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

    /**
     * Holds the owning fragment. Every callback reads its fields directly, so the fragment's views
     * must exist before any callback fires.
     */
    FileFragmentListCallback(Five_FileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void startActivityForResult(Intent intent) {
        // Request code 2202 identifies this launch when the result comes back to the fragment.
        fragment.startActivityForResult(intent, 2202);
        ((Five_MainActivity) fragment.activity).onChildActivityStarted();
    }

    @Override
    public void onFilesChanged(ArrayList<Five_ANObjectItem> files) {
        // A null or empty list shows the error state instead of the files.
        if (!ListUtil.isEmpty(files)) {
            fragment.setShowError(false, false);
            fragment.showFiles(files);
        } else {
            fragment.setShowError(true, false);
        }
    }

    @Override
    public void onTitleChanged(String title) {
        // The title text is shown in the error text view.
        fragment.setShowError(false, true);
        fragment.errorText.setText(title);
    }

    @Override
    public void onSelectModeChanged(boolean selectMode) {
        // The layouts may be null here, so their visibility changes only when both exist. The
        // sort popup's display state is updated either way.
        if (fragment.listLayout != null && fragment.gridLayout != null) {
            fragment.listLayout.setVisibility(selectMode ? View.VISIBLE : View.GONE);
            fragment.gridLayout.setVisibility(selectMode ? View.GONE : View.VISIBLE);
        }
        fragment.fileAdapter.updateDisplayState(selectMode);
    }

    @Override
    public void onDataRefresh() {
        fragment.fileOperate.showItems(fragment.anchorView, fragment.getCurrentItems());
    }

    @Override
    public void onRefreshDone() {
        fragment.refreshList();
    }

    @Override
    public void onSortChanged(boolean useThumbnail, boolean sortByName) {
        fragment.fileAdapter.updateSortState(useThumbnail);
        if (sortByName) {
            fragment.listPage.reload();
        }
    }

    @Override
    public void onLoadingChanged(boolean loading) {
        fragment.actionView.setEnabled(loading);
    }
}
