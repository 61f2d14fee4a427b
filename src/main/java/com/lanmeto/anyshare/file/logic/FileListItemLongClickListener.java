package com.lanmeto.anyshare.file.logic;

import android.view.View;
import android.widget.AdapterView;

class FileListItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final FileListPage page;

    FileListItemLongClickListener(FileListPage fileListPage) {
        this.page = fileListPage;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // -1 means no item is under the press. Outside choose mode, setSelectMode(true) is called
        // before the pressed item is toggled.
        if (position != -1) {
            if (this.page.gridAdapter.isSelectMode()) {
                this.page.presenter.toggleChoose(position);
            } else {
                this.page.setSelectMode(true);
                this.page.presenter.toggleChoose(position);
            }
        }
        // Always consumed, so a long press never also fires the item click.
        return true;
    }
}
