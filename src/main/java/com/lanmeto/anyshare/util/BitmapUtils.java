/*
 * Decodes an image file into a smaller Bitmap, or null if decoding runs out of memory. It reads
 * only the bounds first, then picks a target size, then a power-of-two sample factor. The full
 * decode uses that factor, and scaleAndRecycle resizes the result only when the factor is 1.
 */
package com.lanmeto.anyshare.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int srcHeight = options.outHeight;
        int srcWidth = options.outWidth;
        int inSampleSize = 1;
        if (srcHeight > reqHeight || srcWidth > reqWidth) {
            int halfHeight = srcHeight / 2;
            int halfWidth = srcWidth / 2;
            // The factor doubles while both halved sides, divided by it, still exceed the request,
            // so the decode is never smaller than requested on either side.
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    private static Bitmap scaleAndRecycle(Bitmap srcBitmap, int reqWidth, int reqHeight, int inSampleSize) {
        Bitmap result = srcBitmap;
        // The factor is always a power of two, so it is odd only when it is 1; only then is the
        // bitmap scaled to exactly reqWidth by reqHeight.
        if (inSampleSize % 2 != 0) {
            result = null;
            if (srcBitmap != null) {
                result = Bitmap.createScaledBitmap(srcBitmap, reqWidth, reqHeight, false);
            }
            if (srcBitmap != result) {
                srcBitmap.recycle();
            }
        }
        return result;
    }

    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Example: a 3000x2000 file with reqWidth 800 gives 1500x1000, then 750x500, then 375x250;
        // the factor is then 4, and the 750x500 decode is not rescaled.
        if (reqWidth > 400) {
            reqWidth = options.outWidth / 2;
            reqHeight = options.outHeight / 2;
            while (true) {
                if (reqWidth <= 400) {
                    break;
                }
                reqWidth /= 2;
                reqHeight /= 2;
            }
        }
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        Bitmap result = null;
        Bitmap srcBitmap;
        try {
            srcBitmap = BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return result;
        }
        result = scaleAndRecycle(srcBitmap, reqWidth, reqHeight, options.inSampleSize);
        return result;
    }
}
