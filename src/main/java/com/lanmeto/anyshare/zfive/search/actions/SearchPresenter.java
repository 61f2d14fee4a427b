/*
 * Drives the search screen: paged keyword search, plus opening, deleting, downloading and sharing
 * of results, all reported back through a SearchView. initClients must run before any request,
 * because the network calls use the clients it builds from the stored user id, token, host and
 * ports. Each request is answered by a small callback class in this package. That callback reads
 * the presenter's package-visible fields (context, view, offset, results) and calls the next
 * presenter step, so sharing walks through the freeze check, owner check, template, owners and
 * permissions in turn. onEventMainThread can set a cancelled flag that stops later downloads.
 */
package com.lanmeto.anyshare.zfive.search.actions;

import android.content.Context;
import android.widget.Toast;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.file.db.Five_DocumentDao;
import com.lanmeto.anyshare.zfive.recently.db.Five_CommonHistoryDBHelper;
import com.lanmeto.anyshare.zfive.search.ui.SearchView;
import com.lanmeto.anyshare.zfive.transport.logic.DownloadServiceFacade;
import com.lanmeto.anyshare.zfive.util.CustomToast;
import com.lanmeto.anyshare.zfive.util.Five_CacheUtil;
import com.lanmeto.anyshare.zfive.util.ItemActionUtil;
import com.lanmeto.anyshare.zfive.util.ListUtil;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.anyshare.zfive.global.ServerConfig;
import com.lanmeto.anyshare.zfive.global.TransportEvents;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.inner.Five_InnerTemplateInfo;
import com.example.asacpubliclibrary.zfive.bean.inner.Five_Ownerinfo;
import com.example.asacpubliclibrary.zfive.bean.search.Five_SearchResult;
import com.example.asacpubliclibrary.zfive.bean.share.Five_ExternalLinkInfo;
import com.example.asacpubliclibrary.zfive.bean.share.Five_LinkInfo;
import com.example.asacpubliclibrary.zfive.client.DocApiClient;
import com.example.asacpubliclibrary.zfive.client.FileShareClient;
import com.example.asacpubliclibrary.zfive.client.FiveApiClient;
import com.example.asacpubliclibrary.zfive.client.Five_TransportClient;
import com.example.asacpubliclibrary.zfive.client.LoginClient;
import com.example.asacpubliclibrary.zfive.client.SearchClient;
import com.example.asacpubliclibrary.zfive.utils.Five_SdcardFileUtil;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Search, download, delete and share actions of the search screen.
 */
public class SearchPresenter {
    @SuppressWarnings("FieldCanBeLocal")
    private final int PAGE_SIZE = 20;
    /**
     * Cursor for the next page. It is reset to 0 for a fresh search and replaced by the server's
     * nextCursor after each successful page.
     */
    int offset = 0;
    Context context;
    SearchView view;

    FiveApiClient fileClient;
    private LoginClient eacpClient;
    private SearchClient searchClient;
    private FileShareClient shareClient;
    private DocApiClient innerClient;
    private Five_TransportClient transportClient;
    Five_DocumentDao documentDao;
    Five_CacheUtil cacheUtil;
    private Five_CommonHistoryDBHelper historyDb;
    /**
     * Results of the current search gathered across pages. It stays null until the first clear or
     * reply, and SearchResultCallback appends to it directly.
     */
    List<Five_SearchResult.SearchDocInfo> results;

    /**
     * Set only by an items event of kind 6, and nothing in this class resets it, so from then on
     * every startDownload call returns before any request.
     */
    boolean cancelled = false;

    public SearchPresenter(Context context, SearchView view) {
        this.context = context;
        this.view = view;
    }

