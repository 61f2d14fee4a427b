/*
 * Drives a cloud file list screen. It keeps a stack of opened folders, fills the shown list from
 * server listings, from a folder tree rebuilt out of cached entry records, or from saved database
 * rows, and turns user actions into client requests. Most requests pass a callback object that
 * holds this presenter and the data gathered so far. The top of pathStack is the current folder
 * and currentItems is the list on screen; childItemsMap and scrollStateMap are keyed by parent
 * path, and the static batchMode and clipboard lists are shared by every instance. The list-page
 * constructor must be followed by init, which builds the clients, DAOs, path stack and list before
 * any navigation.
 */
package com.lanmeto.anyshare.file.presenter;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.WindowManager;

import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.customview.FileSortOperateManager;
import com.lanmeto.anyshare.customview.popupmenu.IgnoreSureCancleMenuManager;
import com.lanmeto.anyshare.destparent.ui.DestParentActivity;
import com.lanmeto.anyshare.file.db.DocumentDao;
import com.lanmeto.anyshare.file.db.EntryDao;
import com.lanmeto.anyshare.file.db.EntryFileCacheInfo;
import com.lanmeto.anyshare.file.logic.FileListPage;
import com.lanmeto.anyshare.file.logic.FileListView;
import com.lanmeto.anyshare.file.logic.FileCopyController;
import com.lanmeto.anyshare.file.logic.MoveManager;
import com.lanmeto.anyshare.file.ui.upload.UploadCameraActivity;
import com.lanmeto.anyshare.file.ui.upload.UploadFileActivity;
import com.lanmeto.anyshare.file.ui.upload.UploadImageActivity;
import com.lanmeto.anyshare.file.ui.upload.UploadMusicActivity;
import com.lanmeto.anyshare.file.ui.upload.UploadVideoActivity;
import com.lanmeto.anyshare.global.ServerConstants;
import com.lanmeto.anyshare.global.TaskEvents;
import com.lanmeto.anyshare.main.ui.MainActivity;
import com.lanmeto.anyshare.recently.db.CommonHistoryDBHelper;
import com.lanmeto.anyshare.recently.listener.RecentItemListener;
import com.lanmeto.anyshare.transport.bean.UploadTaskData;
import com.lanmeto.anyshare.transport.db.DownloadTaskDBHelper;
import com.lanmeto.anyshare.transport.db.DownloadedHistoryDBHelper;
import com.lanmeto.anyshare.transport.db.UploadHistoryDBHelper;
import com.lanmeto.anyshare.transport.logic.DownloadServiceClient;
import com.lanmeto.anyshare.transport.logic.UploadAPI;
import com.lanmeto.anyshare.util.CacheUtil;
import com.lanmeto.anyshare.util.CollectionUtil;
import com.lanmeto.anyshare.util.FileOpener;
import com.lanmeto.anyshare.util.PreviewOpener;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.PublicStaticMethod;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.customview.CustomDialog;
import com.lanmeto.libcommon.util.IdUtils;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.lanmeto.libcommon.util.SystemUtil;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.inner.InnerTemplateInfo;
import com.example.asacpubliclibrary.bean.inner.Ownerinfo;
import com.example.asacpubliclibrary.bean.share.ExternalLinkInfo;
import com.example.asacpubliclibrary.bean.upload.UploadFileInfo;
import com.example.asacpubliclibrary.client.DocApiClient;
import com.example.asacpubliclibrary.client.FileShareClient;
import com.example.asacpubliclibrary.client.LoginClient;
import com.example.asacpubliclibrary.client.PermissionClient;
import com.example.asacpubliclibrary.client.TransportClient;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.example.asacpubliclibrary.utils.SdcardFileUtil;
import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;

/**
 * The three constructors prepare different subsets of the fields below. Each method uses only part
 * of that state, so a method works only on an instance whose constructor, or a later init call,
 * created what it touches.
 */
public class CloudFileOperatePresenter {

    /**
     * Static, so it is shared by every presenter. setBatchMode sets it, and downloadItems and
     * downloadSingle reset it to false before they call startDownload, which reads it to choose
     * between downloading the whole list and fetching metadata for the first entry.
     */
    static boolean batchMode = false;
    /**
     * Static hand-off to the destination picker. The startDestPicker methods assign it just before
     * starting DestParentActivity; it holds the chosen items that are directories.
     */
    public static ArrayList<ANObjectItem> clipboardDirs;
    /**
     * Filled by startDestPickerSelected and startDestPickerList with every chosen row, folders and
     * files alike; startDestPicker leaves it unchanged.
     */
    public static ArrayList<ANObjectItem> clipboardItems;
    String keyword;
    CacheUtil cacheUtil;
    ArrayList<ANObjectItem> cachedItems = new ArrayList<ANObjectItem>();
    /**
     * Set to true in downloadItems and downloadSingle when the pending download list holds exactly
     * one item, and reset to false before each such check.
     */
    boolean isSingleTransport = false;
    boolean isBatchTransport = false;
    private CommonHistoryDBHelper commonHistoryDB;
    private DownloadedHistoryDBHelper downloadedHistory;
    private UploadHistoryDBHelper uploadHistory;
    /**
     * Folder tree built by buildItemTree and addToChildMap. The key is a parent path: "root" for
     * top-level entries, otherwise the docid of the parent folder. Each value lists children
     * without repeated docids. loadFromDbCache replaces the whole map before rebuilding it.
     */
    HashMap<String, ArrayList<ANObjectItem>> childItemsMap = new HashMap<String, ArrayList<ANObjectItem>>();
    /**
     * Saved list scroll positions. saveScrollState writes an entry under "root", the current docid
     * or its mParentDocId. loadCachedChildren, loadDbChildren and navigateUp read it back by
     * parent path when a list is shown again.
     */
    HashMap<String, Parcelable> scrollStateMap = new HashMap<String, Parcelable>();
    /**
     * Set by loadFromDbCache to the parsed entry records, after they have been adjusted and before
     * the tree is built from them.
     */
    ArrayList<ANObjectItem> docInfoCache = null;
    /**
     * The rows on screen. Most methods clear it and refill the same list object.
     * loadCachedChildren and loadDbChildren replace it with the DAO result, and setItems adopts
     * the caller's list when this one is empty.
     */
    ArrayList<ANObjectItem> currentItems = null;
    DownloadTaskDBHelper downloadTaskDB;
    FileListView view;
    Context context;
    RecentItemListener recentView;
    DocApiClient cloudClient;

    private LoginClient anyShareClient;
    private FileShareClient shareClient;
    private PermissionClient templateClient;
    private TransportClient transportClient;
    /**
     * Navigation stack. Each opened folder is pushed, the last element is the current folder, and
     * an empty stack means the top level. Only init creates it.
     */
    private ArrayList<ANObjectItem> pathStack;
    private MoveManager moveLogic;
    private FileCopyController copyLogic;
    /**
     * Number of rows whose isChooseState is true. toggleChoose changes it by one and setAllChosen
     * sets it to the list size or to zero. updateToolbar trusts it without recounting, so any code
     * that flips choose flags directly must keep it in step.
     */
    private int selectedCount = 0;
    EntryDao entryDao = null;
    DocumentDao documentDao = null;

    /**
     * Default of 4 * 1024 * 1024 = 4,194,304 bytes. The list-page constructor replaces it with the
     * "part_min_size" preference. addUploadTask compares each file size against it.
     */
    private int partMinSize = 1024 * 1024 * 4;
    /**
     * One-shot flag read by loadCachedChildren. When it is true, the saved scroll position for
     * that folder is reapplied and the flag is cleared. navigateUp also clears it.
     */
    boolean restoreScroll = false;
    /**
     * Read by refresh. When it is true and the current item is a real folder, refresh lists that
     * folder from the server and clears the flag; otherwise refresh reloads the entry tree.
     */
    boolean reloadFolder = false;
    /**
     * Lets onDownloadFinished show the "already exists" toast. It is reset to true after each
     * finished batch.
     */
    boolean showExistToast = true;
    /**
     * Set when loadFolder starts a server listing. While it is true, addItem ignores new items so
     * they do not mix with the list being loaded.
     */
    boolean isLoadingRemote = false;
    /**
     * Interrupted and cleared by stopThreads.
     */
    Thread loadThread = null;
    /**
     * Holds the most recent cache refresh thread started by loadItemsAsync; stopThreads interrupts
     * it.
     */
    private Thread backgroundThread = null;

    /**
     * Both handlers are bound to this presenter. sendPageMessage posts to pageHandler. uploadFiles
     * sends what code 1 to uploadHandler when a file is missing and code 2 after every file is
     * queued.
     */
    Handler pageHandler = new CloudFileMessageHandler(this);
    Handler uploadHandler = new UploadMessageHandler(this);
    /**
     * Download batch counters compared by onDownloadFinished; both onDownloadFinished and
     * onDeleteFinished reset them to zero.
     */
    int totalTasks = 0;
    int finishedTasks = 0;
    /**
     * Every constructor creates the download, upload and share dialogs. The delete, move and
     * rename dialogs are created only by the list-page constructor, together with the menu manager
     * that onDeleteFinished resets.
     */
    FileDeleteNoAttrDialogManager downloadDialog;
    FileDeleteNoAttrDialogManager uploadDialog;
    FileDeleteNoAttrDialogManager shareDialog;
    FileDeleteNoAttrDialogManager deleteDialog;
    FileDeleteNoAttrDialogManager moveDialog;
    FileDeleteNoAttrDialogManager renameDialog;
    IgnoreSureCancleMenuManager ignoreMenuManager;
    /**
     * Cleared at the start of selectForDelete and set again when exactly one item is to be
     * deleted, whether it was passed alone or as a one-element list.
     */
    boolean isSingleDelete = false;
    /**
     * True while a delete is under way; it is set in selectForDelete, cleared by deleteItems on a
     * refused top-level delete and by onDeleteFinished, and it feeds isBusy.
     */
    private boolean isDeleting = false;
    /**
     * True from startDownload's metadata request until onDownloadFinished or a failed network
     * check in startDownload; it feeds isBusy.
     */
    boolean isDownloading = false;
    /**
     * Set once navigateUp has started finishing MainActivity, so later back presses return at
     * once.
     */
    private boolean isExiting = false;
    /**
     * Holds one download batch at a time. downloadItems and downloadSingle add items only when it
     * is empty, and startDownload reads it.
     */
    public ArrayList<ANObjectItem> downloadList = new ArrayList<ANObjectItem>();
    public FileListPage.FileListActions listPageCallback;
    private FileSortOperateManager sortManager;

    /**
     * Builds only a doc API client, a transport client, a download task helper and three dialogs.
     * The view, path stack, DAOs and other clients stay unset, and init is not called here.
     */
    public CloudFileOperatePresenter(Context context) {
        this.context = context;
        downloadTaskDB = new DownloadTaskDBHelper(context);
        // Every client is built from the same five preference values: user id, token id, domain,
        // the "eacp" port with httpPort as default, and the "efast" port with httpsPort as
        // default. They are read once at construction, so later preference changes take effect
        // only through new clients, as init builds them.
        cloudClient = new DocApiClient(context, AppPreferences.getUserId(context),
                AppPreferences.getTokenId(context), AppPreferences.getDomain(context), AppPreferences
                .getString("eacp", ServerConstants.httpPort, context),
                AppPreferences.getString("efast", ServerConstants.httpsPort, context));
        transportClient = new TransportClient(context, AppPreferences.getUserId(context),
                AppPreferences.getTokenId(context), AppPreferences.getDomain(context), AppPreferences
                .getString("eacp", ServerConstants.httpPort, context),
                AppPreferences.getString("efast", ServerConstants.httpsPort, context));
        downloadDialog = new FileDeleteNoAttrDialogManager(context);
        uploadDialog = new FileDeleteNoAttrDialogManager(context);
        shareDialog = new FileDeleteNoAttrDialogManager(context);
    }

