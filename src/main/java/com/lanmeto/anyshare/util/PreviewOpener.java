package com.lanmeto.anyshare.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.global.ServerConstants;
import com.lanmeto.anyshare.preview.ui.AudioPlayActivity;
import com.lanmeto.anyshare.preview.ui.OtherFileDownOpenActivity;
import com.lanmeto.anyshare.preview.ui.PicturePreviewActivity;
import com.lanmeto.anyshare.preview.ui.TextPreviewActivity;
import com.lanmeto.anyshare.preview.ui.VideoPlayActivity;
import com.lanmeto.anyshare.transport.logic.DownloadServiceClient;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.client.DocApiClient;
import com.example.asacpubliclibrary.utils.AppPreferences;

import java.io.File;
import java.util.ArrayList;

/**
 * Opens a document in the app's viewer for its type: pictures page through the pictures of the
 * list, audio, video and text play or show in their screens, anything else is downloaded and
 * handed to another app.
 */
public class PreviewOpener {

    /**
     * The pictures the picture screen pages through; set before it starts.
     */
    public static ArrayList<ANObjectItem> previewItems;

    /**
     * With network and service: refreshes the item from the server, then checks the open
     * permission (4), falling back to preview (2). Without them the item opens from what is here.
     */
    public static void open(Context context, ANObjectItem item, ArrayList list) {
        if (NetworkCheckUtils.checkNetworkAndConnect(context, new PreviewItemCallback(context, item, list))) {
            BaseActivity activity = (BaseActivity) context;
            activity.showLoading();
            DocApiClient client = new DocApiClient(context, AppPreferences.getUserId(context), AppPreferences.getTokenId(context),
                    AppPreferences.getDomain(context), AppPreferences.getString("eacp", ServerConstants.httpPort, context),
                    AppPreferences.getString("efast", ServerConstants.httpsPort, context));
            client.getMetadata(item.docid, null, new OpenFileDownloadCallback(item, context, client, activity, list));
        }
    }

    /**
     * Asks the server whether the user holds the permission (4 open, 2 preview) on the item.
     */
    public static void openItem(DocApiClient client, ANObjectItem item, int action, BaseActivity activity, Context context, ArrayList list) {
        client.checkPermission(item.docid, action, new PreviewCallback(activity, action, context, item, list, client));
    }

    /**
     * A finished upload or download of the transport lists: an upload whose local file is still
     * there opens that file, anything else opens from the server's copy.
     */
    public static void openFile(Context context, ANObjectItem item, ArrayList list) {
        if (!TextUtils.isEmpty(item.originalPath) && new File(item.originalPath).exists()) {
            openItem(context, item, list, "upload", item.originalPath);
        } else {
            openItem(context, item, list, null, null);
        }
    }

    /**
     * from is "upload" with originalPath the local file of an upload; both may be null.
     */
    public static void openItem(Context context, ANObjectItem item, ArrayList list, String from, String originalPath) {
        FileOpener.openMode = context.getApplicationContext();
        Bundle bundle = new Bundle();
        bundle.putSerializable("file", item);
        bundle.putString("from", from);
        bundle.putString("originalPath", originalPath);
        int icon = item.getDrawable();
        Class<?> screen;
        if (icon == R.drawable.icon_img) {
            ArrayList<ANObjectItem> pictures = new ArrayList<ANObjectItem>();
            if (list != null) {
                for (Object o : list) {
                    if (o instanceof ANObjectItem && !((ANObjectItem) o).mIsDirectory
                            && ((ANObjectItem) o).getDrawable() == R.drawable.icon_img) {
                        pictures.add((ANObjectItem) o);
                    }
                }
            }
            if (!pictures.contains(item)) {
                pictures.add(item);
            }
            previewItems = pictures;
            screen = PicturePreviewActivity.class;
        } else if (icon == R.drawable.icon_audio) {
            screen = AudioPlayActivity.class;
        } else if (icon == R.drawable.icon_video) {
            screen = VideoPlayActivity.class;
        } else if (icon == R.drawable.icon_txt && TextUtils.isEmpty(originalPath)) {
            screen = TextPreviewActivity.class;
        } else if ("upload".equals(from) && !TextUtils.isEmpty(originalPath) && new File(originalPath).exists()) {
            FileOpener.open(context, new File(originalPath));
            return;
        } else {
            // The download screen reuses a finished download of the same watermark type and opens
            // it; otherwise the item is queued as a download to open.
            DownloadServiceClient downloads = DownloadServiceClient.getInstance();
            ANObjectItem downloaded = downloads.isItemDownloaded(item) ? downloads.getDownloadedItem(item) : null;
            if (downloaded == null || !item.waterMarkType.equals(downloaded.waterMarkType)) {
                downloads.addDownloadTask(item, true);
            }
            screen = OtherFileDownOpenActivity.class;
        }
        Intent intent = new Intent(context, screen);
        intent.putExtras(bundle);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