    public void initClients() {
        // Each client is built only while its field is still null, so repeated calls keep the
        // existing clients. The DAO, cache helper and history helper below are rebuilt on every
        // call. LoginClient takes only the host and the eacp port, while the other clients also
        // take the user id, token and efast port.
        eacpClient = eacpClient != null ? eacpClient
                : new LoginClient(context, PreferenceUtil.getHost(context),
                PreferenceUtil.getPort("eacp", ServerConfig.DEFAULT_EACP_PORT, context));
        searchClient = searchClient != null ? searchClient
                : new SearchClient(context, PreferenceUtil.getUserId(context),
                PreferenceUtil.getTokenId(context), PreferenceUtil.getHost(context),
                PreferenceUtil.getPort("eacp", ServerConfig.DEFAULT_EACP_PORT, context),
                PreferenceUtil.getPort("efast", ServerConfig.DEFAULT_EFAST_PORT, context));
        shareClient = shareClient != null ? shareClient
                : new FileShareClient(context, PreferenceUtil.getUserId(context),
                PreferenceUtil.getTokenId(context), PreferenceUtil.getHost(context),
                PreferenceUtil.getPort("eacp", ServerConfig.DEFAULT_EACP_PORT, context),
                PreferenceUtil.getPort("efast", ServerConfig.DEFAULT_EFAST_PORT, context));
        innerClient = innerClient != null ? innerClient
                : new DocApiClient(context,
                PreferenceUtil.getUserId(context), PreferenceUtil.getTokenId(context),
                PreferenceUtil.getHost(context),
                PreferenceUtil.getPort("eacp", ServerConfig.DEFAULT_EACP_PORT, context),
                PreferenceUtil.getPort("efast", ServerConfig.DEFAULT_EFAST_PORT, context));
        fileClient = fileClient != null ? fileClient
                : new FiveApiClient(context,
                PreferenceUtil.getUserId(context), PreferenceUtil.getTokenId(context),
                PreferenceUtil.getHost(context),
                PreferenceUtil.getPort("eacp", ServerConfig.DEFAULT_EACP_PORT, context),
                PreferenceUtil.getPort("efast", ServerConfig.DEFAULT_EFAST_PORT, context));
        transportClient = transportClient != null ? transportClient
                : new Five_TransportClient(context, PreferenceUtil.getUserId(context),
                PreferenceUtil.getTokenId(context), PreferenceUtil.getHost(context),
                PreferenceUtil.getPort("eacp", ServerConfig.DEFAULT_EACP_PORT, context),
                PreferenceUtil.getPort("efast", ServerConfig.DEFAULT_EFAST_PORT, context));
        documentDao = new Five_DocumentDao(context);
        cacheUtil = new Five_CacheUtil(context);
        historyDb = new Five_CommonHistoryDBHelper(context);
    }

    /**
     * Search file.
     *
     * @param currentPath paths to search in
     * @param keyword     keyword to be searched
     * @param isMore      if to get more
     */
    public void search(ArrayList<String> currentPath, String keyword, boolean isMore) {
        // Any running search is cancelled first. setLoading(false) is used before a request and on
        // success, while setLoading(true) ends every path that produces no results.
        cancelSearch();
        view.setLoading(false);
        if (!isMore) {
            clearResults();
        }
        // A load-more keeps the cursor left by the last page, while a fresh search starts at 0.
        // For example, after a first reply whose nextCursor is "20", the next load-more asks from
        // offset 20.
        offset = isMore ? offset : 0;
        // A non-null but empty path list leaves nowhere to search, so the search ends at once in
        // the no-result state. A null list is passed on to the client unchanged.
        if (currentPath != null && currentPath.isEmpty()) {
            view.setLoading(true);
            return;
        }
        // When offline, a load-more re-enables the load-more control so it can be tried again,
        // while a fresh search shows the no-result state.
        if (!NetworkCheckUtils.checkConnection(context)) {
            if (isMore) {
                view.setLoadMoreEnabled(true);
            } else {
                view.setLoading(true);
            }
            return;
        }
        // SearchResultCallback receives isMore as its append flag, which decides whether the reply
        // extends or replaces results.
        searchClient.search(currentPath, offset, keyword, PAGE_SIZE,
                new SearchResultCallback(this, isMore));
    }

    /**
     * Clear search result data set.
     */
    public void clearResults() {
        // An existing list is cleared in place; otherwise a new one is made. The view is then told
        // there is nothing more to load.
        if (results != null) {
            results.clear();
        } else {
            results = new ArrayList<>();
        }
        view.showResults(results, false);
    }

    public void cancelSearch() {
        if (searchClient != null) {
            searchClient.cancelSearch();
        }
    }

    public Five_SearchResult.SearchDocInfo getSearchDocInfo(int pos) {
        // Returns null when the list is empty or pos is at or beyond its end.
        if (!ListUtil.isEmpty(results) && pos < results.size()) {
            return results.get(pos);
        }
        return null;
    }

