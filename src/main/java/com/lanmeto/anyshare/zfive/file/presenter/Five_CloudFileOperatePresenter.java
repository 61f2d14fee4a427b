/*
 * Drives a cloud document list: it fetches the entry document list from the server or reads a
 * per-user JSON copy from the database, splits each item's docid path into an in-memory folder
 * tree keyed by parent path, and shows one folder at a time through FileListView. pathStack
 * records the folders opened so far, and its last element, returned by getTopItem, supplies the
 * parent docid, doctype and type name that delete, rename, create, upload, download and share
 * operations use. Server requests are given callback objects built around this presenter, and the
 * move, copy, delete and download states are what isBusy reports. The static transferItems and
 * pendingTransferItems lists carry a copy or move selection to the destination-picking activity.
 * Most methods need the four-argument constructor followed by initialize, which creates pathStack,
 * currentItems, the DAOs and the API clients.
 */
package com.lanmeto.anyshare.zfive.file.presenter;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.WindowManager;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.customview.Five_FileSortOperateManager;
import com.lanmeto.anyshare.zfive.customview.popupmenu.Five_IgnoreSureCancleMenuManager;
import com.lanmeto.anyshare.zfive.destparent.ui.Five_DestParentActivity;
import com.lanmeto.anyshare.zfive.file.db.Five_DocumentDao;
import com.lanmeto.anyshare.zfive.file.db.Five_EntryDao;
import com.lanmeto.anyshare.zfive.file.db.Five_EntryFileCacheInfo;
import com.lanmeto.anyshare.zfive.file.logic.CloudFileMoveManager;
import com.lanmeto.anyshare.zfive.file.logic.FileCopyController;
import com.lanmeto.anyshare.zfive.file.logic.FileListView;
import com.lanmeto.anyshare.zfive.file.logic.Five_FileListPage;
import com.lanmeto.anyshare.zfive.file.ui.upload.Five_UploadCameraActivity;
import com.lanmeto.anyshare.zfive.file.ui.upload.Five_UploadFileActivity;
import com.lanmeto.anyshare.zfive.file.ui.upload.Five_UploadImageActivity;
import com.lanmeto.anyshare.zfive.file.ui.upload.Five_UploadMusicActivity;
import com.lanmeto.anyshare.zfive.file.ui.upload.Five_UploadVideoActivity;
import com.lanmeto.anyshare.zfive.global.ServerCodes;
import com.lanmeto.anyshare.zfive.global.TransportEvents;
import com.lanmeto.anyshare.zfive.recently.db.Five_CommonHistoryDBHelper;
import com.lanmeto.anyshare.zfive.transport.bean.Five_UploadTaskData;
import com.lanmeto.anyshare.zfive.transport.db.Five_DownloadTaskDBHelper;
import com.lanmeto.anyshare.zfive.transport.db.Five_DownloadedHistoryDBHelper;
import com.lanmeto.anyshare.zfive.transport.db.Five_UploadHistoryDBHelper;
import com.lanmeto.anyshare.zfive.transport.logic.DownloadServiceFacade;
import com.lanmeto.anyshare.zfive.transport.logic.Five_UploadAPI;
import com.lanmeto.anyshare.zfive.ui.Five_MainActivity;
import com.lanmeto.anyshare.zfive.util.Five_CacheUtil;
import com.lanmeto.anyshare.zfive.util.FileOpener;
import com.lanmeto.anyshare.zfive.util.ItemActionUtil;
import com.lanmeto.anyshare.zfive.util.ListUtil;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.anyshare.util.PublicStaticMethod;
import com.lanmeto.libcommon.zfive.customview.Five_CustomDialog;
import com.lanmeto.libcommon.zfive.util.Five_SystemUtil;
import com.lanmeto.libcommon.zfive.util.RandomIdUtil;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.inner.Five_InnerTemplateInfo;
import com.example.asacpubliclibrary.zfive.bean.inner.Five_Ownerinfo;
import com.example.asacpubliclibrary.zfive.bean.share.Five_ExternalLinkInfo;
import com.example.asacpubliclibrary.zfive.bean.upload.Five_UploadFileInfo;
import com.example.asacpubliclibrary.zfive.client.DocApiClient;
import com.example.asacpubliclibrary.zfive.client.FileShareClient;
import com.example.asacpubliclibrary.zfive.client.FiveApiClient;
import com.example.asacpubliclibrary.zfive.client.LoginClient;
import com.example.asacpubliclibrary.zfive.client.Five_TransportClient;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;
import com.example.asacpubliclibrary.zfive.utils.Five_SdcardFileUtil;
import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;

/**
 * 云端文件列表的presenter: 浏览、选择、下载、删除、重命名、移动、复制和上传.
 */
public class Five_CloudFileOperatePresenter {


    // 待复制/移动项中的文件夹
    public static ArrayList<Five_ANObjectItem> transferItems;
    // 待复制/移动的选中项
    public static ArrayList<Five_ANObjectItem> pendingTransferItems;

	ArrayList<Five_ANObjectItem> pendingItems = new ArrayList<Five_ANObjectItem>();
    public Five_FileListPage.FileListCallback listener;
    // 下载队列只有一项时为true
    boolean singleDownload = false;
    /**
     * Reset to false by downloadItem and downloadSingle each time they start a new queue.
     */
    boolean isBatchDownload = false;
    /**
     * Set by markNeedRefresh; while true, startDownloadQueue hands the whole queue to
     * ListUtil.handleAll instead of fetching metadata for the first queued item.
     */
    boolean downloadAllFlag = false;

    /**
     * Created in both constructors' paths (the light constructor and initialize);
     * updateLocalRecords reads task rows by docid from it.
     */
    Five_DownloadTaskDBHelper downloadTaskDb;

    /**
     * Only the four-argument constructor sets this, so the light constructor leaves it null and
     * every method that draws or shows dialogs needs the full constructor.
     */
    FileListView view;

    //记录显示状态(当前目录)
    ArrayList<Five_ANObjectItem> currentItems = null;
    //路径记录栈
    private ArrayList<Five_ANObjectItem> pathStack;
    //网络请求客户端
    private LoginClient userDocClient;
    /**
     * Main request client for listing, metadata, delete, rename, create, permission checks and
     * request cancels; it is built from the stored user id, token, host and the "eacp" and "efast"
     * preferences, and initialize rebuilds it and shares it with moveTask and copyTask.
     */
    FiveApiClient fileClient;
    /**
     * Serves the external link flow: loadLinkConfig fetches the link template and loadExternalLink
     * fetches the link detail.
     */
    private FileShareClient infoClient;
    /**
     * Serves the inner link flow: owner check, inner template, owner info and permission info are
     * all requested through it.
     */
    private DocApiClient templateClient;
    private Five_TransportClient transportApi;
    /**
     * Created in initialize around fileClient and view; isBusy asks it whether a move is still
     * running.
     */
    private CloudFileMoveManager moveTask;
    /**
     * Also created in initialize; copyItems and pasteItems start copies through it, and isBusy
     * asks whether one is running.
     */
    private FileCopyController copyTask;
    private Five_UploadHistoryDBHelper uploadHistoryDb;
    private Five_DownloadedHistoryDBHelper downloadedHistoryDb;
    private Five_CommonHistoryDBHelper commonHistoryDb;
    //缓存列表
    ArrayList<Five_ANObjectItem> cachedItems = null;
    //文档树, Key表示父文档的path路径
    HashMap<String, ArrayList<Five_ANObjectItem>> folderChildren = new HashMap<String, ArrayList<Five_ANObjectItem>>();
    //存储打开文档时的ListView的状态, 关闭文档时用于restore.
    HashMap<String, Parcelable> scrollStates = new HashMap<String, Parcelable>();
    Context context;
    /**
     * Created in initialize; updateLocalRecords writes renamed items through it.
     */
    Five_CacheUtil cacheUtil;
    String listKey;
    //记录选中的文档的个数
    private int chosenCount = 0;
    /**
     * The delete, move and copy dialog managers are re-enabled with setShowDialog(true) in
     * onOperationFinished.
     */
    Five_FileDeleteNoAttrDialogManager deleteDialog;
    Five_FileDeleteNoAttrDialogManager moveDialog;
    Five_FileDeleteNoAttrDialogManager copyDialog;
    /**
     * The overwrite, rename and create managers and confirmMenu exist only after the four-argument
     * constructor, and onDeleteFinished re-enables or resets them.
     */
    Five_FileDeleteNoAttrDialogManager renameDialog;
    Five_FileDeleteNoAttrDialogManager createDialog;
    Five_IgnoreSureCancleMenuManager confirmMenu;
    Five_FileDeleteNoAttrDialogManager overwriteDialog;

    /**
     * Holds the per-user JSON copy of the entry list that loadCachedFolder parses.
     */
    Five_EntryDao entryDao = null;
    /**
     * Answers folder contents by parent path for showDocumentList and showCachedFolder.
     */
    Five_DocumentDao documentDao = null;
    // 分片上传的最小文件大小
    private int partMinSize = 4194304;

    // 为true时加载列表后恢复滚动位置
    boolean pendingRestore = false;
    /**
     * In refreshList, a true value makes a true-folder top item reload by listing its contents,
     * after which the flag is cleared.
     */
    boolean reloadFlag = false;

    /**
     * uploadFileList sends message 1 here when a chosen file is missing and message 2 after all
     * files are queued.
     */
    Handler uploadHandler = new UploadHandler(this);
    /**
     * sendHandlerMessage posts here after first removing queued messages with the same what value.
     */
    Handler messageHandler = new FileListHandler(this);
    // 是否提示文件已存在
    boolean showExistsHint = true;
    // 正在搜索中
    boolean searching = false;
    /**
     * onOperationFinished compares downloadDone with downloadTotal to pick its toast; both go back
     * to 0 in onOperationFinished and onDeleteFinished.
     */
    int downloadTotal = 0;
    int downloadDone = 0;

