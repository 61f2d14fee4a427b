/*
 * Runs on a background thread to replace a folder's cached child rows, then posts the list to the
 * UI handler for display.
 */
package com.lanmeto.anyshare.destparent.presenter;

import java.util.ArrayList;

class CacheSaveThread extends Thread {
    final FolderBrowser owner;
    final String docId;
    final ArrayList items;

    CacheSaveThread(FolderBrowser browser, String docId, ArrayList items) {
        this.owner = browser;
        this.docId = docId;
        this.items = items;
    }

    @Override
    public void run() {
        // Old rows for this parent are removed before the new batch is inserted, and the UI
        // message is sent only after both steps finish.
        this.owner.documentDao.deleteFoldersByParentPath(this.docId);
        this.owner.documentDao.batchInsert(this.items);
        this.owner.sendMessage(9999, this.docId, this.items);
    }
}
