/*
 * Drives a search screen whose requests run through SearchPresenter, which reports back through
 * the SearchView methods here. initViews reads the folder, type and type name from the extras,
 * builds the clients, registers the presenter on EventBus and wires the text, editor action,
 * load-more and click listeners; onDestroy cancels the search and unregisters it. Results are kept
 * in results and turned into Five_ANObjectItem objects on demand, so a row's position is also its
 * index into that list. Tapping a row opens a folder in the main screen or hands a file to the
 * presenter, and the per-row menu runs one action on the selected row.
 */
package com.lanmeto.anyshare.zfive.search.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.zfive.customview.Five_FileOperate;
import com.lanmeto.anyshare.zfive.customview.Five_FileOperateDialogManager;
import com.lanmeto.anyshare.zfive.customview.listview.Five_LoadMoreListView;
import com.lanmeto.anyshare.zfive.global.ServerConfig;
import com.lanmeto.anyshare.zfive.search.actions.SearchPresenter;
import com.lanmeto.anyshare.zfive.ui.Five_MainActivity;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.search.Five_SearchResult;
import com.example.asacpubliclibrary.zfive.client.SearchClient;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面: keyword search in the folder it was opened from (or everywhere), a jump to a path, or
 * a share link opened in Five_SearchShareLinkActivity. Extras: "docids", "doctype", "typeName".
 */
public class Five_SearchActivity extends BaseActivity implements SearchView {

    private View rootView;
    EditText searchEditText;
    View hintLayout;
    View resultLayout;
    View emptyLayout;
    private Five_LoadMoreListView resultListView;

    /**
     * Receives the view callbacks, and stays registered on EventBus from initViews until
     * onDestroy.
     */
    SearchPresenter presenter;
    SearchClient searchClient;
    private Five_FileOperate fileOperate;
    private Five_FileOperateDialogManager dialogManager;
    private ExpandSearchAdapter adapter;
    /**
     * The last list passed to showResults, indexed by row position. It is null until the first
     * results arrive.
     */
    private List<Five_SearchResult.SearchDocInfo> results;

    /**
     * 0 keyword search, 1 jump to a path, 2 open a share link.
     */
    int searchMode = 0;
    /**
     * 0 searches in currentFolder, any other value everywhere.
     */
    int searchScope = 0;
    /**
     * Docids of the folder the screen was opened from. It is null when the screen is opened
     * without extras.
     */
    ArrayList<String> currentFolder;
    private String currentDocType;
    private String currentTypeName;
    long lastSearchTime;

    @Override
    public View createContentView() {
        rootView = View.inflate(context, R.layout.zfive_activity_search, null);
        searchEditText = (EditText) rootView.findViewById(R.id.et_search);
        hintLayout = rootView.findViewById(R.id.ll_search_tip);
        resultLayout = rootView.findViewById(R.id.ll_search_result);
        emptyLayout = rootView.findViewById(R.id.ll_search_empty);
        resultListView = (Five_LoadMoreListView) rootView.findViewById(R.id.lv_search_result);
        return rootView;
    }

