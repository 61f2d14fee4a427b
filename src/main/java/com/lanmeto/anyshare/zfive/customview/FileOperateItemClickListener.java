package com.lanmeto.anyshare.zfive.customview;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes a menu click on to the listener unless the entry is greyed for what is shown: download
 * and comment for a folder, link and share when not allowed, download when the selection holds a
 * folder, and move, rename and delete at the top level.
 */
class FileOperateItemClickListener extends ItemClickDebouncer {
    final Five_FileOperate fileOperate;

    FileOperateItemClickListener(Five_FileOperate fileOperate) {
        this.fileOperate = fileOperate;
    }

    @Override
    public void onValidItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fileOperate.listener == null) {
            return;
        }
        if (fileOperate.downloadAllowed && (position == 1 || position == 8)) {
            // downloadAllowed holds the greyed flag of download and comment.
        } else if (position == 2 && !fileOperate.linkAllowed) {
        } else if (position == 3 && !fileOperate.shareAllowed) {
        } else if (fileOperate.hasDirectory && position == 1) {
        } else if (fileOperate.inRoot && (position == 5 || position == 6 || position == 7)) {
        } else {
            fileOperate.listener.onOperationSelected(position);
        }
    }
}
