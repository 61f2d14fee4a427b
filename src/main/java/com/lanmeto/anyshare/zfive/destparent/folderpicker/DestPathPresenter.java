/*
 * Drives a folder picker for choosing or creating a destination folder. The top level comes from
 * client.getEntryDoc, or from the entry cache in entryDao. buildTree splits each entry's
 * path-shaped docid into a tree held in childMap, and the intermediate folders of that tree exist
 * only locally. pathStack records the folders entered; its top is the current folder, which every
 * callback checks to discard stale replies. Real folders are listed through client.listDir, cached
 * in documentDao by SaveEntriesThread and shown through DestHandler, and failures fall back to
 * showCachedList or loadFromCache.
 */
package com.lanmeto.anyshare.zfive.destparent.folderpicker;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.destparent.logic.DestParentView;
import com.lanmeto.anyshare.zfive.file.db.Five_DocumentDao;
import com.lanmeto.anyshare.zfive.file.db.Five_EntryDao;
import com.lanmeto.anyshare.zfive.file.db.Five_EntryFileCacheInfo;
import com.lanmeto.anyshare.zfive.file.logic.Five_FileListPage;
import com.lanmeto.anyshare.zfive.global.ServerCodes;
import com.lanmeto.anyshare.zfive.transport.logic.DownloadServiceFacade;
import com.lanmeto.anyshare.zfive.util.CustomToast;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.util.Five_SystemUtil;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.client.FiveApiClient;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class DestPathPresenter {
    /** key: parent docId; value: children list */
    HashMap<String, ArrayList<Five_ANObjectItem>> childMap = new HashMap<>();
    /**
     * Navigation stack of entered folders; the last element is the current folder, and an empty
     * stack means the top level is shown.
     */
    private ArrayList<Five_ANObjectItem> pathStack;
    ArrayList<Five_ANObjectItem> items = new ArrayList<>();
    ArrayList<Five_ANObjectItem> docList = null;
    /**
     * Backs the shown rows: the callbacks clear and refill it in place, while showCachedList
     * replaces it.
     */
    ArrayList<Five_ANObjectItem> currentList = null;
    Five_EntryDao entryDao = null;
    Five_DocumentDao documentDao = null;
    private FiveApiClient client;
    /**
     * Folders named targetName found directly under rootDocId after a reload; ChildListCallback
     * appends to it.
     */
    public ArrayList<Five_ANObjectItem> matchedItems = null;
    /**
     * Name the server returned for the last created folder.
     */
    String targetName = null;
    String rootDocId = null;
    String doctype = null;
    Context context = null;
    /**
     * Results posted by SaveEntriesThread are handled on the looper of the thread that built the
     * presenter.
     */
    Handler handler;

    DestParentView view;

    /**
     * The what-code for a saved child list; DestHandler also handles 9997 and 9998 for the loading
     * text.
     */
    static final int UPDATE_FILE = 9999;

    public DestPathPresenter(Context context, DestParentView view, String doctype, String rootDid) {
        // The no-argument Handler constructor needs a looper on the calling thread, so the
        // presenter must be built on such a thread, normally the UI thread.
        this.handler = new DestHandler(this);
        this.view = view;
        this.context = context;
        this.doctype = doctype;
        this.rootDocId = rootDid;
        // initState calls the view and uses context, so both must be assigned first.
        initState();
    }

    private void initState() {
        matchedItems = new ArrayList<>();
        client = new FiveApiClient(
                context,
                PreferenceUtil.getUserId(context),
                PreferenceUtil.getTokenId(context),
                PreferenceUtil.getHost(context),
                PreferenceUtil.getEndpoint("eacp", ServerCodes.normalCode, context),
                PreferenceUtil.getEndpoint("efast", ServerCodes.alternateCode, context)
        );
        pathStack = new ArrayList<>();
        currentList = new ArrayList<>();
        entryDao = new Five_EntryDao(context);
        documentDao = new Five_DocumentDao(context);
        // Operation buttons start disabled; goUp disables them again when it returns to the top
        // level.
        view.setOperationButtonsEnabled(false);
        // A null param marks the first load: buildTree then shows the "root" level and
        // loadFromCache reports errors through notifyError.
        loadList(doctype, null, com.lanmeto.anyshare.zfive.file.logic.Five_FileListPage.sortOrder, Five_FileListPage.sortField);
    }

    /**
     * Returns the top of pathStack, or null at the top level; callbacks compare its docid with
     * their request to spot stale replies.
     */
    public Five_ANObjectItem getCurrentItem() {
        return pathStack.size() > 0 ? pathStack.get(pathStack.size() - 1) : null;
    }

    public void popItem() {
        if (pathStack.size() > 0) {
            pathStack.remove(pathStack.size() - 1);
        }
    }

    /**
     * Requests the top-level entry documents. If the network check passes, ListResultCallback
     * builds the tree; otherwise ListFallbackCallback rebuilds it from the entry cache. param is
     * passed on to buildTree as the level to redraw.
     */
    public void loadList(String doctype, String param, String sortOrder, String sortField){
        view.showLoadingText(ResourceUtil.getString(R.string.loading, context));
        if (NetworkCheckUtils.checkNetworkWithCallback(context, new ListFallbackCallback(this, param))) {
            client.getEntryDoc(new ListResultCallback(this, param));
        }
    }

    void loadFromCache(String errorMessage, String param) {
        // Rebuilds the tree from the entry JSON that ListResultCallback stored for this user.
        Five_EntryFileCacheInfo entryFileCacheInfo = entryDao.findByUserId(PreferenceUtil.getUserId(context));
        ArrayList<Five_ANObjectItem> docItemList = new ArrayList<>();
        if (entryDao.findByUserId(PreferenceUtil.getUserId(context)) != null
                && entryFileCacheInfo.docinfos != null && !entryFileCacheInfo.docinfos.equals("")) {
            Gson gson = new Gson();
            String listStr = entryFileCacheInfo.docinfos;
            Type listType = new DocInfoTypeToken(this).getType();
            // Gson needs the TypeToken subclass to keep the LinkedList element type at runtime.
            LinkedList<Five_ANObjectItem> infoList = gson.fromJson(listStr, listType);
            for (Five_ANObjectItem item : infoList) {
                item.setAttrState();
                // Cached JSON fills modified and typename, so they are copied into mModified and
                // typeName, which the rest of the code reads.
                item.mModified = item.modified;
                item.typeName = item.typename;
                // A view_doctype of 11 becomes 31; other values are kept.
                if (item.view_doctype == 11)
                    item.view_doctype += 20;
                docItemList.add(item);
            }
            docList = docItemList;
            // The tree is rebuilt from scratch so folders from an older listing do not linger.
            if (childMap != null) {
                childMap.clear();
                childMap = null;
            }
            childMap = new HashMap<>();
            ArrayList<Five_ANObjectItem> list = new ArrayList<>();
            for (Five_ANObjectItem item : docItemList) {
                // Backslashes become slashes because buildTree splits names on "/".
                item.docname = item.docname.replace("\\", "/");
                list.add(item);
            }
            buildTree(list, param);
        } else {
            // Top-level errors go to notifyError; inside a folder they go to showError. With
            // no network the network failure text replaces the passed message.
            if (!Five_SystemUtil.isNetworkAvailable(context)){
                if (param == null) {
                    view.notifyError(context.getResources().getString(R.string.network_connect_failure));
                } else {
                    view.showError(null, context.getResources().getString(R.string.network_connect_failure));
                }
            } else {
                if (param == null) {
                    view.notifyError(errorMessage);
                } else {
                    CustomToast.showSelfToast(context, errorMessage, Toast.LENGTH_SHORT);
                    view.showError(null, errorMessage);
                }
            }
        }
    }

    /**
     * Lists the real children of docid from the server. When the network check fails, the cached
     * children are shown instead with the server-unavailable text.
     */
    public void loadFolder(String docid, String sortOrder, String sortField) {
        if (NetworkCheckUtils.checkNetworkWithCallback(context, new RetryListCallback(this, docid))) {
            // The loading text appears only when a network is present.
            if (Five_SystemUtil.isNetworkAvailable(context))
                view.showLoadingText(ResourceUtil.getString(R.string.loading, context));
            // ChildListCallback keeps docid so it can discard the reply if the user has moved on.
            client.listDir(docid, new ChildListCallback(this, docid));
        } else {
            String unAvailable = context.getResources().getString(R.string.login_config_server_notvalid);
            showCachedList(docid, unAvailable);
        }
    }

    /**
     * Shows the folders cached in documentDao under docid. currentList becomes the whole cached
     * list, but only entries with size -1 are shown, each marked isCache when
     * DownloadServiceFacade reports it downloaded. With no cached folders an error appears: the
     * passed text when a network exists, the network failure text otherwise.
     */
    final void showCachedList(String docid, String unAvailable) {
        currentList = (ArrayList) documentDao.listByParentPath(docid);
        ArrayList<Five_ANObjectItem> documentFolders = new ArrayList<>();
        for (Five_ANObjectItem item : currentList) {
            if (item.size == -1)
                documentFolders.add(item);
        }
        view.refreshView();
        if (documentFolders != null && documentFolders.size() > 0) {
            for (Five_ANObjectItem obj : documentFolders) {
                if (DownloadServiceFacade.getInstance().isItemDownloaded(obj))
                    obj.isCache = true;
            }
            view.showFileList(documentFolders);
            view.refreshView();
        } else {
            if (Five_SystemUtil.isNetworkAvailable(context)) {
                CustomToast.showSelfToast(context, unAvailable, Toast.LENGTH_SHORT);
                view.showError(null, unAvailable);
            } else {
                view.showError(null, context.getResources().getString(R.string.network_connect_failure));
            }
        }
    }

    /**
     * Each call starts its own thread; DestHandler shows the list once the write is done.
     */
    public void saveListAsync(String docid, ArrayList<Five_ANObjectItem> list) {
        new SaveEntriesThread(this, docid, list).start();
    }

    void sendDocMessage(int msgWhat, String docid, Object list) {
        // Pending messages with the same what are removed, so only the newest list waits in the
        // queue.
        handler.removeMessages(msgWhat);
        Message msg = handler.obtainMessage(msgWhat);
        Bundle data = new Bundle();
        // The docId travels in the bundle so DestHandler can compare it with the current folder.
        data.putString("docId", docid);
        msg.obj = list;
        msg.setData(data);
        handler.sendMessage(msg);
    }

    /**
     * 根据路径构建目录树
     *
     * @param list     路径集合
     * @param docidFix 修正文件夹在父层级的显示
     */
    public void buildTree(ArrayList<Five_ANObjectItem> list, String docidFix) {
        for (Five_ANObjectItem item : list) {
            String[] docidList; // docid含层级文件夹的数组
            int docidLength; // docid含层级文件夹的数组长度
            // The docid must contain "//" followed by at least one segment; the part after it
            // gives one element per folder level.
            docidList = item.docid.split("//")[1].split("/");
            docidLength = docidList.length;
            for (int i = 0; i < docidLength; i++) {
                if (i == docidLength - 1) { // 文件夹路径的最后一级
                    // The item's own docname is overwritten only at the last level, after the
                    // earlier levels have read the full path from it.
                    item.docname = item.docname.split("/")[i];  //文件夹名称
                    item.display = item.docname;  //文件夹显示名称
                    if (i == 0) {
                        item.mParentPath = "root";
                    } else if (i > 0) {
                        // The parent id is the docid cut just after the previous segment;
                        // String.split treats that segment as a regular expression.
                        String beforeItem = item.docid.split(docidList[i-1])[0] + docidList[i-1];
                        item.mParentPath = beforeItem; //父文件夹ID
                    }
                    // Only folders (size -1) are added, but a non-folder entry still creates its
                    // ancestor folders.
                    if (item.size == -1) {
                        item.mIsDirectory = true;
                        addChild(item);
                    }
                } else { // 所有上级文件夹
                    Five_ANObjectItem mItem = new Five_ANObjectItem();
                    // isTrueFolder false marks a folder built only from a path; enterFolder opens
                    // such folders from childMap instead of the server.
                    mItem.isTrueFolder = false;
                    mItem.attr = 0;
                    mItem.size = -1;
                    mItem.mIsDirectory = true;
                    mItem.doctype = item.doctype; //共享类型
                    String beforeItem = item.docid.split(docidList[i])[0] + docidList[i];
                    mItem.docid = beforeItem;  //文件夹id
                    mItem.docname = item.docname.split("/")[i]; // 处理文件夹名称
                    mItem.display = mItem.docname;  //文件显示名称
                    mItem.typeName = item.typeName; //共享类型名称
                    mItem.view_doctype = item.view_doctype; //组织架构共享类型
                    mItem.view_doctypename = item.view_doctypename; //组织架构共享类型名称
                    mItem.view_type = item.view_type;
                    mItem.view_name = item.view_name;
                    if (i == 0) {
                        mItem.mParentPath = "root";
                    } else if (i > 0) {
                        beforeItem = item.docid.split(docidList[i-1])[0] + docidList[i-1];
                        mItem.mParentPath = beforeItem;
                    }
                    // addChild skips a docid already listed under the same parent, so an ancestor
                    // shared by several entries appears once.
                    addChild(mItem);
                }
            }
        } // 循环结束
        if (TextUtils.isEmpty(docidFix)) {
            // 初次加载显示最上层目录，其他情况刷新list
            showChildren("root");
        } else {
            // docidFix names the level to redraw after a reload.
            showChildren(docidFix);
            view.refreshView();
        }
    }

    /**
     * 根据文件id，添加文件夹到目录树中
     */
    public void addChild(Five_ANObjectItem item) {
        // Duplicates are detected by docid within the parent's list, and the first item added for
        // a docid is kept.
        boolean isHas = false;
        if (childMap.containsKey(item.mParentPath)) {
            ArrayList<Five_ANObjectItem> list = childMap.get(item.mParentPath);
            for (Five_ANObjectItem docInfo : list) {
                if (docInfo.docid.equals(item.docid)) {
                    isHas = true;
                }
            }
            if (!isHas) {
                childMap.get(item.mParentPath).add(item);
            }
        } else {
            ArrayList<Five_ANObjectItem> updateList = new ArrayList<>();
            updateList.add(item);
            childMap.put(item.mParentPath, updateList);
        }
    }

    /**
     * 进入文件夹目录
     */
    public void enterFolder(Five_ANObjectItem item) {
        // The folder is pushed before loading so that callbacks see it as current and accept its
        // reply.
        pathStack.add(item);
        view.setTitle(item.docname);
        // Folders from the server are listed remotely; path-only folders from buildTree are shown
        // from childMap.
        if (item.isTrueFolder) {
            loadFolder(item.docid, Five_FileListPage.sortOrder,
                    Five_FileListPage.sortField);
        } else {
            showChildren(item.docid);
        }
    }

    /**
     * 显示当前页面的文件夹
     */
    public void showChildren(String docId) {
        // A level missing from childMap shows an empty list.
        if (childMap != null && childMap.containsKey(docId)) {
            ArrayList<Five_ANObjectItem> list = childMap.get(docId);
            if (currentList == null || currentList.isEmpty())
                currentList = new ArrayList<>();
            else
                currentList.clear();
            currentList.addAll(list);
            // The top level goes through notifyItemsChanged and currentList is emptied afterwards;
            // other levels go to showFileList.
            if ("root".equals(docId)) {
                view.notifyItemsChanged(currentList);
                currentList.clear();
            } else {
                view.showFileList(currentList);
            }
        } else {
            currentList.clear();
            view.showFileList(currentList);
        }
    }

    /**
     * Steps back one level. A pending listDir is cancelled and the loading state cleared first.
     * With no current folder, or a current folder directly under root, the folder page is hidden.
     * Otherwise the parent level is shown, from childMap when present and otherwise reloaded from
     * the server, and then the stack is popped and the title reset.
     */
    public void goUp() {
        view.setOperationButtonsEnabled(false);
        cancelRequest();
        view.updateLoadingState();
        if (getCurrentItem() == null) {
            currentList.clear();
            view.refreshAdapter();
            view.setPageVisible(false);
        } else if ("root".equals(getCurrentItem().mParentPath)) {
            currentList.clear();
            view.refreshAdapter();
            view.setPageVisible(false);
            // Returns right after popping, so the title update below is skipped.
            popItem();
            return;
        } else {
            if (getCurrentItem().isTrueFolder) {
                if (childMap.containsKey(getCurrentItem().mParentPath)) {
                    showChildren(getCurrentItem().mParentPath);
                } else {
                    loadFolder(getCurrentItem().mParentPath, Five_FileListPage.sortOrder,
                            Five_FileListPage.sortField);
                }
            } else {
                showChildren(getCurrentItem().mParentPath);
            }
        }
        popItem();
        // At the top level the operation buttons stay disabled; inside a folder the title shows
        // the new current folder.
        if (getCurrentItem() == null) {
            view.setOperationButtonsEnabled(false);
        } else {
            view.setTitle(getCurrentItem().docname);
        }
    }

    /**
     * Cancels an outstanding child listing; any reply that still arrives is filtered by its docId.
     */
    public void cancelRequest() {
        if (client != null) {
            client.cancelListDir();
        }
    }

    public void createFolder(String name) {
        // When checkConnection fails, the toast tells no network apart from an unreachable server.
        if (!NetworkCheckUtils.checkConnection(context)) {
            if (!Five_SystemUtil.isNetworkAvailable(context)) {
                ToastUtils.showToastText(context,
                        ResourceUtil.getString(R.string.login_network_disable, context));
                return;
            } else {
                CustomToast.showSelfToast(context, ResourceUtil.getString(R.string.login_config_server_notvalid, context), Toast.LENGTH_SHORT);
                return;
            }
        }
        // No folder can be created at the top level.
        if (getCurrentItem() != null) {
            view.showLoadingText(ResourceUtil.getString(R.string.loading, context));
            // CreateFolderCallback reloads this folder on success.
            client.createDir(getCurrentItem().docid, name, 2,
                    new CreateFolderCallback(this));
        } else {
            ToastUtils.showToastRes(context, R.string.create_file_fail_root_no_permission);
        }
    }
}
