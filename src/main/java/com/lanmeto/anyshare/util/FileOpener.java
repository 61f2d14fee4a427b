package com.lanmeto.anyshare.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.global.ServerConstants;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.client.DocApiClient;
import com.example.asacpubliclibrary.utils.AppPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Opens a document tapped in a list: after the open permission is confirmed it goes to the viewer
 * for its type (see PreviewOpener); a file downloaded for opening is handed to another app.
 */
public class FileOpener {

    /**
     * The application context of the last open; the downloaded file is opened from it.
     */
    public static Context openMode;

    /**
     * With network and service: refreshes the item from the server and checks the open
     * permission first. Without them the item opens from what is here.
     */
    public static void open(Context context, ANObjectItem item, ArrayList list) {
        if (NetworkCheckUtils.checkNetworkAndConnect(context, new OpenItemCallback(context, item, list))) {
            BaseActivity activity = (BaseActivity) context;
            activity.showLoading();
            DocApiClient client = new DocApiClient(context, AppPreferences.getUserId(context), AppPreferences.getTokenId(context),
                    AppPreferences.getDomain(context), AppPreferences.getString("eacp", ServerConstants.httpPort, context),
                    AppPreferences.getString("efast", ServerConstants.httpsPort, context));
            client.getMetadata(item.docid, null, new OpenFileCallback(item, context, client, activity, list));
        }
    }

    public static void openItem(Context context, ANObjectItem item, ArrayList list, String from, String originalPath) {
        PreviewOpener.openItem(context, item, list, from, originalPath);
    }

    /**
     * A search result or transport entry: opened like a tapped item, from the local upload when
     * there is one.
     */
    public static void openFile(Context context, ANObjectItem item, ArrayList list) {
        PreviewOpener.openFile(context, item, list);
    }

    /**
     * Hands a local file to the app the system picks for its type; a toast tells when there is
     * none.
     */
    public static void open(Context context, File file) {
        if (context == null || file == null || !file.exists()) {
            return;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String mimeType = null;
        if (dot >= 0) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        }
        if (mimeType == null) {
            mimeType = "*/*";
        }
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastHelper.showToast(context, R.string.toast_no_app_open_file);
        }
    }
}
