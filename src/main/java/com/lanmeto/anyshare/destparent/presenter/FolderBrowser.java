/*
 * Drives destination-folder browsing. It loads the top-level entries, builds a folder tree from
 * their path-style ids, and fetches subfolders on demand as the user moves through them. Results
 * arrive through callback classes that read and write its package-private fields. Subfolder
 * listings are saved by CacheSaveThread and then posted through BrowserHandler to the view.
 * Offline paths fall back to the cached entry tree (loadCache) or to cached folder rows
 * (loadLocal). The history list is the navigation stack; its top is the current folder and is used
 * to discard stale results.
 */
package com.lanmeto.anyshare.destparent.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.destparent.logic.ParentFileListView;
import com.lanmeto.anyshare.file.db.DocumentDao;
import com.lanmeto.anyshare.file.db.EntryDao;
import com.lanmeto.anyshare.file.db.EntryFileCacheInfo;
import com.lanmeto.anyshare.file.logic.FileListPage;
import com.lanmeto.anyshare.global.ServerConstants;
import com.lanmeto.anyshare.transport.logic.DownloadServiceClient;
import com.lanmeto.anyshare.util.CustomToast;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.lanmeto.libcommon.util.SystemUtil;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.client.DocApiClient;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * 描述：目标文件夹浏览的Presenter
 *   加载、进入文件夹、返回、新建文件夹等逻辑
 *   包含一系列数据加载、申请、缓存等动作
 */
public class FolderBrowser {

    ParentFileListView view;

    Context context;                    //上下文
    /**
     * Stamped onto each item built from a subfolder listing.
     */
    String docType;                     //文档类型
    private DocApiClient apiClient = null;

    /**
     * Maps a parent id to its child folders, with top-level folders under the key "root". Each
     * full entry load or cache load rebuilds it; showChildren and goBack read it.
     */
    HashMap<String, ArrayList<ANObjectItem>> childrenByParent = new HashMap<>(); //dir路径
    ArrayList<ANObjectItem> allItems = new ArrayList();
    ArrayList<ANObjectItem> docList = null;
    /**
     * Items of the folder currently shown; each load clears and refills it.
     */
    ArrayList<ANObjectItem> currentItems = null;

    //树形图的Cache数据
    EntryDao entryDao = null;
    DocumentDao documentDao = null;

    /**
     * Navigation stack of entered folders. The last element is the current folder, and the stack
     * is empty at the top level.
     */
    private ArrayList<ANObjectItem> history;    //历史

    //名称与targetName相同的子文件夹
    public ArrayList<ANObjectItem> matchedItems = null;
    /**
     * Name to collect into matchedItems; it is compared only while the current folder is
     * startDocId.
     */
    String targetName = null;
    /**
     * Created on the constructing thread, so messages from CacheSaveThread are handled on that
     * thread's looper.
     */
    Handler handler = new BrowserHandler(this);

    public FolderBrowser(Context context, ParentFileListView view, String docType, String startDocId) {
        this.view = view;
        this.context = context;
        this.docType = docType;
        this.startDocId = startDocId;
        init();
    }

    /**
     * Order matters: the client, the lists and the DAOs must exist before loadFolder, because its
     * callbacks use them. A null docId requests the top-level entries.
     */
    private void init() {
        matchedItems = new ArrayList<>();

        apiClient = new DocApiClient(context, AppPreferences.getUserId(context), AppPreferences.getTokenId(context),
                AppPreferences.getDomain(context), AppPreferences.getString("eacp", ServerConstants.httpPort,
                context), AppPreferences.getString("efast", ServerConstants.httpsPort, context));

        history = new ArrayList<ANObjectItem>();
        currentItems = new ArrayList<ANObjectItem>();

        //树形图的Cache数据
        entryDao = new EntryDao(this.context);
        documentDao = new DocumentDao(this.context);

        // Buttons start disabled, and goBack disables them again whenever the history empties.
        view.setButtonsEnabled(false);

        loadFolder(docType, null, FileListPage.sortOrder, FileListPage.sortField);
    }

    public ANObjectItem getTopItem() {
        return history.size() > 0 ? history.get(history.size() - 1) : null;
    }


    public void pop() {
        if (history.size() > 0)
            history.remove(history.size() - 1);
    }

