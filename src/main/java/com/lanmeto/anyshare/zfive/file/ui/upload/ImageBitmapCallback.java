/*
 * Receives a bitmap loaded by BitmapMemoryCache for one folder-grid cell and sets it only while
 * the cell's image view still carries the tag captured when the load began. If the view was
 * retagged for another item in the meantime, it keeps its current image and the late result is
 * dropped.
 */
package com.lanmeto.anyshare.zfive.file.ui.upload;

import android.graphics.Bitmap;

import com.lanmeto.anyshare.zfive.util.BitmapMemoryCache;

class ImageBitmapCallback implements BitmapMemoryCache.ImageLoadCallback
{
    final Five_UploadImageActivity.FolderAdapter folderAdapter;
    final String tag;
    final Five_UploadImageActivity.FolderViewHolder imageHolder;

    ImageBitmapCallback(final Five_UploadImageActivity.FolderAdapter folderAdapter, final String tag, final Five_UploadImageActivity.FolderViewHolder imageHolder) {
        this.folderAdapter = folderAdapter;
        this.tag = tag;
        this.imageHolder = imageHolder;
    }

    @Override
    public void onBitmapLoaded(final Bitmap bmp) {
        if (this.tag.equals(this.imageHolder.imageView.getTag())) {
            this.imageHolder.imageView.setImageBitmap(bmp);
        }
    }
}
