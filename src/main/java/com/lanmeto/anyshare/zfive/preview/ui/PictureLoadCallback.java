package com.lanmeto.anyshare.zfive.preview.ui;

import android.view.View;

import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.client.DocumentHttpClient;

import uk.co.senab.photoview.PhotoView;

/**
 * 缩略图下载回调: the picture of one page, fetched into path, is shown once it is there.
 */
class PictureLoadCallback implements DocumentHttpClient.FileCallback {
    final Five_PicturePreviewFragment fragment;
    final int position;
    final String path;
    final PhotoView photoView;

    PictureLoadCallback(Five_PicturePreviewFragment fragment, int position, String path, PhotoView photoView) {
        this.fragment = fragment;
        this.position = position;
        this.path = path;
        this.photoView = photoView;
    }

    @Override
    public void onSuccess(String docId) {
        // The page may have been left while the picture was fetched.
        if (fragment.isAdded()) {
            fragment.displayImage(path, photoView);
        }
    }

    @Override
    public void onFailure(String docId, Exception e, FileDetail fileDetail) {
        if (fragment.isAdded()) {
            fragment.progressBar.setVisibility(View.GONE);
        }
    }
}