    /**
     * Open file.
     *
     * @param spec: entry spec
     */
    public void open(Five_ANObjectItem spec) {
        // Offline or null input returns without any change to the view.
        if (!NetworkCheckUtils.checkConnection(context) || spec == null) {
            return;
        }
        new Five_LinkInfo();
        view.showEmptyState();
        // personal or group docs: query the share doc config first
        if ("userdoc".equals(spec.doctype) || "groupdoc".equals(spec.doctype)) {
            if (NetworkCheckUtils.checkConnection(context)) {
                eacpClient.getShareDocConfig(PreferenceUtil.getUserId(context),
                        PreferenceUtil.getTokenId(context), context,
                        new OpenDocCallback(this, spec));
            }
        } else {
            // other doc types: load the external link template
            loadFileInfo(spec);
        }
    }

    public void loadFileInfo(Five_ANObjectItem item) {
        shareClient.getExternalLinkTemplate(new ExternalLinkInfoCallback(this, item));
    }

    public void loadExternalLink(Five_ExternalLinkInfo external, Five_ANObjectItem spec) {
        // Requests the link details of the document using the stored HTTPS preference. On success
        // LinkInfoCallback opens the share screen with the item, this external template and the
        // link info.
        shareClient.getDetail(spec.docid,
                PreferenceUtil.getUseHttps(context),
                new ShareLinkCallback.LinkInfoCallback(this, spec, external));
    }

    public void deleteDoc(Five_ANObjectItem delItem, Five_SearchResult.SearchDocInfo searchItem) {
        if (delItem == null || searchItem == null) {
            return;
        }
        // The query text is replaced with a deleting message while the request runs.
        view.onQueryChanged(ResourceUtil
                .getString(R.string.loading_to_delete, context));
        view.showEmptyState();
        String docType;
        // A size of -1 marks a folder, so it is deleted as "dir". Any other size, including 0, is
        // deleted as "file".
        if (delItem.size == -1L) {
            docType = "dir";
        } else {
            docType = "file";
        }
        fileClient.deleteEntry(docType, delItem.docid,
                new DeleteDocCallback(this, delItem, searchItem));
    }

    public void downloadDoc(Five_ANObjectItem spec) {
        if (! NetworkCheckUtils.checkConnection(context)) {
            return;
        }
        // Checks run in order and stop at the first one that fails: storage mounted, enough free
        // space for spec.size, no unfinished task, not already downloaded, and finally the
        // transport network check, which receives a PermissionRetryCallback for this item. The
        // download starts here only when that last check returns true. For example, 5 MB free
        // against a 10 MB file shows the not-enough-space toast.
        if (!Five_SdcardFileUtil.isSdcardMounted()) {
            CustomToast.showSelfToast(context,
                    ResourceUtil.getString(R.string.toast_download_sdcard_is_not_available, context),
                    Toast.LENGTH_SHORT);
        } else if (Five_SdcardFileUtil.getAvailableSpace() < spec.size) {
            CustomToast.showSelfToast(context,
                    ResourceUtil.getString(R.string.toast_download_sdcard_not_enough, context),
                    Toast.LENGTH_SHORT);
        } else if (DownloadServiceFacade.getInstance().hasUnfinishedTask(spec)) {
            CustomToast.showSelfToast(context,
                    ResourceUtil.getString(R.string.transport_file_is_exist, context),
                    Toast.LENGTH_SHORT);
        } else if (DownloadServiceFacade.getInstance().isItemDownloaded(spec)) {
            CustomToast.showSelfToast(context,
                    ResourceUtil.getString(R.string.transport_file_is_exist, context),
                    Toast.LENGTH_SHORT);
        } else if (NetworkCheckUtils.checkTransportNetwork(
                context, new PermissionRetryCallback(this, spec), false)) {
            startDownload(spec);
        }
    }

    final void startDownload(Five_ANObjectItem spec) {
        // Other classes in this package can call this method. It returns without a request once
        // cancelled is set or when spec is null; otherwise it fetches the metadata and lets
        // DownloadCallback continue.
        if (cancelled) {
            return;
        }
        if (spec == null) {
            return;
        }
        fileClient.getMetadata(spec.docid, null,
                new DownloadCallback(this, spec));
    }

    final void addToTransport(Five_ANObjectItem item) {
        // Each call queues the item and confirms with a toast. The progress event of kind 5 is
        // posted only on the first call for this presenter, because transportNotified guards it.
        DownloadServiceFacade.getInstance().startDownload(item, false);
        ToastUtils.showToastRes(context, R.string.download_add_success);
        if (!transportNotified) {
            transportNotified = true;
            EventBus.getDefault().post(new TransportEvents.ProgressEvent(5));
        }
    }

    public void showItemInfo(Five_ANObjectItem spec, Five_SearchResult.SearchDocInfo model) {
        // Asks the view to show the item's details only while online; offline nothing happens.
        if (NetworkCheckUtils.checkConnection(context)) {
            view.onItemOpen(spec, model);
        }
    }

