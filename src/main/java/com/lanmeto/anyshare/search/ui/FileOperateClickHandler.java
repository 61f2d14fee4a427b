/*
 * Listener for the file-operation dialog opened on a search result. It is built with the converted
 * item and the search record that item came from. Only deleteFileClick has a body: it hands both
 * stored objects to searchPresenter.deleteItem, and every other callback does nothing.
 */
package com.lanmeto.anyshare.search.ui;

import com.lanmeto.anyshare.customview.FileOperateDialogManager;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.search.SearchResult;

import java.util.ArrayList;

class FileOperateClickHandler implements FileOperateDialogManager.IFileOperateClickListner {
    final SearchActivity activity;
    final ANObjectItem item;
    final SearchResult.SearchDocInfo info;
    FileOperateClickHandler(SearchActivity activity, ANObjectItem item, SearchResult.SearchDocInfo info) {
        this.activity = activity;
        this.item = item;
        this.info = info;
    }

    @Override
    public void deleteFileListClick(ArrayList<ANObjectItem> items) {

    }

    @Override
    public void uoloadCameraPic() {

    }

    @Override
    public void uploadImage() {

    }

    @Override
    public void uploadVideo() {

    }

    @Override
    public void uoloadAudio() {

    }

    @Override
    public void uploadFile() {

    }

    @Override
    public void renameClick(String originName, ANObjectItem item, int from) {

    }

    @Override
    public void deleteFileClick(ANObjectItem item) {
        // Uses this.item, captured at construction together with its search record, instead of the
        // item argument, so the presenter receives a matching pair.
        activity.searchPresenter.deleteItem(this.item, this.info);
    }

    @Override
    public void createDirClick(String dirname) {

    }

    @Override
    public void chooseAllClick() {

    }

    @Override
    public void chaojibiaoge() {

    }
}
