/*
 * Decodes an image file into a bitmap reduced for display. decodeSampledBitmap reads only the
 * bounds, derives target dimensions, gets a power-of-two subsampling factor from
 * calculateInSampleSize, decodes with it, and passes the result to scaleBitmap, which resizes only
 * when no subsampling happened.
 */
package com.lanmeto.anyshare.zfive.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapLoader {

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight){
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // The factor starts at 1 and doubles while half of each side divided by it still exceeds
        // the target; e.g. 3000x2000 against 375x250 gives 2, then 4, and stops because 1000/4 =
        // 250 is not above 250.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    private static Bitmap scaleBitmap(Bitmap bitmap, int reqWidth, int reqHeight, int inSampleSize){
        Bitmap result = null;
        // Factors are powers of two, so only 1 is odd; the full-size decode is then stretched to
        // exactly reqWidth x reqHeight, ignoring aspect ratio, and the original is recycled when a
        // new bitmap was made.
        if(inSampleSize % 2 != 0){
            if (bitmap != null) {
                result = Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, false);
            }
            if (bitmap != result) {
                bitmap.recycle();
            }
            return result;
        }
        return bitmap;
    }

    public static Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight){

        //get original size
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        // A target width above 400 is replaced by halving the original size until the width is at
        // most 400, keeping the aspect ratio; e.g. 3000x2000 becomes 1500x1000, 750x500, then
        // 375x250.
        if(reqWidth > 400){
            reqWidth = options.outWidth / 2;
            reqHeight = options.outHeight / 2;
            while(reqWidth > 400){
                reqWidth /= 2;
                reqHeight /= 2;
            }
        }

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;

        Bitmap bitmap = null;
        Bitmap result = null;
        try {
            bitmap = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError e) {
            // Running out of memory during decode yields null instead of propagating the error.
            return result;
        }

        result = scaleBitmap(bitmap, reqWidth, reqHeight, options.inSampleSize);
        return result;
    }
}