	// 是否只删除一项
	boolean deleteSingle = false;
    // 正在删除中
    private boolean deleting = false;
    // 正在下载中
    boolean downloading = false;
    // 正在退出中
    private boolean exiting = false;
    // 下载队列
    public ArrayList<Five_ANObjectItem> downloadQueue = new ArrayList<Five_ANObjectItem>();

    private Five_FileSortOperateManager sortManager;

    /**
     * Light constructor: builds only the download task DB, fileClient, transportApi and the
     * delete, move and copy dialog managers. view, pathStack, currentItems, the DAOs and the other
     * dialogs stay null, so list and navigation methods need the four-argument constructor and
     * initialize instead.
     */
    public Five_CloudFileOperatePresenter(Context context) {
        this.context = context;
        downloadTaskDb = new Five_DownloadTaskDBHelper(this.context);
        fileClient = new FiveApiClient(this.context, PreferenceUtil.getUserId(this.context), PreferenceUtil.getTokenId(this.context), PreferenceUtil.getHost(this.context), PreferenceUtil.getPreference("eacp", ServerCodes.normalCode, this.context), PreferenceUtil.getPreference("efast", ServerCodes.alternateCode, this.context));
        transportApi = new Five_TransportClient(this.context, PreferenceUtil.getUserId(this.context), PreferenceUtil.getTokenId(this.context), PreferenceUtil.getHost(this.context), PreferenceUtil.getPreference("eacp", ServerCodes.normalCode, this.context), PreferenceUtil.getPreference("efast", ServerCodes.alternateCode, this.context));
        deleteDialog = new Five_FileDeleteNoAttrDialogManager(this.context);
        moveDialog = new Five_FileDeleteNoAttrDialogManager(this.context);
        copyDialog = new Five_FileDeleteNoAttrDialogManager(this.context);
    }

	/**
	 * Full constructor for a list page; the overwrite and rename dialog managers and the confirm
	 * menu are given the view, the others only the context.
	 */
	public Five_CloudFileOperatePresenter(Context context, FileListView view, Five_FileListPage.FileListCallback listener,
                                               Five_FileSortOperateManager sortManager) {
		this.view = view;
		this.context = context;
		deleteDialog = new Five_FileDeleteNoAttrDialogManager(this.context);
        moveDialog = new Five_FileDeleteNoAttrDialogManager(this.context);
        copyDialog = new Five_FileDeleteNoAttrDialogManager(this.context);
        overwriteDialog = new Five_FileDeleteNoAttrDialogManager(this.context, view);
        renameDialog = new Five_FileDeleteNoAttrDialogManager(this.context, view);
        createDialog = new Five_FileDeleteNoAttrDialogManager(this.context);
        confirmMenu = new Five_IgnoreSureCancleMenuManager(this.context, view);
        this.listener = listener;
        this.sortManager = sortManager;
        // The upload chunking threshold comes from the "part_min_size" preference, with 4194304 (4
        // × 1024 × 1024) as the default; enqueueUpload compares each file size against it.
        partMinSize = PreferenceUtil.getPreference("part_min_size", 4194304, this.context);
	}

    public void setListKey(String s) {
        listKey = s;
    }

	/**
	 * Must run before navigation, listing or upload methods, since it creates pathStack,
	 * currentItems, the DAOs, history DBs and all request clients from the current stored
	 * preferences. The sort arguments are only forwarded to openDocument for a tag 1 launch.
	 */
	public void initialize(String sortField, String sortOrder) {
	    commonHistoryDb = new Five_CommonHistoryDBHelper(context);
        downloadTaskDb = new Five_DownloadTaskDBHelper(context);
	    downloadedHistoryDb = new Five_DownloadedHistoryDBHelper(context);
	    uploadHistoryDb = new Five_UploadHistoryDBHelper(context);
	    cacheUtil = new Five_CacheUtil(context);
		userDocClient = new LoginClient(context, PreferenceUtil.getHost(context), PreferenceUtil.getPreference("eacp", ServerCodes.normalCode, context));
		fileClient = new FiveApiClient(context, PreferenceUtil.getUserId(context), PreferenceUtil.getTokenId(context), PreferenceUtil.getHost(context), PreferenceUtil.getPreference("eacp", ServerCodes.normalCode, context), PreferenceUtil.getPreference("efast", ServerCodes.alternateCode, context));
        infoClient = new FileShareClient(context, PreferenceUtil.getUserId(context), PreferenceUtil.getTokenId(context), PreferenceUtil.getHost(context), PreferenceUtil.getPreference("eacp", ServerCodes.normalCode, context), PreferenceUtil.getPreference("efast", ServerCodes.alternateCode, context));
        templateClient = new DocApiClient(context, PreferenceUtil.getUserId(context), PreferenceUtil.getTokenId(context), PreferenceUtil.getHost(context), PreferenceUtil.getPreference("eacp", ServerCodes.normalCode, context), PreferenceUtil.getPreference("efast", ServerCodes.alternateCode, context));
        transportApi = new Five_TransportClient(context, PreferenceUtil.getUserId(context), PreferenceUtil.getTokenId(context), PreferenceUtil.getHost(context), PreferenceUtil.getPreference("eacp", ServerCodes.normalCode, context), PreferenceUtil.getPreference("efast", ServerCodes.alternateCode, context));
		// The move and copy controllers share the fileClient built on the line above, so both use
		// the same credentials as the list requests.
		moveTask = new CloudFileMoveManager(context, fileClient, view);
        copyTask = new FileCopyController(context, fileClient, view);
		pathStack = new ArrayList<Five_ANObjectItem>();
		currentItems = new ArrayList<Five_ANObjectItem>();
	    entryDao = new Five_EntryDao(context);
        documentDao = new Five_DocumentDao(context);
		view.setUploadVisible(false);
		view.setSelectable(false);

        // A main activity launched with int extra "tag" equal to 1 carries a serialized
        // "anObjectItem"; when its docid is non-empty it is opened at once, pushing it onto
        // pathStack. Other launches start at the entry list.
        Intent intent = Five_MainActivity.instance.getIntent();
        if (intent != null && 1 == intent.getIntExtra("tag", 0)) {
            Five_ANObjectItem items = (Five_ANObjectItem) intent.getExtras().getSerializable("anObjectItem");
            String docId = items.docid;
            if(docId != null && docId.length() > 0){
                openDocument(items,null, sortField, sortOrder);
            }
        }
	}

    /**
     * The current folder is the last pathStack element; null means the user is at the entry list,
     * which several operations treat as a place where delete, rename and create are refused.
     */
    public Five_ANObjectItem getTopItem() {
        if (pathStack.size() > 0)
            return pathStack.get(pathStack.size() - 1);
        return null;
    }

    /**
     * Does nothing on an empty stack, so extra calls at the entry list are harmless.
     */
    public void popTopItem() {
        if (pathStack.size() > 0) {
            pathStack.remove(pathStack.size() - 1);
        }
    }

    /**
     * At the entry list the localized personal-files string is returned instead of a type name.
     */
    public String getCurrentTypeName(){
            String name = ResourceUtil.getString(R.string.file_personal, context);
            return getTopItem() != null ? getTopItem().typeName : name;
    }
    public String getCurrentDoctype() {
        return getTopItem() != null ? getTopItem().doctype : null;
    }

    //获取网络数据
    public void loadFolder(final String folderPath, String title, String sortField, String sortOrder) {
        //加载页面网络请求时 显示加载状态
        view.showLoadingPage(ResourceUtil.getString(R.string.loading,context));
        // The request runs only when checkNetworkWithCallback returns true; otherwise the check is
        // handed a NetworkRetryCallback holding the title and sort arguments.
        if (NetworkCheckUtils.checkNetworkWithCallback(context, new NetworkRetryCallback(this, sortField, sortOrder, title))) {
                    // getEntryDoc asks for the entry document list; EntryDocListCallback receives
                    // this presenter together with the title and sort arguments.
                    fileClient.getEntryDoc(new EntryDocListCallback(this, title, sortField, sortOrder));
        }
    }

    /**
     * The cached list is found by user id and stored as JSON. An item with view_doctype 11 is
     * shifted to 31 (11 + 20), and every other value is kept. With no cache row or an empty
     * docinfos, the error is shown in the path header.
     */
    public void loadCachedFolder(String message, String folderPath) {
        Five_EntryFileCacheInfo info = entryDao.findByUserId(PreferenceUtil.getUserId(context));
        ArrayList<Five_ANObjectItem> items = new ArrayList<>();
        // The cache is used only when a row exists for the user and its docinfos string is
        // non-null and non-empty; anything else falls through to showLoadError in header mode.
        if (entryDao.findByUserId(PreferenceUtil.getUserId(context)) != null && info.docinfos != null && !info.docinfos.equals("")) {
            String docInfos = info.docinfos;
            // Gson needs the generic list type from ItemListTypeToken to parse docinfos into a
            // LinkedList of items rather than untyped maps.
            Type type = new ItemListTypeToken(this).getType();
            LinkedList<Five_ANObjectItem> list = new Gson().fromJson(docInfos, type);
            for (Five_ANObjectItem fdlg : list) {
                // The JSON fields modified and typename are copied into mModified and typeName,
                // the fields the rest of this class reads.
                fdlg.setAttrState();
                fdlg.mModified = fdlg.modified;
                fdlg.typeName = fdlg.typename;
                if (fdlg.view_doctype == 11) {
                    fdlg.view_doctype += 20;
                }
                items.add(fdlg);
            }
            cachedItems = items;
            // The old tree is dropped and replaced by an empty map so buildTree starts from
            // nothing and no stale children survive a reload.
            if (folderChildren != null) {
                folderChildren.clear();
                folderChildren = null;
            }
            folderChildren = new HashMap<String, ArrayList<Five_ANObjectItem>>();
            ArrayList<Five_ANObjectItem> newList = new ArrayList<Five_ANObjectItem>();
            for (Five_ANObjectItem item : items) {
                // Backslashes in docname become slashes so buildTree can split the display name on
                // "/" in step with the docid path, e.g. "X\Y" becomes "X/Y".
                item.docname = item.docname.replace("\\", "/");
                newList.add(item);
            }
            if (newList != null && newList.size() > 0) {
                buildTree(newList, folderPath);
            }else{
                showLoadError(message,true);
            }
        }else{
            showLoadError(message,true);
        }

    }

