package com.lanmeto.anyshare.zfive.util;

import android.content.Context;

import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.utils.Five_SdcardFileUtil;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

import java.io.File;
import java.io.IOException;

/**
 * Builds cache paths per account, rooted at the account name stored in preferences, and wraps file
 * operations on those paths. Each name segment passes through toFileName, so document fields
 * cannot add or climb directory levels.
 */
public class Five_CacheUtil {

    private Context context;
    private Five_SdcardFileUtil sdcardFileUtil;

    /**
     * Construct method, do initialization
     * @param context
     */
    public Five_CacheUtil(Context context) {
        this.context = context;
        sdcardFileUtil = new Five_SdcardFileUtil(this.context);
    }

    /**
     * get the m3u8 file for a cached video, under the document's preview path
     * @param item document
     * @param ext name of the m3u8 file
     * @return the file, or null if it could not be created
     */
    public File getM3u8File(Five_ANObjectItem item, String ext){

        // Example: a preview path P and ext "seg/1" give P + "/seg_1.m3u8".
        String path = buildPreviewPath(item) + "/" + toFileName(ext) + ".m3u8";

        File file = null;
        try {
            file = sdcardFileUtil.createFile(path);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return file;
    }

    /**
     * delete the document's history cache
     * @param item document
     */
    public boolean deleteHistory(Five_ANObjectItem item) {

        String path = buildHistoryPath(item);
        return sdcardFileUtil.deleteInCache(path);

    }

    /**
     * delete the document's preview cache
     * @param item document
     */
    public boolean deletePreview(Five_ANObjectItem item) {

        String path = buildPreviewPath(item);
        return sdcardFileUtil.deleteInCache(path);

    }

    /**
     * delete the current account's cache directory
     */
    public boolean deleteAccountCache() {
        // The account falls back to "defualt" when none is stored. It is appended to getCacheDir()
        // with no separator in between.
        String account = PreferenceUtil.getString("account","defualt", context);

        File file = new File(sdcardFileUtil.getCacheDir() + account);

        return sdcardFileUtil.deleteDirectory(file);

    }

    /**
     * prepare the document's history cache path; false if it is already a directory
     * @param item document
     */
    public boolean makeHistoryDir(Five_ANObjectItem item) {

        String path = buildHistoryPath(item);

        // Returns false when the path is already a directory, and otherwise returns the
        // existsInCache result.
        if (sdcardFileUtil.isDirectoryInCache(path)) {
            return false;
        }

        return sdcardFileUtil.existsInCache(path);
    }

    /**
     * prepare the document's preview cache path; false if it is already a directory
     * @param item document
     */
    public boolean makePreviewDir(Five_ANObjectItem item) {

        String path = buildPreviewPath(item);

        if (sdcardFileUtil.isDirectoryInCache(path)) {
            return false;
        }

        return sdcardFileUtil.existsInCache(path);
    }

    /**
     * get the document's history cache file
     * @param item document
     */
    public File getHistoryFile(Five_ANObjectItem item){

        String path = buildHistoryPath(item);

        return sdcardFileUtil.getFileInCache(path);
    }

    /**
     * get the full history cache path of the document
     * @param item document
     */
    public String getHistoryPath(Five_ANObjectItem item){

        return sdcardFileUtil.getCacheDir() + buildHistoryPath(item);
    }

    /**
     * get the full thumbnail cache path of the document
     * @param item document
     */
    public String getThumbnailPath(Five_ANObjectItem item){

        return sdcardFileUtil.getCacheDir() + buildThumbnailPath(item);
    }

    /**
     * get the full thumbnail cache path of a message item
     * @param object_id
     * @param item_name
     */
    public String getMessageThumbnailPath(String object_id, String item_name){

        return sdcardFileUtil.getCacheDir() + buildMessageThumbnailPath(object_id, item_name);
    }

    /**
     * get the full preview cache path of the document
     * @param item document
     */
    public String getPreviewPath(Five_ANObjectItem item){

        return sdcardFileUtil.getCacheDir() + buildPreviewPath(item);
    }

    /**
     * get the full history cache path of the document
     * @param item document
     */
    public String getHistoryDirPath(Five_ANObjectItem item){

        return sdcardFileUtil.getCacheDir() + buildHistoryPath(item);
    }

    /**
     * write history file
     * @param item document
     */
    public void writeToCache(Five_ANObjectItem item, String historyPath){

        File file = getHistoryFile(item);
        // Renames the current history file to historyPath.
        sdcardFileUtil.renameFile(file, historyPath);
    }

    /**
     * get document history path
     * @param item document
     */
    public String buildHistoryPath(Five_ANObjectItem item) {
        // Layout is account/doctype/docid/otag/name. A null doctype becomes "search" and a null
        // otag becomes "history".
        String account = PreferenceUtil.getString("account","defualt", context);
        // The first 6 characters of docid are dropped, so docid must be non-null and at least 6
        // long. Example: "abcdef12/34" with doctype "t", no otag and display "a.txt" gives
        // "acct/t/12/34/history/a.txt".
        String docid = toRelativePath(item.docid.substring(6));

        String path = "";
        if (item.doctype == null) {
            path = account + "/search/" + docid;
        } else {
            path = account + "/" + toFileName(item.doctype) + "/" + docid;
        }

        // keep at most the last 50 characters of the display name
        String filepath = item.display;
        // Keeps the tail, including the extension. Example: a 60-character display gives
        // cutposition 10, and characters 10 to 59 are kept.
        if (item.display.length() > 50) {
            int cutposition = item.display.length() - 50;
            filepath = item.display.substring(cutposition, item.display.length());
        }
        filepath = toFileName(filepath);

        if (item.otag == null) {
            path += "/history/" + filepath;
        } else {
            path += "/" + toFileName(item.otag) + "/" + filepath;
        }
        return path;
    }

    /**
     * Turns a name into a single path segment. Both slash kinds become "_", and exactly ".."
     * becomes "__" so it cannot refer to the parent. Null passes through.
     */
    private static String toFileName(String name) {
        if (name == null) {
            return null;
        }
        String n = name.replace('/', '_').replace('\\', '_');
        return "..".equals(n) ? "__" : n;
    }

    /**
     * Keeps the "/" between docid segments but runs each segment through toFileName. Example:
     * "x/../y" gives "x/__/y". The limit of -1 keeps empty trailing segments, so "a/" stays "a/".
     */
    private static String toRelativePath(String path) {
        if (path == null) {
            return null;
        }
        String[] parts = path.split("/", -1);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                sb.append('/');
            }
            sb.append(toFileName(parts[i]));
        }
        return sb.toString();
    }

    /**
     * get document preview path
     * @param item document
     */
    public String buildPreviewPath(Five_ANObjectItem item) {
        String account = PreferenceUtil.getString("account","defualt", context);
        // Unlike the history and thumbnail paths, a null docid or one of 6 characters or fewer
        // gives an empty segment here rather than throwing.
        String docid = item.docid != null && item.docid.length() > 6 ? toRelativePath(item.docid.substring(6)) : "";
        String path = "";
        if (item.doctype == null) {
            // Same layout as the history path, with "/preview" inserted after the docid.
            path = account + "/search/" + docid + "/preview";
        } else {
            path = account + "/" + toFileName(item.doctype) + "/" + docid + "/preview";
        }
        String filepath = item.display;
        if (item.display.length() > 50) {
            int cutposition = item.display.length() - 50;
            filepath = item.display.substring(cutposition, item.display.length());
        }
        filepath = toFileName(filepath);
        if (item.otag == null) {
            path += "/history/" + filepath;
        } else {
            path += "/" + toFileName(item.otag) + "/" + filepath;
        }
        return path;
    }

    /**
     * get document thumbnail path
     * @param item document
     */
    public String buildThumbnailPath(Five_ANObjectItem item) {
        String account = PreferenceUtil.getString("account","defualt", context);
        String docid = toRelativePath(item.docid.substring(6));

        String path = "";
        if (item.doctype == null) {
            // Same layout as the history path, with "/thumbnail" inserted after the docid.
            path = account + "/search/" + docid + "/thumbnail";
        } else {
            path = account + "/" + toFileName(item.doctype) + "/" + docid + "/thumbnail";
        }

        String filepath = item.display;
        if (item.display.length() > 50) {
            int cutposition = item.display.length() - 50;
            filepath = item.display.substring(cutposition, item.display.length());
        }
        filepath = toFileName(filepath);

        if (item.otag == null) {
            path += "/history/" + filepath;
        } else {
            path += "/" + toFileName(item.otag) + "/" + filepath;
        }
        return path;
    }

    /**
     * get message thumbnail path
     * @param object_id
     * @param item_name
     */
    public String buildMessageThumbnailPath(String object_id, String item_name) {
        String account = PreferenceUtil.getString("account","defualt", context);

        // Message thumbnails are keyed by object id, not docid. The name keeps at most its last 50
        // characters.
        String path = account + "/message/thumbnail/" + toFileName(object_id);

        String filepath = item_name;
        if (item_name.length() > 50) {
            int cutposition = item_name.length() - 50;
            filepath = item_name.substring(cutposition, item_name.length());
        }

        path = path + "/" + toFileName(filepath);

        return path;
    }

    // Names the callers use for the methods above.
    public boolean isCached(Five_ANObjectItem item) {
        return makeHistoryDir(item);
    }

    public boolean hasHistoryFile(Five_ANObjectItem item) {
        return makeHistoryDir(item);
    }

    public boolean hasPreviewFile(Five_ANObjectItem item) {
        return makePreviewDir(item);
    }

    public boolean removeCache(Five_ANObjectItem item) {
        return deleteHistory(item);
    }

    public boolean remove(Five_ANObjectItem item) {
        return deleteHistory(item);
    }

    public String getCacheKey(Five_ANObjectItem item) {
        return getThumbnailPath(item);
    }

    public boolean clearCache() {
        return deleteAccountCache();
    }

    public boolean clear() {
        return deleteAccountCache();
    }
}
