/*
 * Forwards taps on the photo to the fragment, which shows or hides its top bar.
 */
package com.lanmeto.anyshare.zfive.preview.ui;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 点击图片显示或隐藏顶部区域
 */
class PicturePhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {
    final Five_PicturePreviewFragment fragment;

    PicturePhotoTapListener(Five_PicturePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        // The tap coordinates are ignored, so any tap on the photo toggles the bar.
        fragment.toggleTopBar();
    }
}
