/*
 * Loads an item's image as a Bitmap, either from a local file at once or, when the file is absent,
 * through a background task that asks DocumentClient for a thumbnail at that path. Local images
 * are decoded and turned upright from their EXIF orientation before the LoadCallback receives
 * them. The class also holds two unrelated helpers: a non-cancelable permission dialog and a check
 * of the saved server version's major number.
 */
package com.lanmeto.anyshare.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.lanmeto.anyshare.R;
import com.lanmeto.libcommon.customview.CustomDialog;
import com.lanmeto.libcommon.util.SystemUtil;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.client.DocumentClient;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.example.asacpubliclibrary.utils.SdcardFileUtil;

import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageUtil {

    /**
     * Shared by every load. With 5 core threads and a queue of 6, the sixth to eleventh pending
     * tasks wait in the queue. Only when the queue is full are extra threads started, up to 1000,
     * and idle extras end after 1 second.
     */
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 1000, 1, TimeUnit.SECONDS,new ArrayBlockingQueue<Runnable>(6));

    /**
     * The local branch decodes and calls back on the caller's thread. The remote branch returns at
     * once and leaves any callback to the queued task and the listeners it hands to the client.
     */
    public static void loadImage(Context context, DocumentClient documentClient,
                                 ANObjectItem item, String path, final int previewSize, final int quality, int displaywidth, LoadCallback loadCallback) {
        SdcardFileUtil sdcardFileUtil = new SdcardFileUtil(context);
        if (sdcardFileUtil.existsAbsolute(path)) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            // decodeFile gives null when the file cannot be decoded as an image, and that case is
            // reported through onError instead of onLoaded.
            if (bitmap != null) {
                float rotate = getExifRotation(path);

                loadCallback.onLoaded(rotateBitmap(bitmap, rotate));
            } else {
                loadCallback.onError();
            }
        } else {
            executor.execute(new LoadImageTask(context, previewSize, quality, displaywidth, documentClient, item, path,loadCallback));
        }
    }

    /*
     * 图片旋转
     */
    public static Bitmap rotateBitmap(Bitmap origin, float alpha) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        // The rotation matrix produces a new bitmap, so for 90 or 270 degrees width and height
        // swap: a 400x300 source becomes 300x400. The true argument turns on filtering while
        // sampling.
        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.setRotate(alpha);
        // 围绕原地进行旋转
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix,
                true);
        return newBM;
    }

    /**
     * Only the three plain rotation values map to degrees. Every other orientation yields 0,
     * including mirrored ones and a missing tag, which reads as the ORIENTATION_NORMAL default. An
     * IOException while reading the file also yields 0.
     */
    public static int getExifRotation(String imgPath) {
        try {
            ExifInterface exifInterface = new ExifInterface(imgPath);
            // 获取图片的旋转信息
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            int degree;
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    degree = 0;
                    break;
            }
            return degree;
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 没有文件访问权限的提示对话框
     */
    public static void showPermissionDialog(final Context context, final Activity activity) {
        // Text comes from string resources, and button and key handling is delegated to the
        // PublicStaticMethod listeners and FinishOnBackKeyListener, each given the activity. The
        // dialog is built with setCancelable(false).
        CustomDialog.Builder builder = new CustomDialog.Builder(context, -1, -1, -1, -1, null);
        builder.setMessage(context.getResources().getString(R.string.dialog_permission_message_new));
        builder.setTitle(context.getResources().getString(R.string.dialog_title_prompt));
        builder.setNegativeButton(context.getResources().getString(R.string.dialog_button_cancel), new PublicStaticMethod.NoFileAuthorizationPrmiDialogCancelListener(activity));
        builder.setPositiveButton(context.getResources().getString(R.string.dialog_peimission_setting), new PublicStaticMethod.NoFileAuthorizationPrmiDialogOkListener(context, activity));
        builder.setOnKeyListener(new FinishOnBackKeyListener(activity));
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * 判断当前服务器是否是旧版
     *
     * @return 小于6.0 返回true , 否则返回false
     */
    public static boolean isLegacyVersion(Context context) {
        // The default of 5 makes an empty saved version count as legacy.
        int firstVersion = 5;
        String serverVersion = AppPreferences.getServerVersion(context);
        if (serverVersion.length() > 0) {
            // Example: "5.2.0" splits to 5, 2 and 0, and 5 < 6 gives true, while "6.0" gives
            // false. The first part must be digits, or parseInt throws NumberFormatException.
            String[] versionList = serverVersion.split("\\.");
            if (versionList[0] != null && versionList[0].length() > 0) {
                firstVersion = Integer.parseInt(versionList[0]);
            }
        }
        return firstVersion < 6;
    }

    /**
     * Runnable queued on the executor when the image file is not on disk. It carries everything
     * needed to ask the client for a thumbnail.
     */
    static class LoadImageTask implements Runnable {

        ANObjectItem item;
        String path;
        LoadCallback callback;
        private Context context;
        private int previewSize, quality, displaywidth;
        private DocumentClient client;

        public LoadImageTask(Context context, int previewSize, int quality, int displaywidth, DocumentClient documentClient,
                             ANObjectItem item, String path, LoadCallback callback) {
            this.context = context;
            this.previewSize = previewSize;
            this.quality = quality;
            this.displaywidth = displaywidth;
            this.client = documentClient;
            this.item = item;
            this.path = path;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                // No request is made and no callback is called when there is no network
                // connection, or when the item's icon is neither the image icon nor the video
                // icon. Image items use getThumbnail with size, quality and display width. Video
                // items use getPlayThumbnail with just the document id and path.
                if (SystemUtil.isNetworkConnected(context)) {
                    if (item.getDrawable() == R.drawable.icon_img) {
                        this.client.getThumbnail(item.docid,
                                previewSize, path,
                                quality, displaywidth,
                                new ThumbnailLoadListener(this));
                    } else if (item.getDrawable() == R.drawable.icon_video) {
                        this.client.getPlayThumbnail(item.docid, path, new ThumbnailReloadListener(this));
                    }
                }
            } catch (Exception e) {
                callback.onError();
            }
        }
    }

    /**
     * Callback for loadImage. On the local path, onLoaded receives a bitmap that has already been
     * rotated.
     */
    public interface LoadCallback {
        void onLoaded(Bitmap bitmap);

        void onError();
    }

}