    /**
     * List-page constructor. It keeps the view and callbacks and creates all six dialogs and the
     * menu manager, but no network client, DAO or path stack; init must run before loading or
     * navigation.
     */
    public CloudFileOperatePresenter(Context context, FileListView view,
                                     FileListPage.FileListActions listPageCallback, FileSortOperateManager sortManager) {
        this.view = view;
        this.context = context;
        downloadDialog = new FileDeleteNoAttrDialogManager(context);
        uploadDialog = new FileDeleteNoAttrDialogManager(context);
        shareDialog = new FileDeleteNoAttrDialogManager(context);
        deleteDialog = new FileDeleteNoAttrDialogManager(context, view);
        moveDialog = new FileDeleteNoAttrDialogManager(context, view);
        renameDialog = new FileDeleteNoAttrDialogManager(context);
        ignoreMenuManager = new IgnoreSureCancleMenuManager(context, view);
        this.listPageCallback = listPageCallback;
        this.sortManager = sortManager;
        // Overrides the 4 MiB default with the stored "part_min_size" preference, falling back to
        // the same 4,194,304 bytes.
        partMinSize = AppPreferences.getInt("part_min_size", 1024 * 1024 * 4, context);

    }


    /**
     * 设置关键词
     *
     * @param keyword
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Recent-items constructor. It creates the login, doc API, share and permission clients, and a
     * copy controller with a null view, so copying works without a file list page.
     */
    public CloudFileOperatePresenter(Context context, RecentItemListener recentView) {
        this.context = context;
        this.recentView = recentView;
        downloadTaskDB = new DownloadTaskDBHelper(context);
        anyShareClient = new LoginClient(context, AppPreferences.getDomain(context),
                AppPreferences.getString("eacp", ServerConstants.httpPort, context));
        cloudClient = new DocApiClient(context, AppPreferences.getUserId(context),
                AppPreferences.getTokenId(context), AppPreferences.getDomain(context), AppPreferences
                .getString("eacp", ServerConstants.httpPort, context),
                AppPreferences.getString("efast", ServerConstants.httpsPort, context));
        shareClient = new FileShareClient(context, AppPreferences.getUserId(context),
                AppPreferences.getTokenId(context), AppPreferences.getDomain(context), AppPreferences
                .getString("eacp", ServerConstants.httpPort, context),
                AppPreferences.getString("efast", ServerConstants.httpsPort, context));
        templateClient = new PermissionClient(context, AppPreferences.getUserId(context),
                AppPreferences.getTokenId(context), AppPreferences.getDomain(context), AppPreferences
                .getString("eacp", ServerConstants.httpPort, context),
                AppPreferences.getString("efast", ServerConstants.httpsPort, context));
        downloadDialog = new FileDeleteNoAttrDialogManager(context);
        uploadDialog = new FileDeleteNoAttrDialogManager(context);
        shareDialog = new FileDeleteNoAttrDialogManager(context);
        copyLogic = new FileCopyController(context, cloudClient, null);
    }

    /**
     * The two arguments are not used directly and are only forwarded to openItem. Everything is
     * rebuilt here even where a constructor already created it, and pathStack and currentItems
     * start empty, so calling init again resets navigation.
     */
    public void init(String modifyTime, String sizeText) {
        commonHistoryDB = new CommonHistoryDBHelper(context);
        downloadTaskDB = new DownloadTaskDBHelper(context);
        downloadedHistory = new DownloadedHistoryDBHelper(context);
        uploadHistory = new UploadHistoryDBHelper(context);
        cacheUtil = new CacheUtil(context);
        anyShareClient = new LoginClient(context, AppPreferences.getDomain(context),
                AppPreferences.getString("eacp", ServerConstants.httpPort, context));
        cloudClient = new DocApiClient(context, AppPreferences.getUserId(context),
                AppPreferences.getTokenId(context), AppPreferences.getDomain(context), AppPreferences
                .getString("eacp", ServerConstants.httpPort, context),
                AppPreferences.getString("efast", ServerConstants.httpsPort, context));
        shareClient = new FileShareClient(context, AppPreferences.getUserId(context),
                AppPreferences.getTokenId(context), AppPreferences.getDomain(context), AppPreferences
                .getString("eacp", ServerConstants.httpPort, context),
                AppPreferences.getString("efast", ServerConstants.httpsPort, context));
        templateClient = new PermissionClient(context, AppPreferences.getUserId(context),
                AppPreferences.getTokenId(context), AppPreferences.getDomain(context), AppPreferences
                .getString("eacp", ServerConstants.httpPort, context),
                AppPreferences.getString("efast", ServerConstants.httpsPort, context));
        transportClient = new TransportClient(context, AppPreferences.getUserId(context),
                AppPreferences.getTokenId(context), AppPreferences.getDomain(context), AppPreferences
                .getString("eacp", ServerConstants.httpPort, context),
                AppPreferences.getString("efast", ServerConstants.httpsPort, context));
        // The move and copy controllers share the doc API client just created and report to the
        // same view.
        moveLogic = new MoveManager(context, cloudClient, view);
        copyLogic = new FileCopyController(context, cloudClient, view);
        pathStack = new ArrayList<ANObjectItem>();
        currentItems = new ArrayList<ANObjectItem>();
        entryDao = new EntryDao(context);
        documentDao = new DocumentDao(context);
        // Upload and selection controls stay off until a folder is shown.
        view.setUploadVisible(false);
        view.setSelectable(false);

        // A "tag" extra of 1 on MainActivity's intent marks the mode in which the activity was
        // opened on a given item. In that mode the item in the "anObjectItem" extra is opened at
        // once, and navigateUp finishes the activity when the user goes above it. pathStack must
        // already exist here because openItem pushes onto it.
        Intent intent = MainActivity.instance.getIntent();
        if (intent != null && intent.getIntExtra("tag", 0) == 1) {
            ANObjectItem anObjectItem = (ANObjectItem) intent.getExtras().getSerializable("anObjectItem");
            String parentDocId = anObjectItem.docid;
            if (parentDocId != null && parentDocId.length() > 0) {
                openItem(anObjectItem, null, modifyTime, sizeText);
            }
        }
    }


    /**
     * Returns null at the top level, where the stack is empty. Callers treat null as the top
     * level, where creating, renaming and deleting are refused.
     */
    public ANObjectItem getCurrentItem() {
        return CollectionUtil.isEmpty(pathStack) ? null : pathStack
                .get(pathStack.size() - 1);
    }

    /**
     * Does nothing on an empty stack, so callers may pop without checking the depth.
     */
    public void popPath() {
        if (pathStack.size() > 0) {
            pathStack.remove(pathStack.size() - 1);
        }
    }

    /**
     * At the top level it returns the localized personal-files label; inside a folder it returns
     * that folder's typeName, which may itself be null.
     */
    public String getCurrentTypeName() {
        String typeName = ResourceUtils.getString(com.lanmeto.anyshare.R.string.file_personal, context);
        if (getCurrentItem() != null) {
            typeName = getCurrentItem().typeName;
        }
        return typeName;
    }

    public String getCurrentDoctype() {
        String doctype = null;
        if (getCurrentItem() != null) {
            doctype = getCurrentItem().doctype;
        }
        return doctype;
    }

    /**
     * parentId is not read. If the network check fails, PermissionRetryCallback holds the
     * arguments needed to try again; otherwise the entry list is requested and
     * EntryDocListCallback keeps docid so the same folder can be shown once the entries arrive.
     */
    public void loadRootAsync(String parentId, String docid, String modifyTime, String sizeText) {
        view.showLoadingPage(ResourceUtils.getString(com.lanmeto.anyshare.R.string.loading, context));
        if (NetworkCheckUtils.checkNetwork(context, new PermissionRetryCallback(this, modifyTime, sizeText, docid))) {
            cloudClient.getEntry(new EntryDocListCallback(this, docid, modifyTime, sizeText));
        }

    }

    // 网络不可用时从缓存中加载
    final void loadCachedChildren(String parentPath, String msg) {
        // Offline fallback for a real folder. Rows saved under this parent path are read back, and
        // each row's downloaded flag is recomputed from the download service instead of trusting
        // the stored value.
        currentItems = (ArrayList) documentDao.queryByParentPath(parentPath);
        view.finishLoading();
        if (currentItems != null && currentItems.size() > 0) {
            for (ANObjectItem savedItem : currentItems) {
                savedItem.isCache = DownloadServiceClient.getInstance()
                        .isItemDownloaded(savedItem);
            }
            // The saved scroll position is applied only when restoreScroll asks for it and an
            // entry exists, and the flag is cleared right after use so the next load starts at the
            // top.
            if (restoreScroll) {
                if (scrollStateMap.containsKey(parentPath)) {
                    view.showItemsWithState(currentItems, scrollStateMap.get(parentPath));
                } else {
                    view.showItems(currentItems);
                }
                restoreScroll = false;
            } else {
                view.showItems(currentItems);
            }
        } else {
            // An empty or missing result shows the error page with msg through showError, in
            // non-search mode.
            showError(msg, false);
        }
    }

    /**
     * When the device is offline, msg is ignored and the network-failure text is shown. When
     * online, msg is shown both as a toast and on the page. isSearch chooses between the entry
     * error view and the load error page.
     */
    public void showError(String msg, boolean isSearch) {
        if (!SystemUtil.isNetworkAvailable(context)) {
            if (isSearch) {
                view.showEntryError(context.getResources().getString(com.lanmeto.anyshare.R.string.network_connect_failure));
            } else {
                view.showLoadErrorPage(null,
                        context.getResources().getString(com.lanmeto.anyshare.R.string.network_connect_failure));
            }
        } else {
            ToastHelper.showToastText(context, msg);

            if (isSearch) {
                view.showEntryError(msg);
            } else {
                view.showLoadErrorPage(null, msg);
            }
        }
    }

    /**
     * modifyTime and sizeText are not read. When the check fails, NetworkErrorNotifier receives
     * the docid and no request is sent, so isLoadingRemote stays unchanged. Otherwise the flag is
     * raised before the listing request, so addItem ignores additions while the list is being
     * replaced.
     */
    public void loadFolder(String docid, String modifyTime, String sizeText) {
        if (NetworkCheckUtils.checkNetwork(context, new NetworkErrorNotifier(this, docid))) {
            isLoadingRemote = true;
            view.showLoadingPage(ResourceUtils.getString(com.lanmeto.anyshare.R.string.loading, context));
            cloudClient.listDir(docid, new FileListLoadCallback(this, docid));
        }
    }

    /**
     * Each call replaces the stored thread reference, so stopThreads can interrupt only the most
     * recent refresh thread.
     */
    public void loadItemsAsync(String updateTime, ArrayList<ANObjectItem> sourceItems) {
        backgroundThread = new CacheRefreshThread(this, updateTime, sourceItems);
        backgroundThread.start();
    }

    /**
     * The thread is not stored, so stopThreads cannot interrupt it.
     */
    public void refreshItem(ANObjectItem item) {
        new CacheItemThread(this, item).start();
    }


    /**
     * Any pending message with the same what code is removed first, so only the latest request of
     * each kind is delivered. The docid travels in the data bundle under "docId" and obj in
     * msg.obj.
     */
    void sendPageMessage(int what, String docid, Object obj) {
        pageHandler.removeMessages(what);
        Message msg = pageHandler.obtainMessage(what);
        Bundle data = new Bundle();
        data.putString("docId", docid);
        msg.obj = obj;
        msg.setData(data);
        pageHandler.sendMessage(msg);
    }