    /**
     * Without a network connection the network failure text is shown and the passed title is
     * ignored; with one, the title is toasted and shown. isMenuHeader true targets the entry
     * header, false the full error page.
     */
    public void showLoadError(String title,boolean isMenuHeader) {
        if (!Five_SystemUtil.isNetworkConnected(context)) {
            if (isMenuHeader) {
                view.showEntryError(context.getResources().getString(R.string.network_connect_failure));
            }else{
                view.showLoadErrorPage(null, context.getResources().getString(R.string.network_connect_failure));
            }
        }else {
            ToastUtils.showToastText(context, title);
            if (isMenuHeader) {
                view.showEntryError(title);
            } else {
                view.showLoadErrorPage(null, title);
            }
        }
    }

    public void searchFiles(String folderPath, String name, String sortField) {
        if (NetworkCheckUtils.checkNetworkWithCallback(context, new FileNetworkCallback(this, folderPath))) {
            //true为正在搜索文件
            searching = true;
            // searching is set to true here, and insertItem ignores new entries while it is true.
            view.showLoadingPage(ResourceUtil.getString(R.string.loading,context));
            // Only folderPath is sent; FileListLoadCallback receives this presenter and the same
            // path.
            fileClient.listDir(folderPath, new FileListLoadCallback(this, folderPath));
        }
    }

    /**
     * Reads a folder's contents from documentDao rather than the server, marks each item
     * downloaded or not, and shows an error page when nothing is stored for that path.
     */
    final void showDocumentList(String folderPath, String message) {
        currentItems = (ArrayList<Five_ANObjectItem>) documentDao.listByParentPath(folderPath);
        view.finishLoading();

        if (currentItems != null && currentItems.size() > 0) {
            for (Five_ANObjectItem item : currentItems) {
                item.isCache = (DownloadServiceFacade.getInstance().isItemDownloaded(item));
            }
            // pendingRestore is consumed once: a saved scroll state for this path is restored if
            // present, and the flag is cleared either way.
            if (pendingRestore) {
                if (scrollStates.containsKey(folderPath)) {
                    view.restoreListState(currentItems, scrollStates.get(folderPath));
                } else {
                    view.refreshItems(currentItems);
                }
                pendingRestore = false;
            } else {
                view.refreshItems(currentItems);
            }
        } else {
            showLoadError(message,false);
        }

    }

    /**
     * Starts a new thread on each call; nothing here waits for it or cancels it.
     */
    public void buildTreeAsync(String folderPath, ArrayList<Five_ANObjectItem> items) {
        CloudFileLoadThread thread = new CloudFileLoadThread(this, folderPath,items);
        thread.start();
    }

    public void refreshItemAsync(Five_ANObjectItem item) {
        CloudFileItemCacheThread thread = new CloudFileItemCacheThread(this, item);
        thread.start();
    }

    /**
     * Removing queued messages with the same what first means only the newest pending message of
     * each kind is delivered; the path travels in the bundle under "docId" and the payload as
     * msg.obj.
     */
    void sendHandlerMessage(int what, String path, Object obj) {
        messageHandler.removeMessages(what);
        Message msg = messageHandler.obtainMessage(what);
        Bundle data = new Bundle();
        data.putString("docId", path);
        msg.obj = obj;
        msg.setData(data);
        messageHandler.sendMessage(msg);
    }

    /**
     * Turns the flat item list into folderChildren, creating folder nodes for every path prefix,
     * then shows folderPath. The tag 1 intent and the top item's parent path are read once, before
     * the loop.
     */
    public void buildTree(ArrayList<Five_ANObjectItem> items, String folderPath) {
        Intent intent = Five_MainActivity.instance.getIntent();
        String topItem = null;
        if(getTopItem() != null){
            topItem = getTopItem().mParentPath;
        }
        for (Five_ANObjectItem item : items) {
            //文件的文档id按路径拆分
            String[] itemPath = item.docid.split("//")[1].split("/");
            for (int i = 0; i < itemPath.length; i++) {
                if (i == itemPath.length - 1) {
                    // The leaf keeps only its own display name, so "X/Y/Z" becomes "Z", and
                    // display is set to match.
                    item.docname = item.docname.split("/")[i];
                    item.display = item.docname;
                    if (i == 0) {
                        item.mParentPath = "root";

                        // A node whose docid equals folderPath replaces the top of pathStack, so
                        // the stack holds the tree's own object for the folder being shown. This
                        // is skipped when pathStack was empty at the start and the main activity
                        // intent has tag 1.
                        if (item.docid.equals(folderPath) && (topItem != null ||intent == null ||  1 != intent.getIntExtra("tag", 0))) {
                            popTopItem();
                            pathStack.add(item);
                        }

                    } else if (i > 0) {
                        item.mParentPath = item.docid.split(itemPath[i - 1])[0] + itemPath[i - 1];
                    }

                    // A size of -1 marks a folder. Files are added and then get one metadata
                    // request each through ItemInfoCallback.
                    if (item.size == -1) {
                        item.mIsDirectory = true;
                        if (item.docid.equals(folderPath) && (topItem != null ||intent == null ||  1 != intent.getIntExtra("tag", 0))) {
                            popTopItem();
                            pathStack.add(item);
                        }
                        addToTree(item);

                    } else {
                        addToTree(item);
                        fileClient.getMetadata(item.docid, null, new ItemInfoCallback(this, item));
                    }

                } else {

                    // Each segment before the last gets a synthetic folder node (isTrueFolder
                    // false, size -1, attr 0) that copies doctype, typeName and the view fields
                    // from the leaf; addToTree drops repeats, so items sharing a prefix yield one
                    // node.
                    Five_ANObjectItem dirItem = new Five_ANObjectItem();
                    dirItem.isTrueFolder = false;
                    dirItem.attr = 0;
                    dirItem.size = -1;
                    dirItem.mIsDirectory = true;
                    dirItem.doctype = item.doctype;
                    dirItem.docid = item.docid.split(itemPath[i])[0] + itemPath[i];
                    dirItem.docname = item.docname.split("/")[i];
                    dirItem.display = dirItem.docname;
                    dirItem.typeName = item.typeName;
                    dirItem.view_doctype = item.view_doctype;
                    dirItem.view_doctypename = item.view_doctypename;
                    dirItem.view_type = item.view_type;
                    dirItem.view_name = item.view_name;
                    if (i == 0) {
                        dirItem.mParentPath = "root";
                    } else if (i > 0) {
                        dirItem.mParentPath = item.docid.split(itemPath[i - 1])[0] + itemPath[i - 1];
                    }

                    if (dirItem.docid.equals(folderPath) && (topItem != null ||intent == null ||  1 != intent.getIntExtra("tag", 0))) {
                        popTopItem();
                        pathStack.add(dirItem);

                    }
                    addToTree(dirItem);
                }
            }
        }

        // An empty folderPath shows the first-level entries under "root"; otherwise that folder's
        // children are shown and the loading indicator is cleared.
        if (TextUtils.isEmpty(folderPath)) {
            showFolder("root");
        } else {
            showFolder(folderPath);
            view.finishLoading();
        }
    }

    //加入文档树
    public void addToTree(Five_ANObjectItem item) {
        // Children are grouped under their parent path. An item whose docid is already in that
        // group is not added, so the first node for a path wins and shared prefixes do not repeat.
        if (folderChildren.containsKey(item.mParentPath)) {
            ArrayList<Five_ANObjectItem> listChildren = folderChildren.get(item.mParentPath);
            boolean exist = false;
            for (Five_ANObjectItem i : listChildren) {
                if (i.docid.equals(item.docid)) {
                    exist = true;
                }
            }
            if (!exist) {
                folderChildren.get(item.mParentPath).add(item);
            }
        } else {
            ArrayList<Five_ANObjectItem> children = new ArrayList<Five_ANObjectItem>();
            children.add(item);
            folderChildren.put(item.mParentPath, children);
        }
    }

    public void findInTree(Five_ANObjectItem item) {
        if (folderChildren.containsKey(item.mParentPath)) {
            for (Five_ANObjectItem exist : folderChildren.get(item.mParentPath)) {
                if (item.docid.equals(exist.docid)) {
                    return;
                }
            }
        }
    }

    /**
     * Pushes a folder onto pathStack and shows it: true folders are listed from the server,
     * virtual folders come from the in-memory tree.
     */
    public void openDocument(Five_ANObjectItem item, Parcelable state, String sortField, String sortOrder) {
        // The scroll state is saved before the push because saveScrollState keys it by the current
        // top item, which must still be the folder being left.
        if (state != null) {
            saveScrollState(state);
        }
        pathStack.add(item);
        view.showTitle(item.docname);
        view.setUploadVisible(false);
        view.setSelectable(false);

        if (item.isTrueFolder) {
            //进入文件夹的请求网络
            searchFiles(item.docid, sortField, sortOrder);
        } else {
            showFolder(item.docid);
        }
    }

