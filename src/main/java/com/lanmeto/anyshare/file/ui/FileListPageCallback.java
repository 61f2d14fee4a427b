/*
 * Carries out the file page logic's callbacks on the FileFragment. It switches the fragment
 * between empty, error and content states, shows either the list or the grid along with the sort
 * header, opens the popup for several selected items, and flips the collected flag on matching
 * items. It reads and writes the fragment's views and adapter directly, so it must only be called
 * while those exist.
 */
package com.lanmeto.anyshare.file.ui;

import android.content.Intent;
import android.view.View;

import com.lanmeto.anyshare.file.logic.FileListPage;
import com.lanmeto.anyshare.main.ui.MainActivity;
import com.lanmeto.anyshare.util.CollectionUtil;
import com.example.asacpubliclibrary.bean.ANObjectItem;

import java.util.ArrayList;
import java.util.Iterator;

class FileListPageCallback implements FileListPage.FileListActions {
    final FileFragment fragment;

    FileListPageCallback(FileFragment fileFragment) {
        this.fragment = fileFragment;
    }

    @Override
    public void startActivityForResult(Intent intent) {
        // Request code 2202 identifies this result when it returns to the fragment; the host
        // activity must be a MainActivity for the slide transition.
        fragment.startActivityForResult(intent, 2202);
        ((MainActivity) fragment.activity).slideNext();
    }

    @Override
    public void showItems(ArrayList<ANObjectItem> items) {
        // setViewState(true, false) here and (false, true) in showError select the empty and error
        // views; an empty result never reaches the adapter.
        if (CollectionUtil.isEmpty(items)) {
            FileFragment.setViewState(fragment, true, false);
            return;
        }
        FileFragment.setViewState(fragment, false, false);
        FileFragment.showItems(fragment, items);
    }

    @Override
    public void showError(String message) {
        FileFragment.setViewState(fragment, false, true);
        fragment.errorText.setText(message);
    }

    @Override
    public void setListMode(boolean showList) {
        // true shows the list and false the grid. The header follows
        // even when either layout is null.
        if (!(fragment.listLayout == null || fragment.gridLayout == null)) {
            fragment.listLayout.setVisibility(showList ? View.VISIBLE : View.GONE);
            fragment.gridLayout.setVisibility(showList ? View.GONE : View.VISIBLE);
        }
        fragment.sortHeader.setShowState(showList);
    }

    @Override
    public void showMultiOperateMenu() {
        // Does nothing when no item is selected.
        if (fragment.getSelectedItems().size() > 0) {
            fragment.fileOperate.showFileOperatePopWindowForMultiOperate(fragment.anchorView, fragment.getSelectedItems());
        }
    }

    @Override
    public void refreshList() {
        fragment.refreshList();
    }

    @Override
    public void setSortState(boolean enabled, boolean reload) {
        fragment.sortHeader.setEnableState(enabled);
        // reload also reloads the default page.
        if (reload) {
            fragment.page.loadDefault();
        }
    }

    @Override
    public void toggleCollected(String docid) {
        // The break leaves only the current group, so a docid found in several groups is flipped,
        // and the list refreshed, once in each group.
        Iterator groupIterator = fragment.adapter.getChildItems().iterator();
        while (groupIterator.hasNext()) {
            Iterator childIterator = ((ArrayList) groupIterator.next()).iterator();
            while (childIterator.hasNext()) {
                ANObjectItem child = (ANObjectItem) childIterator.next();
                if (child.docid.equals(docid)) {
                    child.collected = !child.collected;
                    fragment.adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void setSortButtonEnabled(boolean enabled) {
        fragment.moreButton.setEnabled(enabled);
    }
}