    public void buildItemTree(ArrayList<ANObjectItem> childItems, String docid) {
        ANObjectItem item;


        // currentTag is the parent path of the current folder, or null at the top level. It
        // decides whether the path stack may be rewritten below.
        String currentTag = null;

        Intent intent = MainActivity.instance.getIntent();
        if (getCurrentItem() != null) {
            currentTag = getCurrentItem().mParentPath;
        }
        String temp_str;
        String tmp[];
        for (Iterator iter = childItems.iterator(); iter.hasNext(); ) {
            item = (ANObjectItem) iter.next();

            // The text after the first "//" is the slash-separated path, and its segment count is
            // the depth of the item.
            temp_str = item.docid.split("//")[1];
            tmp = temp_str.split("/");

            //tmp　长度即　节点层数,先构造树结构，便于popPath之后操作
            for (int i = 0; i < tmp.length; i++) {
                //最后一层节点
                if (i == tmp.length - 1) {
                    // docname is split the same way as the docid, so segment i of the name belongs
                    // to segment i of the path; the item keeps only its last segment as its name.
                    item.docname = item.docname.split("/")[i];
                    item.display = item.docname;
                    //根节点
                    if (i == 0) {
                        item.mParentPath = "root";
                        // When the rebuilt item is the folder being reopened, it replaces the top
                        // of the stack so the stack refers to the new object. This is skipped only
                        // when there is no current parent path and the activity is in tag 1 mode.
                        if (item.docid.equals(docid)
                                && (currentTag != null || intent == null || 1 != intent.getIntExtra("tag", 0))) {
                            popPath();
                            pathStack.add(item);
                        }
                    } else if (i > 0) {
                        item.mParentPath = item.docid.split(tmp[i - 1])[0] + tmp[i - 1];
                    }
                    //若为父节点，即为目录
                    if (item.size == -1) {
                        // A size of -1 marks a directory throughout this class.
                        item.mIsDirectory = true;
                        if (item.docid.equals(docid)
                                && (currentTag != null || intent == null || 1 != intent.getIntExtra("tag", 0))) {
                            popPath();
                            pathStack.add(item);
                        }
                        addToChildMap(item);
                    } else {
                        addToChildMap(item);
                        // 拉取item详情
                        cloudClient.getMetadata(item.docid, null, new ItemInfoLoadCallback(this, item));
                    }
                } else {
                    // Synthetic parent folder for each level above the item. It is marked as not a
                    // true folder, so openItem shows its children from this map instead of asking
                    // the server, and it copies the item's type and view fields.
                    ANObjectItem itemParent = new ANObjectItem();
                    itemParent.isTrueFolder = false;
                    itemParent.attr = 0;
                    itemParent.size = -1;
                    itemParent.mIsDirectory = true;
                    itemParent.doctype = item.doctype;
                    itemParent.docid = item.docid.split(tmp[i])[0] + tmp[i];
                    itemParent.docname = item.docname.split("/")[i];
                    itemParent.display = itemParent.docname;
                    itemParent.typeName = item.typeName;
                    itemParent.view_doctype = item.view_doctype;
                    itemParent.view_doctypename = item.view_doctypename;
                    itemParent.view_type = item.view_type;
                    itemParent.view_name = item.view_name;

                    if (i == 0) {
                        itemParent.mParentPath = "root";
                    } else if (i > 0) {
                        itemParent.mParentPath = item.docid.split(tmp[i - 1])[0] + tmp[i - 1];
                    }
                    // Same stack replacement as for the item itself, so reopening an intermediate
                    // folder points the stack at its rebuilt node.
                    if (itemParent.docid.equals(docid)
                            && (currentTag != null || intent == null || 1 != intent.getIntExtra("tag", 0))) {
                        popPath();
                        pathStack.add(itemParent);
                    }
                    addToChildMap(itemParent);
                }
            }


        }
        // With no target the top-level entries are shown, including their favorite state.
        // Otherwise the target folder's children are shown and the loading indicator is stopped.
        if (TextUtils.isEmpty(docid)) {
            showChildren("root");
        } else {
            showChildren(docid);
            view.finishLoading();
        }
    }

    /**
     * Adds item to its parent's list unless a child with the same docid is already there; the
     * first one added is kept. The first child of a parent creates that parent's list.
     */
    public void addToChildMap(ANObjectItem item) {
        if (childItemsMap.containsKey(item.mParentPath)) {
            ArrayList<ANObjectItem> items = childItemsMap.get(item.mParentPath);
            Boolean isHasRepeat = false;
            for (ANObjectItem itemChild : items) {
                if (itemChild.docid.equals(item.docid)) {
                    isHasRepeat = true;
                }
            }
            if (!isHasRepeat) {
                childItemsMap.get(item.mParentPath).add(item);
            }
        } else {
            ArrayList<ANObjectItem> itemList = new ArrayList<ANObjectItem>();
            itemList.add(item);
            childItemsMap.put(item.mParentPath, itemList);
        }
    }

    public void hasChild(ANObjectItem itemInfo) {
        if (childItemsMap.containsKey(itemInfo.mParentPath)) {
            for (ANObjectItem itemChild : childItemsMap.get(itemInfo.mParentPath)) {
                if (itemInfo.docid.equals(itemChild.docid)) {
                    return;
                }
            }
        }
    }

    /**
     * The scroll position is saved before the push because saveScrollState keys it on the current
     * top of the stack, which must still be the folder being left.
     */
    public void openItem(final ANObjectItem anObjectItem, Parcelable parcelable, String modifyTime, String sizeText) {
        if (parcelable != null) {
            saveScrollState(parcelable);
        }
        pathStack.add(anObjectItem);
        view.showTitle(anObjectItem.docname);
        view.setUploadVisible(false);
        view.setSelectable(false);

        // Real folders are listed from the server. Synthetic folders built by buildItemTree are
        // shown from childItemsMap, with no request.
        if (anObjectItem.isTrueFolder) {
            loadFolder(anObjectItem.docid, modifyTime, sizeText);
        } else {
            showChildren(anObjectItem.docid);
        }
    }

    /**
     * A path absent from the map changes nothing. "root" goes through showItemsWithCollectState,
     * which may look up favorites first. Any other path is copied into the existing currentItems
     * object and refreshed without a scroll state.
     */
    public void showChildren(String parentPath) {
        if (childItemsMap != null && childItemsMap.containsKey(parentPath)) {
            ArrayList<ANObjectItem> items = childItemsMap.get(parentPath);
            if ("root".equals(parentPath)) {
                showItemsWithCollectState(items, true, null);
            } else {
                if (currentItems != null && !currentItems.isEmpty()) {
                    currentItems.clear();
                } else {
                    currentItems = new ArrayList<ANObjectItem>();
                }
                currentItems.addAll(items);
                view.refreshItems(currentItems, null);
            }
        }
    }

    /**
     * Like showChildren, but with no special case for "root", and the given scroll state, which
     * may be null, is applied.
     */
    public void showChildrenWithState(String parentPath, Parcelable scrollState) {
        if (childItemsMap != null && childItemsMap.containsKey(parentPath)) {
            ArrayList<ANObjectItem> items = childItemsMap.get(parentPath);

            if (currentItems != null && !currentItems.isEmpty()) {
                currentItems.clear();
            } else {
                currentItems = new ArrayList<ANObjectItem>();
            }
            currentItems.addAll(items);
            view.showItemsWithState(currentItems, scrollState);

        }
    }

    /**
     * Unlike loadCachedChildren, it applies a saved scroll position whenever one exists, ignores
     * restoreScroll, and on an empty result shows nothing instead of an error.
     */
    public void loadDbChildren(String parentPath) {
        currentItems = (ArrayList) documentDao.queryByParentPath(parentPath);
        view.finishLoading();
        if (currentItems != null && currentItems.size() > 0) {
            for (ANObjectItem savedItem : currentItems) {
                savedItem.isCache = DownloadServiceClient.getInstance()
                        .isItemDownloaded(savedItem);
            }
            if (scrollStateMap.containsKey(parentPath)) {
                view.showItemsWithState(currentItems, scrollStateMap.get(parentPath));
            } else {
                view.showItems(currentItems);
            }
        }
    }

    public ArrayList<ANObjectItem> getRootItems() {

        // Null when the tree has not been built; otherwise the top-level entries, or null if no
        // entry had "root" as parent.
        return CollectionUtil.isEmpty(childItemsMap) ? null : childItemsMap
                .get("root");
    }

    /**
     * Leaves selection mode and hides the upload and select controls. Offline, it only stops the
     * loading indicator and still goes on to the requests below, whose network checks decide what
     * happens.
     */
    public void refresh(String modifyTime, String sizeText) {
        view.setSelectMode(false);
        showCurrentTitle();
        view.setUploadVisible(false);
        view.setSelectable(false);
        if (!NetworkCheckUtils.isConnected(context)) {
            view.finishLoading();
        }

        // Decision order: at the top level in tag 1 mode, the folder in "inner_docid" is listed
        // under the "first_title" title. At the top level otherwise, the entries are reloaded.
        // Inside a folder without reloadFolder, the entries are reloaded and the tree is rebuilt
        // around the current docid. With reloadFolder on a true folder, that folder is listed
        // again and the flag is cleared. With reloadFolder on a synthetic folder, the entries are
        // reloaded and the flag stays set.
        if (getCurrentItem() == null) {
            Intent intent = MainActivity.instance.getIntent();
            if (intent != null && 1 == intent.getIntExtra("tag", 0)) {
                String docId = intent.getStringExtra("inner_docid");
                if (docId != null && docId.length() > 0) {
                    String firstTitle = intent.getStringExtra("first_title");
                    view.showTitle(firstTitle);
                    loadFolder(docId, modifyTime, sizeText);
                }
            } else {
                loadRootAsync(null, null, modifyTime, sizeText);
            }
        } else if (!reloadFolder) {
            loadRoot(getCurrentItem().docid, modifyTime, sizeText);
        } else if (getCurrentItem().isTrueFolder) {
            loadFolder(getCurrentItem().docid, modifyTime, sizeText);
            reloadFolder = false;
        } else {
            loadRoot(getCurrentItem().docid, modifyTime, sizeText);
        }
    }

    /**
     * Reloads the entry list and reopens doc once the tree is rebuilt; parentId is passed as null.
     */
    private void loadRoot(String doc, String timeValue, String timeValuea) {
        loadRootAsync(null, doc, timeValue, timeValuea);
    }

    public void setBatchMode() {
        batchMode = true;
    }

    public void reloadCacheState() {
        updateCacheState();
    }

    /**
     * Nothing happens on an empty list. The downloaded flag is recomputed for each row that has a
     * docid. The same objects are written back in the same order, and the list is redrawn.
     */
    public void updateCacheState() {
        if (!CollectionUtil.isEmpty(currentItems)) {

            ArrayList<ANObjectItem> result = new ArrayList<ANObjectItem>();
            result.addAll(currentItems);
            for (ANObjectItem anObjectItem : result) {
                if (!TextUtils.isEmpty(anObjectItem.docid)) {
                    anObjectItem.isCache = DownloadServiceClient.getInstance()
                            .isItemDownloaded(anObjectItem);
                }

            }

            currentItems.clear();
            currentItems.addAll(result);
            view.showItems(currentItems);
            view.finishLoading();

        }
    }

