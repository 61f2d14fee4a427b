package com.lanmeto.anyshare.preview.ui;

import android.view.View;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.DocumentClient;

import uk.co.senab.photoview.PhotoView;

/**
 * The picture of one page, fetched into imagePath, is shown once it is there.
 */
class PictureLoadCallback implements DocumentClient.ThumbnailListener {
    final PicturePreviewFragment fragment;
    final int position;
    final String imagePath;
    final PhotoView photoView;

    PictureLoadCallback(PicturePreviewFragment fragment, int position, String imagePath, PhotoView photoView) {
        this.fragment = fragment;
        this.position = position;
        this.imagePath = imagePath;
        this.photoView = photoView;
    }

    @Override
    public void onSuccess(String docId) {
        // The page may have been left while the picture was fetched.
        if (fragment.isAdded()) {
            fragment.showImage(imagePath, photoView);
        }
    }

    @Override
    public void onFailure(String docId, Exception error, TimedInfo timedInfo) {
        if (fragment.isAdded()) {
            fragment.progressBar.setVisibility(View.GONE);
        }
    }
}
