package com.lanmeto.anyshare.zfive.customview;

import android.widget.PopupWindow;

/**
 * Clears the header and the per-item flags so the next show starts from defaults, then tells the
 * listener. Outside the shared entry set every entry is un-greyed, since the icons live in the
 * shared arrays and would otherwise carry over to the next item.
 */
class FileOperateDismissListener implements PopupWindow.OnDismissListener {
    final Five_FileOperate fileOperate;
    final boolean isMore;

    FileOperateDismissListener(Five_FileOperate fileOperate, boolean isMore) {
        this.fileOperate = fileOperate;
        this.isMore = isMore;
    }

    @Override
    public void onDismiss() {
        fileOperate.nameText.setText("");
        fileOperate.dateText.setText("");
        fileOperate.iconImage.setImageBitmap(null);
        fileOperate.selectedPosition = -1;
        fileOperate.currentItem = null;
        fileOperate.downloadAllowed = false;
        fileOperate.linkAllowed = true;
        fileOperate.shareAllowed = true;
        fileOperate.hasDirectory = false;
        fileOperate.inRoot = false;
        if (!isMore) {
            for (int i = 0; i < fileOperate.adapter.getCount(); i++) {
                fileOperate.adapter.setItemEnabledDeferred(i, false);
            }
        }
        if (fileOperate.listener != null) {
            fileOperate.listener.onCancel();
        }
    }
}