    /**
     * The item is ignored outside a folder, when null, when its parent path is set and names
     * another folder, or while a server listing is loading. An item with an empty parent path
     * passes the folder check.
     */
    public void addItem(final ANObjectItem item) {
        if (getCurrentItem() == null) {
            return;
        }
        if (item == null) {
            return;
        }
        if (!TextUtils.isEmpty(item.mParentPath)) {
            if (!item.mParentPath.equals(getCurrentItem().docid)) {
                return;
            }
        }
        if (isLoadingRemote) {
            return;
        }

        // Any row with the same docid is dropped first, so adding an existing item moves it to the
        // insertion point instead of duplicating it.
        ArrayList<ANObjectItem> result = new ArrayList<ANObjectItem>();
        if (!CollectionUtil.isEmpty(currentItems)) {
            for (ANObjectItem anObjectItem : currentItems) {
                if (!anObjectItem.docid.equals(item.docid)) {
                    result.add(anObjectItem);
                }
            }
            if ((result.contains(item))) {
                return;
            }
            // 插在第一个文件之前，即所有目录之后
            int insertIndex = -1;
            for (int i = 0; i < result.size(); i++) {
                // Inserts before the first file. With [dirA(-1), dirB(-1), file1(10)] the first
                // size above -1 is at index 2, giving [dirA, dirB, item, file1]. If every row is a
                // folder, insertIndex stays -1 and the item is appended.
                if (result.get(i).size > -1) {
                    insertIndex = i;
                    break;
                }
            }

            if (insertIndex == -1 || insertIndex >= result.size()) {
                result.add(item);
            } else {
                result.add(insertIndex, item);
            }
            currentItems.clear();
            currentItems.addAll(result);
            view.showItems(currentItems);
            view.setAllSelected(false);

        } else {
            // An empty or missing list just receives the item; a null currentItems is created
            // first.
            ArrayList<ANObjectItem> items = new ArrayList<ANObjectItem>();
            items.add(item);
            if (currentItems == null)
                currentItems = new ArrayList<ANObjectItem>();
            currentItems.addAll(items);
            view.showItems(currentItems);
            view.finishLoading();
        }
        // Starts a detached thread for the new item after it is shown.
        refreshItem(item);
    }

    // 更新指定Item的同步状态
    public void updateItem(ANObjectItem item) {
        // Does nothing on an empty list; rows without a docid are never matched.
        if (!CollectionUtil.isEmpty(currentItems)) {
            ArrayList<ANObjectItem> result = new ArrayList<ANObjectItem>();
            result.addAll(currentItems);
            int pos = -1;
            // Only otag and isCache are copied onto the matching row. Other fields of item are
            // ignored. refreshItemAt redraws that row, and the list is unchanged when no docid
            // matches.
            for (int i = 0; i < result.size(); i++) {
                ANObjectItem anObjectItem = result.get(i);
                if (!TextUtils.isEmpty(anObjectItem.docid)) {
                    if (anObjectItem.docid.equals(item.docid)) {
                        anObjectItem.otag = item.otag;
                        anObjectItem.isCache = DownloadServiceClient.getInstance()
                                .isItemDownloaded(anObjectItem);
                        pos = i;
                        break;
                    }
                }
            }
            currentItems.clear();
            currentItems.addAll(result);
            if (pos != -1) {
                view.refreshItemAt(pos);
            }

        }
    }

    /**
     * Leaves the current folder. Both pending folder and entry requests are cancelled, and the
     * loading indicator is stopped, before the parent is shown.
     */
    public void navigateUp(String timeValue, String timeValueS) {
        if (isExiting) {
            return;
        }
        restoreScroll = false;
        view.setUploadVisible(false);
        view.setSelectable(false);
        // Pending folder-listing and entry requests are cancelled before the parent is shown.
        pauseLoading();
        resumeLoading();
        view.finishLoading();
        String parentPath;
        Intent intent = MainActivity.instance.getIntent();
        // At the top level the list is cleared and transfer is disabled; popPath has nothing to
        // remove here.
        if (getCurrentItem() == null) {
            currentItems.clear();
            view.refreshAdapters();
            view.setTransferEnabled(false);
            popPath();
        } else {
            parentPath = getCurrentItem().mParentPath;
            // A folder directly under the top level clears both the list and the whole stack and
            // returns without updating the title.
            if ("root".equals(parentPath)) {
                currentItems.clear();
                pathStack.clear();
                view.setTransferEnabled(false);
                return;
            }
            if (getCurrentItem().isTrueFolder) {
                // In tag 1 mode a folder with no parent path is the folder the activity was opened
                // on. Going up from it clears the dim flag, marks exiting, resets the tag extra to
                // 0, sets the inner location preference and finishes MainActivity.
                if (parentPath == null && intent != null && 1 == intent.getIntExtra("tag", 0)) {
                    MainActivity.instance.getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    isExiting = true;
                    MainActivity.instance.getIntent().putExtra("tag", 0);
                    AppPreferences.setInnerLocation(context, true);
                    MainActivity.instance.finish();
                    return;
                }
                // 此处调用顺序很重要。
                popPath();
                // The cached tree is used only when both the children and a saved scroll position
                // exist for the parent; otherwise the parent's rows are read from the database.
                if (childItemsMap.containsKey(parentPath)
                        && scrollStateMap.containsKey(parentPath)) {
                    showChildrenWithState(parentPath, scrollStateMap.get(parentPath));
                } else {
                    loadDbChildren(parentPath);
                }
            } else {
                if (parentPath == null && intent != null && 1 == intent.getIntExtra("tag", 0)) {
                    MainActivity.instance.getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    isExiting = true;
                    MainActivity.instance.getIntent().putExtra("tag", 0);
                    AppPreferences.setInnerLocation(context, true);
                    MainActivity.instance.finish();
                    return;
                }
                // For synthetic folders the parent is shown from the tree with whatever scroll
                // state was saved, which may be null. The pop comes afterwards, but
                // showChildrenWithState does not read the stack, so the title below still sees the
                // parent.
                showChildrenWithState(parentPath, scrollStateMap.get(parentPath));
                popPath();
            }
        }
        // After the pop, the title comes from the new current folder. At the top level in tag 1
        // mode it comes from the "first_title" extra.
        if (getCurrentItem() == null) {
            if (intent != null && 1 == intent.getIntExtra("tag", 0)) {
                String firstTitle = intent.getStringExtra("first_title");
                view.showTitle(firstTitle);
            }
            view.setUploadVisible(false);
        } else {
            view.showTitle(getCurrentItem().docname);
        }
    }

    /**
     * Sets every row's flag, then makes the counter the list size or zero. updateToolbar(-1)
     * redraws all rows. With 7 rows and state true the title is the choose_some_file text
     * formatted with 7.
     */
    public void setAllChosen(boolean state) {
        for (ANObjectItem anObjectItem : currentItems) {
            anObjectItem.isChooseState = state;
        }

        if (currentItems == null) {
            selectedCount = 0;
        } else {
            selectedCount = state ? currentItems.size() : 0;
            updateToolbar(-1);
            if (selectedCount > 0) {
                view.showTitle(String.format(ResourceUtils.getString(com.lanmeto.anyshare.R.string.choose_some_file, context),
                        selectedCount));
            } else {
                view.showTitle(ResourceUtils.getString(com.lanmeto.anyshare.R.string.choose_file, context));
            }
        }

    }

    /**
     * Cancels any pending folder listing. navigateUp calls this together with resumeLoading.
     */
    public void pauseLoading() {
        if (cloudClient != null) {
            cloudClient.cancelListDir();
        }
    }

    /**
     * Cancels any pending entry request.
     */
    public void resumeLoading() {
        if (cloudClient != null) {
            cloudClient.cancelEntryRequest();
        }
    }

    /**
     * position indexes currentItems. The counter moves by one in the direction of the new flag:
     * with 2 rows chosen, choosing another gives 3. Only the tapped row is redrawn.
     */
    public void toggleChoose(int position) {
        ANObjectItem anObjectItem = currentItems.get(position);
        anObjectItem.isChooseState = !anObjectItem.isChooseState;

        if (anObjectItem.isChooseState) {
            selectedCount++;
        } else {
            selectedCount--;
        }
        if (selectedCount > 0) {
            view.showTitle(String.format(ResourceUtils.getString(com.lanmeto.anyshare.R.string.choose_some_file, context),
                    selectedCount));
        } else {
            view.showTitle(ResourceUtils.getString(com.lanmeto.anyshare.R.string.choose_file, context));
        }
        updateToolbar(position);

    }

    /**
     * Rules: transfer needs at least one chosen item and no chosen folder. Rename is enabled only
     * for exactly one choice. All-selected is set only when every item is chosen. A negative
     * position redraws every row instead of one.
     */
    public void updateToolbar(int chosenPosition) {
        ANObjectItem chosenItem;
        boolean containsFolder = false;
        // containsFolder is true if any chosen row is a directory, which keeps transfer disabled
        // even when files are chosen too.
        for (Iterator iterator = currentItems.iterator(); iterator
                .hasNext(); ) {
            chosenItem = (ANObjectItem) iterator.next();
            if (chosenItem.isChooseState && chosenItem.mIsDirectory) {
                containsFolder = true;
            }
        }
        // 传输
        view.setTransferEnabled(!containsFolder && selectedCount > 0);
        view.setEditMode(selectedCount > 0);
        view.setRenameEnabled(selectedCount == 1);
        view.setDialogVisible(selectedCount > 0);
        // Compares the counter with the list size, so an empty list with no choice also reports
        // everything as selected.
        view.setAllSelected(selectedCount == currentItems.size());
        view.setCameraEnabled(selectedCount > 0);

        // A non-negative position redraws one row; -1 from setAllChosen redraws all of them.
        if (chosenPosition >= 0) {
            view.refreshItemAt(chosenPosition);
        } else {
            view.refreshAdapters();
        }
    }

