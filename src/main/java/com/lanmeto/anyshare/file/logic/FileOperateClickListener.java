/*
 * Forwards choices from the file operation dialog to the presenter: rename, new folder, delete,
 * the upload sources, the camera and owner info. Single and bulk delete share selectForDelete, and
 * each passes null for the argument it does not use. The dialog's choose-all entry acts on the
 * page rather than the presenter.
 */
package com.lanmeto.anyshare.file.logic;

import com.lanmeto.anyshare.customview.FileOperateDialogManager;
import com.example.asacpubliclibrary.bean.ANObjectItem;

import java.util.ArrayList;

class FileOperateClickListener implements FileOperateDialogManager.IFileOperateClickListner {
    final FileListPage page;

    FileOperateClickListener(FileListPage fileListPage) {
        this.page = fileListPage;
    }

    @Override
    public void renameClick(String name, ANObjectItem item, int position) {
        this.page.presenter.renameItem(item, name, position);
    }

    @Override
    public void createDirClick(String name) {
        // Folder creation passes the shared static sort order and field, as the refresh listeners
        // do.
        this.page.presenter.createFolder(name, FileListPage.sortOrder, FileListPage.sortField);
    }

    @Override
    public void deleteFileClick(ANObjectItem item) {
        this.page.presenter.selectForDelete(item, null);
    }

    @Override
    public void chooseAllClick() {
        // Choose mode is turned on first, then setAllSelected is called with false.
        this.page.setSelectMode(true);
        this.page.setAllSelected(false);
    }

    @Override
    public void uploadImage() {
        this.page.presenter.openUploadImage();
    }

    @Override
    public void uploadVideo() {
        this.page.presenter.openUploadVideo();
    }

    @Override
    public void uploadFile() {
        this.page.presenter.openUploadFile();
    }

    @Override
    public void uoloadCameraPic() {
        this.page.presenter.openCamera();
    }

    @Override
    public void uoloadAudio() {
        this.page.presenter.openUploadMusic();
    }

    @Override
    public void chaojibiaoge() {
        this.page.presenter.loadOwnerInfo();
    }

    @Override
    public void deleteFileListClick(ArrayList<ANObjectItem> items) {
        this.page.presenter.selectForDelete(null, items);
    }
}
