/*
 * A file-list screen helper that inflates a page with a title bar and a list and a grid over the
 * same sorted items. It forwards user actions to a CloudFileOperatePresenter, and as the
 * FileListView it receives the presenter's callbacks to show items, errors, dialogs and loading
 * state. createView must run before onRelease, because onRelease builds the presenter and the
 * managers and binds listeners to the views that createView looked up. The sort field and order
 * are static strings shared by every instance and passed to the presenter on each load, refresh
 * and navigation. The page registers with EventBus and turns numbered ObjectEvent types into
 * presenter calls. It reports state outward by posting numbered Selection events and through the
 * FileListActions callback supplied by the host.
 */
package com.lanmeto.anyshare.file.logic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.appwidght.LoadingPage;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.customview.ASTextView;
import com.lanmeto.anyshare.customview.FileMoreOperateManager;
import com.lanmeto.anyshare.customview.FileOperate;
import com.lanmeto.anyshare.customview.FileOperateDialogManager;
import com.lanmeto.anyshare.customview.FileSortOperateManager;
import com.lanmeto.anyshare.customview.listview.SearchSwipeRefreshListView;
import com.lanmeto.anyshare.file.presenter.CloudFileOperatePresenter;
import com.lanmeto.anyshare.file.ui.ExpandableFileAdapter;
import com.lanmeto.anyshare.file.ui.FileGridAdapter;
import com.lanmeto.anyshare.global.TaskEvents;
import com.lanmeto.anyshare.main.ui.MainActivity;
import com.lanmeto.anyshare.search.ui.SearchActivity;
import com.lanmeto.anyshare.util.CollectionUtil;
import com.lanmeto.anyshare.util.FileSorter;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.base.AppHelper;
import com.lanmeto.libcommon.base.BaseFragment;
import com.lanmeto.libcommon.customview.GuideView;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FileListPage extends AppHelper implements View.OnClickListener, FileListView {

    /**
     * Static, so a change made through one page is seen by all. onRelease resets both from the
     * sort preference, and setSortOrder always switches them as a pair: name with asc, or time
     * with desc.
     */
    public static String sortField = "name";
    public static String sortOrder = "asc";
    /**
     * Host callbacks, set through setActions. onRelease passes this reference into the presenter
     * constructor, so setActions must be called before onRelease.
     */
    FileListActions actions;
    /**
     * Set to null by destroy. Event handling, reloadList, showItems, refreshItems and handleBack
     * check for null before touching it.
     */
    public CloudFileOperatePresenter presenter;
    /**
     * Created in onRelease. bindAdapter gives it its listener, and it shows and closes the
     * per-item and multi-item operation popups.
     */
    FileOperate fileOperate;
    GuideView guideView;
    /**
     * Created in onRelease before the presenter, because the presenter constructor takes it. It
     * also tracks the list or grid display state and the name or time sort state.
     */
    FileSortOperateManager sortManager;
    private FileMoreOperateManager moreOperateManager;
    private View titleBar;
    private LinearLayout backLayout;
    private ASTextView allSelectText;
    private TextView titleText;
    private RelativeLayout sortLayout;
    private RelativeLayout uploadLayout;
    private RelativeLayout multiSelectLayout;
    private ASTextView cancelText;
    FrameLayout contentLayout;
    SearchSwipeRefreshListView listView;
    GridView gridView;
    SwipeRefreshLayout refreshLayout;
    private View searchView;
    private RelativeLayout emptyLayout;
    private RelativeLayout errorLayout;
    private TextView errorText;
    private LoadingPage loadingPage;
    private FileOperateDialogManager operateDialogManager;
    /**
     * Written only by setAllSelected, which also picks the select-all label, so the label and this
     * flag stay in step.
     */
    private boolean allSelected = false;
    /**
     * Written only by setPageVisible and showLoadErrorPage. setSelectMode does not touch it.
     */
    private boolean multiSelectMode;
    /**
     * Taken from the launch intent's item in onRelease or from the item passed to onMoreOperation.
     * The value "userdoc" changes how showItems and refreshItems sort folders.
     */
    private String docType;
    private int pendingCount = 0;
    long lastClickTime = 0;
    private boolean needsReload = true;
    /**
     * While true, onPause never unregisters from EventBus. It starts true and changes only through
     * setKeepEventBus.
     */
    private boolean keepEventBus = true;
    ExpandableFileAdapter listAdapter;
    /**
     * Each adapter holds the same sorted list as listAdapter, so a position refers to the same
     * item in either view.
     */
    FileGridAdapter gridAdapter;

    /**
     * Views, presenter and managers do not exist yet. They are built later by createView and
     * onRelease.
     */
    public FileListPage(Activity activity, BaseFragment fragment) {
        super(activity, fragment);
    }

    public void setActions(FileListActions actions) {

        this.actions = actions;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click goes to VdsAgent first, then the view id picks the action.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_cancel:
                exitSelectMode();
                break;
            case R.id.tv_title:
            case R.id.re_layout_sort:
                // The title text and the sort area both open the sort popup anchored on the
                // content frame. The title bar views are then passed to the sort manager.
                sortManager.showPopWindow(contentLayout);
                sortManager.setTitleStatus(backLayout,allSelectText,titleText,uploadLayout,multiSelectLayout,cancelText);
                break;
            case R.id.ll_back:
                // Uses the current static sort order and field, so the parent folder loads in the
                // same order as the folder being left.
                presenter.navigateUp(sortOrder, sortField);
                break;
            case R.id.tv_allselect:
                // allSelected is updated through setAllSelected, so each click asks the presenter
                // for the opposite of the current state.
                presenter.setAllChosen(!allSelected);
                break;
            case R.id.rl_upload_plus:
                operateDialogManager.showPopupWindow(uploadLayout);
                break;
            case R.id.rl_multiple_select:
                // The upload popup is closed first, so it does not stay open over the selection
                // UI.
                operateDialogManager.closePopupWindow();
                setSelectMode(true);
                break;
            default:
                break;
        }
    }

    /**
     * 创建界面的方法
     *
     * @return view
     */
    @Override
    public View createView() {
        // Inflated with no parent. The caller decides where the returned view is attached.
        View view = View.inflate(context, R.layout.page_filelist, null);

        backLayout = (LinearLayout) view.findViewById(R.id.ll_back);
        allSelectText = (ASTextView) view.findViewById(R.id.tv_allselect);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        sortLayout = (RelativeLayout) view.findViewById(R.id.re_layout_sort);
        uploadLayout = (RelativeLayout) view.findViewById(R.id.rl_upload_plus);
        multiSelectLayout = (RelativeLayout) view.findViewById(R.id.rl_multiple_select);
        cancelText = (ASTextView) view.findViewById(R.id.tv_cancel);
        //文件选择的布局
        contentLayout = (FrameLayout) view.findViewById(R.id.fl_content);
        listView = (SearchSwipeRefreshListView) view.findViewById(R.id.lv_anyshare_file);
        gridView = (GridView) view.findViewById(R.id.gv_anyshare_file);
        // 默认关闭加载更多
        listView.setFooterViewEnable(false);
        //文件夹为空提示
        emptyLayout = (RelativeLayout) view.findViewById(R.id.ll_derectlist_nocontent);
        errorLayout = (RelativeLayout) view.findViewById(R.id.ll_network_exception);
        errorText = (TextView) view.findViewById(R.id.tv_error_text);
        titleBar = view.findViewById(R.id.rl_filelist_titlebar);
        // The list's search header, the standalone search view and the loading page's search
        // action all end in openSearch.
        listView.setOnSearchViewClickListener(new SearchSwipeRefreshListView.OnSearchViewClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                openSearch();
            }

        });

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.gv_refresh);
        searchView = view.findViewById(R.id.ll_searchView);

        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                openSearch();
            }
        });
        // Must run after contentLayout is found, because the loading page's view is added into
        // that frame.
        initLoadingPage();

        allSelectText.setOnClickListener(this);
        uploadLayout.setOnClickListener(this);
        multiSelectLayout.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        titleText.setOnClickListener(this);
        sortLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);


        // The check is needed because EventBus throws when an already registered subscriber
        // registers again. onResume uses the same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return view;
    }

    /**
     * 初始化加载页面显示的方法
     */
    private void initLoadingPage() {
        // The cast needs the page to be hosted in MainActivity. Any other Activity would fail here
        // with a ClassCastException.
        loadingPage = new LoadingPage((MainActivity) context);
        contentLayout.addView(loadingPage.view);
        loadingPage.onRelease();
        loadingPage.setLoadingBackgroundColor(context.getResources().getColor(R.color.white));
        // Stays hidden until showLoadingPage shows it.
        loadingPage.hideLoading();
        loadingPage.setCallback(new FileListLoadingListener(this));
        loadingPage.setSearchClickListener(new LoadingPage.ISearchClickListner() {
            @Override
            public void onClick() {
                openSearch();
            }
        });
    }

    /**
     * 打开搜索框的方法
     */
    public void openSearch() {
        // Search opens only when neither adapter is in select mode. An adapter that does not exist
        // yet counts as not selecting.
        if (listAdapter == null || !listAdapter.isSelectMode()) {
            if (gridAdapter == null || !gridAdapter.isSelectMode()) {
                // Unregisters before leaving for SearchActivity, so no list events are handled
                // during the search. onResume registers again on return.
                EventBus.getDefault().unregister(this);
                Intent registerIntent = new Intent(context, SearchActivity.class);
                ANObjectItem parentItem = presenter.getCurrentItem();
                ArrayList<String> docids = new ArrayList<>();
                // With no current item the page is at the root, so the search scope is every root
                // item with a non-empty docid.
                if (parentItem == null) {
                    ArrayList<ANObjectItem> itemList = presenter.getRootItems();
                    if (!CollectionUtil.isEmpty(itemList)) {
                        for (ANObjectItem item : itemList) {
                            if (!TextUtils.isEmpty(item.docid)) {
                                // Colons become '?' and a trailing '*' is added. For example, a
                                // root docid "a:b" is sent as "a?b*".
                                docids.add(item.docid.replace(":", "?") + "*");
                            }
                        }
                    }
                } else {
                    String docid = parentItem.docid.replace(":", "?") + "/*";
                    docids.add(docid);
                }
                String doctype = presenter.getCurrentDoctype();
                String typeName = presenter.getCurrentTypeName();
                Bundle bundle = new Bundle();
                // SearchActivity receives the scope list, the current doctype and its type name
                // under these three keys.
                bundle.putStringArrayList("docids", docids);
                bundle.putString("doctype", doctype);
                bundle.putString("typeName", typeName);
                registerIntent.putExtras(bundle);
                context.startActivity(registerIntent);
            }
        }
    }

    @Override
    public void setUploadVisible(boolean visible) {
        // INVISIBLE rather than GONE, so the title bar layout keeps its place when the button
        // hides.
        uploadLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setSelectable(boolean selectable) {
        // The multi-select button is disabled as well as hidden. GONE removes its space from the
        // title bar.
        multiSelectLayout.setEnabled(selectable);
        multiSelectLayout.setVisibility(selectable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPageVisible(boolean visible) {
        // multiSelectMode follows page visibility. hideLoadingPage and event cases 9 and 12 branch
        // on it. The entry sort button is enabled only while this page is hidden.
        multiSelectMode = visible;
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
        actions.setSortButtonEnabled(!visible);
    }

    /**
     * 显示帮助界面
     *
     * @param layout
     */
    public void showGuide(RelativeLayout layout) {
        guideView = new GuideView(context);
        ImageView plusView = new ImageView(context);
        plusView.setImageResource(R.drawable.new_guide_plus);
        plusView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView shadowView = new ImageView(context);
        shadowView.setImageResource(R.drawable.coorperation_btn_bg);
        shadowView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        shadowView.setAlpha(0.0f);
        guideView = GuideView.Builder.newInstance(context).setTargetView(layout).setCustomGuideView(plusView).setExtraView(shadowView)
                .setOffset(270, -30).setDirection(GuideView.Direction.LEFT_BOTTOM)
                .setShape(GuideView.MyShape.CIRCULAR).setRadius(50).setShowOnce(false)
                .setBgColor(context.getResources().getColor(R.color.bg_shadow)).setOnClickCallback(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        guideView.hide();
                        AppPreferences.setGuideUiIsShow(context, false);
                    }
                }).build();
        // The guide counter preference gates the overlay. For example, 0 shows the guide and
        // stores 1, so later calls with 1 skip it.
        int index = AppPreferences.getGuideUiPlus(context);
        if (index == 0) {
            guideView.show();
            AppPreferences.setGuideUiPlus(context, ++index);
        }
    }


    /**
     * 显示加载界面的方法
     *
     * @param title
     */
    @Override
    public void showLoadingPage(String title) {
        // A null title falls back to the loading string resource.
        if (title == null) {
            title = ResourceUtils.getString(R.string.loading, context);
        }

        loadingPage.setLoadingText(title);
        loadingPage.showLoading();

    }

    /**
     * 隐藏加载界面的方法
     */
    @Override
    public void hideLoadingPage() {
        // Hide loading page
        loadingPage.hideLoading();
        // Restore buttons, depending on whether there's a current item
        if (presenter != null) {
            // Without a presenter the upload button keeps its current visibility. With one, it
            // shows only inside a folder.
            setUploadVisible(presenter.getCurrentItem() != null);
        }

        // Check if we need to show user guide
        int index = AppPreferences.getGuideUiPlus(context);
        // The guide appears only when all four hold: the counter is 0, the guide-shown flag is
        // false, multiSelectMode is true and the inner-location preference is false.
        if (index == 0 && !AppPreferences.getGuideUiIsShow(context) && multiSelectMode && !AppPreferences.getInnerLocation(context)) {
            showGuide(uploadLayout);
        }

    }

    /**
     * 关闭对话框的方法
     *
     * @param animated
     */
    public void closePopup(boolean animated) {
        // Does nothing before onRelease, since the dialog manager is created there.
        if (operateDialogManager != null) {
            operateDialogManager.closePopupWindow();
        }
    }

    /**
     * 关闭所有的对话框
     */
    @Override
    public void dismissDialogs() {
        closePopup(false);
    }

    /**
     * 创建之后的初始化操作
     */
    @Override
    public void onRelease() {
        // The order matters here. sortManager must exist before the presenter, and the presenter
        // must exist before the bind methods and the intent check use it.
        fileOperate = new FileOperate(context);
        sortManager = new FileSortOperateManager(context);
        presenter = new CloudFileOperatePresenter(context, this, actions, sortManager);
        // A true sort preference gives name/asc. Otherwise the list uses time/desc.
        if(AppPreferences.getBySort(context)){
            sortField = "name";
            sortOrder = "asc";
        }else{
            sortField = "time";
            sortOrder = "desc";
        }

        // The display-style preference defaults to true, which means list mode: list visible and
        // grid gone. False shows the grid instead.
        sortManager.setShowState(AppPreferences.getFileListShowStyle(context, true));
        listView.setVisibility(AppPreferences.getFileListShowStyle(context, true) ? View.VISIBLE : View.GONE);
        gridView.setVisibility(AppPreferences.getFileListShowStyle(context, true) ? View.GONE : View.VISIBLE);

        // The first load starts here, with the sort values just read from preferences.
        presenter.init(FileListPage.sortOrder, FileListPage.sortField);
        operateDialogManager = new FileOperateDialogManager(context);
        moreOperateManager = new FileMoreOperateManager(context);
        bindListViewListeners();
        bindDialogListeners();
        bindMoreOperateListener();
        bindSortListeners();
        sortManager.setEnableState(AppPreferences.getBySort(context));
        // Reads the intent MainActivity was started with. Tag 1, with 0 as the default when the
        // extra is missing, marks an entry opened for a specific item.
        Intent intent = MainActivity.instance.getIntent();
        if (intent != null && 1 == intent.getIntExtra("tag", 0)) {
            // Search is hidden in that case, and docType and the presenter keyword come from the
            // serialized "anObjectItem" extra.
            listView.setSearchHeadIsShow(false);
            searchView.setVisibility(View.GONE);
            Bundle bundle = intent.getExtras();
            ANObjectItem item = (ANObjectItem) bundle.getSerializable("anObjectItem");
            docType = item.doctype;
            presenter.setKeyword(docType);
        } else {
            listView.setSearchHeadIsShow(true);
            searchView.setVisibility(View.VISIBLE);
        }
        listView.setOnScrollStateChangedListener(new FileListScrollStateListener(FileListPage.this));
    }

    /**
     * 选择列表显示方式的方法
     *
     * @param bool true为列表模式，false为网格模式
     */
    public void selectListMode(boolean bool) {
        // The view guard only covers calls made before createView. sortManager is used outside it,
        // so this needs onRelease to have run.
        if (listView != null && gridView != null) {
            listView.setVisibility(bool ? View.VISIBLE : View.GONE);
            gridView.setVisibility(bool ? View.GONE : View.VISIBLE);
        }
        sortManager.setShowState(bool);
    }

    /**
     * 设置排序方式的方法
     *
     * @param bool true为按名称排序，false为按时间排序
     */
    public void setSortOrder(boolean bool) {

        // For example, true gives name/asc and false gives time/desc. retryLoad then reloads with
        // the new values. No preference is written here.
        sortField = bool ?"name":"time";
        sortOrder = bool?"asc":"desc";
        sortManager.setEnableState(bool);
        presenter.retryLoad();
    }

    /**
     * 绑定更多操作回调
     */
    private void bindMoreOperateListener() {
        // Like the other bind methods, this wraps the page in a listener class that calls back
        // into it.
        moreOperateManager.setFileMoreOperateClickListner(new FileMoreOperateClickListener(this));
    }

    /**
     * 绑定排序的listener
     */
    private void bindSortListeners() {

        // One listener handles clicks in the sort popup and the other handles the chosen sort
        // operation.
        sortManager.setFileSortOperateClickListner(new FileSortClickListener(this));

        sortManager.setFileSortOperate(new FileSortOperateListener(this));
    }

    public void destroy() {
        if (presenter != null) {
            // Stops the presenter's threads before dropping the reference. Event handling and the
            // null checks elsewhere then do nothing.
            presenter.stopThreads();
            // A null presenter makes event handling and reloadList skip their work after destroy.
            presenter = null;
        }
        EventBus.getDefault().unregister(this);
    }

    public void setKeepEventBus(boolean keepEventBus) {
        this.keepEventBus = keepEventBus;
    }

    public void onPause() {
        // Unregisters only when every condition holds: the app is not in the foreground, the
        // screen is on, settings are not being opened and keepEventBus is false.
        if (!isAppInForeground() && isScreenOn() && !((MainActivity) context).getSettingFragment().openingSettings && !this.keepEventBus) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void onResume() {
        // Registers again after openSearch or onPause unregistered the page.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // needsReload is cleared only by showEntryError and showEntryItems. After that, every
        // resume reapplies sort and display preferences to the managers and views.
        if (!needsReload) {
            actions.setSortState(AppPreferences.getBySort(context), false);
            actions.setListMode(AppPreferences.getFileListShowStyle(context, true));
            sortManager.setEnableState(AppPreferences.getBySort(context));
            sortManager.setShowState(AppPreferences.getFileListShowStyle(context, true));
            // These match the preference lookups in onRelease, so list and grid visibility follow
            // any change made while the page was away.
            listView.setVisibility(AppPreferences.getFileListShowStyle(context, true) ? View.VISIBLE : View.GONE);
            gridView.setVisibility(AppPreferences.getFileListShowStyle(context, true) ? View.GONE : View.VISIBLE);
        }

    }

    /**
     * 订阅事件
     *
     * @param event
     */
    @Subscribe
    public void onEventMainThread(TaskEvents.ObjectEvent event) {
        // The presenter check makes the whole switch a no-op after destroy. Event types with no
        // case, such as 1, fall to default and are ignored.
        if (presenter != null) {
            switch (event.type) {
                case 0:
                    presenter.downloadItems(false, null);
                    break;
                case 2:
                    // A move is refused at the root with a toast. Inside a folder the destination
                    // picker starts for the chosen items.
                    if (presenter.getCurrentItem() == null) {
                        ToastHelper.showToast(context, R.string.file_move_root_unable);
                    } else {
                        presenter.startDestPickerSelected(1);
                    }
                    break;
                case 3:
                    presenter.startDestPickerSelected(0);
                    break;
                case 4:
                    if (presenter != null && event.item != null) {
                        presenter.addItem(event.item);
                    }
                    break;
                case 5:
                    // An event with an item refreshes that one item. An event without an item
                    // refreshes the cache state of the whole list.
                    if (event.item != null) {
                        presenter.updateItem(event.item);
                    } else {
                        presenter.updateCacheState();
                    }
                    break;
                case 6:
                    presenter.reloadCacheState();

                    break;
                case 7:
                    presenter.moveItems(event.item, event.items, event.parentItem);
                    break;
                case 8:
                    presenter.appendItems(event.items);
                    break;
                case 9:
                    // A parent with a non-empty path ends this case with no action. Otherwise
                    // multiSelectMode chooses between copying, which also refreshes the host list,
                    // and pasting.
                    if (event.parentItem != null && !TextUtils.isEmpty(event.parentItem.path)) {
                        break;
                    } else {
                        if (!multiSelectMode) {
                            presenter.copyItems(event.item, event.ancestors, event.parentItem, false);
                            actions.refreshList();
                        } else {
                            presenter.pasteItems(event.item, event.items, event.parentItem);
                        }
                    }
                    break;
                case 10:
                    presenter.removeItem(event.item);
                    break;
                case 11:
                    presenter.setBatchMode();
                    break;
                case 12:
                    // With multiSelectMode false the entry list shows its multi-item menu. With it
                    // true, the multi-item popup shows only when at least one item is chosen.
                    if (!multiSelectMode) {
                        actions.showMultiOperateMenu();
                    } else {
                        if (presenter.getChosenItems().size() > 0) {
                            fileOperate.showFileOperatePopWindowForMultiOperate(contentLayout, presenter.getChosenItems());
                        }
                    }
                    break;
                case 13:
                    // The docid or text carried by the event selects which entry's collected flag
                    // toggles.
                    presenter.toggleCollected(event.text);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * activity返回的方法
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The five request codes are all handled alike. Any other code is ignored.
        switch (requestCode) {
            case 2201:
            case 2202:
            case 2203:
            case 2204:
            case 2205:
                if (data != null) {
                    Bundle bundle = data.getBundleExtra("selectbundle");
                    // The picked items arrive as a serializable list under "selectdata" inside the
                    // "selectbundle" extra.
                    ArrayList setItem = (ArrayList) bundle.getSerializable("selectdata");
                    // Upload starts at once only when the network check returns true. Otherwise
                    // the same items go to FileListRefreshCallback.
                    if (NetworkCheckUtils.checkTransportNetwork(context, new FileListRefreshCallback(this, setItem), false)) {
                        presenter.prepareUpload(setItem);
                    }
                }
                break;
            default: break;
        }
    }


    /**
     * 显示一个提示
     *
     * @param message
     */
    @Override
    public void showEntryError(String message) {
        // Clearing needsReload makes each later onResume reapply the sort and display preferences.
        actions.showError(message);
        needsReload = false;
    }

    /**
     * 设置标题的方法
     *
     * @param title
     */
    @Override
    public void showTitle(String title) {
        // A null title falls back to the main file string resource.
        if (title == null) {
            title = ResourceUtils.getString(R.string.main_file, context);
        }
        titleText.setText(title);
    }

    /**
     * 显示列表项的方法
     *
     * @param items 列表项
     */
    @Override
    public void showItemsWithCollectState(ArrayList<ANObjectItem> items) {
        // Goes back through the presenter with no saved scroll state, unlike showItemsWithState.
        presenter.showItemsWithCollectState(items, false, null);
    }

    /**
     * 显示加载异常界面的方法
     *
     * @param message
     * @param items
     */
    @Override
    public void showLoadErrorPage(ArrayList<ANObjectItem> items, String message) {
        // The error layout replaces the empty-folder hint. setCancelVisible(false) also hides the
        // multi-select button.
        emptyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        setCancelVisible(false);
        errorText.setText(message);

        if (items == null) {
            items = new ArrayList<ANObjectItem>();
        }
        // Dropping both adapters empties the list and grid. It also makes showItems a no-op until
        // refreshItems builds new ones.
        if (listAdapter != null) {
            listAdapter = null;
        }
        if (gridAdapter != null) {
            gridAdapter = null;
        }

        listView.setAdapter(listAdapter);
        gridView.setAdapter(gridAdapter);
        // Setting this to true lets the guide check in hideLoadingPage pass while the error layout
        // is shown.
        multiSelectMode = true;
        hideLoadingPage();
    }

    /**
     * Sets the window alpha. Only an exact 0.5f also adds the dim-behind flag, and any other value
     * clears it. For example, 0.5f dims and 1.0f clears.
     */
    void setWindowAlpha(float bgalpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = bgalpha;
        activity.getWindow().setAttributes(params);
        if (bgalpha == 0.5f) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    /**
     * Called by refreshItems each time new adapters are built. Only the list adapter gets the item
     * listener here, and fileOperate gets its operation listener again.
     */
    public void bindAdapter(ExpandableFileAdapter listAdapt) {
        fileOperate.setFileOpreate(new FileOperateListener(this));
        listAdapt.setItemListener(new FileMenuShowListener(this));
    }

    @Override
    public void finishLoading() {
        // Ends the list's refresh and load-more indicators, then hides the loading page and
        // updates the upload button through hideLoadingPage.
        listView.onRefreshAndLoadComplete();
        hideLoadingPage();
    }

    @Override
    public void refreshAdapters() {
        // Either adapter may be missing before the first refreshItems or after showLoadErrorPage,
        // so each one is checked on its own.
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showItems(ArrayList<ANObjectItem> items) {
        // Does nothing until refreshItems has created both adapters. showLoadErrorPage clears them
        // again, so this stays a no-op until the next refreshItems.
        if ((listAdapter != null) && (gridAdapter != null)) {
            // An empty or null list shows the empty hint and hides the multi-select button.
            if (CollectionUtil.isEmpty(items)) {
                items = new ArrayList<>();
                setSelectable(false);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                // The multi-select button is not brought back while the cancel button is showing,
                // because setSelectMode hides it for the whole selection.
                if (cancelText.getVisibility() != View.VISIBLE) {
                    setSelectable(true);
                }
            }
            // True only when a current item exists, docType is "userdoc" and the current docid
            // splits into exactly three parts on '/'. For example, "a/b/c" gives true and "a/b"
            // gives false.
            boolean isFolder = presenter != null && presenter.getCurrentItem() != null
                    && "userdoc".equals(docType)
                    && presenter.getCurrentItem().docid.split("/").length == 3 ? true : false;
            // Both adapters and the presenter get the same sorted list, so positions line up
            // between the views and the presenter.
            ArrayList<ANObjectItem> list = FileSorter.sortFileList(items, FileListPage.sortField, isFolder);
            listAdapter.setItems(list);
            listAdapter.notifyDataSetChanged();
            gridAdapter.setItems(list);
            gridAdapter.notifyDataSetChanged();
            if (presenter != null) {
                presenter.setItems(list);
            }
        }
    }

    @Override
    public void showItemsWithState(ArrayList<ANObjectItem> items, Parcelable state) {
        presenter.showItemsWithCollectState(items, false, state);
    }

    @Override
    public void refreshItemAt(int pos) {
        // Only the adapter for the current display style redraws its visible row. The hidden view
        // is left as it is.
        if ((listAdapter != null) && (AppPreferences.getFileListShowStyle(context, true))) {
            listAdapter.bindVisibleItem(pos, listView.getListView());
        }
        if ((gridAdapter != null) && (!(AppPreferences.getFileListShowStyle(context, true)))) {
            gridAdapter.dispatchVisibleItem(pos, gridView);
        }
    }

    @Override
    public void setSelectMode(boolean selectable) {
        ((MainActivity) activity).updateBottomBarVisibility(selectable);
        presenter.setAllChosen(false);
        if ((listAdapter != null) && (AppPreferences.getFileListShowStyle(context, true))) {
            listAdapter.setSelectMode(selectable);
        }
        if ((gridAdapter != null) && (!(AppPreferences.getFileListShowStyle(context, true)))) {
            gridAdapter.setSelectMode(selectable);
        }

        refreshAdapters();
        // In select mode the select-all and cancel buttons replace back, upload and multi-select.
        // INVISIBLE keeps their title bar space.
        allSelectText.setVisibility(selectable ? View.VISIBLE : View.GONE);
        cancelText.setVisibility(selectable ? View.VISIBLE : View.GONE);
        backLayout.setVisibility(selectable ? View.GONE : View.VISIBLE);
        uploadLayout.setVisibility(selectable ? View.INVISIBLE : View.VISIBLE);
        multiSelectLayout.setVisibility(selectable ? View.INVISIBLE : View.VISIBLE);

    }

    @Override
    public void setAllSelected(boolean selected) {
        allSelected = selected;

        if (allSelected) {
            // The label offers the opposite action. When everything is chosen it reads
            // deselect-all.
            allSelectText.setText(R.string.file_all_deselect);
        } else {
            allSelectText.setText(R.string.file_all_select);
        }
    }

    @Override
    public void showRenameDialog(ANObjectItem item, int pos) {
        // The position is passed on with the item, so the dialog can refer back to the row being
        // renamed.
        operateDialogManager.alertRenameFileDialog(item, pos);
    }

    @Override
    public void showDeleteDialog(ANObjectItem item,
                                 ArrayList<ANObjectItem> items) {
        // With no item the whole list goes to the dialog. Otherwise only the item is passed.
        if (item == null) {
            operateDialogManager.alertdeleteDialog(null, items);
        } else {
            operateDialogManager.alertdeleteDialog(item, null);
        }
    }

    @Override
    public void setEditMode(boolean mode) {
        // Posts two Selection events, codes 12 and 13, with the same flag for EventBus
        // subscribers.
        EventBus.getDefault().post(new TaskEvents.Selection(12, mode));
        EventBus.getDefault().post(new TaskEvents.Selection(13, mode));
    }

    @Override
    public void setTransferEnabled(boolean enabled) {
        // The other posting methods follow the same pattern with codes 11 and 14. Each code is a
        // separate signal carrying one boolean.
        EventBus.getDefault().post(new TaskEvents.Selection(10, enabled));
    }

    /**
     * 绑定列表和网格的监听
     */
    private void bindListViewListeners() {
        listView.setOnItemClickListener(new FileItemClickListener(this));
        listView.setOnItemLongClickListener(new FileItemLongClickListener(this));
        listView.setOnRefreshAndLoadListener(new FileListPageRefreshListener(this));
        gridView.setOnItemClickListener(new FileListItemClickListener(this));
        gridView.setOnItemLongClickListener(new FileListItemLongClickListener(this));
        gridView.setOnScrollListener(new FileListScrollListener(this));
        refreshLayout.setColorSchemeResources(R.color.main_red);
        refreshLayout.setOnRefreshListener(new FileListSwipeRefreshListener(this));
    }

    /**
     * 绑定listener
     */
    private void bindDialogListeners() {
        operateDialogManager.setFileOperateClickListner(new FileOperateClickListener(FileListPage.this));
        operateDialogManager.setOnFileOperateDialog(new FileOperateDialogListener(FileListPage.this));

    }


    @Override
    public void setRenameEnabled(boolean enabled) {
        // Needs onRelease to have created moreOperateManager.
        moreOperateManager.setRenameButtonEnable(enabled);
    }

    @Override
    public void setDialogVisible(boolean visible) {
        EventBus.getDefault().post(new TaskEvents.Selection(11, visible));
    }

    @Override
    public void setCameraEnabled(boolean enabled) {
        EventBus.getDefault().post(new TaskEvents.Selection(14, enabled));
    }

    private void setCancelVisible(boolean visible) {
        // Delegates entirely to setSelectable, so it shows or hides the multi-select button.
        setSelectable(visible);
    }

    @Override
    public void setProgressMessage(String message) {
        // Each progress method acts only when the context is a BaseActivity. Otherwise the call
        // does nothing.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).setLoadingText(message);
        }
    }

    @Override
    public void resetProgressMessage() {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).setLoadingText(ResourceUtils.getString(R.string.loading_text, context));
        }
    }

    @Override
    public void showProgress() {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showLoading();
        }
    }

    @Override
    public void hideProgress() {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).cancelLoading();
        }
    }

    @Override
    public void reloadList() {
        if (presenter != null) {
            // Reloads with the current static sort values. After destroy it does nothing.
            presenter.refresh(sortOrder, sortField);
        }
    }

    @Override
    public void showEntryItems(ArrayList<ANObjectItem> targets) {
        // Hands the entries to the host, then clears needsReload, as showEntryError does.
        actions.showItems(targets);
        needsReload = false;
    }

    /**
     * 重新创建适配器并显示列表项
     */
    @Override
    public void refreshItems(ArrayList<ANObjectItem> items, Parcelable state) {
        // Ends the loading state first and hides any earlier error layout before building the new
        // adapters.
        finishLoading();
        errorLayout.setVisibility(View.INVISIBLE);
        if (CollectionUtil.isEmpty(items)) {
            items = new ArrayList<>();
            // An empty result shows the empty hint and hides the multi-select button. A non-empty
            // result shows the button.
            setCancelVisible(false);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            setCancelVisible(true);
        }
        if (listAdapter != null) {
            listAdapter = null;
        }
        // Uses the same folder rule as showItems, so a rebuild and an in-place update sort items
        // the same way.
        boolean isFolder = presenter != null && presenter.getCurrentItem() != null
                && "userdoc".equals(docType)
                && presenter.getCurrentItem().docid.split("/").length == 3;
        ArrayList<ANObjectItem> list = FileSorter.sortFileList(items, FileListPage.sortField, isFolder);
        // New adapters replace the old ones on every call, so any select mode in the old adapters
        // is lost.
        listAdapter = new ExpandableFileAdapter(activity, list);
        listView.setAdapter(listAdapter);
        gridAdapter = new FileGridAdapter(activity, list);
        gridView.setAdapter(gridAdapter);
        bindAdapter(listAdapter);
        Intent intent = MainActivity.instance.getIntent();
        if (intent != null) {
            String fileDocid = intent.getStringExtra("file_docid");
            // For an entry opened with tag 1 and a non-empty file_docid, both views scroll to the
            // matching item. If several match, the last one wins. For example, docids [x, y, x]
            // with x select position 2.
            if (1 == intent.getIntExtra("tag", 0) && fileDocid != null && fileDocid.length() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (fileDocid.equals(list.get(i).docid)) {
                        listView.setSelection(i);
                        gridView.setSelection(i);
                    }
                }
            }
        }
        // A saved scroll state is restored only in list mode, because it is applied to the list
        // view.
        if (state != null && AppPreferences.getFileListShowStyle(context, true)) {
            listView.restoreInstanceState(state);
        }
        if (presenter != null) {
            presenter.setItems(list);
        }
    }

    @Override
    public void toggleEntryCollected(String docid) {
        actions.toggleCollected(docid);
    }

    /**
     * Handles one option code for a single item. Codes with no case fall to default, and the popup
     * is still closed.
     */
    public void onMoreOperation(ANObjectItem item, int option) {
        // docType is updated before any option runs. showItems and refreshItems read it to decide
        // how folders sort.
        docType = item.doctype;
        presenter.setKeyword(docType);
        switch (option) {
            case 0:
                // An item opens only while the guide flag is not set. setPageVisible(true) then
                // makes the page visible and marks it for the guide check in hideLoadingPage.
                if (!AppPreferences.getGuideUiIsShow(context)) {
                    presenter.openItem(item, null, sortOrder, sortField);
                    setPageVisible(true);
                }
                break;
            case 4:
                presenter.deleteItem(item);
                break;
            case 6:
                presenter.startDestPicker(0, item);
                break;
            case 7:
                // A move is refused at the root, or when the item's parent path is "root". This
                // return skips closeFileOperatePopWindow, so the popup stays open on this path.
                if (presenter.getCurrentItem() == null || "root".equals(item.mParentPath)) {
                    ToastHelper.showToast(context, R.string.file_move_root_unable);
                    return;
                } else {
                    presenter.startDestPicker(1, item);
                }
                break;
            case 8:
                presenter.openDetail(item);
                break;
            case 9:
                presenter.showItemOrList(item, (ArrayList) null);
                break;
            case 3:
                presenter.showInfo(item);
                break;
            case 5: {
                // A collected item loads its status, and any other item loads its info.
                if (item.collected) {
                    presenter.loadItemStatus(item);
                } else {
                    presenter.loadItemInfo(item);
                }
                break;
            }
            case 2:
                presenter.openFile(item);
                break;
            default:
                break;
        }
        // Every other path, including unknown codes, closes the operation popup.
        fileOperate.closeFileOperatePopWindow();
    }

    /**
     * Multi-item forms of options 6, 7 and 9. Unlike onMoreOperation, it leaves docType alone and
     * closes no popup.
     */
    public void onOperationSelected(ArrayList<ANObjectItem> items, int option) {

        switch (option) {
            case 6:
                presenter.startDestPickerList(0, items);
                break;
            case 7: {
                if (presenter.getCurrentItem() == null) {
                    ToastHelper.showToast(context, R.string.file_move_root_unable);
                } else {
                    presenter.startDestPickerList(1, items);
                }

            }
            break;
            case 9:
                presenter.showItemOrList((ANObjectItem) null, items);
                break;
            default:
                break;
        }
    }

    public void loadRoot() {
        // Loads from the root, with null for the first two arguments, using the current sort
        // values.
        presenter.loadRootAsync(null, null, sortOrder, sortField);
    }

    public void loadDefault() {
        presenter.loadFromDbCache(null, null);
    }

    /**
     * Returns true only when the back press was consumed: the page is visible, the presenter
     * exists and is not busy.
     */
    public boolean handleBack() {
        boolean isHandle = false;
        if (presenter != null && view.getVisibility() == View.VISIBLE && !presenter.isBusy()) {
            if ((listAdapter != null && listAdapter.isSelectMode()) || (gridAdapter != null && gridAdapter.isSelectMode())) {
                exitSelectMode();
            } else {
                // With the inner-location preference set, the press is not consumed at this point,
                // so the host handles it instead of navigating up.
                if (AppPreferences.getInnerLocation(context)) {
                    return isHandle;
                }
                presenter.navigateUp(sortOrder, sortField);
            }

            isHandle = true;
        }

        return isHandle;
    }

    /**
     * 退出多选模式
     */
    private void exitSelectMode() {
        setSelectMode(false);
        presenter.setAllChosen(false);

        // The presenter restores the folder title after selection mode ends.
        presenter.showCurrentTitle();
        setUploadVisible((presenter.getCurrentItem() != null));
    }


    /**
     * Implemented by the host. The page calls it to hand off errors, entries, list refreshes,
     * collected toggles, the multi-item menu and sort and list-mode state, and the presenter
     * receives the same reference.
     */
    public interface FileListActions {
        /**
         * 暴露给上级activity的方法
         */
        void startActivityForResult(Intent intent);

        void setListMode(boolean listMode);

        void setSortState(boolean state, boolean reload);
        //显示提示信息
        void showError(String message);

        void showItems(ArrayList<ANObjectItem> targets);

        void refreshList();

        void toggleCollected(String docid);

        void showMultiOperateMenu();

        void setSortButtonEnabled(boolean enabled);
    }
}