    /**
     * First-level children go to showEntryItems. Other folders are copied into currentItems, so
     * clearing currentItems does not empty the tree's list. A path missing from the tree shows an
     * empty list.
     */
    public void showFolder(String folderPath) {
        if (folderChildren != null && folderChildren.containsKey(folderPath)) {
            ArrayList<Five_ANObjectItem> children = folderChildren.get(folderPath);
            if ("root".equals(folderPath)) {
                view.showEntryItems(children);
            } else {
                if (currentItems == null || currentItems.isEmpty()) {
                    currentItems = new ArrayList<Five_ANObjectItem>();
                } else {
                    currentItems.clear();
                }
                currentItems.addAll(children);
                view.refreshItems(currentItems);
            }
        } else {
            if (currentItems == null || currentItems.isEmpty()) {
                currentItems = new ArrayList<Five_ANObjectItem>();
            } else {
                currentItems.clear();
            }
            if ("root".equals(folderPath)) {
                view.showEntryItems(currentItems);
            } else {
                view.refreshItems(currentItems);
            }
        }
    }

    /**
     * Like showFolder but restores a saved scroll position; there is no "root" case, and a path
     * missing from the tree leaves the list untouched.
     */
    public void showFolderWithState(String folderPath, Parcelable state) {
        if (folderChildren != null && folderChildren.containsKey(folderPath)) {
            ArrayList<Five_ANObjectItem> children = folderChildren.get(folderPath);
            if (currentItems == null || currentItems.isEmpty()) {
                currentItems = new ArrayList<Five_ANObjectItem>();
            } else {
                currentItems.clear();
            }
            currentItems.addAll(children);
            view.restoreListState(currentItems, state);
        }
    }

    /**
     * Same as showDocumentList except a saved scroll state is always restored when present,
     * pendingRestore is ignored, and an empty result shows no error.
     */
    public void showCachedFolder(String folderPath) {
        currentItems = (ArrayList<Five_ANObjectItem>) documentDao.listByParentPath(folderPath);
        view.finishLoading();

        if (currentItems != null && currentItems.size() > 0) {
            for (Five_ANObjectItem item : currentItems) {
                item.isCache = (DownloadServiceFacade.getInstance().isItemDownloaded(item));
            }
            if (scrollStates.containsKey(folderPath)) {
                view.restoreListState(currentItems, scrollStates.get(folderPath));
            } else {
                view.refreshItems(currentItems);
            }
        }
    }

    /**
     * 根目录下的项
     */
    public ArrayList<Five_ANObjectItem> getRootItems() {
        // Returns null when the tree is empty or has no "root" key.
        return !ListUtil.isEmpty(folderChildren) ? folderChildren.get("root") : null;
    }

    /**
     * 刷新当前目录
     */
    public void refreshList(String folderPath, final String sortField) {

        // Selection mode ends and upload and select controls are hidden before any reload starts.
        view.setSelectMode(false);
        showCurrentTitle();
        view.setUploadVisible(false);
        view.setSelectable(false);
        // Without a connection the loading indicator is cleared, but the reload below is still
        // attempted.
        if (!NetworkCheckUtils.checkConnection(context)) {
            view.finishLoading();
        }

        // At the entry list, a tag 1 launch reloads the "inner_docid" folder with its
        // "first_title" heading; any other launch reloads the entry list.
        if (getTopItem() == null) {
            Intent intent = Five_MainActivity.instance.getIntent();
            if (intent != null && 1 == intent.getIntExtra("tag", 0)) {
                String docId = intent.getStringExtra("inner_docid");
                if(docId != null && docId.length() > 0){
                    String titleName = intent.getStringExtra("first_title");
                    view.showTitle(titleName);
                    searchFiles(docId, folderPath, sortField);
                }

            } else {
                loadFolder(null, null, folderPath, sortField);
            }
        } else {
            // Inside a folder, reloadFlag decides: false reloads through the entry list, true
            // lists a true folder from the server and clears the flag.
            if (!reloadFlag) {
                reloadFolder(getTopItem().docid, folderPath, sortField);
            } else {
                if (getTopItem().isTrueFolder) {
                    searchFiles(getTopItem().docid, folderPath, sortField);
                    reloadFlag = false;
                } else {
                    reloadFolder(getTopItem().docid, folderPath, sortField);
                }
            }
        }
    }

    private void reloadFolder(String folderPath, String isRefresh, final String sortField) {
        loadFolder(null, folderPath, isRefresh, sortField);
    }

    /**
     * Sets downloadAllFlag; downloadItem and downloadSingle clear it again before starting their
     * own queue.
     */
    public void markNeedRefresh() {
        downloadAllFlag = true;
    }

    public void refreshCacheFlags() {
        refreshCacheState();
    }

    /**
     * Recomputes each item's downloaded flag on a copy and writes the results back into the same
     * currentItems list object; items without a docid keep their old flag.
     */
    public void refreshCacheState() {
        if (!ListUtil.isEmpty(currentItems)) {
            ArrayList<Five_ANObjectItem> items = new ArrayList<Five_ANObjectItem>();
            items.addAll(currentItems);

            for(Five_ANObjectItem item : items) {
                if (!TextUtils.isEmpty(item.docid)) {
                    item.isCache = (DownloadServiceFacade.getInstance().isItemDownloaded(item));
                }
            }
            currentItems.clear();
            currentItems.addAll(items);
            view.showItems(currentItems);
            view.finishLoading();
        }
    }

    /**
     * Adds a new entry to the shown folder only when its parent path is empty or equals the
     * current folder's docid and no search is running.
     */
    public void insertItem(Five_ANObjectItem entry) {
        if (getTopItem() != null && entry != null && (TextUtils.isEmpty(entry.mParentPath) || entry
                .mParentPath.equals(getTopItem().docid))
                && !searching) {
            ArrayList<Five_ANObjectItem> filterItemList = new ArrayList<Five_ANObjectItem>();
            if (!ListUtil.isEmpty(currentItems)) {
                for (Five_ANObjectItem itemInfo : currentItems) {
                    if (!itemInfo.docid.equals(entry.docid)) {
                        filterItemList.add(itemInfo);
                    }
                }
                if (filterItemList.contains(entry)) {
                    return;
                }
                // Despite its name, the index found is the first item with size above -1, i.e. the
                // first file, so the new entry lands after the folders. Example: [dirA, dirB,
                // file1] gives index 2 and [dirA, dirB, new, file1]; with no files it is appended.
                int firstDirectoryIndex = -1;
                for (int i = 0; i < filterItemList.size(); i++) {
                    if (filterItemList.get(i).size > -1) {
                        firstDirectoryIndex = i;
                        break;
                    }
                }
                if (firstDirectoryIndex != -1 && firstDirectoryIndex < filterItemList.size()) {
                    filterItemList.add(firstDirectoryIndex, entry);
                } else {
                    filterItemList.add(entry);
                }

                currentItems.clear();
                currentItems.addAll(filterItemList);
                view.showItems(currentItems);
                view.setAllSelected(false);
            } else {
                // With an empty list, the entry becomes the only item, and the list is created if
                // it was null.
                ArrayList<Five_ANObjectItem> items = new ArrayList<Five_ANObjectItem>();
                items.add(entry);

                if (currentItems == null) {
                    currentItems = new ArrayList<Five_ANObjectItem>();
                }
                currentItems.addAll(items);
                view.refreshItems(currentItems);
                view.finishLoading();
            }
            // After either branch, a background thread refreshes the inserted entry.
            refreshItemAsync(entry);
        }
    }

    /**
     * Finds the item with the entry's docid, copies its otag, recomputes its downloaded flag and
     * redraws only that row; without a match nothing is redrawn.
     */
    public void updateItem(Five_ANObjectItem entry) {
        if (!ListUtil.isEmpty(currentItems)) {
            ArrayList<Five_ANObjectItem> allItems = new ArrayList<Five_ANObjectItem>();
            allItems.addAll(currentItems);

            // The copy holds the same item objects, so the changes made here land in currentItems
            // as well.
            int position = -1;
            for (int index = 0; index < allItems.size(); index++) {
                Five_ANObjectItem i = allItems.get(index);
                if (!TextUtils.isEmpty(i.docid)
                        && i.docid.equals(entry.docid)) {
                    position = index;
                    i.otag = entry.otag;
                    i.isCache = (DownloadServiceFacade.getInstance().isItemDownloaded(i));
                    break;
                }
            }
            currentItems.clear();
            currentItems.addAll(allItems);
            if (position != -1) {
                view.refreshItemAt(position);
            }
        }
    }

    public void goBack(String title, String previous) {
        // Once exiting is set by a finishing back press, later calls do nothing.
        if (exiting) {
            return;
        }

        pendingRestore = false;
        view.setUploadVisible(false);
        view.setSelectable(false);
        // Both calls cancel pending requests: the folder listing and the entry list.
        pauseTransport();
        resumeTransport();
        view.finishLoading();
        Intent intent = Five_MainActivity.instance.getIntent();
        // At the entry list the page is hidden and the list emptied.
        if (getTopItem() == null) {
            currentItems.clear();
            view.refreshAdapters();
            view.setPageVisible(false);
            popTopItem();
        } else {
            String parentPath = getTopItem().mParentPath;
            // Leaving a first-level folder empties pathStack and hides the page, and returns
            // before the title update below.
            if ("root".equals(parentPath)) {
                currentItems.clear();
                pathStack.clear();
                view.setPageVisible(false);
                return;
            }
            //真实为文档文件夹
            if (getTopItem().isTrueFolder) {

                // With no parent path and a tag 1 launch, backing out leaves the activity: the dim
                // flag is cleared, exiting blocks further goBack calls, the tag is reset to 0 and
                // the redirected flag is stored before finish.
                if (parentPath == null && intent != null && 1 == intent.getIntExtra("tag", 0)) {
                    Five_MainActivity.instance.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    exiting = true;
                    Five_MainActivity.instance.getIntent().putExtra("tag",0);
                    PreferenceUtil.setRedirectedFlag(context, true);
                    Five_MainActivity.instance.finish();
                    return;
                } else {
                    popTopItem();
                    // The parent is redrawn with its saved scroll position only when both the tree
                    // and scrollStates know it; otherwise its contents come from documentDao
                    // through showCachedFolder.
                    if (folderChildren.containsKey(parentPath) && scrollStates.containsKey(parentPath)) {
                        showFolderWithState(parentPath, scrollStates.get(parentPath));
                    } else {
                        showCachedFolder(parentPath);
                    }
                }
            } else {
                if (parentPath == null && intent != null && 1 == intent.getIntExtra("tag", 0)) {
                    Five_MainActivity.instance.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    exiting = true;
                    Five_MainActivity.instance.getIntent().putExtra("tag",0);
                    PreferenceUtil.setRedirectedFlag(context, true);
                    Five_MainActivity.instance.finish();
                    return;
                } else {
                    // For a virtual folder the parent is shown from the tree first and the top
                    // popped afterwards; showFolderWithState leaves the list unchanged when
                    // parentPath is not in the tree.
                    showFolderWithState(parentPath, scrollStates.get(parentPath));
                    popTopItem();
                }
            }

        }

        // The title follows the new top item; at the entry list only a tag 1 launch restores its
        // "first_title" heading.
        if (getTopItem() == null) {
            if (intent != null && 1 == intent.getIntExtra("tag", 0)) {
                String titleName = intent.getStringExtra("first_title");
                view.showTitle(titleName);
            }
            view.setUploadVisible(false);
        } else {
            view.showTitle(getTopItem().docname);
        }

    }

