/*
 * Runs after a sub-album is created and restarts ensureAlbumAndUpload on the manager, reached
 * through the item and create callbacks.
 */
package com.lanmeto.anyshare.imgbackup.logic;

class FinishCallbackImpl implements BackupImgUtils.FinishCallback {
    final AlbumItemCallbackImpl itemCallback;

    FinishCallbackImpl(AlbumItemCallbackImpl itemCallback) {
        this.itemCallback = itemCallback;
    }

    @Override
    public void onFinished() {
        itemCallback.createCallback.manager.ensureAlbumAndUpload();

    }
}
