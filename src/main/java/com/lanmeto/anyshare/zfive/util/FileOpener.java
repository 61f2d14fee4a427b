package com.lanmeto.anyshare.zfive.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.zfive.global.ServerCodes;
import com.lanmeto.anyshare.zfive.preview.ui.Five_AudioPlayActivity;
import com.lanmeto.anyshare.zfive.preview.ui.Five_OtherFileDownOpenActivity;
import com.lanmeto.anyshare.zfive.preview.ui.Five_PicturePreviewActivity;
import com.lanmeto.anyshare.zfive.preview.ui.Five_TextPreviewActivity;
import com.lanmeto.anyshare.zfive.preview.ui.Five_VideoPlayActivity;
import com.lanmeto.anyshare.zfive.transport.logic.DownloadServiceFacade;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.client.FiveApiClient;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * Opens a document in the app's viewer for its type: pictures page through the pictures of the
 * list, audio, video and text play or show in their screens, anything else is downloaded and
 * handed to another app.
 */
public class FileOpener {

    /**
     * The pictures the picture screen pages through; set before it starts.
     */
    public static ArrayList<Five_ANObjectItem> imageList;

    /**
     * With network and service: refreshes the item from the server, then checks the open
     * permission (4), falling back to preview (2). Without them the item opens from what is here.
     */
    public static void open(Context context, Five_ANObjectItem item, ArrayList list) {
        if (NetworkCheckUtils.checkNetworkWithCallback(context, new UploadRetryCallback(context, item, list))) {
            BaseActivity activity = (BaseActivity) context;
            activity.showLoading();
            FiveApiClient client = new FiveApiClient(context, PreferenceUtil.getUserId(context), PreferenceUtil.getTokenId(context),
                    PreferenceUtil.getHost(context), PreferenceUtil.getPreference("eacp", ServerCodes.normalCode, context),
                    PreferenceUtil.getPreference("efast", ServerCodes.alternateCode, context));
            client.getMetadata(item.docid, null, new ShareFileCallback(item, context, client, activity, list));
        }
    }

    /**
     * Asks the server whether the user holds the permission (4 open, 2 preview) on the item.
     */
    public static void openItem(FiveApiClient client, Five_ANObjectItem item, int type, BaseActivity activity, Context context, ArrayList list) {
        client.checkPermission(item.docid, type, new PreviewFileCallback(activity, type, context, item, list, client));
    }

    /**
     * A finished upload or download of the transport lists: an upload whose local file is still
     * there opens that file, anything else opens from the server's copy.
     */
    public static void openFile(Context context, Five_ANObjectItem item, ArrayList list) {
        if (!TextUtils.isEmpty(item.originalPath) && new File(item.originalPath).exists()) {
            openItem(context, item, list, "upload", item.originalPath);
        } else {
            openItem(context, item, list, null, null);
        }
    }

    /**
     * from is "upload" with originalPath the local file of an upload; both may be null.
     */
    public static void openItem(Context context, Five_ANObjectItem item, ArrayList list, String from, String originalPath) {
        ItemActionUtil.sharedContext = context.getApplicationContext();
        Bundle bundle = new Bundle();
        bundle.putSerializable("file", item);
        bundle.putString("from", from);
        bundle.putString("originalPath", originalPath);
        int icon = item.getDrawable();
        Class<?> screen;
        if (icon == R.drawable.icon_img) {
            ArrayList<Five_ANObjectItem> pictures = new ArrayList<Five_ANObjectItem>();
            if (list != null) {
                for (Object o : list) {
                    if (o instanceof Five_ANObjectItem && !((Five_ANObjectItem) o).mIsDirectory
                            && ((Five_ANObjectItem) o).getDrawable() == R.drawable.icon_img) {
                        pictures.add((Five_ANObjectItem) o);
                    }
                }
            }
            if (!pictures.contains(item)) {
                pictures.add(item);
            }
            imageList = pictures;
            screen = Five_PicturePreviewActivity.class;
        } else if (icon == R.drawable.icon_audio) {
            screen = Five_AudioPlayActivity.class;
        } else if (icon == R.drawable.icon_video) {
            screen = Five_VideoPlayActivity.class;
        } else if (icon == R.drawable.icon_txt && TextUtils.isEmpty(originalPath)) {
            screen = Five_TextPreviewActivity.class;
        } else if ("upload".equals(from) && !TextUtils.isEmpty(originalPath) && new File(originalPath).exists()) {
            ItemActionUtil.openFile(context, new File(originalPath));
            return;
        } else {
            // The download screen reuses a finished download of the same watermark type and opens
            // it; otherwise the item is queued as a download to open.
            DownloadServiceFacade downloads = DownloadServiceFacade.getInstance();
            Five_ANObjectItem downloaded = downloads.isItemDownloaded(item) ? downloads.findDownloadedItem(item) : null;
            if (downloaded == null || !item.waterMarkType.equals(downloaded.waterMarkType)) {
                downloads.startDownload(item, true);
            }
            screen = Five_OtherFileDownOpenActivity.class;
        }
        Intent intent = new Intent(context, screen);
        intent.putExtras(bundle);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
