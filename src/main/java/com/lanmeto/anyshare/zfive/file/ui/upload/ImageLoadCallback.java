/*
 * Delivers the outcome of a LazyImageLoader request to one image-grid cell. Both paths first
 * compare the tag captured at request time with the image view's current tag and do nothing on a
 * mismatch, so a result for a cell since reused for another image is dropped. A null bitmap on
 * success is treated like a failure and shows the upload_pictures_no placeholder.
 */
package com.lanmeto.anyshare.zfive.file.ui.upload;

import android.graphics.Bitmap;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.LazyImageLoader;

class ImageLoadCallback implements LazyImageLoader.LoadCallback
{
    final Five_UploadImageActivity.ImageAdapter imageGridAdapter;
    final String tag;
    final Five_UploadImageActivity.ImageItemHolder itemHolder;

    ImageLoadCallback(final Five_UploadImageActivity.ImageAdapter _adp, final String _tag, final Five_UploadImageActivity.ImageItemHolder _holder) {
        this.imageGridAdapter = _adp;
        this.tag = _tag;
        this.itemHolder = _holder;
    }

    @Override
    public void onLoaded(final Bitmap bmp) {
        if (this.tag.equals(this.itemHolder.imageView.getTag())) {
            if (bmp != null) {
                this.itemHolder.imageView.setImageBitmap(bmp);
            }
            else {
                this.itemHolder.imageView.setImageResource(R.drawable.upload_pictures_no);
            }
        }
    }

    @Override
    public void onFailed() {
        // A failed load sets the placeholder only when the tag still matches.
        if (this.tag.equals(this.itemHolder.imageView.getTag())) {
            this.itemHolder.imageView.setImageResource(R.drawable.upload_pictures_no);
        }
    }
}
