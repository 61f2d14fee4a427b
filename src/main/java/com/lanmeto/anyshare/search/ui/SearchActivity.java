/*
 * Runs the search screen: createContentView finds the views and initViews, which needs them, reads
 * the place's extras, builds the clients and the presenter and wires every listener. The presenter
 * is registered on EventBus in initViews and unregistered in onDestroy. The presenter reports back
 * through the SearchView methods: showResults fills or refreshes the adapter, while
 * setLoadMoreEnabled and setLoading switch between the tip, result and empty views and drive the
 * list footer. A row click goes to onSearchItemClick, which opens a folder in MainActivity or
 * hands a file and the whole result list to the presenter's operations. searchType and searchScope
 * are only changed by the two radio groups.
 */
package com.lanmeto.anyshare.search.ui;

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
import com.lanmeto.anyshare.customview.FileOperate;
import com.lanmeto.anyshare.customview.FileOperateDialogManager;
import com.lanmeto.anyshare.customview.listview.LoadMoreListView;
import com.lanmeto.anyshare.global.ServerConstants;
import com.lanmeto.anyshare.main.ui.MainActivity;
import com.lanmeto.anyshare.search.action.SearchActionPresenter;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.search.SearchResult;
import com.example.asacpubliclibrary.client.ApiClient;
import com.example.asacpubliclibrary.utils.AppPreferences;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Search screen: a keyword search in the folder it was opened from (or everywhere), a jump to a
 * path typed or pasted from an inner link, or a share link opened in SearchShareLinkActivity.
 * Extras: "docids" (the folders searched in scope 0), "doctype" and "typeName" of that place.
 */
public class SearchActivity extends BaseActivity implements SearchView {

    View rootView;
    EditText searchEditText;
    View searchTipView;
    View resultView;
    View emptyView;
    LoadMoreListView resultListView;

    SearchActionPresenter searchPresenter;
    ApiClient apiClient;
    FileOperate fileOperate;
    private FileOperateDialogManager dialogManager;
    private SearchResultAdapter adapter;

    /**
     * 0 keyword search, 1 jump to a path, 2 open a share link.
     */
    int searchType = 0;
    /**
     * 0 searches in folderDocId, any other value everywhere.
     */
    int searchScope = 0;
    /**
     * Folder ids from the "docids" extra; null when the activity was started without extras.
     */
    ArrayList<String> folderDocId;
    String currentDocType;
    String currentTypeName;
    long lastSearchTime;
    /**
     * The results as items, rebuilt from the results before each use.
     */
    ArrayList<ANObjectItem> objectItems;

    @Override
    public View createContentView() {
        rootView = View.inflate(context, R.layout.activity_search, null);
        searchEditText = (EditText) rootView.findViewById(R.id.et_search);
        searchTipView = rootView.findViewById(R.id.ll_search_tip);
        resultView = rootView.findViewById(R.id.ll_search_result);
        emptyView = rootView.findViewById(R.id.ll_search_empty);
        resultListView = (LoadMoreListView) rootView.findViewById(R.id.lv_search_result);
        return rootView;
    }