    /**
     * Offline, it returns with no message. Without mounted external storage it shows a toast and
     * leaves selection mode. With chosenItem given only that item is downloaded; otherwise every
     * chosen row is.
     */
    public void downloadItems(final boolean isDetail,
                              final ANObjectItem chosenItem) {
        if (!NetworkCheckUtils.isConnected(context)) {
            return;
        }
        if (!SdcardFileUtil.isExternalStorageMounted()) {
            ToastHelper
                    .showToastText(
                            context,
                            ResourceUtils
                                    .getString(com.lanmeto.anyshare.R.string.toast_download_sdcard_is_not_available,
                                            context));
            view.setSelectMode(false);
            showCurrentTitle();
            return;
        }
        ArrayList<ANObjectItem> items = new ArrayList<ANObjectItem>();
        if (chosenItem != null) {
            items.add(chosenItem);
        } else {
            if (CollectionUtil.isEmpty(currentItems)) {
                return;
            }
            for (int i = 0; i < currentItems.size(); i++) {
                ANObjectItem item = currentItems.get(i);
                if (item.isChooseState) {
                    items.add(item);
                }
            }
        }
        if (CollectionUtil.isEmpty(items)) {
            return;
        }
        // 下载，判断剩余空间是否足够
        long availableSize = SdcardFileUtil.getAvailableStorageBytes();
        // Sizes are summed in list order and the check stops at the first overflow. With 100 MB
        // free and items of 60 MB and 50 MB, the running total reaches 110 MB on the second item
        // and the whole request is refused.
        long entireDownlodSize = 0;
        boolean havaAvailableSize = true;
        for (ANObjectItem item : items) {
            entireDownlodSize = item.size + entireDownlodSize;
            if (entireDownlodSize > availableSize) {
                havaAvailableSize = false;
                break;
            }
        }
        if (!havaAvailableSize) {
            ToastHelper
                    .showToastText(
                            context,
                            ResourceUtils
                                    .getString(com.lanmeto.anyshare.R.string.toast_download_sdcard_not_enough, context));
            view.setSelectMode(false);
            showCurrentTitle();
            return;
        }

        // A batch is accepted only when no earlier batch is still pending. Otherwise the request
        // is dropped after selection mode is left. Each accepted item is stamped with the current
        // folder's docid, doctype and typeName, so a current folder must exist.
        if (downloadList.size() == 0) {
            for (ANObjectItem item : items) {
                item.mParentDocId = getCurrentItem().docid;
                item.doctype = getCurrentItem().doctype;
                item.typeName = getCurrentItem().typeName;
                downloadList.add(item);
            }
        } else {
            view.setSelectMode(false);
            showCurrentTitle();
            return;
        }

        if (downloadList.isEmpty() && !isDetail) {
            ToastHelper
                    .showToastText(context, ResourceUtils
                            .getString(com.lanmeto.anyshare.R.string.transport_file_is_exist, context));
            view.setSelectMode(false);
            showCurrentTitle();
            return;
        }

        // Selection mode ends before the transfer starts. The batch flags are reset here, so
        // startDownload takes its per-item branch unless setBatchMode is called again.
        view.setSelectMode(false);
        showCurrentTitle();
        boolean isShowWifiDialog;
        isSingleTransport = false;
        isBatchTransport = false;
        batchMode = false;
        if (downloadList.size() == 1) {
            isSingleTransport = true;
        }
        // If checkNetwork returns true, the download starts at once. Otherwise
        // DeleteSelectionCallback receives isDetail and decides what follows.
        isShowWifiDialog = NetworkCheckUtils.checkNetwork(context, new DeleteSelectionCallback(this, isDetail), isDetail);
        if (isShowWifiDialog) {
            startDownload(isDetail);
        }
    }


    /**
     * Single-item variant of downloadItems. It does not touch selection mode or the title, and it
     * does not stamp the item with the current folder, so it works without one. The space check
     * compares this item's size alone with the free bytes.
     */
    public void downloadSingle(final boolean isDetail,
                               final ANObjectItem item) {
        if (!NetworkCheckUtils.isConnected(context)) {
            return;
        }
        if (!SdcardFileUtil.isExternalStorageMounted()) {
            ToastHelper
                    .showToastText(
                            context,
                            ResourceUtils
                                    .getString(com.lanmeto.anyshare.R.string.toast_download_sdcard_is_not_available, context));
            return;
        }

        if (CollectionUtil.isEmpty(item)) {
            return;
        }
        long entireDownlodSize = 0;

        // 下载，判断剩余空间是否足够
        long availableSize = SdcardFileUtil.getAvailableStorageBytes();

        entireDownlodSize = item.size;
        boolean havaAvailableSize = true;
        if (entireDownlodSize > availableSize) {
            havaAvailableSize = false;
        }
        if (!havaAvailableSize) {
            ToastHelper
                    .showToastText(
                            context,
                            ResourceUtils
                                    .getString(com.lanmeto.anyshare.R.string.toast_download_sdcard_not_enough, context));
            return;
        }

        if (downloadList.size() == 0) {
            downloadList.add(item);
        } else {
            return;
        }
        if (downloadList.isEmpty() && !isDetail) {
            ToastHelper
                    .showToastText(context, ResourceUtils
                            .getString(com.lanmeto.anyshare.R.string.transport_file_is_exist, context));
            return;
        }

        boolean isShowWifiDialog;
        isSingleTransport = false;
        isBatchTransport = false;
        batchMode = false;
        if (downloadList.size() == 1) {
            isSingleTransport = true;
        }
        // The same pattern as downloadItems, but DeselectCallback handles the case where
        // checkNetwork returns false.
        isShowWifiDialog = NetworkCheckUtils.checkNetwork(context, new DeselectCallback(this, isDetail), isDetail);
        if (isShowWifiDialog) {
            startDownload(isDetail);
        }
    }

    /**
     * In batch mode the whole list goes to CollectionUtil.downloadAll. Otherwise only the first
     * pending item is handled: offline, the pending list is dropped and isDownloading cleared;
     * online, its metadata is fetched and DownloadItemInfoCallback carries the item and isDetail
     * on.
     */
    void startDownload(boolean isDetail) {
        if (batchMode) {
            if (!CollectionUtil.isEmpty(downloadList)) {
                CollectionUtil.downloadAll(downloadList);
            }
        } else {
            if (!CollectionUtil.isEmpty(downloadList)) {
                ANObjectItem downloadItem = downloadList.get(0);
                if (!NetworkCheckUtils.isConnected(context)) { // 网络断开，从列表里面移除
                    downloadList.clear();
                    isDownloading = false;
                } else {
                    isDownloading = true;
                    cloudClient.getMetadata(downloadItem.docid, null,
                            new DownloadItemInfoCallback(this, downloadItem, isDetail));
                }
            }
        }
    }

    /**
     * Offline it does nothing. A single item is preferred over a list, and with neither nothing is
     * shown.
     */
    public void showItemOrList(ANObjectItem showItem,
                               ArrayList<ANObjectItem> showItemList) {
        if (!NetworkCheckUtils.isConnected(context)) {
            return;
        }
        if (showItem != null) {
            view.showDeleteDialog(showItem, null);
        } else if (showItemList != null) {
            view.showDeleteDialog(null, showItemList);
        }
    }

    /**
     * A single item takes precedence over the list. With neither there is nothing to delete and
     * the flags stay as the reset left them. isDeleting is raised before deleteItems so isBusy
     * reports the operation at once.
     */
    public void selectForDelete(ANObjectItem anObjectItem,
                                ArrayList<ANObjectItem> selectedItems) {

        isSingleDelete = false;
        ArrayList<ANObjectItem> chosenItems = new ArrayList<ANObjectItem>();
        if (anObjectItem != null) {
            chosenItems.add(anObjectItem);
            isSingleDelete = true;
            isDeleting = true;
        } else if (selectedItems != null && selectedItems.size() > 0) {
            chosenItems.addAll(selectedItems);
            if (chosenItems.size() == 1) {
                isSingleDelete = true;
            }
            isDeleting = true;
        } else {
            return;
        }
        deleteItems(chosenItems);
    }

    /**
     * Only the first chosen item decides the checks: a delete at the top level, or of a top-level
     * entry, is refused with a toast and isDeleting is cleared. Otherwise progress is shown and
     * selection mode ends.
     */
    public void deleteItems(ArrayList<ANObjectItem> chosenItems) {
        if (CollectionUtil.isEmpty(chosenItems)) {
            return;
        }
        ANObjectItem chosenItem = chosenItems.get(0);
        // 如果当前处于根目录，则提示权限不足
        if (getCurrentItem() == null || "root".equals(chosenItem.mParentPath)) {
            ToastHelper.showToast(context, com.lanmeto.anyshare.R.string.delete_file_fail_root_no_permission);
            isDeleting = false;
        } else {
            view.setProgressMessage(ResourceUtils.getString(com.lanmeto.anyshare.R.string.loading_to_delete, context));
            view.showProgress();
            view.setSelectMode(false);
            showCurrentTitle();

            // A file is deleted directly. A folder first has its lock information fetched, and
            // DeleteFolderCallback receives the whole list along with the folder.
            if (chosenItem.size > -1) {
                deleteItemsRemote(chosenItems, chosenItem);
            } else {
                cloudClient.getDirLockInfo(chosenItem.docid,
                        new DeleteFolderCallback(this, chosenItem, chosenItems));
            }
        }
    }

    /**
     * Sends the delete for chosenItem alone, as "dir" for size -1 and "file" otherwise;
     * DeleteFileCallback receives the whole list along with the item.
     */
    public void deleteItemsRemote(ArrayList<ANObjectItem> chosenItems,
                                  ANObjectItem chosenItem) {
        String type = chosenItem.size == -1 ? "dir" : "file";
        cloudClient.deleteEntry(type, chosenItem.docid, new DeleteFileCallback(this, chosenItems, chosenItem));
    }

    /**
     * A positive remain means items are still pending, so nothing is reset yet. At zero the
     * dialogs and menu are reset, the counters cleared, progress hidden and isDeleting released.
     * These dialogs exist only when the list-page constructor was used.
     */
    void onDeleteFinished(int remain) {
        if (remain > 0) {
            return;
        }

        deleteDialog.setShowDialog(true);
        moveDialog.setShowDialog(true);
        renameDialog.setShowDialog(true);
        ignoreMenuManager.reset();
        totalTasks = 0;
        finishedTasks = 0;
        view.setSelectMode(false);
        showCurrentTitle();
        view.showItems(currentItems);
        view.hideProgress();
        view.resetProgressMessage();
        isDeleting = false;
        // An emptied folder is shown again and the loading indicator stopped, so the empty state
        // appears.
        if (currentItems.size() <= 0) {
            view.showItems(currentItems);
            view.finishLoading();
        }

    }

    /**
     * Rebuilds the list without the matching docid. Rows with an empty docid are dropped as well,
     * because they are skipped rather than kept.
     */
    public void removeItem(ANObjectItem anObjectItem) {
        if (!CollectionUtil.isEmpty(currentItems)) {
            ArrayList<ANObjectItem> result = new ArrayList<ANObjectItem>();
            for (ANObjectItem item : currentItems) {
                if (TextUtils.isEmpty(item.docid)) {
                    continue;
                }
                if (!item.docid.equals(anObjectItem.docid)) {
                    result.add(item);
                }
            }
            currentItems.clear();
            currentItems.addAll(result);
            view.showItems(currentItems);

            view.finishLoading();
        }
    }

    /**
     * Waits until remain reaches zero. When the totals differ, for example 3 tasks with 1
     * finished, the "added" toast is shown. When they are equal, for example 2 of 2, the "already
     * exists" toast is shown if showExistToast allows it. Detail screens get no toast either way.
     */
    void onDownloadFinished(int remain, boolean isDetail) {
        // 完成下载,更新界面
        if (remain > 0) {
            return;
        }
        if ((totalTasks != finishedTasks) && !isDetail) {
            ToastHelper.showToast(context, com.lanmeto.anyshare.R.string.download_add_success);
        } else {
            if (showExistToast && !isDetail) {
                ToastHelper.showToast(context, com.lanmeto.anyshare.R.string.transport_file_is_exist);
            }
        }
        showExistToast = true;
        isDownloading = false;
        downloadDialog.setShowDialog(true);
        uploadDialog.setShowDialog(true);
        shareDialog.setShowDialog(true);
        totalTasks = 0;
        finishedTasks = 0;
    }

    /**
     * Online only; the rename dialog is shown for this item with position 0.
     */
    public void openDetail(ANObjectItem anObjectItem) {
        if (!NetworkCheckUtils.isConnected(context)) {
            return;
        }
        view.showRenameDialog(anObjectItem, 0);
    }

    /**
     * Opens the rename dialog once for each chosen row, passing that row's index in currentItems.
     */
    public void refreshChosenViews() {
        if (!NetworkCheckUtils.isConnected(context)) {
            return;
        }
        if (currentItems != null && currentItems.size() > 0) {
            for (int i = 0; i < currentItems.size(); i++) {
                ANObjectItem anObjectItem = currentItems.get(i);
                if (anObjectItem.isChooseState) {
                    view.showRenameDialog(anObjectItem, i);
                }
            }
        }
    }

