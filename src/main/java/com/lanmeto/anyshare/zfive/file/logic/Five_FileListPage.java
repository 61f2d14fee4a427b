/*
 * Runs a cloud file-browsing page inside the main activity. It inflates the layout, wires the
 * title bar, the list and grid views and a loading overlay, and hands loading, navigation and file
 * operations to a Five_CloudFileOperatePresenter, which reports back through the FileListView
 * methods to show items, errors, progress and selection state. createView must run before release,
 * because release builds the presenter and the operation managers and attaches listeners to the
 * views that createView looks up. Both adapters share one list, sorted by the static sortField and
 * sortOrder. While the page is registered with EventBus, ItemsEvent messages start operations;
 * createView, onResume, onPause, openSearch and destroy switch that registration on and off.
 */
package com.lanmeto.anyshare.zfive.file.logic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.zfive.appwidght.Five_LoadingPage;
import com.lanmeto.anyshare.zfive.customview.Five_ASTextView;
import com.lanmeto.anyshare.zfive.customview.Five_FileMoreOperateManager;
import com.lanmeto.anyshare.zfive.customview.Five_FileOperate;
import com.lanmeto.anyshare.zfive.customview.Five_FileOperateDialogManager;
import com.lanmeto.anyshare.zfive.customview.Five_FileSortOperateManager;
import com.lanmeto.anyshare.zfive.customview.listview.Five_SearchSwipeRefreshListView;
import com.lanmeto.anyshare.zfive.file.presenter.Five_CloudFileOperatePresenter;
import com.lanmeto.anyshare.zfive.file.ui.FileExpandableAdapter;
import com.lanmeto.anyshare.zfive.file.ui.GridFileAdapter;
import com.lanmeto.anyshare.zfive.global.TransportEvents;
import com.lanmeto.anyshare.zfive.search.ui.Five_SearchActivity;
import com.lanmeto.anyshare.zfive.ui.Five_MainActivity;
import com.lanmeto.anyshare.zfive.util.FileSorter;
import com.lanmeto.anyshare.zfive.util.ListUtil;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.base.ActivityHelper;
import com.lanmeto.libcommon.zfive.base.Five_BaseFragment;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Five_FileListPage extends ActivityHelper implements View.OnClickListener,FileListView{
  private Five_LoadingPage loadingPage;
  private int loadCount = 0;
  Five_FileOperate fileOperate;
  /**
   * Static, so every instance shares it. It holds "name" or "time", is set by release and
   * setSortByName, and is passed to the presenter and FileSorter.
   */
  public static String sortField = "name";
  /**
   * Always paired with sortField: "asc" goes with "name" and "desc" goes with "time".
   */
  public static String sortOrder = "asc";
  long lastClickTime = 0L;
  /**
   * Written only by setPageVisible, not by setSelectMode. It chooses the branch for event kinds 9
   * and 12.
   */
  private boolean inSelectMode;
  /**
   * Cleared by showEntryError or showEntryItems. onResume checks it before reapplying the saved
   * preferences.
   */
  private boolean firstLoad = true;
  private Five_FileOperateDialogManager operateDialogManager;
  private Five_FileMoreOperateManager moreOperateManager;
  Five_FileSortOperateManager sortOperateManager;
  /**
   * While true, onPause keeps the EventBus subscription in every case.
   */
  private boolean keepRegistered = true;

  /**
   * Created in release and set to null in destroy. The event handler and onBackPressed treat null
   * as "page released".
   */
  public Five_CloudFileOperatePresenter presenter;
  /**
   * Must be set before release, which passes it to the presenter. setPageVisible, onResume and the
   * entry methods dereference it without a check.
   */
  FileListCallback callback;

  private LinearLayout backButton;
  private Five_ASTextView allSelectText;
  private TextView titleText;
  private RelativeLayout sortLayout;
  private RelativeLayout uploadPlusLayout;
  private RelativeLayout multipleSelectLayout;
  private Five_ASTextView cancelText;
  FrameLayout contentFrame;
  Five_SearchSwipeRefreshListView listView;
  GridView gridView;
  SwipeRefreshLayout swipeRefreshLayout;
  private View searchView;
  private RelativeLayout noContentLayout;
  private RelativeLayout networkErrorLayout;
  private TextView errorText;
  private View titleBar;
  /**
   * Rebuilt by refreshItems and restoreListState, and set to null by showLoadErrorPage. showItems
   * only updates an existing adapter.
   */
  FileExpandableAdapter listAdapter;
  GridFileAdapter gridAdapter;

  /**
   * Taken from the intent's item when tag is 1, or from the last item passed to onItemAction. It
   * is given to presenter.setListKey and checked for "userdoc" when sorting.
   */
  private String docType;

  public Five_FileListPage(Activity activity, Five_BaseFragment fragment) {
    super(activity, fragment);
  }

  public void setCallback(FileListCallback callback) {
    this.callback = callback;
  }

  /**
   * Routes title bar taps by view id. Only views registered in createView reach this method.
   */
  @Override
  @Instrumented
  public void onClick(View view) {
    VdsAgent.onClick(this, view);
    switch (view.getId()) {
      case R.id.ll_back:
        presenter.goBack(sortOrder, sortField);
        break;
      // allSelected is set by setAllSelected, so each tap flips between select all and deselect
      // all.
      case R.id.tv_allselect:
        // allSelected is set by setAllSelected, so each tap flips between select all and deselect
        // all.
        presenter.selectAll(!allSelected);
        break;
      // The title and the sort area share one action. The popup is shown first, and then the title
      // bar views are passed to the sort manager to sync their visibility.
      case R.id.tv_title:
      case R.id.re_layout_sort:
        sortOperateManager.showPopup(contentFrame);
        sortOperateManager.syncTitleBarVisibility(backButton, allSelectText, titleText, uploadPlusLayout, multipleSelectLayout, cancelText);
        break;
      case R.id.rl_upload_plus:
        operateDialogManager.showMoreMenu(uploadPlusLayout);
        break;
      // The operation menu is dismissed before entering select mode, so it does not stay open over
      // the selection bar.
      case R.id.rl_multiple_select:
        operateDialogManager.dismissMenu();
        setSelectMode(true);
        break;
      case R.id.tv_cancel:
        exitSelectMode();
        break;
      default:
        break;
    }
  }

  /**
   * Looks up every view, turns off the list footer, and sends the list's search header, the search
   * bar and the loading page's search action to openSearch. It then subscribes this page to
   * EventBus.
   */
  @Override
  public View createView() {
    View view = View.inflate(mAty, R.layout.zfive_page_filelist, null);

    backButton = (LinearLayout) view.findViewById(R.id.ll_back);
    allSelectText = (Five_ASTextView) view.findViewById(R.id.tv_allselect);
    titleText = (TextView) view.findViewById(R.id.tv_title);
    sortLayout = (RelativeLayout) view.findViewById(R.id.re_layout_sort);
    uploadPlusLayout = (RelativeLayout) view.findViewById(R.id.rl_upload_plus);
    multipleSelectLayout = (RelativeLayout) view.findViewById(R.id.rl_multiple_select);
    cancelText = (Five_ASTextView) view.findViewById(R.id.tv_cancel);

    contentFrame = (FrameLayout) view.findViewById(R.id.fl_content);
    listView = (Five_SearchSwipeRefreshListView) view.findViewById(R.id.lv_anyshare_file);
    gridView = (GridView) view.findViewById(R.id.gv_anyshare_file);
    listView.setFooterViewEnable(false);

    noContentLayout = (RelativeLayout) view.findViewById(R.id.ll_derectlist_nocontent);
    networkErrorLayout = (RelativeLayout) view.findViewById(R.id.ll_network_exception);
    errorText = (TextView) view.findViewById(R.id.tv_error_text);
    titleBar = view.findViewById(R.id.rl_filelist_titlebar);
    listView.setOnSearchViewClickListener(new Five_SearchSwipeRefreshListView.OnSearchViewClickListener() {
      @Override
      @Instrumented
      public void onClick(View v) {
        VdsAgent.onClick(this, v);
        openSearch();
      }
    });

    swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.gv_refresh);
    searchView = view.findViewById(R.id.ll_searchView);
    searchView.setOnClickListener(new View.OnClickListener() {
      @Override
      @Instrumented
      public void onClick(View view) {
        VdsAgent.onClick(this, view);
        openSearch();
      }
    });
    initLoadingPage();
    allSelectText.setOnClickListener(this);
    uploadPlusLayout.setOnClickListener(this);
    multipleSelectLayout.setOnClickListener(this);
    cancelText.setOnClickListener(this);

    titleText.setOnClickListener(this);
    sortLayout.setOnClickListener(this);
    backButton.setOnClickListener(this);

    // EventBus rejects a second register call for the same subscriber, so registration happens
    // only when absent.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }

    return view;
  }

  /**
   * The cast means the host activity must be Five_MainActivity. The overlay is added to
   * contentFrame, then released, given a white background and hidden until showLoadingPage.
   */
  private void initLoadingPage() {
    Five_MainActivity mainActivity = (Five_MainActivity) mAty;
    loadingPage = new Five_LoadingPage(mainActivity);
    contentFrame.addView(loadingPage.mView);
    loadingPage.release();
    loadingPage.setBgColor(mAty.getResources()
      .getColor(R.color.white));
    loadingPage.hide();
    loadingPage.setLoadingListener(new FileListLoadingListener(this));
    loadingPage.setSearchClickListener(new Five_LoadingPage.ISearchClickListner() {
      @Override
      public void onClick() {
        openSearch();
      }
    });
  }

  /**
   * Builds docid patterns for the search screen and starts it with the current doctype and type
   * name.
   */
  public void openSearch() {
    // Search is only opened while neither adapter is in multi-select mode
    if ((listAdapter == null || !listAdapter.isSelectMode())
      && (gridAdapter == null || !gridAdapter.getSelectMode())) {
      // Unsubscribing here keeps events posted while search is open from reaching this page.
      // onResume subscribes again.
      EventBus.getDefault().unregister(this);
      Intent intent = new Intent(mAty, Five_SearchActivity.class);
      Five_ANObjectItem item = presenter.getTopItem();
      ArrayList<String> docids = new ArrayList<String>();
      if (item == null) {
        ArrayList<Five_ANObjectItem> items = presenter.getRootItems();
        if (!ListUtil.isEmpty(items)) {
          for (Five_ANObjectItem temp : items) {
            if (!TextUtils.isEmpty(temp.docid)) {
              docids.add(temp.docid.replace(":", "?") + "*");
            }
          }
        }
      } else {
        docids.add(item.docid.replace(":", "?") + "/*");
      }
      String doctype = presenter.getCurrentDoctype();
      String typeName = presenter.getCurrentTypeName();
      Bundle bundle = new Bundle();
      bundle.putStringArrayList("docids", docids);
      bundle.putString("doctype", doctype);
      bundle.putString("typeName", typeName);
      intent.putExtras(bundle);
      mAty.startActivity(intent);
    }
  }
  @Override
  public void setUploadVisible(boolean isShow) {
    // INVISIBLE keeps the button's layout space, so the title bar does not shift.
    uploadPlusLayout.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
  }

  @Override
  public void setSelectable(boolean isShow) {
    // GONE, unlike the upload button, removes the multi-select button from layout entirely.
    multipleSelectLayout.setVisibility(isShow ? View.VISIBLE: View.GONE);
  }

  @Override
  public void setPageVisible(boolean visible) {
    // The visibility flag is also stored as inSelectMode, which later decides the branch for event
    // kinds 9 and 12.
    inSelectMode = visible;
    if (visible) {
      mView.setVisibility(View.VISIBLE);
    } else {
      mView.setVisibility(View.INVISIBLE);
    }
    // The entry sort button is enabled only while this page is hidden.
    callback.setSortButtonEnabled(!visible);
  }

  @Override
  public void setProgressMessage(String message) {
    if (mAty instanceof BaseActivity) {
      ((BaseActivity)mAty).setLoadingText(message);
    }
  }

  /**
   * A null title falls back to the R.string.loading text.
   */
  @Override
  public void showLoadingPage(String title) {
    String newTitle = null;
    if (title != null) {
      newTitle = title;
    } else {
      newTitle = ResourceUtil.getString(R.string.loading, mAty);
    }
    loadingPage.setLoadingText(newTitle);
    loadingPage.show();
  }

  /**
   * Besides hiding the overlay, it shows the upload button only when the presenter has a top item,
   * that is, below the root.
   */
  @Override
  public void hideLoadingPage() {
    loadingPage.hide();
    if (presenter != null) {
      setUploadVisible(presenter.getTopItem() != null);
    }
  }

  /**
   * Dismisses the operation menu once release has created its manager. Before that, the call does
   * nothing.
   */
  public void closeDialogs(boolean closeFlag) {
    if (operateDialogManager != null) {
      operateDialogManager.dismissMenu();
    }
  }

  @Override
  public void dismissDialogs() {
    closeDialogs(false);
  }

  /**
   * The order of steps matters. The presenter needs the callback and the sort manager, and the
   * sort fields are read from preferences before presenter.initialize receives them. The operation
   * managers are created after that, so initialize runs before they exist.
   */
  @Override
  public void release() {
    fileOperate = new Five_FileOperate(mAty);
    sortOperateManager = new Five_FileSortOperateManager(mAty);
    presenter = new Five_CloudFileOperatePresenter(mAty, this, callback, sortOperateManager);
    if (PreferenceUtil.isSortByName(mAty)) {
      sortField = "name";
      sortOrder = "asc";
    } else {
      sortField = "time";
      sortOrder = "desc";
    }
    // The saved list-or-grid choice decides which view is shown. Only one of the two is visible at
    // a time.
    sortOperateManager.updateDisplayState(PreferenceUtil.isListMode(mAty, true));
    listView.setVisibility(PreferenceUtil.isListMode(mAty, true) ? View.VISIBLE : View.GONE);
    gridView.setVisibility(PreferenceUtil.isListMode(mAty, true) ? View.GONE : View.VISIBLE);
    presenter.initialize(sortOrder, sortField);
    operateDialogManager = new Five_FileOperateDialogManager(mAty);
    moreOperateManager = new Five_FileMoreOperateManager(mAty);
    initListeners();
    initDialogListeners();
    initMoreOperate();
    initSortOperate();
    sortOperateManager.updateSortState(PreferenceUtil.isSortByName(mAty));

    // Five_MainActivity.instance must already be set. Its intent decides whether this page is
    // limited to one doctype.
    Intent intent = Five_MainActivity.instance.getIntent();
    // tag 1: the page lists the doctype of the item passed in the intent, without the search header
    if (intent != null && 1 == intent.getIntExtra("tag", 0)) {
      listView.setSearchHeadIsShow(false);
      searchView.setVisibility(View.GONE);
      docType = ((Five_ANObjectItem)intent.getExtras().getSerializable("anObjectItem")).doctype;
      presenter.setListKey(docType);
    } else {
      listView.setSearchHeadIsShow(true);
      searchView.setVisibility(View.VISIBLE);
    }
    listView.setOnScrollStateChangedListener(new FileListRefreshListener(this));
  }

  /**
   * Views are toggled only once createView has found them. sortOperateManager is used without a
   * check, so release must have run.
   */
  public void setViewMode(boolean listMode) {
    if (listView != null && gridView != null ) {
      listView.setVisibility(listMode ? View.VISIBLE : View.GONE);
      gridView.setVisibility(listMode ? View.GONE : View.VISIBLE);
    }
    sortOperateManager.updateDisplayState(listMode);
  }

  /**
   * Sets both fields as a pair, for example false gives "time" and "desc". It then updates the
   * sort UI and asks the presenter to retry the load.
   */
  public void setSortByName(boolean sortByName) {
    sortField = sortByName ? "name" : "time";
    sortOrder = sortByName ? "asc" : "desc";
    sortOperateManager.updateSortState(sortByName);
    presenter.retryLoad();
  }

  /**
   * The listener gets a reference to this page, so menu choices can call back into its methods.
   */
  private void initMoreOperate() {
    moreOperateManager.setOperateListener(new FileListMoreOperateListener(this));
  }

  private void initSortOperate() {
    sortOperateManager.setSortListener(new FileListSortListener(this));
    sortOperateManager.setPopupListener(new FileListSortDimListener(this));
  }

  /**
   * Setting the presenter to null makes later events and back presses do nothing. It is also
   * dropped from EventBus.
   */
  public void destroy() {
    presenter = null;
    EventBus.getDefault().unregister(this);
  }

  public void setKeepRegistered(boolean keepRegistered) {
    this.keepRegistered = keepRegistered;
  }

  /**
   * Unsubscribes only when all three conditions hold: the app is not in the foreground, the screen
   * is on, and keepRegistered is false.
   */
  public void onPause() {
    if (!isAppInForeground() && isScreenOn() && !keepRegistered) {
      EventBus.getDefault().unregister(this);
    }
  }

  /**
   * Registers again after openSearch or onPause removed the subscription.
   */
  public void onResume() {
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    // firstLoad becomes false only after showEntryError or showEntryItems. Until then, a resume
    // does not reapply the saved sort and view mode.
    if (!firstLoad) {
      // The saved preferences override whatever the UI shows. The false argument is passed to the
      // host with the sort change.
      callback.onSortChanged(PreferenceUtil.isSortByName(mAty), false);
      callback.setListMode(PreferenceUtil.isListMode(mAty, true));
      sortOperateManager.updateSortState(PreferenceUtil.isSortByName(mAty));
      sortOperateManager.updateDisplayState(PreferenceUtil.isListMode(mAty, true));
      listView.setVisibility(PreferenceUtil.isListMode(mAty, true) ? View.VISIBLE : View.GONE);
      gridView.setVisibility(PreferenceUtil.isListMode(mAty, true) ? View.GONE : View.VISIBLE);
    }
  }

  /**
   * Each event kind maps to one presenter call. Unknown kinds are ignored.
   */
  @Subscribe
  public void onEventMainThread(TransportEvents.ItemsEvent event) {
    // destroy nulls the presenter. Events that arrive afterwards are dropped instead of reaching
    // a released page.
    if (presenter == null) {
      return;
    }

    switch (event.kind) {
      case 0:
        presenter.downloadItem(false, null);
        break;
      case 2:
        // At the root, kind 2 shows a toast instead of choosing a destination for the selection.
        if (presenter.getTopItem() == null) {
          ToastUtils.showToastRes(mAty, R.string.file_move_root_unable);
        } else {
          presenter.chooseDestinationForSelection(1);
        }
        break;
      case 3:
        presenter.chooseDestinationForSelection(0);
        break;
      case 4:
        if (presenter != null && event.item != null) {
          presenter.insertItem(event.item);
        }
        break;
      case 5:
        // With an item, only that item is updated. Without one, the presenter refreshes its cache
        // state as a whole.
        if (event.item != null) {
          presenter.updateItem(event.item);
        } else {
          presenter.refreshCacheState();
        }
        break;
      case 6:
        presenter.refreshCacheFlags();
        break;
      case 7:
        presenter.moveItems(event.item, event.items, event.parentItem);
        break;
      case 8:
        presenter.appendItems(event.items);
        break;
      case 9:
        // Outside select mode the child items are copied and the entry list is refreshed. In
        // select mode the event's items are pasted instead.
        if (!inSelectMode) {
          presenter.copyItems(event.item, event.childItems, event.parentItem);
          callback.refreshList();
        } else {
          presenter.pasteItems(event.item, event.items, event.parentItem);
        }
        break;
      case 10:
        presenter.removeItemFromList(event.item);
        break;
      case 11:
        presenter.markNeedRefresh();
        break;
      case 12:
        if (!inSelectMode) {
          callback.showMultiOperateMenu();
        } else {
          fileOperate.showItems(contentFrame, presenter.getChosenItems());
        }
        break;
      default:
        break;
    }
  }

  /**
   * Request codes 2201 to 2205 are handled the same way. The result must carry a "selectbundle"
   * bundle with a Serializable list under "selectdata".
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case 2201:
      case 2202:
      case 2203:
      case 2204:
      case 2205:
        if ( data != null) {
          Bundle extras = data.getBundleExtra("selectbundle");
          ArrayList items = (ArrayList) extras.getSerializable("selectdata");
          // Uploads start right away only when the network check returns true. Otherwise the items
          // stay with FileListMoveCallback.
          if (NetworkCheckUtils.checkTransportNetwork(mAty, new FileListMoveCallback(this, items), false)) {
            presenter.uploadFiles(items);
          }
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void showToast(String message) {
    // Shows the message text through ToastUtils.
    ToastUtils.showToastText(mAty, message);
  }

  /**
   * A null title falls back to the R.string.main_file text.
   */
  @Override
  public void showTitle(String title) {
    String newTitle = null;
    if (title != null) {
      newTitle = title;
    } else {
      newTitle = ResourceUtil.getString(R.string.main_file, mAty);
    }
    titleText.setText(newTitle);
  }

  /**
   * Replaces both adapters with new ones built on a freshly sorted list, clears the error view,
   * and ends any loading.
   */
  @Override
  public void refreshItems(ArrayList<Five_ANObjectItem> items) {
    networkErrorLayout.setVisibility(View.INVISIBLE);

    // An empty or null list becomes an empty list, the no-content view is shown, and the
    // multi-select button is hidden.
    if (ListUtil.isEmpty(items)) {
      items = new ArrayList<Five_ANObjectItem>();
      setEmptyState(false);
      noContentLayout.setVisibility(View.VISIBLE);
    } else {
      noContentLayout.setVisibility(View.GONE);
      setEmptyState(true);
    }
    if (listAdapter != null) {
      listAdapter = null;
    }
    // Root of the user's own documents: its docid has exactly three path parts
    boolean isUserDocRoot = presenter != null && presenter.getTopItem() != null
        && "userdoc".equals(docType) && presenter.getTopItem().docid.split("/").length == 3;
    ArrayList<Five_ANObjectItem> groups = FileSorter.sortItems(items, sortField, isUserDocRoot);
    listAdapter = new FileExpandableAdapter(mActivity, groups);
    listView.setAdapter(listAdapter);

    gridAdapter = new GridFileAdapter(mActivity , groups);
    gridView.setAdapter(gridAdapter);
    // Only the list adapter gets the selection listener. The grid adapter is built but not bound
    // here.
    bindAdapter(listAdapter);

    // With tag 1 and a "file_docid" extra, both views scroll to the matching item. The loop does
    // not stop at a match, so the last match wins.
    Intent intent = Five_MainActivity.instance.getIntent();
    if (intent != null) {
      String docId = intent.getStringExtra("file_docid");
      if (1 == intent.getIntExtra("tag", 0)) {
        if (docId != null && docId.length() > 0) {
          for (int i =0; i < groups.size(); i++) {
            if (docId.equals(groups.get(i).docid)) {
              listView.setSelection(i);
              gridView.setSelection(i);
            }
          }
        }
      }
    }

    // The presenter keeps the same sorted list the adapters show, so positions agree between them.
    if (presenter != null)
      presenter.setItemList(groups);
    finishLoading();
  }

  /**
   * fileOperate is created in release, so this may run only after release. New listener objects
   * are made on each call.
   */
  public void bindAdapter(FileExpandableAdapter adapter) {
    fileOperate.setListener(new FileOperateCallback(this));
    adapter.setFileSelectListener(new ItemActionHandler(this));
  }

  /**
   * Ends the list's refresh and load indicators and hides the overlay, which also updates the
   * upload button.
   */
  @Override
  public void finishLoading() {
    listView.finishRefreshAndLoad();
    hideLoadingPage();
  }

  @Override
  public void refreshAdapters() {
    if (listAdapter != null) {
      listAdapter.notifyDataSetChanged();
    }
    if (gridAdapter != null) {
      gridAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Shows the error view with the message and detaches both adapters. showItems is then ignored
   * until refreshItems or restoreListState builds new adapters.
   */
  @Override
  public void showLoadErrorPage(ArrayList<Five_ANObjectItem> items, String errorMessage) {
    noContentLayout.setVisibility(View.GONE);
    networkErrorLayout.setVisibility(View.VISIBLE);
    setEmptyState(false);
    errorText.setText(errorMessage);
    if (items == null) {
      items = new ArrayList<Five_ANObjectItem>();
    }
    if (listAdapter != null) {
      listAdapter = null;
    }

    if (gridAdapter != null) {
      gridAdapter = null;
    }
    listView.setAdapter(listAdapter);
    gridView.setAdapter(gridAdapter);
    finishLoading();
  }

  /**
   * The alpha value is applied to the whole window through its LayoutParams.
   * WindowManager.LayoutParams alpha runs from 0 to 1.
   */
  void setWindowAlpha(float decree){
    WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
    lp.alpha = decree;
    mActivity.getWindow().setAttributes(lp);
  }

  /**
   * Only runs after refreshItems or restoreListState has built both adapters. Before that, updates
   * are ignored.
   */
  @Override
  public void showItems(ArrayList<Five_ANObjectItem> items) {
    // Only runs after refreshItems or restoreListState has built both adapters; before that,
    // updates are ignored.
    if (listAdapter != null && gridAdapter != null) {
      if (ListUtil.isEmpty(items)) {
        items = new ArrayList<Five_ANObjectItem>();
        setEmptyState(false);
        noContentLayout.setVisibility(View.VISIBLE);
      } else {
        noContentLayout.setVisibility(View.GONE);
        // A visible cancel button means select mode is on, and then the multi-select button stays
        // as setSelectMode left it.
        if (cancelText.getVisibility() != View.VISIBLE) {
          setEmptyState(true);
        }
      }
      boolean isUserDocRoot = presenter != null && presenter.getTopItem() != null
        && "userdoc".equals(docType) && presenter.getTopItem().docid.split("/").length == 3;
      ArrayList<Five_ANObjectItem> groups = FileSorter.sortItems(items, sortField, isUserDocRoot);
      listAdapter.setItems(groups);
      listAdapter.notifyDataSetChanged();
      gridAdapter.setItems(groups);
      gridAdapter.notifyDataSetChanged();
      if (presenter != null)
        presenter.setItemList(groups);
    }
  }

  /**
   * Works like refreshItems but does not call finishLoading. The saved scroll state is restored
   * only in list mode, since it belongs to the list view.
   */
  @Override
  public void restoreListState(ArrayList<Five_ANObjectItem> items, Parcelable listState) {
    networkErrorLayout.setVisibility(View.INVISIBLE);
    if (ListUtil.isEmpty(items)) {
      items = new ArrayList<Five_ANObjectItem>();
      noContentLayout.setVisibility(View.VISIBLE);
      setEmptyState(false);
    } else {
      noContentLayout.setVisibility(View.GONE);
      setEmptyState(true);
    }
    if (listAdapter != null) {
      listAdapter = null;
    }
    boolean isUserDocRoot = presenter != null && presenter.getTopItem() != null
        && "userdoc".equals(docType) && presenter.getTopItem().docid.split("/").length == 3;
    ArrayList<Five_ANObjectItem> groups = FileSorter.sortItems(items, sortField, isUserDocRoot);
    listAdapter = new FileExpandableAdapter(mActivity, groups);
    listView.setAdapter(listAdapter);
    gridAdapter = new GridFileAdapter(mActivity , groups);
    gridView.setAdapter(gridAdapter);
    bindAdapter(listAdapter);

    Intent intent = Five_MainActivity.instance.getIntent();
    if (intent != null) {
      String docId = intent.getStringExtra("file_docid");
      if (1 == intent.getIntExtra("tag", 0)) {
        if (docId != null && docId.length() > 0) {
          for (int i =0; i < groups.size(); i++) {
            if (docId.equals(groups.get(i).docid)) {
              listView.setSelection(i);
              gridView.setSelection(i);
            }
          }
        }
      }
    }
    if (listState != null && PreferenceUtil.isListMode(mAty, true)) {
      listView.restoreState(listState);
    }
    if (presenter != null)
      presenter.setItemList(groups);
  }

  /**
   * Only the adapter for the view mode in use redraws the row at this position.
   */
  @Override
  public void refreshItemAt(int position) {
    // Only the adapter for the view mode in use redraws the row at this position.
    if (listAdapter != null && PreferenceUtil.isListMode(mAty, true)) {
      listAdapter.dispatchVisibleItem(position, listView.getListView());
    }
    if(gridAdapter != null && !PreferenceUtil.isListMode(mAty, true)){
      gridAdapter.refreshVisibleItem(position, gridView);
    }
  }

  /**
   * Clears the selection first, switches only the adapter for the current view mode, and redraws
   * both. The title bar then swaps its back, upload and multi-select buttons for all-select and
   * cancel, or the other way round.
   */
  @Override
  public void setSelectMode(boolean selectMode) {
    ((Five_MainActivity) mActivity).setOperationBarVisible(selectMode);
    presenter.selectAll(false);
    if (listAdapter != null && PreferenceUtil.isListMode(mAty, true)) {
      listAdapter.setSelectMode(selectMode);
    }
    if (gridAdapter != null && !PreferenceUtil.isListMode(mAty, true)) {
      gridAdapter.setSelectMode(selectMode);
    }
    refreshAdapters();
    allSelectText.setVisibility(selectMode ? View.VISIBLE : View.GONE);
    cancelText.setVisibility(selectMode ? View.VISIBLE : View.GONE);
    backButton.setVisibility(selectMode ? View.GONE : View.VISIBLE);
    uploadPlusLayout.setVisibility(selectMode ? View.INVISIBLE : View.VISIBLE);
    multipleSelectLayout.setVisibility(selectMode ? View.INVISIBLE : View.VISIBLE);
  }

  /**
   * Mirrors the presenter's last report. onClick sends its negation to presenter.selectAll.
   */
  private boolean allSelected = false;
  @Override
  public void setAllSelected(boolean selected) {
    allSelected = selected;
    if (allSelected) {
      allSelectText.setText(R.string.file_all_deselect);
    } else {
      allSelectText.setText(R.string.file_all_select);
    }
  }

  @Override
  public void showRenameDialog(Five_ANObjectItem item, int position) {
    operateDialogManager.showRenameDialog(item, position);
  }

  /**
   * The dialog manager gets either the single item or the chosen list, never both. A null item
   * means a multi-selection delete.
   */
  @Override
  public void showDeleteDialog(Five_ANObjectItem item, ArrayList<Five_ANObjectItem> choiceItems) {
    if (item == null) {
      operateDialogManager.showDeleteDialog(null, choiceItems);
    } else {
      operateDialogManager.showDeleteDialog(item, null);
    }
  }

  /**
   * Posts two ResultEvents, codes 12 and 13, both carrying the same flag.
   */
  @Override
  public void setSearchVisible(boolean filter) {
    EventBus.getDefault().post(new TransportEvents.ResultEvent(12, filter));
    EventBus.getDefault().post(new TransportEvents.ResultEvent(13, filter));
  }

  /**
   * Posts a ResultEvent with code 10 carrying the enabled flag.
   */
  @Override
  public void setTransferEnabled(boolean enabled) {
    EventBus.getDefault().post(new TransportEvents.ResultEvent(10, enabled));
  }

  /**
   * The list and grid take different click and long-click listener classes. Pull-to-refresh comes
   * from the list's own refresh listener and from the SwipeRefreshLayout around the grid.
   */
  private void initListeners() {
    listView.setOnItemClickListener(new SearchItemClickListener(this));
    listView.setOnItemLongClickListener(new FileLongClickListener(this));
    listView.setOnRefreshAndLoadListener(new SearchRefreshListener(this));

    gridView.setOnItemClickListener(new FileItemClickListener(this));
    gridView.setOnItemLongClickListener(new SearchLongClickListener(this));
    gridView.setOnScrollListener(new ListScrollListener(this));
    swipeRefreshLayout.setColorSchemeResources(R.color.main_red);
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshHandler(this));
  }

  private void initDialogListeners() {
    operateDialogManager.setCallback(new FileListOperateListener(this));
    operateDialogManager.setPopupListener(new FileListDimListener(this));
  }
  /**
   * Passes the flag to the more-operations manager.
   */
  @Override
  public void setRenameEnabled(boolean enabled) {
    moreOperateManager.setRenameEnabled(enabled);
  }
  /**
   * Posts a ResultEvent with code 11 carrying the checkable flag.
   */
  @Override
  public void setCheckable(boolean checkable) {
    EventBus.getDefault().post(new TransportEvents.ResultEvent(11, checkable));
  }
  /**
   * Posts a ResultEvent with code 14 carrying the flag.
   */
  @Override
  public void setFooterVisible(boolean sortByName) {
    EventBus.getDefault().post(new TransportEvents.ResultEvent(14, sortByName));
  }
  /**
   * Content only decides whether the multi-select button is shown.
   */
  private void setEmptyState(boolean isHaveContent) {
    setSelectable(isHaveContent);
  }

  /**
   * Passes the error to the host and marks the first load as done.
   */
  @Override
  public void showEntryError(String message) {
    callback.showError(message);
    firstLoad = false;
  }

  /**
   * Puts back the default R.string.loading_text, and only when the host is a BaseActivity.
   */
  @Override
  public void resetProgressMessage() {
    if (mAty instanceof BaseActivity) {
      ((BaseActivity)mAty).setLoadingText(ResourceUtil.getString(R.string.loading_text, mAty));
    }
  }

  /**
   * Shows the host's loading indicator, and only when the host is a BaseActivity.
   */
  @Override
  public void showProgress() {
    if (mAty instanceof BaseActivity) {
      ((BaseActivity)mAty).showLoading();
    }
  }

  /**
   * Hides the host's loading indicator, and only when the host is a BaseActivity.
   */
  @Override
  public void hideProgress() {
    if (mAty instanceof BaseActivity) {
      ((BaseActivity)mAty).cancelLoading();
    }
  }

  /**
   * Reloads with the current static sort settings. After destroy the call does nothing.
   */
  @Override
  public void reloadList() {
    if (presenter != null) {
      presenter.refreshList(sortOrder, sortField);
    }
  }

  /**
   * Passes the entry items to the host and marks the first load as done.
   */
  @Override
  public void showEntryItems(ArrayList<Five_ANObjectItem> items) {
    callback.showItems(items);
    firstLoad = false;
  }

  /**
   * docType and the presenter's list key follow the item before any operation runs. Every
   * operation except a refused case 5 ends by dismissing fileOperate.
   */
  public void onItemAction(Five_ANObjectItem item, int operation) {
    docType = item.doctype;
    presenter.setListKey(docType);
    switch (operation) {
      // Opening an item makes the page visible, which disables the entry sort button.
      case 0:
        // Opening an item makes the page visible, which disables the entry sort button.
        presenter.openDocument(item, null, sortOrder, sortField);
        setPageVisible(true);
        break;
      case 2:
        presenter.shareInnerLink(item);
        break;
      case 3:
        presenter.shareExternalLink(item);
        break;
      case 4:
        presenter.chooseDestination(0, item);
        break;
      case 5:
        // Needs a top item and an item whose mParentPath is not "root". Otherwise a toast is shown
        // and the method returns without dismissing fileOperate.
        if (presenter.getTopItem() != null && !"root".equals(item.mParentPath)) {
          presenter.chooseDestination(1, item);
          break;
        }
        ToastUtils.showToastRes(mAty, R.string.file_move_root_unable);
        return;
      case 6:
        presenter.fetchItemInfo(item);
        break;
      case 7:
        presenter.showItemInfo(item, (ArrayList<Five_ANObjectItem>) null);
        break;
      default:
        break;
    }
    fileOperate.dismiss();
  }

  /**
   * Runs the operation on the given list. Operation 5 at the root shows a toast instead.
   */
  public void onSelectAction(ArrayList<Five_ANObjectItem> items, int operation) {
    switch (operation) {
      case 4:
        presenter.chooseDestinationForList(0, items);
        break;
      case 5:
        if (presenter.getTopItem() == null) {
          ToastUtils.showToastRes(mAty, R.string.file_move_root_unable);
        } else {
          presenter.chooseDestinationForList(1, items);
        }
        break;
      case 7:
        presenter.showItemInfo(null, items);
        break;
      default:
        break;
    }
  }

  /**
   * Loads the root with the current sort. reload instead asks the presenter for the cached root.
   */
  public void loadRoot() {
    presenter.loadFolder(null, null, sortOrder, sortField);
  }
  public void reload() {
    presenter.loadCachedFolder(null, null);
  }

  /**
   * Returns true only when back was used here. Otherwise the host handles it.
   */
  public boolean onBackPressed() {
    if (presenter == null) {
      return false;
    }
    if (mView.getVisibility() != View.VISIBLE) {
      return false;
    }
    // Back is not consumed while the presenter is busy, when the page is hidden, or after
    // destroy. Otherwise select mode is left first, then navigation goes up one level.
    if (presenter != null && !presenter.isBusy()) {
      if ((listAdapter != null && listAdapter.isSelectMode()) || (gridAdapter != null && gridAdapter.getSelectMode())) {
        exitSelectMode();
      } else {
        presenter.goBack(sortOrder, sortField);
      }
      return true;
    }
    return false;
  }

  private void exitSelectMode() {
    // setSelectMode(false) already clears the selection. The title and upload button are then
    // restored for the current level.
    setSelectMode(false);
    presenter.selectAll(false);
    presenter.showCurrentTitle();
    setUploadVisible(presenter.getTopItem() != null);
  }

  /**
   * Implemented by the host and passed in through setCallback. It receives entry errors and items,
   * sort and list-mode changes, the sort button's enabled state, list refreshes and the
   * multi-operation menu request.
   */
  public interface FileListCallback {
    void showError(String message);
    void showItems(ArrayList<Five_ANObjectItem> items);
    void onSortChanged(boolean sortByName, boolean reload);
    void setSortButtonEnabled(boolean enabled);
    void refreshList();
    void setListMode(boolean listMode);
    void showMultiOperateMenu();
    void startActivityForResult(Intent intent);
  }
}
