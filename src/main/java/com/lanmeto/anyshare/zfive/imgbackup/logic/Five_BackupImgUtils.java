/*
 * Holds the local and remote steps of image backup. loadLocalImages starts a MediaScanTask on a
 * new thread, while fetchImages, loadAlbumList, createAlbum and createSecondAlbum forward to
 * FiveApiClient or SearchClient with callback adapters built around this object. The nested
 * interfaces are the listener types those adapters take, and fileCache is package state that is
 * cleared before each scan.
 */
package com.lanmeto.anyshare.zfive.imgbackup.logic;

import android.content.Context;

import com.lanmeto.anyshare.zfive.util.ListUtil;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.bean.upload.Five_UploadFileInfo;
import com.example.asacpubliclibrary.zfive.client.FiveApiClient;
import com.example.asacpubliclibrary.zfive.client.SearchClient;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Five_BackupImgUtils {
    public Context context;
    /**
     * Package-visible; loadLocalImages empties it before each new scan starts.
     */
    HashMap<String, List<Five_UploadFileInfo>> fileCache;

    public Five_BackupImgUtils(Context context) {
        this.context = context;
        fileCache = new HashMap<>();
    }


    /**
     * Asks fileClient for the object info of docId, with retry and refreshCache passed to
     * FolderCheckCallback along with callback; Five_BackupImgManager passes the username here as
     * docId.
     */
    public void fetchImages(SearchClient fileClient, String docId,
                            final boolean retry, final boolean refreshCache,
                            final ImageCallback callback) {

        fileClient.getObjectInfo(docId, new FolderCheckCallback(this,callback,retry,refreshCache));
    }


    public void loadLocalImages(final MapListener listener) {
        if(!ListUtil.isEmpty(fileCache)){
            fileCache.clear();
        }
        // The scan runs on a new thread, so this method returns before the scan finishes.
        new Thread(new MediaScanTask(this,listener)).start();
    }

    public void loadAlbumList(FiveApiClient albumClient, String userId, final PathsListener listener) {
        albumClient.listDirAlt(userId,new FolderListCallback(this,listener));
    }

    /**
     * Creates a folder with a fixed name, with 1 as the third argument, under the user's stored
     * root doc id; the result goes to listener through CreateFolderResponseHandler.
     */
    public void createAlbum(FiveApiClient albumClient, final AlbumListener listener) {
        albumClient.createDir(PreferenceUtil.getRootDocId(context,PreferenceUtil.getUserId(context)),"\u6211\u7684\u76f8\u518c", 1, new CreateFolderResponseHandler(this,listener));
    }

    public void createSecondAlbum(FiveApiClient albumClient, String path,final FinishListener listener) {

        // Like createAlbum, but under the given path, with a second fixed name and 2 as the third
        // argument, and with a DeleteResponseHandler wrapping listener.
        albumClient.createDir(path, "\u6211\u7684\u76f8\u518c(2)",2, new DeleteResponseHandler(this,listener));
    }
    public interface ImageCallback {
        void onImage(Five_ANObjectItem image);
        void onEmpty();
        void onDone();
    }
    public interface MapListener {
        void onMap(HashMap<String, List<Five_UploadFileInfo>> infos);
    }

    public interface FinishListener {
        void onFinish();
    }

    public interface PathsListener {
        void onPaths(ArrayList<String> paths);
    }
    public interface AlbumListener {
        void onItem(Five_ANObjectItem album);
        void onItemInfo(FileDetail info);
    }
}