    /**
     * The top-level check comes before the network check, so a refused rename shows its toast even
     * offline. RenameFileCallback receives the new display name together with the original item.
     */
    public void renameItem(ANObjectItem anObjectItem, String display,
                           int renameItemSize) {

        if (getCurrentItem() == null ||
                "root".equals(anObjectItem.mParentPath)) {
            ToastHelper.showToast(context, com.lanmeto.anyshare.R.string.rename_file_fail_root_no_permission);
            return;
        }
        if (!NetworkCheckUtils.isConnected(context)) {
            return;
        }
        cloudClient.renameFile(anObjectItem.docid, display, 1, new RenameFileCallback(this, anObjectItem, display));

    }

    /**
     * Unlike renameItem, the network check comes first, so offline nothing is shown. The new
     * folder is created inside the current folder, and the two time arguments are forwarded to
     * CreateFileCallback.
     */
    public void createFolder(String folderName, String timeValue, String timeZone) {
        if (!NetworkCheckUtils.isConnected(context)) {
            return;
        }
        if (getCurrentItem() == null) {
            ToastHelper.showToast(context, com.lanmeto.anyshare.R.string.create_file_fail_root_no_permission);
            return;
        }
        view.setProgressMessage(ResourceUtils.getString(com.lanmeto.anyshare.R.string.loading, context));
        view.showProgress();
        cloudClient.createDir(getCurrentItem().docid,
                folderName, 2, new CreateFileCallback(this, timeValue, timeZone));
    }


    /**
     * Offline it returns before any UI change. The loading indicator is shown before the requests
     * below. For "userdoc" and "groupdoc" items the share document configuration is fetched first
     * through ShareUserDocPermissionCallback; every other type goes straight to loadShareInfo.
     */
    public void showInfo(final ANObjectItem anObjectItem) {

        boolean isNetworkAvailable = NetworkCheckUtils.isConnected(context);
        if (!isNetworkAvailable) {
            return;
        }
        if (view != null) {
            view.setSelectMode(false);
            showCurrentTitle();
            view.setUploadVisible(getCurrentItem() == null ? false : true);
        }
        if (anObjectItem != null) {
            ((BaseActivity) context).showLoading();
            if ("userdoc".equals(anObjectItem.doctype) || "groupdoc".equals(anObjectItem.doctype)) {
                // The network is checked a second time just before the configuration request.
                if (isNetworkAvailable = NetworkCheckUtils.isConnected(context)) {
                    anyShareClient.fetchShareDocConfig(AppPreferences.getUserId(context), AppPreferences.getTokenId(context),
                            context, new ShareUserDocPermissionCallback(this, anObjectItem));
                }
            } else {
                loadShareInfo(anObjectItem);

            }
        }
    }

    /**
     * Fetches the external link template; ExternalLinkCallback keeps the item the link is for.
     */
    public void loadShareInfo(ANObjectItem anObjectItem) {
        shareClient.fetchExternalLinkTemplate(new ExternalLinkCallback(this, anObjectItem));
    }

    /**
     * Passes the stored HTTPS preference with the item's docid; GetLinkCallback keeps both the
     * item and the template info.
     */
    public void shareLink(ANObjectItem target, ExternalLinkInfo info) {
        shareClient.fetchLinkDetail(target.docid, AppPreferences.getHttps(context),
                new GetLinkCallback(this, target, info));
    }

    /**
     * Shows the loading indicator, then splits like showInfo. "userdoc" and "groupdoc" items fetch
     * the share document configuration first; other types go to openFolderItem. Offline paths
     * cancel the loading indicator.
     */
    public void openFile(final ANObjectItem anObjectItem) {

        if (view != null) {
            view.setSelectMode(false);
            showCurrentTitle();
            view.setUploadVisible(getCurrentItem() == null ? false : true);
        }
        if (anObjectItem != null) {
            ((BaseActivity) context).showLoading();
            if ("userdoc".equals(anObjectItem.doctype) || "groupdoc".equals(anObjectItem.doctype)) {
                if (NetworkCheckUtils.isConnected(context)) {
                    anyShareClient.fetchShareDocConfig(AppPreferences.getUserId(context), AppPreferences.getTokenId(context),
                            context, new SetDocPermissionCallback(this, anObjectItem));
                } else {
                    ((BaseActivity) context).cancelLoading();
                }
            } else {
                openFolderItem(anObjectItem);
            }
        }
    }

    /**
     * Fetches the user's info and hands the item to FreezeCheckCallback; offline it cancels the
     * loading indicator.
     */
    public void openFolderItem(ANObjectItem anObjectItem) {
        boolean isNetworkAvailable = true;
        if (isNetworkAvailable = NetworkCheckUtils.isConnected(context)) {
            anyShareClient.fetchUserInfo(AppPreferences.getUserId(context),
                    AppPreferences.getTokenId(context), new FreezeCheckCallback(this, anObjectItem));
        } else {
            ((BaseActivity) context).cancelLoading();
        }
    }

    /**
     * Checks the item's owner; offline it cancels the loading indicator shown by the caller.
     */
    public void loadTemplate(ANObjectItem anObjectItem) {
        if (NetworkCheckUtils.isConnected(context)) {
            templateClient.checkOwner(anObjectItem.docid, new InnerLinkCallback(this, anObjectItem));
        } else {
            ((BaseActivity) context).cancelLoading();
        }
    }

    /**
     * First step of the internal link steps. The three methods from here pass along what has been
     * gathered: the item, then the template info, then the owner list.
     */
    public void loadTemplates(ANObjectItem anObjectItem) {
        templateClient.getInternalLinkTemplate(new TemplateLoadCallback(this, anObjectItem));
    }

    public void setTemplate(ANObjectItem anObjectItem, InnerTemplateInfo info) {
        templateClient.getOwners(anObjectItem.docid, new OwnerListCallback(this, anObjectItem, info));
    }

    public void setTemplateOwners(ANObjectItem anObjectItem,
                                  InnerTemplateInfo innerTemplate, ArrayList<Ownerinfo> owners) {
        // Last step: the permissions are requested with the item, template and owners all kept in
        // PermListCallback.
        templateClient.getPerms(anObjectItem.docid, new PermListCallback(this, anObjectItem, innerTemplate, owners));
    }

    /**
     * Builds the display path for sharing. The prefix is one of two fixed strings, chosen by
     * whether the package name equals the one compared here. In tag 1 mode the path is the prefix,
     * the "parentPath" extra without its last segment, each folder name on the stack and the item
     * name: "Team/Docs/Plan" with stack [A, B] and item "x.doc" gives
     * "<prefix>Team/Docs/A/B/x.doc".
     */
    final String buildSharePath(ANObjectItem anObjectItem) {
        String sharePath;
        boolean isAnyShareCloud = true;
        String packageName = context.getPackageName();
        if (!"com.lanmeto.anysharecloud".equals(packageName)) {
            isAnyShareCloud = false;
        }
        Intent intent = MainActivity.instance.getIntent();
        if (intent != null && 1 == intent.getIntExtra("tag", 0)) {
            StringBuffer shareBuffer = new StringBuffer(isAnyShareCloud ? "AnyShare Cloud://" : "AnyShare://");
            String parentPath = intent.getStringExtra("parentPath");
            if (parentPath != null && parentPath.length() > 0) {
                int lastIndex = parentPath.lastIndexOf("/");
                if (lastIndex != -1) {
                    parentPath = parentPath.substring(0, lastIndex) + "/";
                    shareBuffer.append(parentPath);
                }
            }
            if (!CollectionUtil.isEmpty(pathStack)) {
                for (ANObjectItem fileItem : pathStack) {
                    shareBuffer.append(fileItem.docname + "/");
                }
            }
            StringBuffer shareDir = shareBuffer.append(anObjectItem.docname);

            sharePath = shareDir.toString();
        } else {
            StringBuffer shareBuffer = new StringBuffer(isAnyShareCloud ? "AnyShare Cloud://" : "AnyShare://");
            // A top-level entry is just the prefix plus its name.
            if ("root".equals(anObjectItem.mParentPath)) {
                StringBuffer shareDir = shareBuffer.append(anObjectItem.docname);
                sharePath = shareDir.toString();

            } else {

                if (!CollectionUtil.isEmpty(pathStack)) {
                    for (Iterator iterator = pathStack.iterator(); iterator.hasNext(); ) {
                        ANObjectItem fileItem = (ANObjectItem) iterator.next();
                        shareBuffer.append(fileItem.docname + "/");
                    }
                } else {
                    if (!TextUtils.isEmpty(anObjectItem.path)) {
                        String docName = anObjectItem.path;
                        return shareBuffer.append(docName.split("gns://")[1]).toString();
                    }

                }
                StringBuffer shareDir = shareBuffer.append(anObjectItem.docname);
                sharePath = shareDir.toString();
            }
        }
        return sharePath;
    }

    /**
     * Each upload picker, like the video, file and music ones below, opens only after the
     * permission check in openActivityWithDocid.
     */
    public void openUploadImage() {
        openActivityWithDocid(UploadImageActivity.class);
    }

    public void openUploadVideo() {
        openActivityWithDocid(UploadVideoActivity.class);

    }

    public void openUploadFile() {
        openActivityWithDocid(UploadFileActivity.class);

    }

    /**
     * Open dialogs are dismissed first. If the camera cannot be opened, a dialog offers cancel and
     * a settings button instead of the upload camera screen.
     */
    public void openCamera() {
        view.dismissDialogs();
        if (hasCameraPermission()) {
            openActivityWithDocid(UploadCameraActivity.class);
        } else {
            CustomDialog.Builder builder = new CustomDialog.Builder(context, -1, -1, -1, -1, null);
            builder.setMessage(context.getResources().getString(com.lanmeto.anyshare.R.string.dialog_permission_message));
            builder.setTitle(context.getResources().getString(com.lanmeto.anyshare.R.string.dialog_camera_permission_title));
            builder.setNegativeButton(
                    context.getResources().getString(com.lanmeto.anyshare.R.string.dialog_button_cancel),
                    new PermissionCancelListener(this));
            builder.setPositiveButton(
                    context.getResources().getString(com.lanmeto.anyshare.R.string.dialog_peimission_setting),
                    new PublicStaticMethod.NoFileAuthorizationPrmiDialogOkListener(context, null));
            builder.create().show();
        }
    }

    /**
     * Probes by opening the camera and releasing it at once. Any exception, such as denied
     * permission, a camera in use, or the null that Camera.open returns when no back-facing camera
     * exists, counts as no access.
     */
    public boolean hasCameraPermission() {
        boolean canOpenCamera = true;
        try {
            Camera camera = Camera.open();
            canOpenCamera = true;
            camera.release();
            camera = null;
        } catch (Exception e) {
            canOpenCamera = false;
        }
        return canOpenCamera;
    }

    public void openUploadMusic() {
        openActivityWithDocid(UploadMusicActivity.class);
    }

    /**
     * Uses a new LoginClient built from the current preferences rather than the stored one.
     * Progress is shown before the request and OpenFileCallback receives the reply.
     */
    public void loadOwnerInfo() {
        if (!NetworkCheckUtils.isConnected(context)) {
            return;
        }
        view.showProgress();
        LoginClient loginClient = new LoginClient(context,
                AppPreferences.getDomain(context),
                AppPreferences.getString("eacp", ServerConstants.httpPort, context));
        loginClient.fetchExtAppInfo(context, AppPreferences.getUserId(context),
                AppPreferences.getTokenId(context), new OpenFileCallback(this));
    }