    @Override
    public void initViews() {
        // All three extras stay null when the screen is opened without them.
        Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
        if (extras != null) {
            currentFolder = extras.getStringArrayList("docids");
            currentDocType = extras.getString("doctype");
            currentTypeName = extras.getString("typeName");
        }
        // The eacp and efast ports fall back to the ServerConfig defaults when none are stored.
        searchClient = new SearchClient(context, PreferenceUtil.getUserId(context),
                PreferenceUtil.getTokenId(context), PreferenceUtil.getHost(context),
                PreferenceUtil.getPort("eacp", ServerConfig.DEFAULT_EACP_PORT, context),
                PreferenceUtil.getPort("efast", ServerConfig.DEFAULT_EFAST_PORT, context));
        presenter = new SearchPresenter(context, this);
        presenter.initClients();
        // Registered here and unregistered in onDestroy. EventBus rejects registering the same
        // subscriber twice.
        EventBus.getDefault().register(presenter);

        fileOperate = new Five_FileOperate(context);
        fileOperate.setListener(new Five_FileOperate.FileOperateListener() {
            @Override
            public void onOperationSelected(int position) {
                onOperation(position);
            }

            @Override
            public void onCancel() {
                // Cancelling the menu collapses the rows and restores full window opacity, undoing
                // the dimming to 0.5 done in onShown.
                resultListView.collapseAllGroups();
                backgroundAlpha(1f);
            }

            @Override
            public void onShown() {
                backgroundAlpha(0.5f);
            }
        });
        dialogManager = new Five_FileOperateDialogManager(context);

        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
        resultListView.setOnLoadMoreListener(new SearchLoadMoreListener(this));
        resultListView.setOnItemClickListener(new Five_LoadMoreListView.LoadMoreGroupClickListener() {
            @Override
            public void onGroupClick(int groupPosition) {
                openResult(groupPosition);
            }
        });
        rootView.findViewById(R.id.tv_search_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((RadioGroup) rootView.findViewById(R.id.rg_search_type)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Example: the path button gives 1, the link button gives 2, and any other button
                // gives 0 for keyword search.
                searchMode = checkedId == R.id.rb_search_path ? 1 : checkedId == R.id.rb_search_link ? 2 : 0;
            }
        });
        ((RadioGroup) rootView.findViewById(R.id.rg_search_scope)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the all button widens the scope. Any other check returns to the current
                // folder.
                searchScope = checkedId == R.id.rb_scope_all ? 1 : 0;
            }
        });

        // The screen starts with the hint shown and the keyboard up, before any search has run.
        resultLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        hintLayout.setVisibility(View.VISIBLE);
        searchEditText.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // The running search is cancelled and the presenter stops receiving events before the
        // activity goes.
        if (presenter != null) {
            presenter.cancelSearch();
            EventBus.getDefault().unregister(presenter);
        }
        if (fileOperate != null) {
            fileOperate.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden only when a view holds focus, since that view's window token is
        // needed.
        if (getCurrentFocus() != null) {
            hideSoftKeyboard(getCurrentFocus().getWindowToken());
        }
        super.onBackPressed();
        slidePrevious();
    }

    void hideSoftKeyboard(IBinder token) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // A missing manager or token leaves the keyboard as it is.
        if (imm != null && token != null) {
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void backgroundAlpha(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // An alpha of 1 is fully opaque, while 0.5 half-dims the whole window behind the menu.
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }

    private Five_ANObjectItem toObjectItem(Five_SearchResult.SearchDocInfo info) {
        Five_ANObjectItem item = new Five_ANObjectItem();
        item.docid = info.mDocid;
        // Base name and extension are joined as given, with no separator added.
        item.docname = info.mBaseName + info.mExtention;
        item.display = item.docname;
        item.size = info.mSize;
        // A size of -1 marks a folder.
        item.mIsDirectory = info.mSize == -1;
        item.modified = info.mModified;
        item.mModified = info.mModified;
        item.mParentPath = info.mParentPath;
        // Type and type name come from the extras and are the same for every result.
        item.doctype = currentDocType;
        item.typeName = currentTypeName;
        return item;
    }

    private ArrayList<Five_ANObjectItem> toObjectItems() {
        ArrayList<Five_ANObjectItem> items = new ArrayList<Five_ANObjectItem>();
        for (Five_SearchResult.SearchDocInfo info : results) {
            items.add(toObjectItem(info));
        }
        return items;
    }

    /**
     * A folder opens in the main screen at that place, a file opens like from the file list.
     */
    private void openResult(int position) {
        // The presenter decides whether the row exists. The item itself comes from the local
        // results at the same position.
        Five_SearchResult.SearchDocInfo info = presenter.getSearchDocInfo(position);
        if (info == null) {
            return;
        }
        if (getCurrentFocus() != null) {
            hideSoftKeyboard(getCurrentFocus().getWindowToken());
        }
        ArrayList<Five_ANObjectItem> items = toObjectItems();
        Five_ANObjectItem item = items.get(position);
        if (item.mIsDirectory) {
            PreferenceUtil.setJumpFromSearch(context, true);
            Intent intent = new Intent(context, Five_MainActivity.class);
            intent.putExtra("tag", 1);
            // The folder's own path is its parent path plus '/' plus its name. Example: /docs and
            // reports give /docs/reports.
            intent.putExtra("parentPath", info.mParentPath + "/" + item.docname);
            Bundle bundle = new Bundle();
            bundle.putSerializable("anObjectItem", item);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            // The full result list goes to the presenter's dialog along with the item.
            setParent(item);
            presenter.showListDialog(item, items);
        }
    }

    /**
     * The parent is the docid without its last part: "a/b/c" gives "a/b".
     */
    private void setParent(Five_ANObjectItem item) {
        // The docid needs at least one '/'; with none, lastIndexOf returns -1 and substring
        // throws. mParentPath gets the same docid-based value.
        item.mParentDocId = item.docid.substring(0, item.docid.lastIndexOf("/"));
        item.mParentPath = item.mParentDocId;
    }

    /**
     * The search menu: 0 open, 1 download, 2 inner link, 3 share link, 4 delete.
     */
    private void onOperation(int position) {
        // The row comes from the menu's selectedPosition, while position is the chosen action.
        int index = fileOperate.selectedPosition;
        // An index outside the current results returns here and leaves the menu open.
        if (index < 0 || index >= results.size()) {
            return;
        }
        ArrayList<Five_ANObjectItem> items = toObjectItems();
        Five_ANObjectItem item = items.get(index);
        // Only cases 0 and 1 set the parent before calling the presenter.
        switch (position) {
            case 0:
                setParent(item);
                presenter.showListDialog(item, items);
                break;
            case 1:
                setParent(item);
                presenter.downloadDoc(item);
                break;
            case 2:
                presenter.loadDocInfo(item);
                break;
            case 3:
                presenter.open(item);
                break;
            case 4:
                // The raw search result goes along with the item for this action.
                presenter.showItemInfo(item, results.get(index));
                break;
            default:
                break;
        }
        // For any index in range, the menu closes and the rows collapse, even for an unknown
        // action.
        fileOperate.dismiss();
        resultListView.collapseAllGroups();
    }

    //---------------------------------- SearchView ----------------------------------

    @Override
    public void showResults(List<Five_SearchResult.SearchDocInfo> results, boolean isLoadMore) {
        // The new list replaces the old one whole, whether it is a first page or more results.
        this.results = results;
        // The adapter and its row click listener are built once. Later calls swap in the list and
        // refresh.
        if (adapter == null) {
            adapter = new ExpandSearchAdapter(context, results);
            adapter.setDocClickListener(new ExpandSearchAdapter.OnDocClickListener() {
                @Override
                public void onDocClick(int groupPosition, Five_SearchResult.SearchDocInfo docInfo) {
                    if (getCurrentFocus() != null) {
                        hideSoftKeyboard(getCurrentFocus().getWindowToken());
                    }
                    // Opens the action menu for the tapped row, anchored at the root view.
                    fileOperate.showItem(rootView, groupPosition, toObjectItem(docInfo), true);
                }
            });
            resultListView.setAdapter(adapter);
        } else {
            adapter.results = results;
            adapter.notifyDataSetChanged();
        }
        // An empty list leaves the layouts as they are; setLoading decides when the empty view
        // shows.
        if (!results.isEmpty()) {
            hintLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
        }
        resultListView.updateLoadState(isLoadMore);
    }

    @Override
    public void showErrorState() {
        // An error only closes the loading dialog and leaves the layouts as they are.
        cancelLoading();
    }

    /**
     * The loading dialog while an action on a result waits for the server.
     */
    @Override
    public void showEmptyState() {
        showLoading();
    }

    @Override
    public void clearResults() {
        // Only the result list is hidden; the hint and empty views keep their state.
        resultLayout.setVisibility(View.GONE);
    }

    /**
     * A page of more results could not be loaded: the footer stops loading, more may be tried.
     */
    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        resultListView.updateLoadState(enabled);
    }

    /**
     * True when a search ends without results (empty first page, no network, an error): the empty
     * view replaces the list. False when a search starts.
     */
    @Override
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            resultLayout.setVisibility(View.GONE);
            hintLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onQueryChanged(String query) {
        setLoadingText(query);
    }

    /**
     * Asks before deleting the item.
     */
    @Override
    public void onItemOpen(final Five_ANObjectItem item, final Five_SearchResult.SearchDocInfo doc) {
        // A new callback for each request ties the confirmation to this item and its result.
        dialogManager.setCallback(new DeleteConfirmCallback(item, doc));
        dialogManager.showDeleteDialog(item, null);
    }

    @Override
    public void dismissDeleteProgress() {
        setLoadingText(null);
    }

    /**
     * Only the delete of the dialog is used here.
     */
    private class DeleteConfirmCallback implements Five_FileOperateDialogManager.FileOperateCallback {
        final Five_ANObjectItem item;
        final Five_SearchResult.SearchDocInfo doc;

        DeleteConfirmCallback(Five_ANObjectItem item, Five_SearchResult.SearchDocInfo doc) {
            this.item = item;
            this.doc = doc;
        }

        @Override
        public void onItemSelected(Five_ANObjectItem obj) {
            // Confirming passes both the item and its raw result to the presenter for deletion.
            presenter.deleteDoc(item, doc);
        }

        @Override
        public void onPicUpload() {
        }

        @Override
        public void onFolderCreate(String docName) {
        }

        @Override
        public void onRename(String docName, Five_ANObjectItem obj, int postion) {
        }

        @Override
        public void onDelete(ArrayList<Five_ANObjectItem> objList) {
        }

        @Override
        public void onVideoUpload() {
        }

        @Override
        public void onFileUpload() {
        }

        @Override
        public void onCameraUpload() {
        }

        @Override
        public void onAudioUpload() {
        }

        @Override
        public void onSuperTableUpload() {
        }
    }
}
