package com.lanmeto.anyshare.preview.ui;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * A tap on the picture shows or hides the top bar.
 */
class PictureTapListener implements PhotoViewAttacher.OnPhotoTapListener {
    final PicturePreviewFragment fragment;

    PictureTapListener(PicturePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        fragment.toggleTopTab();
    }
}
