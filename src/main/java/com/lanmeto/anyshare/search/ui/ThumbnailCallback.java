/*
 * Applies a loaded thumbnail to a result row only if the bitmap is non-null and the row's icon is
 * still tagged with the path this load was started for. Because of that check, a recycled row does
 * not show another result's image. On error, the type icon set during binding stays.
 */
package com.lanmeto.anyshare.search.ui;

import android.graphics.Bitmap;

import com.lanmeto.anyshare.util.ImageUtil;

class ThumbnailCallback implements ImageUtil.LoadCallback{
    final SearchResultAdapter adapter;
    final String expectedTag;
    final SearchResultAdapter.ViewHolder holder;

    ThumbnailCallback(SearchResultAdapter searchresultadapter, String thumbnailPath, SearchResultAdapter.ViewHolder viewholder)
    {
        adapter = searchresultadapter;
        expectedTag = thumbnailPath;
        holder = viewholder;
    }

    @Override
    public void onLoaded(Bitmap bitmap) {
        try {
            if (expectedTag.equals(holder.iconView.getTag()) && (bitmap != null)) {
                holder.iconView.setImageBitmap(bitmap);
            }
        }catch (Exception e){
            // Any exception while applying the bitmap is printed and otherwise swallowed.
            e.printStackTrace();
        }
    }

    @Override
    public void onError() {

    }
}
