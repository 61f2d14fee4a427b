package com.lanmeto.anyshare.preview.ui;

import android.os.Handler;

/**
 * Runs the delayed hide of the top bar on the main thread.
 */
class PictureHandler extends Handler {
    final PicturePreviewFragment fragment;

    PictureHandler(PicturePreviewFragment fragment) {
        this.fragment = fragment;
    }
}
