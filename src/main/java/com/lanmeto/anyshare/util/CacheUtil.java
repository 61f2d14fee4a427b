/*
 * Maps a document item to paths in an SdcardFileUtil cache, under a folder named after the account
 * stored in AppPreferences. The build methods return paths relative to that cache, and the get
 * methods put fileUtil.getCacheDir() in front of them. History, preview and thumbnail paths all
 * follow one pattern: account, doctype or "search", a docid suffix, an optional kind folder, then
 * otag or "history", and then the last 50 characters of the display name. The delete and create
 * methods pass these relative paths to fileUtil.
 */
package com.lanmeto.anyshare.util;

import android.content.Context;

import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.utils.SdcardFileUtil;
import com.example.asacpubliclibrary.utils.AppPreferences;

import java.io.File;
import java.io.IOException;

public class CacheUtil {

    private Context context;
    private SdcardFileUtil fileUtil;

    public CacheUtil(Context context) {
        this.context = context;
        this.fileUtil = new SdcardFileUtil(this.context);
    }

    public File getPlaylistFile(ANObjectItem item, String name) {
        File file = null;
        String directory = this.buildPreviewPath(item);
        // Example: a preview path "acc/search/XYZ/preview/history/a.mp4" with name "index" gives
        // "acc/search/XYZ/preview/history/a.mp4/index.m3u8".
        String path = directory + "/" + name + ".m3u8";
        try {
            file = fileUtil.createFile(path);
        } catch (IOException e) {
            // An IOException is only printed, and the method then returns null.
            e.printStackTrace();
        }
        return file;
    }

    public boolean deleteHistory(ANObjectItem item) {
        boolean result = false;
        String path = this.buildHistoryPath(item);
        result = fileUtil.deleteInCache(path);
        return result;
    }

    public boolean deletePreviewCache(ANObjectItem item) {
        boolean result = false;
        String path = this.buildPreviewPath(item);
        result = fileUtil.deleteInCache(path);
        return result;
    }

    public boolean deleteAccountCache() {
        boolean result = false;
        String account = AppPreferences.getString("account", "defualt", this.context);
        // The account folder is joined to getCacheDir() with no separator, the same way as every
        // get method here.
        File file = new File(this.fileUtil.getCacheDir() + account);
        result = fileUtil.deleteDirectory(file);
        return result;
    }


    public boolean createHistoryDir(ANObjectItem item) {
        boolean result = false;
        String path = this.buildHistoryPath(item);
        // The result is false when the path is a directory in the cache; otherwise it is whatever
        // existsInCache reports.
        if (fileUtil.isDirInCache(path)) {
            result = false;
        } else {
            result = fileUtil.existsInCache(path);
        }
        return result;
    }

    public boolean createPreviewDir(ANObjectItem item) {
        boolean result = false;
        String path = this.buildPreviewPath(item);
        if (fileUtil.isDirInCache(path)) {
            result = false;
        } else {
            result = fileUtil.existsInCache(path);
        }
        return result;
    }


    public File getHistoryFile(ANObjectItem item) {
        String path = this.buildHistoryPath(item);
        return fileUtil.getFile(path);
    }

    public String getHistoryPath(ANObjectItem item) {
        // Returns the same string as getHistoryFullPath.
        return fileUtil.getCacheDir() + this.buildHistoryPath(item);
    }

    public String getThumbnailPath(ANObjectItem item) {
        return fileUtil.getCacheDir() + this.buildThumbnailPath(item);
    }

    public String getMessageThumbnailPath(String taskId, String filename) {
        return fileUtil.getCacheDir() + this.buildMessageThumbnailPath(taskId, filename);
    }

    public String getPreviewPath(ANObjectItem item) {
        return fileUtil.getCacheDir() + this.buildPreviewPath(item);
    }

    public String getHistoryFullPath(ANObjectItem item) {
        return fileUtil.getCacheDir() + this.buildHistoryPath(item);
    }

    public void saveToHistory(ANObjectItem item, String path) {
        File destFile = this.getHistoryFile(item);
        // Hands the history File and the given path to renameFile.
        fileUtil.renameFile(destFile, path);
    }

    public String buildHistoryPath(ANObjectItem item) {
        String path = "";
        String account = AppPreferences.getString("account", "defualt", this.context);
        // Drops the first six characters of docid, so a null docid or one shorter than six
        // characters throws here.
        String docid = item.docid.substring(6);
        if (item.doctype == null) {
            path = account + "/search/" + docid;
        } else {
            path = account + "/" + item.doctype + "/" + docid;
        }
        String name = item.display;
        // Only the last 50 characters of the name are kept: a 60-character name keeps characters
        // 10 through 59.
        if (item.display.length() > 50) {
            int start = item.display.length() - 50;
            name = item.display.substring(start, item.display.length());
        }
        // Example: account "acc", doctype "userdoc", docid "abcdefXYZ", otag null and display
        // "a.txt" give "acc/userdoc/XYZ/history/a.txt".
        if (item.otag == null) {
            path = path + "/history/" + name;
        } else {
            path = path + "/" + item.otag + "/" + name;
        }
        return path;
    }

    public String buildPreviewPath(ANObjectItem item) {
        String path = "";
        String account = AppPreferences.getString("account", "defualt", this.context);
        String docid = "";
        // Unlike the history and thumbnail builders, a null docid or one of six characters or
        // fewer gives an empty segment here instead of an exception.
        if (item.docid != null && item.docid.length() > 6) {
            docid = item.docid.substring(6);
        }
        if (item.doctype == null) {
            path = account + "/search/" + docid + "/preview";
        } else {
            path = account + "/" + item.doctype + "/" + docid + "/preview";
        }
        String name = item.display;
        if (item.display.length() > 50) {
            int start = item.display.length() - 50;
            name = item.display.substring(start, item.display.length());
        }
        if (item.otag == null) {
            path = path + "/history/" + name;
        } else {
            path = path + "/" + item.otag + "/" + name;
        }
        return path;
    }


    public String buildThumbnailPath(ANObjectItem item) {
        String path = "";
        String account = AppPreferences.getString("account", "defualt", this.context);
        // Needs a docid of at least six characters, as in buildHistoryPath.
        String docid = item.docid.substring(6);
        if (item.doctype == null) {
            path = account + "/search/" + docid + "/thumbnail";
        } else {
            path = account + "/" + item.doctype + "/" + docid + "/thumbnail";
        }
        String name = item.display;
        if (item.display.length() > 50) {
            int start = item.display.length() - 50;
            name = item.display.substring(start, item.display.length());
        }
        if (item.otag == null) {
            path = path + "/history/" + name;
        } else {
            path = path + "/" + item.otag + "/" + name;
        }
        return path;
    }


    public String buildMessageThumbnailPath(String taskId, String filename) {
        String path = "";
        String account = AppPreferences.getString("account", "defualt", this.context);
        // Message thumbnails go under the task id, with no doctype or otag folders.
        path = account + "/message/thumbnail/" + taskId;
        String name = filename;
        if (filename.length() > 50) {
            int start = filename.length() - 50;
            name = filename.substring(start, filename.length());
        }
        path = path + "/" + name;
        return path;
    }

    // Names the callers use for the methods above.
    public boolean isCached(ANObjectItem item) {
        // True only when the history path exists in the cache and is not a directory.
        return createHistoryDir(item);
    }

    public boolean removeCache(ANObjectItem item) {
        // Only the history entry is deleted; the preview cache stays.
        return deleteHistory(item);
    }

    public boolean deleteCache(ANObjectItem item) {
        return deleteHistory(item);
    }

    public boolean clearCache() {
        return deleteAccountCache();
    }
}
