package com.lanmeto.anyshare.file.ui;

import android.content.Intent;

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
    public void handleIntent(Intent intent) {
        fragment.startActivityForResult(intent, 2202);
        ((MainActivity) fragment.activity).slideNext();
    }

    @Override
    public void submitItems(ArrayList<ANObjectItem> arrayList) {
        // A null or empty result switches to the empty state and leaves the shown items unchanged.
        if (CollectionUtil.isEmpty(arrayList)) {
            FileFragment.setViewState(fragment, true, false);
            return;
        }
        FileFragment.setViewState(fragment, false, false);
        FileFragment.showItems(fragment, arrayList);
    }

    @Override
    public void showTip(String str) {
        FileFragment.setViewState(fragment, false, true);
        fragment.errorText.setText(str);
    }

    @Override
    public void setSortDescending(boolean z) {
        // true shows the list and false the grid (0 is VISIBLE, 8 is GONE). The header follows
        // even when either layout is null.
        if (!(fragment.listLayout == null || fragment.gridLayout == null)) {
            fragment.listLayout.setVisibility(z ? 0 : 8);
            fragment.gridLayout.setVisibility(z ? 8 : 0);
        }
        fragment.sortHeader.setShowState(z);
    }

    @Override
    public void refreshPage() {
        // Does nothing when nothing is selected.
        if (fragment.getSelectedItems().size() > 0) {
            fragment.fileOperate.showFileOperatePopWindowForMultiOperate(fragment.anchorView, fragment.getSelectedItems());
        }
    }

    @Override
    public void clearPending() {
        fragment.refreshList();
    }

    @Override
    public void setSortState(boolean z, boolean z2) {
        fragment.sortHeader.setEnableState(z);
        // z2 also reloads the default page.
        if (z2) {
            fragment.page.loadDefault();
        }
    }

    @Override
    public void showPathTip(String str) {
        // break leaves only the inner loop, so a matching docid in a later group is also toggled
        // and notifyDataSetChanged runs again. Child docid must not be null.
        Iterator it = fragment.adapter.getChildItems().iterator();
        while (it.hasNext()) {
            Iterator it2 = ((ArrayList) it.next()).iterator();
            while (it2.hasNext()) {
                ANObjectItem aNObjectItem = (ANObjectItem) it2.next();
                if (aNObjectItem.docid.equals(str)) {
                    aNObjectItem.collected = !aNObjectItem.collected;
                    fragment.adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void setSelecting(boolean z) {
        fragment.moreButton.setEnabled(z);
    }
}