    @Override
    public void initViews() {
        Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
        if (extras != null) {
            folderDocId = extras.getStringArrayList("docids");
            currentDocType = extras.getString("doctype");
            currentTypeName = extras.getString("typeName");
        }
        // Built from the stored user id, token and domain; each port falls back to its
        // ServerConstants default when "eacp" or "efast" was never stored.
        apiClient = new ApiClient(context, AppPreferences.getUserId(context), AppPreferences.getTokenId(context),
                AppPreferences.getDomain(context), AppPreferences.getString("eacp", ServerConstants.httpPort, context),
                AppPreferences.getString("efast", ServerConstants.httpsPort, context));
        searchPresenter = new SearchActionPresenter(context, this);
        // The presenter's clients are set up before it is registered, so an event delivered right
        // after registration finds them ready.
        searchPresenter.initClients();
        // Must stay paired with the unregister in onDestroy, or EventBus keeps a reference to the
        // presenter after the screen is gone.
        EventBus.getDefault().register(searchPresenter);

        fileOperate = new FileOperate(context);
        dialogManager = new FileOperateDialogManager(context);

        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        searchEditText.setOnEditorActionListener(new EditorActionHandler(this));
        resultListView.setOnLoadMoreListener(new LoadMoreHandler(this));
        resultListView.setOnItemClickListener(new SearchItemClickAdapter(this));
        rootView.findViewById(R.id.tv_search_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((RadioGroup) rootView.findViewById(R.id.rg_search_type)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than the path or link button, including -1 when the group is
                // cleared, falls back to 0, the keyword search.
                searchType = checkedId == R.id.rb_search_path ? 1 : checkedId == R.id.rb_search_link ? 2 : 0;
            }
        });
        ((RadioGroup) rootView.findViewById(R.id.rg_search_scope)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the "all" button selects 1; every other id keeps the search inside
                // folderDocId.
                searchScope = checkedId == R.id.rb_scope_all ? 1 : 0;
            }
        });

        // Starts with only the tip visible; the result and empty views appear once the presenter
        // reports.
        resultView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        searchTipView.setVisibility(View.VISIBLE);
        searchEditText.requestFocus();
        // Shows the keyboard together with the focused search field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Null when initViews never ran; the pending search is cancelled before the presenter
        // stops receiving events.
        if (searchPresenter != null) {
            searchPresenter.cancelSearch();
            EventBus.getDefault().unregister(searchPresenter);
        }
        if (fileOperate != null) {
            fileOperate.closeFileOperatePopWindow();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // getCurrentFocus is null when no view has focus, so the keyboard is only hidden when
        // there is a window token to hide it from.
        if (getCurrentFocus() != null) {
            hideSoftKeyboard(getCurrentFocus().getWindowToken());
        }
        super.onBackPressed();
        // Runs after the default back handling has finished the activity, so the slide animation
        // applies to this exit.
        slidePrevious();
    }

    void hideSoftKeyboard(IBinder token) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && token != null) {
            // HIDE_NOT_ALWAYS leaves the keyboard up if it was forced open.
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Dims the screen behind the operation popup (0.5) and restores it (1).
     */
    void backgroundAlpha(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }

    ANObjectItem toObjectItem(SearchResult.SearchDocInfo info) {
        // Builds the file-list item for one result: mBaseName "report" and mExtention ".pdf" give
        // docname "report.pdf", and a size of -1 marks a folder.
        ANObjectItem item = new ANObjectItem();
        item.docid = info.mDocid;
        item.docname = info.mBaseName + info.mExtention;
        item.display = item.docname;
        item.size = info.mSize;
        item.mIsDirectory = info.mSize == -1;
        item.modified = info.mModified;
        item.mModified = info.mModified;
        item.mParentPath = info.mParentPath;
        return item;
    }

    /**
     * A folder opens in the main screen at that place, a file opens like from the file list.
     */
    void onSearchItemClick(int position) {
        // The same position indexes the presenter's results and the adapter's groups, so both
        // lists must be in the same order; a null result ignores the click.
        SearchResult.SearchDocInfo info = searchPresenter.getResult(position);
        if (info == null) {
            return;
        }
        if (getCurrentFocus() != null) {
            hideSoftKeyboard(getCurrentFocus().getWindowToken());
        }
        // Rebuilt from every adapter group on each click so the file operations see the current
        // full result list; adapter is set by showResults before any row can be clicked.
        objectItems = new ArrayList<ANObjectItem>();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            objectItems.add(toObjectItem((SearchResult.SearchDocInfo) adapter.getGroup(i)));
        }
        ANObjectItem item = objectItems.get(position);
        // Type values come from the extras of the place the search was opened from, not from the
        // result.
        item.doctype = currentDocType;
        item.typeName = currentTypeName;
        if (item.mIsDirectory) {
            AppPreferences.setInnerLocation(context, true);
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("tag", 1);
            // The folder's own path is its parent path plus its name, e.g. "/A/B" and "docs" give
            // "/A/B/docs".
            intent.putExtra("parentPath", info.mParentPath + "/" + item.docname);
            Bundle bundle = new Bundle();
            bundle.putSerializable("anObjectItem", item);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            // The parent id is the docid cut before its last '/', e.g. "X/Y/Z" gives "X/Y"; a
            // docid without '/' makes pos -1 and substring throws.
            int pos = item.docid.lastIndexOf("/");
            item.mParentDocId = item.docid.substring(0, pos);
            item.mParentPath = item.mParentDocId;
            searchPresenter.showOperations(item, objectItems);
        }
    }

    //---------------------------------- SearchView ----------------------------------

    @Override
    public void showResults(List<SearchResult.SearchDocInfo> results, boolean hasMore) {
        // Only the first call creates the adapter; its long-click listener and the
        // FileOperateCallback keep the list passed on that call, later calls only swap the
        // adapter's list.
        if (adapter == null) {
            adapter = new SearchResultAdapter(context, results);
            adapter.setItemClickListener(new SearchItemLongClickListener(this));
            fileOperate.setFileOpreate(new FileOperateCallback(this, results));
            resultListView.setAdapter(adapter);
        } else {
            adapter.searchResults = results;
            adapter.notifyDataSetChanged();
        }
        // An empty list leaves the views as they are; the empty view is shown through
        // setLoadMoreEnabled(true).
        if (!results.isEmpty()) {
            searchTipView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            resultView.setVisibility(View.VISIBLE);
        }
        // Tells the footer whether another page can be requested.
        resultListView.onLoadMoreComplete(hasMore);
    }

    /**
     * True when a search ends without results (empty first page, no network, an error): the empty
     * view replaces the list. False when a search starts.
     */
    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        if (enabled) {
            resultView.setVisibility(View.GONE);
            searchTipView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * A page of more results could not be loaded: the footer stops loading, more may be tried.
     */
    @Override
    public void setLoading(boolean enabled) {
        // The flag goes straight to the footer as whether more can still be loaded.
        resultListView.onLoadMoreComplete(enabled);
    }

    @Override
    public void hideLoading() {
        // The text is cleared first so the next loading dialog does not show an old message.
        setLoadingText(null);
        cancelLoading();
    }

    /**
     * The loading dialog while an action on a result waits for the server.
     */
    @Override
    public void showEmptyView() {
        showLoading();
    }

    @Override
    public void showMessage(String msg) {
        // The message is shown as the loading dialog's text, not as a toast.
        setLoadingText(msg);
    }

    /**
     * Asks before deleting the item.
     */
    @Override
    public void showItemMenu(ANObjectItem item, SearchResult.SearchDocInfo info) {
        // The handler is set before the dialog opens so the answer reaches this item and result.
        dialogManager.setFileOperateClickListner(new FileOperateClickHandler(this, item, info));
        dialogManager.alertdeleteDialog(item, null);
    }
}
