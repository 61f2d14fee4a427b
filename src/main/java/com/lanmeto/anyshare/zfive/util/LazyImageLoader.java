package com.lanmeto.anyshare.zfive.util;

/**
 * The thumbnail loader of the upload pickers: AsyncBitmapLoader, with its LoadCallback and
 * clearCache().
 */
public class LazyImageLoader extends AsyncBitmapLoader {
}