    /* State Management */

    /// to ensure only one notification to be sent
    private boolean transportNotified;

    @SuppressWarnings("unused")
    @Subscribe
    public void onEventMainThread(TransportEvents.ItemsEvent event) {
        // Only kind 6 is handled, and it sets cancelled so later startDownload calls do nothing.
        // Every other kind is ignored.
        switch (event.kind) {
            case 6:
                cancelled = true; break;
            default:
                break;
        }
    }

    /* DialogHelper related method */

    public void showListDialog(Five_ANObjectItem item,
                               ArrayList<Five_ANObjectItem> list) {

        ItemActionUtil.showListDialog(context, item, list);
    }

    public void loadDocInfo(Five_ANObjectItem spec) {
        // Returns silently when the item is null or the device is offline. Otherwise it shows the
        // empty state and asks for the doc type, which DocTypeResultCallback handles.
        if (spec == null || !NetworkCheckUtils.checkConnection(context)) {
            return;
        }

        view.showEmptyState();

        // get doc info
        searchClient.getDocType(spec.docid, new DocTypeResultCallback(this, spec));
    }

    public void shareDoc(Five_ANObjectItem item) {
        // Personal and group docs first fetch the share doc config through SetPermissionCallback.
        // Every other doc type goes straight to link creation.
        if (!"userdoc".equals(item.doctype) && !"groupdoc".equals(item.doctype)) {
            createLink(item);
        } else {
            if (NetworkCheckUtils.checkConnection(context)) {
                eacpClient.getShareDocConfig(PreferenceUtil.getUserId(context),
                        PreferenceUtil.getTokenId(context), context,
                        new SetPermissionCallback(this, item));
            } else {
                view.showErrorState();
            }
        }
    }

    public void createLink(Five_ANObjectItem item) {
        // Starts the share chain with a user info query; FreezeCheckCallback then either continues
        // to checkShareLink or stops for a frozen user. When offline, only the error state is
        // shown.
        if (NetworkCheckUtils.checkConnection(context)) {
            // check whether user freeze status has changed
            eacpClient.getUserInfo(PreferenceUtil.getUserId(context),
                    PreferenceUtil.getTokenId(context), new FreezeCheckCallback(this, item));
        } else {
            view.showErrorState();
        }
    }

    public void checkShareLink(Five_ANObjectItem item) {
        // When offline this returns without touching the view. Otherwise ShareLinkCallback uses
        // the boolean from checkOwner to choose between loading the template and opening the inner
        // link screen at once.
        if (!NetworkCheckUtils.checkConnection(context)) {
            return;
        }
        innerClient.checkOwner(item.docid, new ShareLinkCallback(this, item));
    }

    public void loadTemplate(Five_ANObjectItem item) {
        // TemplateCallback builds a local default template when the server answers with error
        // 400003.
        innerClient.getInnerTemplate(new TemplateCallback(this, item));
    }

    public void loadOwners(Five_InnerTemplateInfo template, Five_ANObjectItem item) {
        // The chosen template is kept in the callback, so it reaches openInnerLink unchanged
        // together with the owner list.
        innerClient.getOwnerInfo(item.docid, new OwnerCallback(this, template, item));
    }

    public void openInnerLink(Five_InnerTemplateInfo template,
                              ArrayList<Five_Ownerinfo> ownerList, Five_ANObjectItem item) {
        // get perm infos from server
        innerClient.getPermInfo(item.docid,
                new PermCallback(this, item, template, ownerList));
    }

    final String buildInnerLinkName(Five_ANObjectItem item) {
        // Takes the part of mParentPath between the first and second colon and prefixes it with a
        // label picked by package name. For example, parent path "x:docs/sub" and name "a.txt"
        // give "AnyShare:docs/sub/a.txt" in the main package, and "AnyShare Clouddocs/sub/a.txt"
        // otherwise. mParentPath must contain a colon, because pathArr[1] throws
        // ArrayIndexOutOfBoundsException when it does not.
        String[] pathArr = item.mParentPath.split(":");
        String innerLinkName;
        if ("com.lanmeto.anyshare".equals(context.getPackageName())) {
            // AnyShare
            innerLinkName = "AnyShare:" + pathArr[1] + "/" + item.docname;
        } else {
            // cloud
            innerLinkName = "AnyShare Cloud" + pathArr[1] + "/" + item.docname;
        }
        return innerLinkName;
    }
}