    /**
     * 显示加载的文件
     */
    public void loadFolder(String myType, final String docId, final String order, final String sort) {
        // Shows loading, then sends the entry request with FolderListCallback if the network check
        // passes. NoNetworkCallback handles a failed check by reading the cached tree instead.
        this.view.showLoading(ResourceUtils.getString(R.string.loading, this.context));
        if (NetworkCheckUtils.checkNetworkAndConnect(this.context, new NoNetworkCallback(this, docId))) {
            apiClient.getEntry(new FolderListCallback(this, docId));
        }
    }

    public void loadFolderRemote(final String docId, final String order, final String sort) {
        // Fetches one folder's subfolders from the server. RetryCallback and the else branch both
        // fall back to the rows cached in the local database for that folder.
        if (NetworkCheckUtils.checkNetworkAndConnect(this.context, new RetryCallback(this, docId))) {
            if (SystemUtil.isNetworkConnected(context)) {
                this.view.showLoading(ResourceUtils.getString(R.string.loading, this.context));
            }
            apiClient.listDir(docId, new SubFolderCallback(this, docId));
        } else {
            this.loadLocal(docId, this.context.getResources().getString(R.string.login_config_server_notvalid));
        }
    }

    final void loadLocal(final String docId, String failMessage) {
        // Reads cached rows for this parent. currentItems holds every row, files included, while
        // only folders (size -1) are displayed.
        this.currentItems = (ArrayList<ANObjectItem>) this.documentDao.queryByParentPath(docId);

        ArrayList<ANObjectItem> folderCurrentList = new ArrayList<>();
        for (ANObjectItem item : currentItems) {
            if (item.size == -1) {
                folderCurrentList.add(item);
            }
        }

        view.refresh();
        // With no cached folders, an error replaces the list: a plain connection failure when
        // offline, otherwise failMessage as both a toast and the error view.
        if ((folderCurrentList == null || folderCurrentList.size() <= 0)) {
            if (!SystemUtil.isNetworkConnected(this.context)) {
                view.showNetworkError(null, this.context.getResources().getString(R.string.network_connect_failure));
            } else {
                CustomToast.showToast(context, failMessage, Toast.LENGTH_SHORT);
                view.showNetworkError(null, failMessage);
            }
        } else {
            for (ANObjectItem item : folderCurrentList) {
                // Flags folders the download service reports as downloaded, so the view can mark
                // them.
                if (DownloadServiceClient.getInstance().isItemDownloaded(item)) {
                    item.isCache = true;
                }
            }
            view.showDirectory(folderCurrentList);
            view.refresh();
        }
    }


    /**
     * 缓存树图
     */
    void loadCache(String failMessage, final String docId) {

        // Reads the per-user record that entryDao stores; FolderListCallback saves this record
        // after a successful entry load, and its docinfos string is parsed as JSON.
        EntryFileCacheInfo info = this.entryDao.findByUserId(AppPreferences.getUserId(context));

        ArrayList<ANObjectItem> newList = new ArrayList();

        // Parsing happens only when a record exists and its JSON is non-empty; otherwise one of
        // three error paths runs.
        if (this.entryDao.findByUserId(AppPreferences.getUserId(this.context)) != null && info.docinfos != null && !info.docinfos.equals("")) {
            Gson gson = new Gson();
            String docinfos = info.docinfos;
            Type type = new DocInfoListType(this).getType();

            LinkedList<ANObjectItem> docinfoList = gson.fromJson(docinfos, type);
            // Copies the parsed fields into the ones the rest of the code reads (mModified,
            // typeName), and changes a view_doctype of 11 to 31.
            for (ANObjectItem item : docinfoList) {
                item.setAttrState();
                item.mModified = item.modified;
                item.typeName = item.typename;
                if (item.view_doctype == 11) {
                    item.view_doctype += 20;
                }
                newList.add(item);
            }

            this.docList = newList;

            // The map is replaced rather than merged, so the tree reflects only this parse.
            if (this.childrenByParent != null) {
                this.childrenByParent.clear();
                this.childrenByParent = null;
            }

            this.childrenByParent = new HashMap<>();
            ArrayList<ANObjectItem> folderItems = new ArrayList<>();
            for (ANObjectItem item : newList) {
                // Backslash separators become '/' so that buildTree can split names by level.
                item.docname = item.docname.replace("\\", "/");
                folderItems.add(item);
            }

            this.buildTree(folderItems, docId);

        } else if (!SystemUtil.isNetworkConnected(this.context)) {
            // A null docId means the top-level load failed, which is reported through notifyError;
            // a failed folder load shows the error page instead.
            if (docId == null) {
                view.notifyError(this.context.getResources().getString(R.string.network_connect_failure));
            } else {
                view.showNetworkError(null, this.context.getResources().getString(R.string.network_connect_failure));
            }
        } else if (docId == null) {
            view.notifyError(failMessage);
        } else {
            CustomToast.showToast(context, failMessage, Toast.LENGTH_SHORT);
            view.showNetworkError(null, failMessage);
        }
    }

