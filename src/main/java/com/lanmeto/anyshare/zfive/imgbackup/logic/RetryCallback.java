/*
 * Once the second album request finishes, reaches the manager through the callback chain and syncs
 * albums again.
 */
package com.lanmeto.anyshare.zfive.imgbackup.logic;

class RetryCallback implements Five_BackupImgUtils.FinishListener {

    final ItemQueryCallback parent;

    RetryCallback(ItemQueryCallback parent){
        this.parent = parent;
    }

    @Override
    public void onFinish() {
        parent.parent.manager.syncAlbums();
    }
}