    /**
     * Flips one item's chosen state and keeps chosenCount in step, so the title shows e.g. "3
     * chosen" after three toggles on.
     */
    public void toggleChoose(int position) {
        Five_ANObjectItem item = currentItems.get(position);
        item.isChooseState = !item.isChooseState;
        if (item.isChooseState) {
            chosenCount++;
        } else {
            chosenCount--;
        }
        if (chosenCount > 0) {
            view.showTitle(String.format(ResourceUtil.getString(R.string.choose_some_file,
                    context), chosenCount));
        } else {
            view.showTitle(ResourceUtil.getString(R.string.choose_file,
                    context));
        }

        updateChooseButtons(position);
    }

    /**
     * Sets every item's chosen state at once; chosenCount becomes the list size or 0 and all rows
     * are redrawn.
     */
    public void selectAll(boolean checked) {
        for (Five_ANObjectItem item : currentItems) {
            item.isChooseState = checked;
        }

        if (currentItems == null) {
            chosenCount = 0;
        } else {
            chosenCount = checked ? currentItems.size() : 0;
            updateChooseButtons(-1);
            if (chosenCount > 0) {
                view.showTitle(String.format(ResourceUtil.getString(R.string.choose_some_file,
                        context), chosenCount));
            } else {
                view.showTitle(ResourceUtil.getString(R.string.choose_file,
                        context));
            }
        }
    }

    public void pauseTransport() {
        if (fileClient != null)
            fileClient.cancelListDir();
    }

    public void resumeTransport() {

        if (fileClient != null)
            fileClient.cancelEntryDoc();
    }

    /**
     * The header is shown only when something is chosen and none of it is a directory. Sort is
     * enabled when every item is chosen, and the view is dimmed for exactly one. A position of -1,
     * as sent by selectAll, calls refreshAdapters instead of refreshItemAt.
     */
    public void updateChooseButtons(int position) {

        // Only chosen items are checked; a single chosen folder disables transfer.
        boolean containsDirectory = false;
        for (Five_ANObjectItem item : currentItems) {
            if (item.isChooseState && item.mIsDirectory) {
                containsDirectory = true;
                break;
            }
        }
        // Transfer needs at least one chosen item and no chosen folder, rename needs exactly one,
        // and all-selected holds only when chosenCount equals the list size, e.g. 3 of 3.
        view.setTransferEnabled(!containsDirectory && chosenCount > 0);
        view.setSearchVisible((chosenCount > 0));
        view.setRenameEnabled((chosenCount == 1));
        view.setCheckable((chosenCount > 0));
        view.setAllSelected((chosenCount == currentItems.size()));
        view.setFooterVisible((chosenCount > 0));
        if (position >= 0) {
            view.refreshItemAt(position);
        } else {
            view.refreshAdapters();
        }


    }

    /**
     * Downloads either the given item or, when it is null, every chosen item of the current
     * folder, after checking connection, SD card and free space.
     */
    public void downloadItem(boolean offline, Five_ANObjectItem item) {

        if (NetworkCheckUtils.checkConnection(context)) {
            if (!Five_SdcardFileUtil.isSdcardMounted()) {
                ToastUtils.showToastText(context, ResourceUtil.getString(R.string.toast_download_sdcard_is_not_available, context));
                view.setSelectMode(false);
                showCurrentTitle();
            } else {
                ArrayList<Five_ANObjectItem> items = new ArrayList<Five_ANObjectItem>();
                if (item != null) {
                    items.add(item);
                } else {
                    if (!ListUtil.isEmpty(currentItems)) {
                        for (int i = 0; i < currentItems.size(); i++) {
                            Five_ANObjectItem itemInfo = currentItems.get(i);
                            if (itemInfo.isChooseState) {
                                items.add(itemInfo);
                            }
                        }
                    }
                }

                if (!ListUtil.isEmpty(items)) {
                    // Sizes are summed and compared after each item, so the check fails as soon as
                    // the running total passes free space: 60 free with items of 40 and 30 fails
                    // at 70.
                    long allSize = 0;
                    long sdcard = Five_SdcardFileUtil.getAvailableSpace();
                    for (Five_ANObjectItem info : items) {
                        allSize = allSize + info.size;
                        if ((allSize) > sdcard) {
                            ToastUtils.showToastText(context, ResourceUtil.getString(R.string.toast_download_sdcard_not_enough, context));
                            view.setSelectMode(false);
                            showCurrentTitle();
                            return;
                        }
                    }
                    // Items are queued only when the queue is empty; while one is in progress the
                    // request just ends selection mode.
                    if (downloadQueue.size() == 0) {

                        // Each queued item takes its parent docid, doctype and type name from the
                        // current folder, so a top item must exist.
                        for (Five_ANObjectItem info : items) {
                            info.mParentDocId = getTopItem().docid;
                            info.doctype = getTopItem().doctype;
                            info.typeName = getTopItem().typeName;
                            downloadQueue.add(info);
                        }

                        if (downloadQueue.isEmpty() && !offline) {
                            ToastUtils.showToastText(context, ResourceUtil.getString(R.string.transport_file_is_exist, context));
                            view.setSelectMode(false);
                            showCurrentTitle();
                            return;
                        }
                        view.setSelectMode(false);
                        showCurrentTitle();
                        singleDownload = false;
                        isBatchDownload = false;
                        downloadAllFlag = false;
                        // singleDownload is true only when exactly one item was queued.
                        if (downloadQueue.size() == 1) {
                            singleDownload = true;
                        }
                        // The queue starts only when checkTransportNetwork returns true; otherwise
                        // it is given a ReloadCallback with the offline flag.
                        if (NetworkCheckUtils.checkTransportNetwork(context, new ReloadCallback(this, offline), offline)) {
                            startDownloadQueue(offline);
                        }
                    } else {
                        view.setSelectMode(false);
                        showCurrentTitle();
                    }
                }

            }
        }
    }

    /**
     * Single-item variant of downloadItem: it leaves selection mode and the item's parent fields
     * untouched and returns quietly when a queue is already running.
     */
    public void downloadSingle(boolean offline, Five_ANObjectItem item) {

        if (NetworkCheckUtils.checkConnection(context)) {
            if (!Five_SdcardFileUtil.isSdcardMounted()) {
                ToastUtils.showToastText(context, ResourceUtil.getString(R.string.toast_download_sdcard_is_not_available, context));
            } else {
                if (!ListUtil.isEmpty(item)) {
                    long sdcard = Five_SdcardFileUtil.getAvailableSpace();
                    if ((item.size) > sdcard) {
                        ToastUtils.showToastText(context, ResourceUtil.getString(R.string.toast_download_sdcard_not_enough, context));
                        return;
                    }
                } else {
                    return;
                }
                if (downloadQueue.size() == 0) {

                    downloadQueue.add(item);
                    if (downloadQueue.isEmpty() && !offline) {
                        ToastUtils.showToastText(context, ResourceUtil.getString(R.string.transport_file_is_exist, context));
                        return;
                    }
                    singleDownload = false;
                    isBatchDownload = false;
                    downloadAllFlag = false;
                    if (downloadQueue.size() == 1) {
                        singleDownload = true;
                    }
                    if (NetworkCheckUtils.checkTransportNetwork(context, new SecondaryReloadCallback(this, offline), offline)) {
                        startDownloadQueue(offline);
                    }
                } else {
                    return;
                }
            }
        }
    }

    /**
     * 开始下载队列中的文件
     */
    void startDownloadQueue(boolean isOffline) {
        // With downloadAllFlag set, the whole queue goes to ListUtil.handleAll and no metadata is
        // fetched.
        if (downloadAllFlag) {
            if (!ListUtil.isEmpty(downloadQueue)) {
                ListUtil.handleAll(downloadQueue);
            }
        } else {
            if (!ListUtil.isEmpty(downloadQueue)) {
                final Five_ANObjectItem item = downloadQueue.get(0);
                // Losing the connection drops every queued item, not just the first, and clears
                // downloading.
                if (!NetworkCheckUtils.checkConnection(context)) {
                    downloadQueue.clear();
                    downloading = false;
                    return;
                }
                downloading = true;
                // Only the first queued item is handled here; its metadata request passes it to
                // DownloadCheckCallback with the offline flag.
                fileClient.getMetadata(item.docid, null, new DownloadCheckCallback(this, item, isOffline));
            }
        }
    }

