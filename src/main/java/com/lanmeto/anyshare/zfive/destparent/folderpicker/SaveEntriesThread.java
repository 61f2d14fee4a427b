/*
 * Background thread that replaces the cached folder rows under docId with the new entries, then
 * posts them as UPDATE_FILE so DestHandler shows them.
 */
package com.lanmeto.anyshare.zfive.destparent.folderpicker;

import java.util.ArrayList;

class SaveEntriesThread extends Thread {
    final DestPathPresenter presenter;
    final String docId;
    final ArrayList entries;

    SaveEntriesThread(DestPathPresenter presenter, String docId, ArrayList entries) {
        this.presenter = presenter;
        this.docId = docId;
        this.entries = entries;
    }

    @Override
    public void run() {
        // Deleting first removes old folder rows before the new ones are saved.
        presenter.documentDao.deleteFoldersByParentPath(docId);
        presenter.documentDao.saveAll(entries);
        presenter.sendDocMessage(DestPathPresenter.UPDATE_FILE, docId, entries);
    }
}