    public void buildTree(ArrayList<ANObjectItem> items, String docId) {
        for (ANObjectItem root : items) {
            // The id must contain "//" followed by at least one segment.
            String[] docIdPaths = root.docid.split("//")[1].split("/");

            for (int j = 0; j < docIdPaths.length; j++) {
                if (j == docIdPaths.length - 1) { // 最后一级：文档本身
                    // docname carries one path element per id segment, so element j is the name at
                    // this level.
                    root.docname = root.docname.split("/")[j];
                    root.display = root.docname;
                    if (j == 0) {
                        root.mParentPath = "root";
                    } else if (j > 0) {
                        // The parent id is the docid text before the previous segment's first
                        // occurrence, plus that segment; split treats the segment as a regular
                        // expression.
                        root.mParentPath = root.docid.split(docIdPaths[j - 1])[0] + docIdPaths[j - 1];
                    }

                    if (root.size == -1) {
                        root.mIsDirectory = true;
                        addChild(root);
                    }
                } else { // 中间级：补建上层文件夹
                    ANObjectItem newItem = new ANObjectItem();
                    newItem.isTrueFolder = false;
                    newItem.attr = 0;
                    newItem.size = -1;
                    newItem.mIsDirectory = true;

                    newItem.doctype = root.doctype;
                    newItem.docid = root.docid.split(docIdPaths[j])[0] + docIdPaths[j];
                    newItem.docname = root.docname.split("/")[j];
                    newItem.display = newItem.docname;

                    newItem.typeName = root.typeName;
                    newItem.view_doctype = root.view_doctype;
                    newItem.view_doctypename = root.view_doctypename;
                    newItem.view_type = root.view_type;
                    newItem.view_name = root.view_name;

                    if (j == 0) {
                        newItem.mParentPath = "root";
                    } else if (j > 0) {
                        newItem.mParentPath = root.docid.split(docIdPaths[j - 1])[0] + docIdPaths[j - 1];
                    }
                    addChild(newItem);
                }
            }
        }
        // An empty docId shows the top level; otherwise that folder's children are shown and the
        // view is refreshed.
        if (TextUtils.isEmpty(docId)) {
            showChildren("root");
        } else {
            showChildren(docId);
            view.refresh();
        }
    }

    /**
     * Appends the item under its parent id, creating the list on first use. An item whose docid is
     * already in the list is skipped, so an ancestor shared by many entries appears once.
     */
    public void addChild(ANObjectItem item) {
        if (childrenByParent.containsKey(item.mParentPath)) {
            ArrayList<ANObjectItem> folders = childrenByParent.get(item.mParentPath);
            boolean isSameItem = false;
            for (ANObjectItem folder : folders) {
                if (folder.docid.equals(item.docid)) {
                    isSameItem = true;
                }
            }
            if (!isSameItem) {
                childrenByParent.get(item.mParentPath).add(item);
            }
        } else {
            ArrayList<ANObjectItem> newChild = new ArrayList<ANObjectItem>();
            newChild.add(item);
            childrenByParent.put(item.mParentPath, newChild);
        }
    }

    /**
     * The folder is pushed before loading so that result callbacks can match it with getTopItem.
     * Real folders are fetched from the server; synthetic tree folders come from childrenByParent.
     */
    public void enterFolder(ANObjectItem item) {
        history.add(item);
        view.setTitle(item.docname);
        if (item.isTrueFolder) {
            loadFolderRemote(item.docid, FileListPage.sortOrder, FileListPage.sortField);
        } else {
            showChildren(item.docid);
        }
    }