    /**
     * Opens the delete dialog for one item or for a list, needing a connection; a non-null item
     * takes precedence over the list.
     */
    public void showItemInfo(Five_ANObjectItem item, ArrayList<Five_ANObjectItem> items) {
        if (NetworkCheckUtils.checkConnection(context)) {
            if (item != null) {
                view.showDeleteDialog(item, null);
            } else if(items != null) {
                view.showDeleteDialog(null, items);
            }
        }
    }

    /**
     * deleteSingle is true when exactly one item is being deleted, and deleting is set before the
     * request so isBusy reports it at once.
     */
    public void startDeleteFlow(Five_ANObjectItem item, ArrayList<Five_ANObjectItem> items) {

        deleteSingle = false;
        ArrayList<Five_ANObjectItem> delItems = new ArrayList<Five_ANObjectItem>();
        if (item != null) {
            delItems.add(item);
            deleteSingle = true;
            deleting = true;
            deleteItems(delItems);
        } else if (items != null && items.size() > 0) {
            delItems.addAll(items);
            if (delItems.size() == 1) {
                deleteSingle = true;
            }
            deleting = true;
            deleteItems(delItems);
        }

    }

    public void deleteItems(ArrayList<Five_ANObjectItem> items) {
        if (ListUtil.isEmpty(items)) {
            return;
        }
        // Only the first item decides the root check and whether a file or folder request is sent.
        Five_ANObjectItem item = items.get(0);

        // Deleting at the entry list or a first-level item is refused with a toast, and deleting
        // is cleared so isBusy stops reporting it.
        if (getTopItem() == null || "root".equals(item.mParentPath)) {
            ToastUtils.showToastRes(context, R.string.delete_file_fail_root_no_permission);
            deleting = false;
            return;
        }

        view.setProgressMessage(ResourceUtil.getString(R.string.loading_to_delete, context));
        view.showProgress();
        view.setSelectMode(false);
        showCurrentTitle();

        // A file is deleted at once; a folder first has its auto-lock info fetched, and
        // DeleteFolderCallback gets both the folder and the full list.
        if (item.size > -1) {
            deleteItemsRemote(items, item);
        } else {
            fileClient.getAutoLockInfo(item.docid,  new DeleteFolderCallback(this, item, items));
        }

    }

    public void deleteItemsRemote(ArrayList<Five_ANObjectItem> items, Five_ANObjectItem item) {
        // The request type is "dir" for size -1 and "file" otherwise; DeleteFileCallback receives
        // the full list and the item being deleted.
        String type = (item.size == -1) ? "dir" : "file";
        fileClient.deleteEntry(type, item.docid, new DeleteFileCallback(this, items, item));
    }

    /**
     * Cleanup runs only when ret is 0 or less: dialogs are re-enabled, counters reset, progress
     * hidden and the list redrawn.
     */
    void onDeleteFinished(int ret) {
        if (ret <= 0) {
            overwriteDialog.setShowDialog(true);
            renameDialog.setShowDialog(true);
            createDialog.setShowDialog(true);

            confirmMenu.reset();
            downloadTotal = 0;
            downloadDone = 0;
            view.setSelectMode(false);
            showCurrentTitle();
            view.showItems(currentItems);
            view.hideProgress();
            view.resetProgressMessage();
            deleting = false;
            // An empty list also gets the empty-list refresh and its loading indicator cleared.
            if (currentItems.size() <= 0) {
                view.refreshItems(currentItems);
                view.finishLoading();
            }

        }
    }

    public void removeItemFromList(Five_ANObjectItem item) {
        if (!ListUtil.isEmpty(currentItems)) {
            ArrayList<Five_ANObjectItem> allItems = new ArrayList<Five_ANObjectItem>();
            for (Five_ANObjectItem i : currentItems) {
                // Items whose docid is empty are dropped along with the one that matches.
                if (!TextUtils.isEmpty(i.docid)
                        && !i.docid.equals(item.docid)) {
                    allItems.add(i);
                }
            }
            currentItems.clear();
            currentItems.addAll(allItems);
            view.showItems(currentItems);
            view.finishLoading();
        }
    }

    /**
     * For ret of 0 or less, an online download shows "added" when downloadDone differs from
     * downloadTotal, e.g. 1 of 3, and otherwise the "already exists" hint unless showExistsHint
     * was cleared; then state and dialogs are reset.
     */
    void onOperationFinished(int ret, boolean isOffline) {
        if (ret <= 0) {
            if (downloadDone != downloadTotal && !isOffline) {
                ToastUtils.showToastRes(context, R.string.download_add_success);
            } else {
                if (showExistsHint && !isOffline) {
                    ToastUtils.showToastRes(context, R.string.transport_file_is_exist);
                }

            }
            showExistsHint = true;
            downloading = false;
            deleteDialog.setShowDialog(true);
            moveDialog.setShowDialog(true);
            copyDialog.setShowDialog(true);
            downloadTotal = 0;
            downloadDone = 0;
        }
    }


    /**
     * Opens the rename dialog for the given item with position 0 when connected.
     */
    public void fetchItemInfo(Five_ANObjectItem item) {
        if (NetworkCheckUtils.checkConnection(context)) {
            view.showRenameDialog(item, 0);
        }
    }


    /**
     * Opens the rename dialog for each chosen item with its list position.
     */
    public void selectedItemsOpen() {
        if (NetworkCheckUtils.checkConnection(context)) {
            if (currentItems == null || currentItems.size() <= 0) {
                return;
            }
            for (int i = 0; i < currentItems.size(); i++) {
                Five_ANObjectItem item = currentItems.get(i);
                if (item.isChooseState) {
                    view.showRenameDialog(item, i);
                }
            }
        }
    }

    /**
     * Renaming at the entry list or a first-level item is refused; otherwise RenameCallback gets
     * the item and new name.
     */
    public void renameItem(final Five_ANObjectItem item, String newname, int auth_up) {
        if (getTopItem() == null || "root".equals(item.mParentPath)) {

            ToastUtils.showToastRes(context, R.string.rename_file_fail_root_no_permission);

            return;
        }
        if (NetworkCheckUtils.checkConnection(context)) {
            fileClient.renameEntry(item.docid, newname, 1, new RenameCallback(this, item, newname));
            }
    }

    /**
     * Creating a folder at the entry list is refused; otherwise the new folder goes under the
     * current folder, and CreateCallback gets crName and the sort field.
     */
    public void createFolder(final String name, String crName, final String sortField) {

        if (NetworkCheckUtils.checkConnection(context)) {
            if (getTopItem() == null) {
                ToastUtils.showToastRes(context, R.string.create_file_fail_root_no_permission);
                return;
            }
            view.setProgressMessage(ResourceUtil.getString(R.string.loading,context));
            view.showProgress();
            fileClient.createDir(getTopItem().docid, name, 2, new CreateCallback(this, crName, sortField));

        }
    }

    /**
     * Ends selection mode and shows progress, then starts the external link flow for one item.
     */
    public void shareExternalLink(Five_ANObjectItem item) {
        if (NetworkCheckUtils.checkConnection(context)) {
            view.setSelectMode(false);
            showCurrentTitle();
            view.setUploadVisible(getTopItem() != null);
            if (item != null) {
                view.showProgress();
                // For "userdoc" and "groupdoc" items the share-doc config is fetched first through
                // SharePermissionCallback; other doc types go straight to the link template.
                if (!"userdoc".equals(item.doctype) && !"groupdoc".equals(item.doctype)) {
                    loadLinkConfig(item);
                } else if (NetworkCheckUtils.checkConnection(context)) {
                    userDocClient.getShareDocConfig(PreferenceUtil.getUserId(context),
                            PreferenceUtil.getTokenId(context), context, new SharePermissionCallback(this, item));
                }
            }
        }
    }

    public void loadLinkConfig(Five_ANObjectItem item) {
        infoClient.getExternalLinkTemplate(new ExternalLinkCallback(this, item));
    }

    /**
     * The detail request carries the stored https preference, and ShareLinkCallback gets the item
     * and template info.
     */
    public void loadExternalLink(Five_ANObjectItem item, Five_ExternalLinkInfo info) {
        infoClient.getDetail(item.docid, PreferenceUtil.getUseHttps(context), new ShareLinkCallback(this, item, info));
    }

    /**
     * Same split as shareExternalLink for the inner link flow; without a connection for the config
     * request the progress is hidden.
     */
    public void shareInnerLink(Five_ANObjectItem item) {
        view.setSelectMode(false);
        showCurrentTitle();
        view.setUploadVisible(getTopItem() != null);
        if (item != null) {
            view.showProgress();
            if (!"userdoc".equals(item.doctype) && !"groupdoc".equals(item.doctype)) {
                loadShareConfig(item);
            } else if (NetworkCheckUtils.checkConnection(context)) {
                userDocClient.getShareDocConfig(PreferenceUtil.getUserId(context),
                        PreferenceUtil.getTokenId(context), context, new DocPermissionSetCallback(this, item));
            } else {
                view.hideProgress();
            }
        }
    }

    /**
     * Fetches the user info for the item through UserInfoCallback; offline, it hides the progress
     * shown by the caller.
     */
    public void loadShareConfig(Five_ANObjectItem item) {
        if (NetworkCheckUtils.checkConnection(context)) {
            userDocClient.getUserInfo(PreferenceUtil.getUserId(context),
                    PreferenceUtil.getTokenId(context), new UserInfoCallback(this, item));
        } else {
            view.hideProgress();
        }
    }

    /**
     * The inner link steps run through templateClient; each later step takes the earlier results
     * as arguments: template info, then the owner list.
     */
    public void loadInnerLink(Five_ANObjectItem item) {
        if (NetworkCheckUtils.checkConnection(context)) {
            templateClient.checkOwner(item.docid, new InnerLinkCallback(this, item));
        } else {
            view.hideProgress();
        }
    }

