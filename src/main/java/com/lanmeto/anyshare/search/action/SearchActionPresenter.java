/*
 * Drives search, delete, download and share actions for the search screen, calling server clients
 * and reporting back through a SearchView. Paged search calls ApiClient.search with a
 * SearchLoadCallback, which fills the shared results list and the searchOffset cursor. Sharing
 * runs as chains of callback classes in this package that call back into the package-visible
 * methods here. The internal-link chain goes checkInnerLink, LinkCheckCallback, createInnerLink,
 * InnerTemplateCallback, loadOwnerInfo, OwnerInfoCallback, loadPermInfo, then PermInfoCallback.
 * External links go createExternalLink, ExternalLinkCallback, fetchExternalLink, then
 * ShareLinkCallback. initClients must run before any method that uses a client.
 */
package com.lanmeto.anyshare.search.action;

import android.content.Context;
import android.widget.Toast;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.file.db.DocumentDao;
import com.lanmeto.anyshare.global.ServerConstants;
import com.lanmeto.anyshare.global.TaskEvents;
import com.lanmeto.anyshare.recently.db.CommonHistoryDBHelper;
import com.lanmeto.anyshare.search.ui.SearchView;
import com.lanmeto.anyshare.transport.logic.DownloadServiceClient;
import com.lanmeto.anyshare.util.CacheUtil;
import com.lanmeto.anyshare.util.CollectionUtil;
import com.lanmeto.anyshare.util.CustomToast;
import com.lanmeto.anyshare.util.FileOpener;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.inner.InnerTemplateInfo;
import com.example.asacpubliclibrary.bean.inner.Ownerinfo;
import com.example.asacpubliclibrary.bean.search.SearchResult;
import com.example.asacpubliclibrary.bean.share.ExternalLinkInfo;
import com.example.asacpubliclibrary.bean.share.LinkInfo;
import com.example.asacpubliclibrary.client.ApiClient;
import com.example.asacpubliclibrary.client.DocApiClient;
import com.example.asacpubliclibrary.client.FileShareClient;
import com.example.asacpubliclibrary.client.LoginClient;
import com.example.asacpubliclibrary.client.PermissionClient;
import com.example.asacpubliclibrary.client.TransportClient;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.example.asacpubliclibrary.utils.SdcardFileUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchActionPresenter {
    /**
     * 每页数量
     */
    private final int pageSize = 20;

    /**
     * Package-visible so the callbacks in this package can start activities, show toasts and hide
     * loading through context and view.
     */
    Context context;
    SearchView view;

    private ApiClient searchClient;
    DocApiClient shareClient;
    private TransportClient transportClient;
    private FileShareClient linkClient;
    private PermissionClient templateClient;
    private LoginClient userClient;
    private CommonHistoryDBHelper historyDbHelper;

    DocumentDao documentDao;

    CacheUtil cacheUtil;

    /**
     * Shared result list. It is created lazily by clearResults or SearchLoadCallback, emptied on a
     * fresh search and extended on load-more. The same list object is passed to view.showResults
     * each time.
     */
    List<SearchResult.SearchDocInfo> results;

    /**
     * Cursor for the next page. It is reset to 0 on a fresh search and replaced by the server's
     * nextCursor after each result.
     */
    int searchOffset = 0;
    /**
     * Set by a type-6 ObjectEvent and never cleared in this class; once set, requestDownload does
     * nothing.
     */
    boolean cancelled = false;
    /**
     * Keeps the AdapterEvent(5) post to at most once per presenter instance.
     */
    private boolean downloadEventSent;

    public SearchActionPresenter(Context context, SearchView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Each client is built only while its field is still null, so repeated calls keep the existing
     * clients. User id, token, domain and ports are read from AppPreferences only at that first
     * build. The DAO, cache and history helper are new instances on every call.
     */
    public void initClients() {
        userClient = userClient == null
                ? new LoginClient(context, AppPreferences.getDomain(context), AppPreferences.getString("eacp", ServerConstants.httpPort, context))
                : userClient;

        searchClient = searchClient == null
                ? new ApiClient(context, AppPreferences.getUserId(context), AppPreferences.getTokenId(context), AppPreferences.getDomain(context),
                AppPreferences.getString("eacp", ServerConstants.httpPort, context), AppPreferences.getString("efast", ServerConstants.httpsPort, context))
                : searchClient;

        linkClient = linkClient == null
                ? new FileShareClient(context, AppPreferences.getUserId(context), AppPreferences.getTokenId(context), AppPreferences.getDomain(context),
                AppPreferences.getString("eacp", ServerConstants.httpPort, context), AppPreferences.getString("efast", ServerConstants.httpsPort, context))
                : linkClient;

        templateClient = templateClient == null
                ? new PermissionClient(context, AppPreferences.getUserId(context), AppPreferences.getTokenId(context), AppPreferences.getDomain(context),
                AppPreferences.getString("eacp", ServerConstants.httpPort, context), AppPreferences.getString("efast", ServerConstants.httpsPort, context))
                : templateClient;

        shareClient = shareClient == null
                ? new DocApiClient(context, AppPreferences.getUserId(context), AppPreferences.getTokenId(context), AppPreferences.getDomain(context),
                AppPreferences.getString("eacp", ServerConstants.httpPort, context), AppPreferences.getString("efast", ServerConstants.httpsPort, context))
                : shareClient;

        transportClient = transportClient == null
                ? new TransportClient(context, AppPreferences.getUserId(context), AppPreferences.getTokenId(context), AppPreferences.getDomain(context),
                AppPreferences.getString("eacp", ServerConstants.httpPort, context), AppPreferences.getString("efast", ServerConstants.httpsPort, context))
                : transportClient;

        documentDao = new DocumentDao(context);

        cacheUtil = new CacheUtil(context);

        historyDbHelper = new CommonHistoryDBHelper(context);
    }

    /**
     * 搜索文件
     *
     * @param keyword    关键词
     * @param isLoadMore 是否是加载更多
     */
    public void search(final ArrayList<String> mSuffixList, final String keyword, final boolean isLoadMore) {
        // A pending search on the same client is cancelled, and load-more is disabled, before
        // anything else happens.
        cancelSearch();
        view.setLoadMoreEnabled(false);
        if (!isLoadMore)
            clearResults();
        // Load-more keeps the cursor left by the last result; a fresh search starts from offset 0.
        searchOffset = isLoadMore ? searchOffset : 0;
        // A non-null but empty suffix list sends no request; results were already cleared if this
        // is a fresh search. A null list still searches.
        if (mSuffixList != null && mSuffixList.isEmpty()) {
            view.setLoadMoreEnabled(true);
            return;
        }
        if (!NetworkCheckUtils.checkNetworkAndService(context)) {
            // Offline, load-more calls setLoading(true) while a fresh search re-enables load-more.
            // SearchLoadCallback.onError uses the same split.
            if (isLoadMore)
                view.setLoading(true);
            else
                view.setLoadMoreEnabled(true);
            return;
        }

        searchClient.search(mSuffixList, searchOffset, keyword, pageSize, new SearchLoadCallback(this, isLoadMore));
    }

    /**
     * 清空搜索结果
     */
    public void clearResults() {
        // Clears in place when the list exists, so the object earlier passed to showResults is the
        // one now shown empty.
        if (results != null)
            results.clear();
        else
            results = new ArrayList<>();
        view.showResults(results, false);
    }

    /**
     * 取消搜索
     */
    public void cancelSearch() {
        if (searchClient != null)
            searchClient.cancel();
    }

    public SearchResult.SearchDocInfo getResult(int position) {
        // Returns null rather than throwing when results is null or empty, or when position is at
        // or past the end.
        if (CollectionUtil.isEmpty(results) || position >= results.size())
            return null;
        return results.get(position);
    }

    /**
     * 外链分享
     */
    public void openItem(ANObjectItem item) {
        if (!NetworkCheckUtils.checkNetworkAndService(context) || item == null) {
            return;
        }
        LinkInfo linkInfo = new LinkInfo();

        view.showEmptyView();
        // Items of doctype "userdoc" or "groupdoc" first fetch the share configuration, and
        // UserDocPermCallback decides whether to go on. Any other doctype, including null, goes
        // straight to createExternalLink.
        if ("userdoc".equals(item.doctype) || "groupdoc".equals(item.doctype)) {
            if (NetworkCheckUtils.checkNetworkAndService(context)) {
                //获取部门文档、外链配置
                userClient.fetchShareDocConfig(AppPreferences.getUserId(context), AppPreferences.getTokenId(context),
                        context, new UserDocPermCallback(this, item));
            }
        } else {
            createExternalLink(item);
        }
    }

    public void createExternalLink(final ANObjectItem item) {
        linkClient.fetchExternalLinkTemplate(new ExternalLinkCallback(this, item));
    }

    public void fetchExternalLink(final ExternalLinkInfo externalLinkInfo, ANObjectItem item) {
        // The chosen template travels with the request to ShareLinkCallback, which forwards both
        // it and the returned link info to the share screen.
        linkClient.fetchLinkDetail(item.docid, AppPreferences.getHttps(context), new ShareLinkCallback(this, item, externalLinkInfo));
    }

    /**
     * 删除
     */
    public void deleteItem(ANObjectItem item, SearchResult.SearchDocInfo docInfo) {
        if (item == null || docInfo == null)
            return;
        view.showMessage(ResourceUtils.getString(R.string.loading_to_delete, context));
        view.showEmptyView();
        // A size of -1 is taken as a directory, the same test ShareLinkCallback uses for its
        // folder message. Every other size is sent as "file".
        String type = item.size == -1L ? "dir" : "file";
        shareClient.deleteEntry(type, item.docid, new DeleteCallback(this, item, docInfo));
    }

    /**
     * 下载
     */
    public void downloadItem(final ANObjectItem item) {
        // Checks run in a fixed order: network, storage mounted, free space against item.size,
        // already downloaded, unfinished task, then transport network. Each failure after the
        // network check shows a toast and stops.
        if (!NetworkCheckUtils.checkNetworkAndService(context))
            return;
        if (!SdcardFileUtil.isExternalStorageMounted()) {
            CustomToast.showToast(context, ResourceUtils.getString(R.string.toast_download_sdcard_is_not_available, context), Toast.LENGTH_SHORT);
        } else {
            if (SdcardFileUtil.getAvailableStorageBytes() < item.size) {
                CustomToast.showToast(context, ResourceUtils.getString(R.string.toast_download_sdcard_not_enough, context), Toast.LENGTH_SHORT);
                return;
            }
            if (DownloadServiceClient.getInstance().isItemDownloaded(item)) {
                CustomToast.showToast(context, ResourceUtils.getString(R.string.transport_file_is_exist, context), Toast.LENGTH_SHORT);
                return;
            }
            if (DownloadServiceClient.getInstance().hasUnfinishedTask(item)) {
                CustomToast.showToast(context, ResourceUtils.getString(R.string.transport_file_is_exist, context), Toast.LENGTH_SHORT);
                return;
            }
            //检测网络是否可传输文件
            if (NetworkCheckUtils.checkTransportNetwork(context, new ConfirmCallback(this, item), false)) {
                requestDownload(item);
            }
        }
    }

    /**
     * 向服务器发送下载请求
     */
    final void requestDownload(final ANObjectItem item) {
        // Returns for a null item or once a type-6 event has set cancelled. Otherwise
        // DownloadInfoCallback continues from the metadata reply.
        if (cancelled || item == null)
            return;
        shareClient.getMetadata(item.docid, null, new DownloadInfoCallback(this, item));
    }

    final void addToTransport(ANObjectItem item) {
        DownloadServiceClient.getInstance().addDownloadTask(item, false);
        ToastHelper.showToast(context, R.string.download_add_success);
        // Only the first task added by this presenter posts the event; later additions only show
        // the toast.
        if (!downloadEventSent) {
            downloadEventSent = true;
            EventBus.getDefault().post(new TaskEvents.AdapterEvent(5));
        }
    }

    public void updateItem(ANObjectItem item, SearchResult.SearchDocInfo docInfo) {
        if (!NetworkCheckUtils.checkNetworkAndService(context))
            return;
        view.showItemMenu(item, docInfo);
    }

    /**
     * 事件类型为 6 时不再发起下载请求
     */
    @Subscribe
    public void onEventMainThread(TaskEvents.ObjectEvent event) {
        // Only type 6 changes state. The handler runs only while this presenter is registered with
        // EventBus.
        switch (event.type) {
            case 6:
                cancelled = true;
                break;
            default:
                break;
        }
    }

    public void showOperations(ANObjectItem item, ArrayList<ANObjectItem> list) {
        FileOpener.openFile(context, item, list);
    }

    public void loadDocInfo(ANObjectItem item) {
        if (item == null || !NetworkCheckUtils.checkNetworkAndService(context))
            return;
        view.showEmptyView();
        searchClient.getDocType(item.docid, new DocTypeCallback(this, item));
    }

    public void shareItem(ANObjectItem item) {
        // Same doctype split as openItem, but through PermissionCallback, and the loading view is
        // hidden when offline. Other doctypes go to shareDocument.
        if ("userdoc".equals(item.doctype) || "groupdoc".equals(item.doctype)) {
            if (NetworkCheckUtils.checkNetworkAndService(context)) {
                //获取部门文档、外链配置
                userClient.fetchShareDocConfig(AppPreferences.getUserId(context), AppPreferences.getTokenId(context), context, new PermissionCallback(this, item));
            } else {
                view.hideLoading();
            }
        } else {
            shareDocument(item);
        }
    }

    public void shareDocument(final ANObjectItem item) {
        // UserInfoCallback calls checkInnerLink on both success and failure, and stops only for a
        // frozen user.
        if (NetworkCheckUtils.checkNetworkAndService(context)) {
            //获取用户信息
            userClient.fetchUserInfo(AppPreferences.getUserId(context), AppPreferences.getTokenId(context), new UserInfoCallback(this, item));
        } else {
            view.hideLoading();
        }
    }

    public void checkInnerLink(final ANObjectItem item) {
        // Offline it returns without any call to the view.
        if (NetworkCheckUtils.checkNetworkAndService(context))
            templateClient.checkOwner(item.docid, new LinkCheckCallback(this, item));
    }

    public void createInnerLink(ANObjectItem item) {
        templateClient.getInternalLinkTemplate(new InnerTemplateCallback(this, item));
    }

    public void loadOwnerInfo(InnerTemplateInfo innerTemplateInfo, ANObjectItem item) {
        // Each step of the chain passes along what earlier steps gathered, so PermInfoCallback
        // ends up holding the template, owners and permissions together.
        templateClient.getOwners(item.docid, new OwnerInfoCallback(this, innerTemplateInfo, item));
    }

    public void loadPermInfo(InnerTemplateInfo innerTemplateInfo, ArrayList<Ownerinfo> lowneList, ANObjectItem item) {
        templateClient.getPerms(item.docid, new PermInfoCallback(this, item, innerTemplateInfo, lowneList));
    }


    /**
     * Splits mParentPath at ':' and uses the second piece, after a label chosen by the app's
     * package name. Example: a path "x:/Docs" and docname "a.txt" give "/Docs", so the result is
     * label + ":/Docs/a.txt" in the default package. The other package builds the same string
     * without that colon. mParentPath must be non-null and contain a colon, or split or pathArr[1]
     * throws.
     */
    final String buildLinkName(ANObjectItem item) {
        String path = item.mParentPath;
        String[] pathArr = path.split(":");
        String linkName;
        if ("com.lanmeto.anyshare".equals(context.getPackageName())) {
            linkName = "AnyShare:" + pathArr[1] + "/" + item.docname;
        } else {
            linkName = "AnyShare Cloud" + pathArr[1] + "/" + item.docname;
        }
        return linkName;
    }
}
