/*
 * Turns a long press on a list row into a selection toggle, switching the page into select mode
 * first when it is off.
 */
package com.lanmeto.anyshare.file.logic;

import android.view.View;
import android.widget.AdapterView;

class FileItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final FileListPage page;

    FileItemLongClickListener(FileListPage fileListPage) {
        this.page = fileListPage;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Position -1 is ignored. Outside select mode, setSelectMode(true) runs before the pressed
        // row is toggled.
        if (position != -1) {
            if (page.listAdapter.isSelectMode()) {
                page.presenter.toggleChoose(position);
            } else {
                page.setSelectMode(true);
                page.presenter.toggleChoose(position);
            }
        }
        // Returning true consumes the long press, including at position -1, so no ordinary click
        // is delivered for it.
        return true;
    }
}