    // 进入文件夹时显示其子文件夹
    public void showChildren(String docid) {
        // An unknown parent, or a missing map, shows an empty list.
        if (childrenByParent == null || !childrenByParent.containsKey(docid)) {
            currentItems.clear();
            view.showDirectory(currentItems);
        } else {
            ArrayList<ANObjectItem> newItems = childrenByParent.get(docid);
            if (currentItems == null || currentItems.isEmpty()) {
                currentItems = new ArrayList<>();
            } else {
                currentItems.clear();
            }
            currentItems.addAll(newItems);
            if ("root".equals(docid)) {
                view.notifyItemsChanged(currentItems);
                currentItems.clear();
            } else {
                this.view.showDirectory(currentItems);
            }
        }
    }

    /**
     * Cancels any listing in progress, shows the parent of the current folder, then pops. Leaving
     * a first-level folder (parent "root") resets the list, pops and returns early.
     */
    public void goBack() {
        // Stops any pending subfolder request, so a late reply cannot repaint the folder being
        // left.
        view.setButtonsEnabled(false);
        cancelRequest();
        this.view.hideLoading();

        if (getTopItem() == null) {
            currentItems.clear();
            view.refreshAdapter();

            view.setPageVisible(false);
        } else {
            // This path pops the folder being left, then returns early.
            if ("root".equals(getTopItem().mParentPath)) {
                currentItems.clear();
                view.refreshAdapter();

                view.setPageVisible(false);
                pop();
                return;
            }
            // For a real folder, the parent's children are reused from the tree when present and
            // fetched remotely otherwise.
            if (getTopItem().isTrueFolder) {
                if (childrenByParent.containsKey(getTopItem().mParentPath)) {
                    showChildren(getTopItem().mParentPath);
                } else {
                    loadFolderRemote(getTopItem().mParentPath, FileListPage.sortOrder, FileListPage.sortField);
                }
            } else {
                showChildren(getTopItem().mParentPath);
            }
        }
        // The pop happens after the parent has been shown; the title then follows the new top.
        pop();

        if (getTopItem() == null) {
            view.setButtonsEnabled(false);
        } else {
            view.setTitle(getTopItem().docname);
        }
    }

    public void cancelRequest() {
        if (this.apiClient != null) {
            apiClient.cancelListDir();
        }
    }

    /**
     * Start folder passed to the constructor; SubFolderCallback collects targetName matches only
     * while this is the current folder.
     */
    String startDocId;


    public void createFolder(String docName) {
        // An offline or unreachable service gives a toast, and so does the top level, where no
        // folder is open to create in. Otherwise the new folder is created under the current
        // folder.
        if (!NetworkCheckUtils.checkNetworkAndService(this.context)) {
            if (!SystemUtil.isNetworkConnected(this.context)) {
                ToastHelper.showToastText(this.context, ResourceUtils.getString(R.string.login_network_disable, this.context));
            } else {
                CustomToast.showToast(this.context, ResourceUtils.getString(R.string.login_config_server_notvalid, this.context), Toast.LENGTH_SHORT);
            }
        } else if (getTopItem() == null) {
            ToastHelper.showToast(context, R.string.create_file_fail_root_no_permission);
        } else {
            this.view.showLoading(ResourceUtils.getString(R.string.loading, this.context));
            this.apiClient.createDir(getTopItem().docid, docName, 2, new CreateFolderCallback(this));
        }
    }

    /**
     * Starts a background write of a folder's listing; the display update follows through the
     * handler once the write completes.
     */
    public void cacheItems(String docId, ArrayList<ANObjectItem> items) {
        (new CacheSaveThread(this, docId, items)).start();
    }

    void sendMessage(int what, String params, Object value) {
        // Drops queued messages with the same code, so only the newest result is delivered.
        this.handler.removeMessages(what);
        Message msg = this.handler.obtainMessage(what);
        // docId travels in the bundle for BrowserHandler's current-folder check, and the list
        // travels in obj.
        Bundle bd = new Bundle();
        bd.putString("docId", params);
        msg.obj = value;
        msg.setData(bd);
        this.handler.sendMessage(msg);
    }
}
