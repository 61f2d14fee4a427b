/*
 * Shows the user's document libraries grouped by type in two views, a pinned-header list and a
 * grid, which always receive the same titles and groups, so a group and child position means the
 * same item in either one. A FileListPage is created once, hidden, added into the content frame
 * and asked to load the root; it reports back through FileListPageCallback. Popups, sorting and
 * the list/grid switch are wired to helper listeners that get this fragment. Lifecycle and
 * activity results are passed on to the page after the fragment's own handling.
 */
package com.lanmeto.anyshare.file.ui;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.customview.FileOperate;
import com.lanmeto.anyshare.customview.FileSortOperateManager;
import com.lanmeto.anyshare.customview.listview.PinnedHeaderExpandableListView;
import com.lanmeto.anyshare.file.logic.FileListPage;
import com.lanmeto.anyshare.util.FileSorter;
import com.lanmeto.libcommon.base.BaseFragment;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.utils.AppPreferences;

import java.util.ArrayList;

/**
 * The documents tab: the document libraries grouped by type, in a list or a grid. Opening a
 * library shows the folder page (FileListPage) over them; the page reports back through
 * FileListPageCallback.
 */
public class FileFragment extends BaseFragment implements View.OnClickListener,
        ExpandableListView.OnChildClickListener, GridEntryDocAdapter.OnGridItemClick {

    FileListPage page;
    FileOperate fileOperate;
    FileSortOperateManager sortHeader;
    EntryDocAdapter adapter;
    GridEntryDocAdapter gridAdapter;
    View listLayout;
    View gridLayout;
    View searchLayout;
    View anchorView;
    View moreButton;
    TextView errorText;
    SwipeRefreshLayout refreshLayout;
    private PinnedHeaderExpandableListView listView;
    private ExpandableListView gridListView;
    private View emptyLayout;
    private View errorLayout;
    /**
     * The ungrouped libraries as last given to showItems; refreshSorted sorts a copy, so the order
     * of this list itself is left as it was received.
     */
    private ArrayList<ANObjectItem> entries = new ArrayList<ANObjectItem>();

    @Override
    protected View createView() {
        View view = View.inflate(context, R.layout.fragment_file, null);
        moreButton = view.findViewById(R.id.rl_entry_sort);
        searchLayout = view.findViewById(R.id.ll_entry_search);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_entry);
        listLayout = view.findViewById(R.id.ll_entry_list);
        gridLayout = view.findViewById(R.id.fl_entry_grid);
        listView = (PinnedHeaderExpandableListView) view.findViewById(R.id.lv_entry);
        gridListView = (ExpandableListView) view.findViewById(R.id.elv_entry_grid);
        emptyLayout = view.findViewById(R.id.ll_entry_empty);
        errorLayout = view.findViewById(R.id.ll_entry_error);
        errorText = (TextView) view.findViewById(R.id.tv_entry_error);
        anchorView = view.findViewById(R.id.fl_entry_content);

        adapter = new EntryDocAdapter(context);
        adapter.setOnItemClickListener(new EntryOperateListener(this));
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(this);
        listView.setOnItemLongClickListener(new FileLongClickListener(this));
        gridAdapter = new GridEntryDocAdapter(context);
        gridAdapter.setItemClickListener(this);
        gridListView.setAdapter(gridAdapter);

        fileOperate = new FileOperate(context);
        fileOperate.setFileOpreate(new FileOperateListener(this));
        sortHeader = new FileSortOperateManager(context);
        sortHeader.setFileSortOperateClickListner(new SortClickListener(this));
        sortHeader.setFileSortOperate(new SortOperateListener(this));
        // The sort header starts in the stored sort state.
        sortHeader.setEnableState(AppPreferences.getBySort(context));
        // With no stored style, list mode is the default; only one of the two layouts is visible
        // at a time.
        boolean listMode = AppPreferences.getFileListShowStyle(context, true);
        sortHeader.setShowState(listMode);
        listLayout.setVisibility(listMode ? View.VISIBLE : View.GONE);
        gridLayout.setVisibility(listMode ? View.GONE : View.VISIBLE);

        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        moreButton.setOnClickListener(this);
        searchLayout.setOnClickListener(this);

        // The folder page lies over the libraries and stays hidden until one is opened.
        page = new FileListPage(activity, this);
        // Actions are set before loadRoot, so the page already has its callback when the root load
        // starts.
        page.setActions(new FileListPageCallback(this));
        ((FrameLayout) anchorView).addView(page.view);
        page.onRelease();
        page.setPageVisible(false);
        page.loadRoot();
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_entry_sort) {
            // The sort popup is anchored to the content frame, the same anchor used by the item
            // menu.
            sortHeader.showPopWindow(anchorView);
        } else if (v.getId() == R.id.ll_entry_search) {
            page.openSearch();
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        openEntry((ANObjectItem) adapter.getChild(groupPosition, childPosition));
        // Returning true marks the child click as handled by this fragment.
        return true;
    }

    @Override
    public void onClick(ANObjectItem item, int parentPos, int itemPos) {
        openEntry(item);
    }

    @Override
    public void onLongClick(ANObjectItem item, int parentPos, int itemPos) {
        // Any open file or sort popup is closed first, so only the new menu is on screen.
        dismissPopups();
        showChildMenu(this, parentPos, itemPos);
    }

    /**
     * Operation 0 of the page opens the library and shows the page.
     */
    private void openEntry(ANObjectItem item) {
        if (item != null) {
            page.onMoreOperation(item, 0);
        }
    }

    void dismissPopups() {
        fileOperate.closeFileOperatePopWindow();
        sortHeader.closePopWindow();
    }

    static void showChildMenu(FileFragment fragment, int groupPosition, int childPosition) {
        // The item is read from the list adapter even for grid long presses; this relies on both
        // adapters holding the same groups.
        ANObjectItem item = (ANObjectItem) fragment.adapter.getChild(groupPosition, childPosition);
        fragment.fileOperate.showFileOperatePopWindow(fragment.anchorView, childPosition, item, false);
        // Dims the window behind the menu; setWindowAlpha adds the dim flag only for exactly 0.5.
        setWindowAlpha(fragment, 0.5f);
    }

    static void setViewState(FileFragment fragment, boolean empty, boolean error) {
        // The two flags are independent, so both layouts can be visible, or neither.
        fragment.emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        fragment.errorLayout.setVisibility(error ? View.VISIBLE : View.GONE);
    }

    static void showItems(FileFragment fragment, ArrayList<ANObjectItem> items) {
        // Copying keeps later changes to the caller's list out of entries.
        fragment.entries = new ArrayList<ANObjectItem>(items);
        fragment.refreshSorted();
    }

    /**
     * Groups the libraries by doctype under their type name and sorts each group by the stored
     * order (name, or time).
     */
    void refreshSorted() {
        // A true stored sort preference sorts by "name", anything else by "time".
        String sortField = AppPreferences.getBySort(context) ? "name" : "time";
        ArrayList<String> titles = new ArrayList<String>();
        ArrayList<ArrayList<ANObjectItem>> groups = new ArrayList<ArrayList<ANObjectItem>>();
        String doctype = null;
        ArrayList<ANObjectItem> group = null;
        for (ANObjectItem item : FileSorter.sortByDoctype(new ArrayList<ANObjectItem>(entries))) {
            // A new group starts whenever the doctype differs from the previous item, so equal
            // doctypes must be adjacent after sortByDoctype. Example: doctypes A, A, B give two
            // groups of 2 and 1. TextUtils.equals also treats two null doctypes as equal.
            if (group == null || !TextUtils.equals(doctype, item.doctype)) {
                group = new ArrayList<ANObjectItem>();
                groups.add(group);
                // The title comes from the first item of the group: its typeName, or its doctype
                // when typeName is empty.
                titles.add(TextUtils.isEmpty(item.typeName) ? item.doctype : item.typeName);
                doctype = item.doctype;
            }
            group.add(item);
        }
        for (int i = 0; i < groups.size(); i++) {
            // Each group is replaced by the list sortFileList returns, so the title order set
            // above is kept.
            groups.set(i, FileSorter.sortFileList(groups.get(i), sortField, false));
        }
        adapter.setData(titles, groups);
        gridAdapter.setData(titles, groups);
        refreshList();
        // Every group is expanded in both views after the data changes, so libraries are shown
        // without a tap on the header.
        for (int i = 0; i < titles.size(); i++) {
            listView.expandGroup(i);
            gridListView.expandGroup(i);
        }
    }

    void refreshList() {
        adapter.notifyDataSetChanged();
        gridAdapter.notifyDataSetChanged();
    }

    void reload() {
        page.loadRoot();
    }

    ArrayList<ANObjectItem> getSelectedItems() {
        // Only the list adapter's child items are checked, in group then position order; an empty
        // list means nothing is chosen.
        ArrayList<ANObjectItem> selected = new ArrayList<ANObjectItem>();
        for (ArrayList<ANObjectItem> group : adapter.getChildItems()) {
            for (ANObjectItem item : group) {
                if (item.isChooseState) {
                    selected.add(item);
                }
            }
        }
        return selected;
    }

    static void setWindowAlpha(FileFragment fragment, float alpha) {
        WindowManager.LayoutParams params = fragment.activity.getWindow().getAttributes();
        // The alpha is written to the window attributes before the dim flag is changed.
        params.alpha = alpha;
        fragment.activity.getWindow().setAttributes(params);
        // Only exactly 0.5 adds FLAG_DIM_BEHIND; any other value, such as 1.0 to restore the
        // window, clears it.
        if (alpha == 0.5f) {
            fragment.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            fragment.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    /**
     * Back goes to the folder page first; false lets the activity handle it.
     */
    public boolean handleBackPressed() {
        // The page's answer is returned unchanged.
        return page.handleBack();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the page after the base fragment has seen them.
        page.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        page.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        page.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The page is destroyed after the fragment's own teardown.
        page.destroy();
    }
}