    /**
     * Requires a current folder, whose docid is checked for the permission value 8 before
     * StartActivityCallback starts the given activity class.
     */
    public void openActivityWithDocid(final Class<?> tClass) {
        if (!NetworkCheckUtils.isConnected(context)) {
            return;
        }
        view.setProgressMessage(ResourceUtils.getString(com.lanmeto.anyshare.R.string.loading, context));
        view.showProgress();
        cloudClient.checkPermission(getCurrentItem().docid, 8,
                new StartActivityCallback(this, tClass));
    }

    public void prepareUpload(final ArrayList<UploadFileInfo> uploadFileList) {
        for (UploadFileInfo info : uploadFileList) {
            // File names are filled in from the paths even when the network check below then stops
            // the upload. The pickers of this UI hand the path over in fileName; it moves to
            // filePath, where the upload reads it.
            info.filePath = info.fileName;
            // For example, fileName "/storage/pics/a.jpg" becomes filePath "/storage/pics/a.jpg"
            // and fileName "a.jpg".
            info.fileName = new File(info.filePath).getName();
        }

        if (!NetworkCheckUtils.isConnected(context)) {
            return;
        }
        // The permission check uses the same value 8 as openActivityWithDocid and needs a current
        // folder; BatchOperationCallback carries the prepared list.
        cloudClient.checkPermission(getCurrentItem().docid,
                8, new BatchOperationCallback(this, uploadFileList));
    }

    /**
     * Files are queued in order. At the first missing file, message 1 is sent and the method
     * returns, so files before it stay queued and later ones are skipped. Message 2 and the
     * adapter event with code 5 follow only when every file was found.
     */
    void uploadFiles(ArrayList<UploadFileInfo> uploadFileList) {
        if (CollectionUtil.isEmpty(uploadFileList)) {
            return;
        }
        for (UploadFileInfo uploadFile : uploadFileList) {
            if (!fileExists(uploadFile.filePath)) {
                try {
                    uploadHandler.sendEmptyMessage(1);
                } catch (Exception e) {
                }
                return;
            }
            addUploadTask(uploadFile);
        }
        try {
            uploadHandler.sendEmptyMessage(2);
        } catch (Exception e) {
        }
        EventBus.getDefault().post(new TaskEvents.AdapterEvent(5));
    }

    /**
     * new File never returns null, so only the exists check decides the result.
     */
    private boolean fileExists(String fileName) {
        File file = new File(fileName);
        return file != null && file.exists();
    }

    /**
     * The cancelled flag follows the size threshold: with the default 4,194,304 bytes, a
     * 5,000,000-byte file sets it to true and a file of exactly 4,194,304 bytes sets it to false.
     * The task stores the current folder, zero status and progress, a time-based random id as its
     * path, the current epoch milliseconds in uploadedSize, and upload mode 2.
     */
    public void addUploadTask(UploadFileInfo uploadFile) {
        UploadTaskData task = new UploadTaskData();
        if (uploadFile.fileSize > partMinSize) {
            task.setCancelled(true);
        } else {
            task.setCancelled(false);
        }
        // 远端目录属性
        task.setObjectItem(getCurrentItem());
        task.setStatus(0);
        task.setProgress(0);
        task.setPath(IdUtils.currentTimeRandomId() + "");
        task.setFileInfo(uploadFile);
        task.uploadedSize = new Date().getTime();
        task.uploadMode = 2;
        UploadAPI.getInstance().addTask(task);
    }

    /**
     * Needs a current folder. The item is stamped with that folder's docid, doctype and typeName,
     * then previewed with the current list as its siblings.
     */
    public void browseFile(ANObjectItem anObjectItem) {
        // 浏览文件
        anObjectItem.mParentDocId = getCurrentItem().docid;
        anObjectItem.doctype = getCurrentItem().doctype;
        anObjectItem.typeName = getCurrentItem().typeName;
        PreviewOpener.open(context, anObjectItem, currentItems);
    }

    /**
     * Leaves selection mode. Folders (size -1) are opened with the given scroll state saved for
     * the list being left. Files are stamped with the current folder's docid, doctype and typeName
     * and opened with the current list.
     */
    public void handleItemResult(Parcelable scrollState, String modifyTime, String sizeText, ANObjectItem anObjectItem) {
        view.setSelectMode(false);
        showCurrentTitle();
        view.setUploadVisible(getCurrentItem() == null ? false : true);
        if (anObjectItem != null) {
            if (anObjectItem.size == -1) {
                openItem(anObjectItem, scrollState, modifyTime, sizeText);
            } else {
                // 浏览文件
                anObjectItem.mParentDocId = getCurrentItem().docid;
                anObjectItem.doctype = getCurrentItem().doctype;
                anObjectItem.typeName = getCurrentItem().typeName;
                FileOpener.open(context, anObjectItem, currentItems);
            }
        }
    }

    /**
     * When the current list is empty or missing, the caller's list object itself becomes
     * currentItems, so later in-place edits here also change it. Otherwise the items are copied
     * into the existing list.
     */
    public void setItems(ArrayList<ANObjectItem> anObjectItems) {
        if (CollectionUtil.isEmpty(currentItems)) {
            currentItems = anObjectItems;
        } else {
            currentItems.clear();
            currentItems.addAll(anObjectItems);
        }
    }

    /**
     * The picker receives the mode as "copyOrCut" and the item as "singleChooseItem".
     * clipboardDirs holds the item only when it is a directory. The "parentItemDocid" extra is the
     * current folder's docid; at the top level it is "" for a top-level item or the item's own
     * parent path.
     */
    public void startDestPicker(int mode, ANObjectItem anObjectItem) {

        ArrayList<ANObjectItem> tempDirs = new ArrayList<ANObjectItem>();
        if (anObjectItem.mIsDirectory) {
            if (anObjectItem.ismIsDirectory()) {
                tempDirs.add(anObjectItem);
            }
        }
        Intent destIntent = new Intent(context, DestParentActivity.class);
        destIntent.putExtra("copyOrCut", mode);
        clipboardDirs = new ArrayList<ANObjectItem>();
        clipboardDirs = tempDirs;
        if (anObjectItem != null) {
            destIntent.putExtra("singleChooseItem", anObjectItem);
        }
        if (getCurrentItem() != null && !TextUtils.isEmpty(getCurrentItem().docid)) {
            destIntent.putExtra("parentItemDocid", getCurrentItem().docid);
        } else {
            destIntent.putExtra("parentItemDocid", "root"
                    .equals(anObjectItem.mParentPath) ? ""
                    : anObjectItem.mParentPath);
        }

        context.startActivity(destIntent);
    }

    /**
     * Collects every chosen row into clipboardItems and the chosen folders into clipboardDirs. At
     * the top level no "parentItemDocid" extra is added.
     */
    public void startDestPickerSelected(int mode) {

        ArrayList<ANObjectItem> tempDirs = new ArrayList<ANObjectItem>();
        ArrayList<ANObjectItem> tempElements = new ArrayList<ANObjectItem>();
        ANObjectItem anObjectItem;
        for (Iterator<ANObjectItem> iterator = currentItems.iterator(); iterator
                .hasNext(); ) {
            anObjectItem = iterator.next();
            if (anObjectItem.isChooseState) {
                tempElements.add(anObjectItem);
                if (anObjectItem.ismIsDirectory()) {
                    tempDirs.add(anObjectItem);

                }
            }
        }
        Intent destIntent = new Intent(context, DestParentActivity.class);
        destIntent.putExtra("copyOrCut", mode);
        clipboardDirs = new ArrayList<ANObjectItem>();
        clipboardDirs = tempDirs;
        clipboardItems = new ArrayList<ANObjectItem>();
        clipboardItems = tempElements;

        if (getCurrentItem() != null && !TextUtils.isEmpty(getCurrentItem().docid)) {
            destIntent.putExtra("parentItemDocid", getCurrentItem().docid);
        }

        context.startActivity(destIntent);
    }

    /**
     * Same as startDestPickerSelected but scans the caller's list, which hides the field of the
     * same name inside this method.
     */
    public void startDestPickerList(int mode, ArrayList<ANObjectItem> currentItems) {
        ArrayList<ANObjectItem> tempDirs = new ArrayList<ANObjectItem>();
        ArrayList<ANObjectItem> tempElements = new ArrayList<ANObjectItem>();
        ANObjectItem anObjectItem;
        for (Iterator<ANObjectItem> iterator = currentItems.iterator(); iterator
                .hasNext(); ) {
            anObjectItem = iterator.next();
            if (anObjectItem.isChooseState) {
                tempElements.add(anObjectItem);
                if (anObjectItem.ismIsDirectory()) {
                    tempDirs.add(anObjectItem);

                }
            }
        }
        Intent destIntent = new Intent(context, DestParentActivity.class);
        destIntent.putExtra("copyOrCut", mode);
        clipboardDirs = new ArrayList<ANObjectItem>();
        clipboardDirs = tempDirs;
        clipboardItems = new ArrayList<ANObjectItem>();
        clipboardItems = tempElements;

        if (getCurrentItem() != null && !TextUtils.isEmpty(getCurrentItem().docid)) {
            destIntent.putExtra("parentItemDocid", getCurrentItem().docid);
        }

        context.startActivity(destIntent);
    }

    /**
     * The clipboard items are appended to currentItems before anything else, so offline the list
     * is redrawn with them included. Moving into the folder being shown leaves selection mode. A
     * copy of the whole current list, not only the clipboard items, is passed to the move
     * controller.
     */
    public void moveItems(ANObjectItem newParentItem,
                          ArrayList<ANObjectItem> clipboardItems, ANObjectItem parentItem) {
        currentItems.addAll(clipboardItems);

        if (getCurrentItem() != null && newParentItem != null) {
            if (!TextUtils.isEmpty(getCurrentItem().docid) && !TextUtils.isEmpty(newParentItem.docid)) {
                if (getCurrentItem().docid.equals(newParentItem.docid)) {
                    view.setSelectMode(false);
                    showCurrentTitle();
                }
            }
        }

        if (!NetworkCheckUtils.isConnected(context)) {
            view.setSelectMode(false);
            showCurrentTitle();
            view.showItems(currentItems);
            return;
        }

        ArrayList<ANObjectItem> result = new ArrayList<ANObjectItem>();
        result.addAll(currentItems);

        moveLogic.moveCloudFile(this, result, newParentItem, parentItem);

    }

    /**
     * Only the network is checked here. The caller's list and intoCurrentFolder go to the copy
     * controller unchanged.
     */
    public void copyItems(ANObjectItem newParentItem,
                          ArrayList<ANObjectItem> currentItems, ANObjectItem parentItem, boolean intoCurrentFolder) {
        if (!NetworkCheckUtils.isConnected(context)) { // 网络状态检查
            return;
        }
        copyLogic.startCopy(this, currentItems, newParentItem, intoCurrentFolder, parentItem);
    }

    public void pasteItems(ANObjectItem anObjectItem, ArrayList<ANObjectItem> clipboardItems, ANObjectItem parentItem) {

        if (!CollectionUtil.isEmpty(clipboardItems)) {
            // 粘贴到此处
            currentItems.addAll(clipboardItems);
        }

        boolean isSelf = false;
        // As in moveItems, the pasted items were already appended, so offline they are shown even
        // though nothing was copied.
        if (!NetworkCheckUtils.isConnected(context)) {
            view.setSelectMode(false);
            showCurrentTitle();
            view.showItems(currentItems);
            return;
        }

        ArrayList<ANObjectItem> result = new ArrayList<ANObjectItem>();
        result.addAll(currentItems);

        String currentId = "";
        if (getCurrentItem() != null) {
            currentId = getCurrentItem().docid;
        }

        // isSelf is true when the paste target is the folder being shown. It goes in the position
        // that copyItems uses for intoCurrentFolder.
        if (!TextUtils.isEmpty(currentId) && !TextUtils.isEmpty(anObjectItem.docid)) {
            if (currentId.equals(anObjectItem.docid)) {
                isSelf = true;
            }
        }

        // A copy of the whole current list, including the appended items, is handed to the copy
        // controller.
        copyLogic.startCopy(this, result, anObjectItem, isSelf, parentItem);

    }