    public void loadInnerTemplate(Five_ANObjectItem item) {
        templateClient.getInnerTemplate(new InnerTemplateCallback(this, item));
    }

    public void loadInnerLinkWithTemplate(Five_ANObjectItem item, Five_InnerTemplateInfo info) {
        templateClient.getOwnerInfo(item.docid, new OwnerListCallback(this, item, info));
    }

    public void loadInnerLinkWithOwners(Five_ANObjectItem item, Five_InnerTemplateInfo info, ArrayList<Five_Ownerinfo> owners) {
        templateClient.getPermInfo(item.docid, new InnerLinkShareCallback(this, item, info, owners));
    }

    // 拼出文档的显示路径
    final String buildDisplayPath(Five_ANObjectItem item) {
        // The path prefix depends on whether the app's package name equals the cloud package.
        boolean isCloud = "com.lanmeto.anysharecloud".equals(context.getPackageName());
        Intent intent = Five_MainActivity.instance.getIntent();
        String path;
        // For a tag 1 launch the intent's "parentPath" is included up to its last "/", then each
        // pathStack name and the item: "A/B/C" with stack [X] and item "f" gives prefix +
        // "A/B/X/f".
        if (intent != null && 1 == intent.getIntExtra("tag", 0)) {
            StringBuffer buffer = new StringBuffer(isCloud ? "AnyShare Cloud://" : "AnyShare://");
            String parentPath = intent.getStringExtra("parentPath");
            if (parentPath != null && parentPath.length() > 0) {
                int lastIndex = parentPath.lastIndexOf("/");
                if (lastIndex != -1) {
                    buffer.append(parentPath.substring(0, lastIndex) + "/");
                }
            }
            if (!ListUtil.isEmpty(pathStack)) {
                for (Five_ANObjectItem pathItem : pathStack) {
                    buffer.append(pathItem.docname + "/");
                }
            }
            path = buffer.append(item.docname).toString();
        } else {
            StringBuffer buffer = new StringBuffer(isCloud ? "AnyShare Cloud://" : "AnyShare://");
            // Otherwise a first-level item is just prefix + name, and deeper items get every
            // pathStack name before their own.
            if ("root".equals(item.mParentPath)) {
                path = buffer.append(item.docname).toString();
            } else {
                if (!ListUtil.isEmpty(pathStack)) {
                    for (Five_ANObjectItem pathItem : pathStack) {
                        buffer.append(pathItem.docname + "/");
                    }
                }
                path = buffer.append(item.docname).toString();
            }
        }
        return path;
    }

    /**
     * Folders (size -1) are opened and the given scroll state saved; files take the current
     * folder's parent fields and go to ItemActionUtil with currentItems as their siblings.
     */
    public void openItemWithState(final Parcelable state, String folderPath, String sortField, Five_ANObjectItem inItem) {
        view.setSelectMode(false);
        showCurrentTitle();
        view.setUploadVisible((getTopItem() != null));

        if (inItem != null) {
            if (inItem.size == -1L) {
                openDocument(inItem, state, folderPath, sortField);
            } else {
                inItem.mParentDocId = getTopItem().docid;
                inItem.doctype = getTopItem().doctype;
                inItem.typeName = getTopItem().typeName;
                ItemActionUtil.execute(context, inItem, currentItems);
            }
        }
    }

    /**
     * An empty current list is replaced by the caller's list itself, so later changes to
     * currentItems also change that list; otherwise the items are copied in.
     */
    public void setItemList(ArrayList<Five_ANObjectItem> items) {

        if (ListUtil.isEmpty(currentItems)) {
            currentItems = items;
        } else {
            currentItems.clear();
            currentItems.addAll(items);
        }
    }

    public void chooseDestination(int requestCode, Five_ANObjectItem item) {
        ArrayList<Five_ANObjectItem> goItems = new ArrayList<Five_ANObjectItem>();
        // transferItems gets the item only when it is a folder; the item is also put in the intent
        // as "singleChooseItem", and requestCode travels as "copyOrCut".
        if (item.mIsDirectory && item.ismIsDirectory()) {
            goItems.add(item);
        }
        Intent chooseDocIntent = new Intent(context, Five_DestParentActivity.class);
        chooseDocIntent.putExtra("copyOrCut", requestCode);
        Five_CloudFileOperatePresenter.transferItems = new ArrayList<Five_ANObjectItem>();
        Five_CloudFileOperatePresenter.transferItems = goItems;
        if(item != null) {
            chooseDocIntent.putExtra("singleChooseItem", item);
        }
        if (getTopItem() != null && !TextUtils.isEmpty(getTopItem().docid)) {
	        chooseDocIntent.putExtra("parentItemDocid", getTopItem().docid);
        }

        context.startActivity(chooseDocIntent);
    }

    /**
     * Collects chosen items into pendingTransferItems and the chosen folders into transferItems,
     * then opens the destination picker with the current folder's docid.
     */
    public void chooseDestinationForSelection(int operationType) {
        ArrayList<Five_ANObjectItem> destinationItems = new ArrayList<Five_ANObjectItem>();
        ArrayList<Five_ANObjectItem> items = new ArrayList<Five_ANObjectItem>();
        for (Five_ANObjectItem item : this.currentItems) {
            if (item.isChooseState) {
                items.add(item);
                if(item.ismIsDirectory()){
                    destinationItems.add(item);
                }

            }
        }
        Intent moveDestinationIntent = new Intent(context, Five_DestParentActivity.class);
        moveDestinationIntent.putExtra("copyOrCut", operationType);

        Five_CloudFileOperatePresenter.transferItems = new ArrayList<Five_ANObjectItem>();
        Five_CloudFileOperatePresenter.transferItems = destinationItems;

        Five_CloudFileOperatePresenter.pendingTransferItems = new ArrayList<Five_ANObjectItem>();
        Five_CloudFileOperatePresenter.pendingTransferItems = items;

        if (getTopItem() != null && !TextUtils.isEmpty(getTopItem().docid)) {
            moveDestinationIntent.putExtra("parentItemDocid", getTopItem().docid);
        }
        context.startActivity(moveDestinationIntent);
    }

    /**
     * Same as chooseDestinationForSelection but reads chosen items from the given list instead of
     * currentItems.
     */
    public void chooseDestinationForList(int operationType, ArrayList<Five_ANObjectItem> listItems) {
        ArrayList<Five_ANObjectItem> destinationItems = new ArrayList<Five_ANObjectItem>();
        ArrayList<Five_ANObjectItem> items = new ArrayList<Five_ANObjectItem>();
        for (Five_ANObjectItem item : listItems) {
            if (item.isChooseState) {
                items.add(item);
                if(item.ismIsDirectory()){
                    destinationItems.add(item);
                }

            }
        }
        Intent moveDestinationIntent = new Intent(context, Five_DestParentActivity.class);
        moveDestinationIntent.putExtra("copyOrCut", operationType);

        Five_CloudFileOperatePresenter.transferItems = new ArrayList<Five_ANObjectItem>();
        Five_CloudFileOperatePresenter.transferItems = destinationItems;

        Five_CloudFileOperatePresenter.pendingTransferItems = new ArrayList<Five_ANObjectItem>();
        Five_CloudFileOperatePresenter.pendingTransferItems = items;

        if (getTopItem() != null && !TextUtils.isEmpty(getTopItem().docid)) {
            moveDestinationIntent.putExtra("parentItemDocid", getTopItem().docid);
        }
        context.startActivity(moveDestinationIntent);
    }

    public void moveItems(Five_ANObjectItem item, ArrayList<Five_ANObjectItem> items, Five_ANObjectItem fromItem) {

        // The moved items are appended to currentItems, and the whole list is then copied and
        // passed to the move controller.
        currentItems.addAll(items);
        if (getTopItem() != null && item != null && !TextUtils.isEmpty(getTopItem().docid) &&
                !TextUtils.isEmpty(item.docid) && getTopItem().docid.equals(item.docid)) {
            view.setSelectMode(false);
            showCurrentTitle();
        }
        // Offline, selection mode ends and the list is redrawn with the appended items.
        if (NetworkCheckUtils.checkConnection(context)) {
            ArrayList<Five_ANObjectItem> morelists = new ArrayList<Five_ANObjectItem>();
            morelists.addAll(currentItems);
            moveTask.moveCloudFile(this, morelists, item, fromItem);
        } else {
            view.setSelectMode(false);
            showCurrentTitle();
            view.showItems(currentItems);
        }

    }

    /**
     * Starts a copy with isCurrentFolder false and only the given items.
     */
    public void copyItems(Five_ANObjectItem item, ArrayList<Five_ANObjectItem> items, Five_ANObjectItem fromItem) {
        if (NetworkCheckUtils.checkConnection(context)) {
            copyTask.startCopy(this, items, item, false, fromItem);
        }
    }

    public void pasteItems(Five_ANObjectItem item, ArrayList<Five_ANObjectItem> items, Five_ANObjectItem fromItem) {
        if (!ListUtil.isEmpty(items)) {
            currentItems.addAll(items);
        }
        if (NetworkCheckUtils.checkConnection(context)) {
            ArrayList<Five_ANObjectItem> morelists = new ArrayList<Five_ANObjectItem>();
            morelists.addAll(currentItems);
            String currentFolderPath = "";
            if (getTopItem() != null) {
                currentFolderPath = getTopItem().docid;
            }
            // isCurrentFolder is true when the destination docid equals the current folder's; the
            // copy gets the whole current list.
            boolean isCurrentFolder = (!TextUtils.isEmpty(currentFolderPath) && !TextUtils.isEmpty(item.docid) &&
                    currentFolderPath.equals(item.docid));
            copyTask.startCopy(this, morelists, item, isCurrentFolder, fromItem);
        } else {
            view.setSelectMode(false);
            showCurrentTitle();
            view.showItems(currentItems);
        }
    }

