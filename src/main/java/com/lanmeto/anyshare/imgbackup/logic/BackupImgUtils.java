/*
 * Wraps the remote and local calls that photo backup needs. Each remote method passes its
 * arguments to an ApiClient or DocApiClient call and wraps the caller's callback in an adapter
 * class from this package, so results come back through the nested interfaces. scanAllImages runs
 * MediaScanTask on a new thread, so its callback can arrive off the caller's thread.
 */
package com.lanmeto.anyshare.imgbackup.logic;

import android.content.Context;

import com.lanmeto.anyshare.util.CollectionUtil;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.bean.upload.UploadFileInfo;
import com.example.asacpubliclibrary.client.ApiClient;
import com.example.asacpubliclibrary.client.DocApiClient;
import com.example.asacpubliclibrary.utils.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BackupImgUtils {

    public Context context;
    /**
     * Cleared at the start of every scan, before the scan thread starts.
     */
    HashMap<String,List<UploadFileInfo>> filesByAlbum ;
    public BackupImgUtils(Context context){
        this.context = context;
        this.filesByAlbum =new HashMap<>();
    }

    public void listFilesInDir(final ApiClient client, final String docid, final boolean isUserDoc, final boolean isCreateDir, final ItemCallback callback){
        client.getObjectInfo(docid,new BackupUserDocCallback(this,callback,isUserDoc,isCreateDir));

    }


    public void scanAllImages(final UploadMapCallback callback){

        if(!CollectionUtil.isEmpty(filesByAlbum)){
            filesByAlbum.clear();
        }
        new Thread(new MediaScanTask(this, callback)).start();

    }


    public void listAlbumFiles(DocApiClient client,String backupPath,LocalFilesCallback callback){

        // ScanHandler passes the stored album docid as backupPath.
        client.listDirAlt(backupPath, new BackupDocListCallback(this, callback));

    }


    public void createBackupAlbum(DocApiClient client,AlbumCreateCallback callback){
        // Creates the album folder under the stored user doc docid, so that docid must be
        // non-empty. ensureAlbumAndUpload checks this before calling.
        client.createDir(AppPreferences.getUserdocDocid(context,AppPreferences.getUserId(context)),"\u6211\u7684\u76f8\u518c",1,
                new AlbumFolderCreateCallback(this, callback));
    }

    public void createSubAlbum(DocApiClient client, String docid,FinishCallback callback){
        // Works like createBackupAlbum, but under the given docid, with a different fixed name and
        // mode 2.
        client.createDir(docid,"\u6211\u7684\u76f8\u518c(2)",2,
                new BackupStepCallback(this, callback));
    }


    public interface UploadMapCallback{
        void onImagesLoaded(HashMap<String, List<UploadFileInfo>> filesByAlbum);
    }
    public interface FinishCallback{
        void onFinished();
    }
    public interface AlbumCreateCallback{
        void onSuccess(ANObjectItem object);
        void onError(TimedInfo info);
    }
    public interface LocalFilesCallback{
        void onFilesFound(ArrayList<String> files);
    }
    public interface ItemCallback {
        void onSuccess(ANObjectItem object);
        void onEmpty();
        void onFailure();
    }

}
