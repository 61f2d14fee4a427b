package com.lanmeto.anyshare.zfive.preview.ui;

import android.os.Handler;

/**
 * Runs the delayed hide of the top bar on the main thread.
 */
class PictureHandler extends Handler {
    final Five_PicturePreviewFragment fragment;

    PictureHandler(Five_PicturePreviewFragment fragment) {
        this.fragment = fragment;
    }
}
