/*
 * Forwards the file-operation dialog's callbacks to the page's presenter, one call per handler,
 * and keeps no state of its own besides the page. Folder creation also passes the page's static
 * sort order and field.
 */
package com.lanmeto.anyshare.zfive.file.logic;

import com.lanmeto.anyshare.zfive.customview.Five_FileOperateDialogManager;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;

import java.util.ArrayList;

class FileListOperateListener implements Five_FileOperateDialogManager.FileOperateCallback {
    final Five_FileListPage page;

    FileListOperateListener(Five_FileListPage listPage) {
        page = listPage;
    }

    @Override
    public void onRename(String itemName, Five_ANObjectItem item, int position) {
        // The presenter takes the item first and the name second, the reverse of this callback's
        // parameter order.
        page.presenter.renameItem(item,itemName,position);
    }

    @Override
    public void onFolderCreate(String dirName) {
        // sortOrder and sortField are the statics that FileListSortListener last wrote, so this
        // call carries the user's current sort choice.
        page.presenter.createFolder(dirName,Five_FileListPage.sortOrder,Five_FileListPage.sortField);
    }

    @Override
    public void onItemSelected(Five_ANObjectItem item) {
        // A single item goes first with a null list, and onDelete passes the reverse; startDeleteFlow
        // tells the two cases apart by which argument is null.
        page.presenter.startDeleteFlow(item,null);
    }

    @Override
    public void onPicUpload() {
        page.presenter.uploadImage();
    }

    @Override
    public void onVideoUpload() {
        page.presenter.uploadVideo();
    }

    @Override
    public void onFileUpload() {
        page.presenter.uploadFile();
    }

    @Override
    public void onCameraUpload() {
        page.presenter.uploadCamera();
    }

    @Override
    public void onAudioUpload() {
        page.presenter.uploadMusic();
    }

    @Override
    public void onSuperTableUpload() {
        // Unlike the other upload handlers, this one calls fetchUserDocs.
        page.presenter.fetchUserDocs();
    }

    @Override
    public void onDelete(ArrayList<Five_ANObjectItem> deleteItemList) {
        page.presenter.startDeleteFlow(null,deleteItemList);
    }
}