    /**
     * Null is ignored; other items are appended at the end without sorting, and the list is
     * redrawn.
     */
    public void appendItems(ArrayList<ANObjectItem> items) {
        if (items == null) {
            return;
        }
        currentItems.addAll(items);
        view.showItems(currentItems);
    }

    /**
     * At the top level the position is stored under "root". Inside a folder it goes under that
     * folder's mParentDocId, or under its own docid when mParentDocId is empty.
     */
    public void saveScrollState(Parcelable scrollState) {
        if (getCurrentItem() == null) {
            scrollStateMap.put("root", scrollState);
        } else {
            if (TextUtils.isEmpty(getCurrentItem().mParentDocId)) {
                scrollStateMap.put(getCurrentItem().docid, scrollState);
            } else {
                scrollStateMap.put(getCurrentItem().mParentDocId, scrollState);
            }
        }
    }

    /**
     * At the top level the title is left as it is.
     */
    public void showCurrentTitle() {
        if (getCurrentItem() != null) {
            view.showTitle(getCurrentItem().docname);
        }
    }

    /**
     * True while a move, copy, delete or download is under way. It reads moveLogic, which only
     * init creates.
     */
    public boolean isBusy() {
        return moveLogic.isMoving() ||
                copyLogic.isBusy() || isDeleting || isDownloading;
    }

    /**
     * Looks the item up in the download tasks and in the downloaded history. Where it is found, a
     * copy of the renamed item carrying the stored old name, and for history also the stored otag,
     * is saved through cacheUtil together with the new name. Then the upload history, download
     * task, downloaded history and common history records are updated.
     */
    public void updateRenamedItem(ANObjectItem anObjectItem) {
        ANObjectItem storedItem;
        if (downloadTaskDB.getTask(anObjectItem.docid) != null) {
            storedItem = downloadTaskDB.getTask(anObjectItem.docid).objectItem;
            if (storedItem != null && storedItem.docname != null) {
                ANObjectItem historyItem = new ANObjectItem();
                historyItem = anObjectItem.clone();
                historyItem.docname = storedItem.docname;
                historyItem.display = storedItem.docname;
                cacheUtil.saveToHistory(historyItem, anObjectItem.docname);
            }
        }
        storedItem = downloadedHistory.getHistory(anObjectItem.docid);
        if (storedItem != null && storedItem.docname != null) {
            ANObjectItem historyItem = new ANObjectItem();
            historyItem = anObjectItem.clone();
            historyItem.docname = storedItem.docname;
            historyItem.display = storedItem.docname;
            historyItem.otag = storedItem.otag;
            cacheUtil.saveToHistory(historyItem, anObjectItem.docname);
        }
        UploadAPI.getInstance().updateHistoryItem(anObjectItem);
        DownloadServiceClient.getInstance().updateTaskItemName(anObjectItem);
        DownloadServiceClient.getInstance().updateHistoryItemName(anObjectItem);
        commonHistoryDB.updateDisplayName(anObjectItem.docid, anObjectItem.display, anObjectItem.docname);
    }

    /**
     * Leaves selection mode. Online, the loading indicator is shown and cancelled again, and the
     * auth configuration is requested with CommentToggleCallback; offline, it is just cancelled.
     */
    public void deleteItem(ANObjectItem anObjectItem) {

        if (view != null) {
            view.setSelectMode(false);
            showCurrentTitle();
            view.setUploadVisible(getCurrentItem() == null ? false : true);
        }
        if (anObjectItem != null) {
            ((BaseActivity) context).showLoading();
            if (NetworkCheckUtils.isConnected(context)) {
                ((BaseActivity) context).cancelLoading();
                showCurrentTitle();
                cloudClient.getAuthConfig(new CommentToggleCallback(this, anObjectItem));
            } else {
                ((BaseActivity) context).cancelLoading();
            }
        }

    }

    /**
     * Runs only when rows are already on screen. At the top level the entry cache is rebuilt with
     * no target; inside a true folder its saved rows are read; inside a synthetic folder the entry
     * cache is rebuilt around that folder's docid. Each path passes the no-network text as the
     * error message.
     */
    public void retryLoad() {
        if (currentItems != null && currentItems.size() > 0) {
            view.setSelectMode(false);
            showCurrentTitle();
            view.setUploadVisible(false);
            view.setSelectable(false);
            if (getCurrentItem() == null) {
                loadFromDbCache(context.getResources().getString(com.lanmeto.anyshare.R.string.login_config_nonetwork), null);
            } else if (getCurrentItem().isTrueFolder) {
                loadCachedChildren(getCurrentItem().docid, context.getResources()
                        .getString(com.lanmeto.anyshare.R.string.login_config_nonetwork));
            } else {
                loadFromDbCache(context.getResources().getString(com.lanmeto.anyshare.R.string.login_config_nonetwork),
                        getCurrentItem().docid);
            }
        }

    }

    /**
     * timeValue is the message passed to showError, which runs in search mode when no cached
     * entries exist for the user or their JSON is empty.
     */
    public void loadFromDbCache(String timeValue, String docid) {
        EntryFileCacheInfo fileCacheInfo = entryDao
                .findByUserId(AppPreferences.getUserId(context));
        ArrayList<ANObjectItem> items = new ArrayList<ANObjectItem>();
        if (entryDao.findByUserId(AppPreferences.getUserId(context)) == null || fileCacheInfo.docinfos == null
                || fileCacheInfo.docinfos.equals("")) {
            showError(timeValue, true);
        } else {
            String docinfo = fileCacheInfo.docinfos;
            Type type = new CloudFileItemListType(this).getType();
            LinkedList<ANObjectItem> li = new Gson().fromJson(docinfo, type);
            // Parsed items are adjusted before use: attribute state is derived, modified and
            // typename are copied into their display fields, and view_doctype 11 becomes 31.
            for (ANObjectItem item : li) {
                item.setAttrState();
                item.mModified = item.modified;
                item.typeName = item.typename;
                if (item.view_doctype == 11) {
                    item.view_doctype = item.view_doctype + 20;
                }
                items.add(item);
            }
            docInfoCache = items;
            // The map is replaced with a new one, so the tree is rebuilt only from these records
            // and no nodes from an earlier build remain.
            if (null != childItemsMap) {
                childItemsMap.clear();
                childItemsMap = null;
            }
            childItemsMap = new HashMap<>();
            ArrayList<ANObjectItem> tempitems = new ArrayList<>();
            for (ANObjectItem anObjectItme : items) {
                // Backslashes in names become "/", so "Team\Plan" turns into "Team/Plan" and
                // buildItemTree splits the name into the same segments as the docid.
                anObjectItme.docname = anObjectItme.docname.replace("\\", "/");
                tempitems.add(anObjectItme);
            }
            if (tempitems != null && tempitems.size() > 0) {
                buildItemTree(tempitems, docid);
            } else {
                showError(timeValue, true);
            }
        }
    }

    /**
     * Returns a new list holding the chosen rows in list order.
     */
    public ArrayList<ANObjectItem> getChosenItems() {
        ArrayList<ANObjectItem> chosenItems = new ArrayList<ANObjectItem>();
        for (ANObjectItem anObjectItme : currentItems) {
            if (anObjectItme.isChooseState) {
                chosenItems.add(anObjectItme);
            }
        }
        return chosenItems;
    }

    /**
     * The empty buffer goes to CollectListCallback to gather the favorites; offline,
     * RecentNetworkCallback is used and no request is made.
     */
    public void loadShareList() {
        ArrayList<ANObjectItem> itemsBuffer = new ArrayList<ANObjectItem>();
        if (!NetworkCheckUtils.checkNetwork(context,
                new RecentNetworkCallback(this))) {
            return;
        }
        cloudClient.listFavorites(new CollectListCallback(this, itemsBuffer));
    }

    /**
     * Leaves selection mode, then adds the item to favorites when online; CollectCallback keeps
     * the item.
     */
    public void loadItemInfo(ANObjectItem anObjectItem) {
        if (view != null) {
            view.setSelectMode(false);
            showCurrentTitle();
            view.setUploadVisible(getCurrentItem() == null ? false : true);
        }
        if (!NetworkCheckUtils.isConnected(context)) {
            return;
        }
        cloudClient.addFavorite(anObjectItem.docid, new CollectCallback(this, anObjectItem));
    }

    /**
     * The reverse of loadItemInfo: the item is removed from favorites through
     * CancelCollectCallback.
     */
    public void loadItemStatus(ANObjectItem anObjectItem) {

        if (view != null) {
            view.setSelectMode(false);
            showCurrentTitle();
            view.setUploadVisible(getCurrentItem() == null ? false : true);
        }

        if (!NetworkCheckUtils.isConnected(context)) {
            return;
        }

        cloudClient.removeFavorite(anObjectItem.docid, new CancelCollectCallback(this, anObjectItem));
    }

    /**
     * asEntries chooses the top-level entry view over the plain list refresh. Empty input and a
     * failed network check both show the items directly. Otherwise every docid is sent to
     * checkFavorites, and CollectStatusCallback keeps the items, the mode and the scroll state.
     */
    public void showItemsWithCollectState(final ArrayList<ANObjectItem> anObjectItems, final boolean asEntries, final Parcelable scrollState) {
        if (CollectionUtil.isEmpty(anObjectItems)) {
            if (asEntries) {
                view.showEntryItems(anObjectItems);
            } else {
                view.refreshItems(anObjectItems, scrollState);
            }
            return;
        }
        ArrayList<String> docids = new ArrayList<String>();
        if (!NetworkCheckUtils.checkNetwork(context, new SilentNetworkCallback(this))) {
            // 网络连接失败时直接更新界面
            if (asEntries) {
                view.showEntryItems(anObjectItems);
            } else {
                view.refreshItems(anObjectItems, scrollState);
            }
            return;
        }
        for (ANObjectItem item : anObjectItems) {
            docids.add(item.docid);
        }
        cloudClient.checkFavorites(
                docids, new CollectStatusCallback(this, anObjectItems, asEntries, scrollState));

    }

    // 收藏后判断返回item符号，更新列表中的该项
    public void toggleCollected(String returnItemId) {
        if (!returnItemId.split("gns://")[1].contains("/")) {
            view.toggleEntryCollected(returnItemId);
            return;
        }
        if (CollectionUtil.isEmpty(currentItems)) {
            return;
        }
        ANObjectItem matchedItem = null;
        for (ANObjectItem item : currentItems) {
            if (item.docid.equals(returnItemId)) {
                matchedItem = item;
                break;
            }

        }
        if (matchedItem == null) {
            return;
        }
        // The flag is flipped rather than set, so each reply for the same docid toggles the star
        // again; only the matching row is redrawn.
        matchedItem.collected = !matchedItem.collected;
        view.refreshItemAt(currentItems.indexOf(matchedItem));
    }

    /**
     * interrupt only requests a stop, so a thread ends early only if it checks for interruption.
     * Both references are cleared so a later call does not interrupt them again.
     */
    public void stopThreads() {
        if (backgroundThread != null) {
            backgroundThread.interrupt();
            backgroundThread = null;
        }
        if (loadThread != null) {
            loadThread.interrupt();
            loadThread = null;
        }
    }
}