    /**
     * A null list is ignored; otherwise items are appended and redrawn.
     */
    public void appendItems(ArrayList<Five_ANObjectItem> items) {
        if (items != null) {
            currentItems.addAll(items);
            view.showItems(currentItems);
        }
    }

    /**
     * The key is "root" at the entry list, the top item's docid when it has no mParentDocId, and
     * its mParentDocId otherwise; the show methods look states up by folder path.
     */
    public void saveScrollState(Parcelable listState) {
        if (getTopItem() == null) {
            scrollStates.put("root", listState);
        }else if(TextUtils.isEmpty(getTopItem().mParentDocId)){
            scrollStates.put(getTopItem().docid, listState);
        }else{
            scrollStates.put(getTopItem().mParentDocId, listState);
        }
    }

    /**
     * At the entry list the title is left as it is.
     */
    public void showCurrentTitle() {
        if (getTopItem() != null) {
            view.showTitle(getTopItem().docname);
        }
    }

    /**
     * True while a move or copy runs or a delete or download is in progress; it needs initialize
     * to have created the move and copy controllers.
     */
    public boolean isBusy() {
        return moveTask.isMoving() || copyTask.isRunning() || deleting || downloading;
    }

    /**
     * After a rename, updates every local record that stores the item's name: cache files, upload
     * and download history, download tasks and common history.
     */
    public void updateLocalRecords(Five_ANObjectItem item) {

        // For a download task, a clone carrying the stored old name is written to the cache with
        // the new name as the second argument.
        if (downloadTaskDb.getTask(item.docid) != null) {
            Five_ANObjectItem object = downloadTaskDb.getTask(item.docid).objectItem;
            if (object != null && object.docname != null) {
                Five_ANObjectItem temp = new Five_ANObjectItem();
                temp = item.clone();
                temp.docname = object.docname;
                temp.display = object.docname;
                cacheUtil.writeToCache(temp, item.docname);
            }

        }
        // A downloaded-history row is handled the same way, and its stored otag is kept on the
        // clone.
        Five_ANObjectItem origin = downloadedHistoryDb.findByDocId(item.docid);
        if (origin != null && origin.docname != null) {
            Five_ANObjectItem temp = new Five_ANObjectItem();
            temp = item.clone();
            temp.docname = origin.docname;
            temp.display = origin.docname;
            temp.otag = origin.otag;
            cacheUtil.writeToCache(temp, item.docname);
        }
        // Upload history, running download tasks, download history and common history are then
        // given the new names.
        Five_UploadAPI.getInstance().updateHistory(item);
        // 更新当前下载任务
        DownloadServiceFacade.getInstance().renameTaskItem(item);
        DownloadServiceFacade.getInstance().renameHistoryItem(item);
        commonHistoryDb.updateNames(item.docid, item.display, item.docname);
    }

    /**
     * Progress is shown before the connection check, so the offline branch hides it again;
     * otherwise CommentPermissionCallback continues with the auth config.
     */
    public void handleMoreAction(final Five_ANObjectItem item) {
        view.showProgress();
        if (NetworkCheckUtils.checkConnection(context)) {
            view.setSelectMode(false);
            showCurrentTitle();
            fileClient.getAuthConfig(new CommentPermissionCallback(this, item));
        } else {
            view.hideProgress();
        }
    }

    public void uploadImage() {
        openUploadActivity(Five_UploadImageActivity.class);
    }

    public void uploadVideo() {
        openUploadActivity(Five_UploadVideoActivity.class);
    }

    public void uploadFile() {
        openUploadActivity(Five_UploadFileActivity.class);
    }

    /**
     * Camera uploads need the camera to open; when it cannot, a dialog offers cancel or the
     * permission settings instead.
     */
    public void uploadCamera() {
        view.dismissDialogs();
        if(isCameraAvailable()) {
            openUploadActivity(Five_UploadCameraActivity.class);
        }else {
            Five_CustomDialog.Builder builder = new Five_CustomDialog.Builder(context, -1, -1, -1,
                    -1, null);
            builder.setMessage(context.getResources().getString(R.string.dialog_permission_message));
            builder.setTitle(context.getResources().getString(R.string.dialog_camera_permission_title));
            builder.setNegativeButton(context.getResources().getString(R.string.dialog_button_cancel),
                    new PermissionCancelClickListener(this));
            builder.setPositiveButton(context.getResources().getString(R.string.dialog_peimission_setting),
                    new PublicStaticMethod.NoFileAuthorizationPrmiDialogOkListener(context, null));
            builder.create().show();
        }
    }

    public boolean isCameraAvailable() {
        boolean canUse = true;
        // Opening and releasing the default camera is the probe; Camera.open throws when the
        // camera is in use or blocked and returns null without a back camera, and either exception
        // makes this return false.
        try {
            // 获取相机
            Camera mCamera = Camera.open();
            mCamera.release();
        } catch (Exception e) {
            canUse = false;
        }
        return canUse;
    }

    public void uploadMusic() {
        openUploadActivity(Five_UploadMusicActivity.class);
    }

    /**
     * Builds a fresh LoginClient per call and asks for the external app info, which
     * OpenUrlCallback receives.
     */
    public void fetchUserDocs() {
        if (NetworkCheckUtils.checkConnection(context)) {
            view.showProgress();
            LoginClient loginClientApi = new LoginClient(context,
                    PreferenceUtil.getHost(context), PreferenceUtil.getPreference("eacp", ServerCodes.normalCode, context));
            loginClientApi.getExtAppInfo(context, PreferenceUtil.getUserId(context),
                    PreferenceUtil.getTokenId(context), new OpenUrlCallback(this));

        }
    }

    /**
     * The target upload screen is opened only after a permission check on the current folder with
     * code 8, handled by StartActivityCallback; a top item must exist.
     */
    public void openUploadActivity(Class<?> activity) {
        if (NetworkCheckUtils.checkConnection(context)) {
            view.setProgressMessage(ResourceUtil.getString(R.string.loading, context));
            view.showProgress();
            fileClient.checkPermission(getTopItem().docid, 8, new StartActivityCallback(this, activity));
        }
    }
    /**
     * Each entry's fileName is set to the last part of its path, e.g. "/x/y/photo.jpg" gives
     * "photo.jpg", before the permission check.
     */
    public void uploadFiles(final ArrayList<Five_UploadFileInfo> items) {
        for(Five_UploadFileInfo info : items) {
            File file = new File(info.filePath);
            String fileName = file.getName();
            info.fileName = fileName;
        }
        if (NetworkCheckUtils.checkConnection(context)) {
                fileClient.checkPermission(getTopItem().docid, 8, new BatchOperationCallback(this, items));
        }
    }

    /**
     * Queues uploads in order and stops at the first missing file with message 1; files queued
     * before it stay queued. When all exist, message 2 and a ProgressEvent(5) are posted.
     */
    void uploadFileList(final ArrayList<Five_UploadFileInfo> items) {
        if (!ListUtil.isEmpty(items)) {
            for(Five_UploadFileInfo info : items) {
                String filePath = info.filePath;
                if (!fileExists(filePath)) {
                    try {
                        uploadHandler.sendEmptyMessage(1);
                    }catch (Exception e){
                    }
                    return;
                }else {
                    enqueueUpload(info);
                }
            }
            try {
                uploadHandler.sendEmptyMessage(2);
            }catch (Exception e){
            }
            EventBus.getDefault().post(new TransportEvents.ProgressEvent(5));
        }
    }
    private boolean fileExists(String fileName) {
        File file = new File(fileName);
        if (file != null && file.exists()) {
            return true;
        }
        return false;
    }

    public void enqueueUpload(Five_UploadFileInfo info) {
        Five_UploadTaskData data = new Five_UploadTaskData();
        // The flag passed to setCanceled is true for files larger than partMinSize, e.g. a 5 MB
        // file against the 4194304 default.
        data.setCanceled(info.fileSize > partMinSize);
        data.setParentItem(getTopItem());
        data.setStatus(0);
        data.setProgress(0);
        // A random id is stored through setFilePath, and totalSize below is given the current time
        // in milliseconds.
        data.setFilePath(RandomIdUtil.generateRandomId() + "");
        data.setFileInfo(info);

        Date date = new Date();
        data.totalSize = date.getTime();
        data.priority = 2;
        Five_UploadAPI.getInstance().addTask(data);

    }


    /**
     * Fills the current folder's parent fields into the item and hands it to FileOpener with
     * currentItems as siblings; a top item must exist.
     */
    public void sendItemTo(Five_ANObjectItem item) {
        item.mParentDocId = getTopItem().docid;
        item.doctype = getTopItem().doctype;
        item.typeName = getTopItem().typeName;
        FileOpener.open(context, item, currentItems);
    }


    /**
     * Returns the chosen items in list order; an empty list when nothing is chosen.
     */
    public ArrayList<Five_ANObjectItem> getChosenItems() {
        ArrayList<Five_ANObjectItem> items = new ArrayList<Five_ANObjectItem>();
        for (Five_ANObjectItem item : currentItems) {
            if (item.isChooseState) {
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Does nothing when the list is empty; otherwise reloads from local data with the no-network
     * message as the error text.
     */
    public void retryLoad() {
        if (currentItems == null || currentItems.size() <= 0) {
            return;
        }
        view.setSelectMode(false);
        showCurrentTitle();
        view.setUploadVisible(false);
        view.setSelectable(false);
        // The entry list and virtual folders reload from the cached entry JSON, true folders from
        // documentDao.
        if (getTopItem() == null) {
            loadCachedFolder(context.getResources().getString(R.string.login_config_nonetwork), null);
        } else if (getTopItem().isTrueFolder) {
            showDocumentList(getTopItem().docid, context.getResources().getString(R.string.login_config_nonetwork));
        } else {
            loadCachedFolder(context.getResources().getString(R.string.login_config_nonetwork), getTopItem().docid);
        }
    }
}
