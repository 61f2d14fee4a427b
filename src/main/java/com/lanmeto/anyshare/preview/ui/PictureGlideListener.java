package com.lanmeto.anyshare.preview.ui;

import android.view.View;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * The progress bar goes once the picture is shown or has failed. A picture is set here, and the
 * fragment's attacher, made for the placeholder, is refitted to it (a picture from the memory
 * cache comes before the attacher is made, and the one made then fits it).
 */
class PictureGlideListener implements RequestListener<String, GlideDrawable> {
    final PicturePreviewFragment fragment;

    PictureGlideListener(PicturePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        fragment.progressBar.setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                   boolean isFromMemoryCache, boolean isFirstResource) {
        fragment.progressBar.setVisibility(View.GONE);
        target.onResourceReady(resource, null);
        if (fragment.attacher != null) {
            fragment.attacher.update();
        }
        return true;
    }
}
