/*
 * An Android page for browsing folders and confirming a destination for a copy or cut of selected
 * items; it implements DestParentView so a DestPathPresenter can fill it. createView inflates and
 * injects the layout and wires the back row and the two operation buttons. setSourceInfo must
 * follow createView, and release then builds the presenter from the stored docType and destPath
 * and attaches the list click handler. Listings arrive through showFileList or showError, each
 * rebuilding the adapter and then, via refreshView, hiding the loading overlay and enabling the
 * buttons only when the presenter has a current folder. Confirming posts a
 * TransportEvents.ItemsEvent on the EventBus and finishes the activity.
 */
package com.lanmeto.anyshare.zfive.destparent.logic;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.appwidght.Five_LoadingPage;
import com.lanmeto.anyshare.zfive.customview.Five_ASTextView;
import com.lanmeto.anyshare.zfive.customview.Five_OperationButton;
import com.lanmeto.anyshare.zfive.destparent.folderpicker.DestPathPresenter;
import com.lanmeto.anyshare.zfive.destparent.ui.DestParentListAdapter;
import com.lanmeto.anyshare.zfive.file.logic.Five_FileListPage;
import com.lanmeto.anyshare.zfive.global.TransportEvents;
import com.lanmeto.anyshare.zfive.util.FileSorter;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.base.ActivityHelper;
import com.lanmeto.libcommon.zfive.customview.Five_CustomDialog;
import com.lanmeto.libcommon.zfive.util.Five_SystemUtil;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class Five_DestParentFileListPage extends ActivityHelper implements View.OnClickListener,DestParentView {

    @ViewInject(R.id.ll_back)
    private LinearLayout backLayout;
    @ViewInject(R.id.tv_title)
    private Five_ASTextView titleView;
    @ViewInject(R.id.lv_cloud_root)
    private ListView listView;
    @ViewInject(R.id.ll_operation)
    private Five_OperationButton operationButton;
    @ViewInject(R.id.ll_derectlist_nocontent)
    private RelativeLayout emptyLayout;
    @ViewInject(R.id.ll_network_exception)
    private RelativeLayout errorLayout;
    @ViewInject(R.id.tv_error_text)
    private TextView errorText;
    @ViewInject(R.id.fl_content)
    private FrameLayout contentLayout;
    /**
     * Created in initLoadingPage and overlaid on contentLayout; showLoadingText shows it and
     * updateLoadingState hides it.
     */
    private Five_LoadingPage loadingPage;
    /**
     * When a listed item's docid matches one of these, showFileList sets its
     * ischooseDirectoryState, and that flag then blocks entering the folder.
     */
    private ArrayList<Five_ANObjectItem> checkedItems = null;
    /**
     * Read by release when it constructs the presenter, so setSourceInfo must run first; enterItem
     * overwrites it with the entered item's doctype, which changes the "userdoc" test in
     * showFileList.
     */
    private String docType;
    private String destPath;
    private DestParentListener listener;
    public DestPathPresenter presenter;
    /**
     * Static, so every instance of the page shares both positions; ItemClickListener shifts
     * currentPosition into previousPosition on each tap to detect repeat taps.
     */
    public static int currentPosition = -1;
    public static int previousPosition = -1;
    /**
     * Time in ms of the last tap ItemClickListener acted on; repeat taps on the same row are
     * measured against it.
     */
    long lastClickTime = 0;
    /**
     * On confirm, 0 posts event type 9 and any other value posts event type 7; it is also passed
     * to the operation button in setSourceInfo.
     */
    int copyOrCutType;
    /**
     * Passed unchanged, together with selectedItem, into the ItemsEvent posted on confirm.
     */
    ArrayList<Five_ANObjectItem> selectedItems;
    Five_ANObjectItem selectedItem;
    /**
     * Filled from presenter.matchedItems in showFileList, not from the sorted list the adapter
     * shows.
     */
    public ArrayList<Five_ANObjectItem> currentItems = null;
    /**
     * Replaced by a new adapter on every showFileList and showError; ItemClickListener reads
     * tapped items from it.
     */
    DestParentListAdapter adapter;
    public Five_DestParentFileListPage(Activity activity) {
        super(activity);

    }

    /**
     * Needs createView to have run, since operationButton is only injected there; the stored
     * docType and destPath take effect when release builds the presenter.
     */
    public void setSourceInfo(String sourceType,ArrayList<Five_ANObjectItem> checkedItems,int copyOrCutType,String destPath){
        this.docType = sourceType;
        this.checkedItems = checkedItems;
        this.destPath = destPath;
        this.copyOrCutType = copyOrCutType;
        operationButton.setCopyOrCut(copyOrCutType);
    }
    public void setSelectedItem(Five_ANObjectItem selectedItem){
        this.selectedItem = selectedItem;
    }
    public void setSelectedItems(ArrayList<Five_ANObjectItem> selectedItems) {
        this.selectedItems = selectedItems;
    }
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this,v);
        // Only the back row is handled, and with no presenter yet it does nothing.
        switch (v.getId()) {
            case R.id.ll_back:
                if(presenter != null) {
                    presenter.goUp();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public View createView() {
        View view = View.inflate(mAty, R.layout.zfive_destparentfilepage_destparent, null);
        // The @ViewInject fields stay null until this injection, so it must come before any use of
        // them below.
        ViewUtils.inject(this, view);
        initLoadingPage();
        backLayout.setOnClickListener(this);
        // Both buttons start disabled; updateLoadingState re-enables them once the presenter
        // reports a current folder.
        operationButton.setButtonsEnabled(false, false);
        operationButton.setOperationNavigationClickListener(new Five_OperationButton.OperationButtonClickListener() {
            @Override
            public void onClick(int position) {
                // Position 0 opens the new-folder dialog and position 1 confirms the destination.
                switch (position){
                    case 0:
                        showCreateFolderDialog();
                        break;
                    case 1:
                        if(presenter != null){
                            if (copyOrCutType == 0){//copy
                                // The event carries the presenter's current folder and
                                // matchedItems plus the selected items.
                                EventBus.getDefault().post(new TransportEvents.ItemsEvent(9, presenter.getCurrentItem(),presenter.matchedItems, selectedItem, selectedItems));
                            }else {
                                EventBus.getDefault().post(new TransportEvents.ItemsEvent(7, presenter.getCurrentItem(),presenter.matchedItems, selectedItem, selectedItems));
                            }
                        }
                        // The activity finishes whether or not an event was posted.
                        mActivity.finish();
                        break;
                    default:
                        break;
                }
            }
        });
        return view;
    }

    @Override
    public void release() {
        ArrayList<Five_ANObjectItem> items = new ArrayList<>();
        // This page is handed to the presenter as its view, and the item click handler is attached
        // only after the presenter exists.
        presenter = new DestPathPresenter(mAty, this, docType, destPath);
        initItemClick();
    }


    private void initLoadingPage() {
        loadingPage = new Five_LoadingPage(mActivity);
        contentLayout.addView(loadingPage.mView);
        loadingPage.release();
        loadingPage.setBgColor(mAty.getResources().getColor(R.color.white));
        // The overlay stays hidden until showLoadingText calls show.
        loadingPage.hide();
        loadingPage.setLoadingListener(new LoadingRetryListener(this));
    }

    private void initItemClick(){
        listView.setOnItemClickListener(new ItemClickListener(this));
    }

    @Override
    public void setTitle(String titleName) {
        // A null title is shown as empty text.
        String title = titleName == null ? "" : titleName;
        titleView.setText(title);
    }

    @Override
    public void showFileList(ArrayList<Five_ANObjectItem> items) {
        if (null != presenter){
            this.currentItems = presenter.matchedItems;
        }
        this.errorLayout.setVisibility(View.INVISIBLE);
        if(items == null) {
            items = new ArrayList<>();
        }else {
            // Each item whose docid equals any checked item's docid is flagged, costing items
            // times checked comparisons, e.g. 20 listed and 3 checked give 60 equals calls.
            if (items.size () > 0 && checkedItems != null && checkedItems.size() > 0) {
                for (Five_ANObjectItem item : items) {
                    for (Five_ANObjectItem checkItem : checkedItems) {
                        if (item.docid.equals(checkItem.docid)) {
                            item.ischooseDirectoryState = true;
                        }
                    }
                }
            }
        }
        // A null or empty listing shows emptyLayout; the list still receives an empty adapter.
        if (items.size()==0){
            emptyLayout.setVisibility(View.VISIBLE);
        }else {
            emptyLayout.setVisibility(View.GONE);
        }
        if(adapter != null) {
            adapter = null;
        }
        // True only with a current folder, docType "userdoc" and a docid that splits on "/" into
        // exactly three parts; for example "a/b/c" gives true while "a/b" or "a/b/c/d" gives
        // false. The flag goes to FileSorter.sortItems with Five_FileListPage.sortField.
        boolean isNet = presenter != null && presenter.getCurrentItem() != null && "userdoc".equals(this.docType) && presenter.getCurrentItem().docid.split("/").length == 3;
        items = FileSorter.sortItems(items, Five_FileListPage.sortField, isNet);
        adapter = new DestParentListAdapter(mActivity, items);
        this.listView.setAdapter(adapter);
        // Hides the loading overlay and updates the button state from the presenter's current
        // folder.
        refreshView();
    }

    @Override
    public void showError(ArrayList<Five_ANObjectItem> items, String errorString) {
        // The empty layout is hidden so only the error text and the given items, or an empty list
        // when null, appear.
        this.emptyLayout.setVisibility(View.GONE);
        this.errorLayout.setVisibility(View.VISIBLE);
        this.errorText.setText(errorString);
        if(items == null) {
            items = new ArrayList<>();
        }
        if(adapter != null) {
            adapter = null;
        }
        adapter = new DestParentListAdapter(mActivity, items);
        listView.setAdapter(adapter);
        refreshView();
    }

    @Override
    public void refreshView() {
        updateLoadingState();
    }


    @Override
    public void setPageVisible(boolean visible) {
        if (visible) {
            this.mView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the hidden page keeps its layout space.
            this.mView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showLoadingText(String text) {
        // A null text falls back to the loading string resource.
        String loadingText = text == null ? ResourceUtil.getString(R.string.loading, mAty) : text;
        this.loadingPage.setLoadingText(loadingText);
        this.loadingPage.show();
    }


    @Override
    public void updateLoadingState() {
        this.loadingPage.hide();
        // Without a presenter the buttons keep their current state.
        if (presenter != null){
            setOperationButtonsEnabled(this.presenter.getCurrentItem() != null);
        }
    }

    @Override
    public void refreshAdapter() {
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setOperationButtonsEnabled(boolean enabled) {
        // Both operation buttons are always enabled or disabled together.
        operationButton.setButtonsEnabled(enabled, enabled);
    }



    @Override
    public void notifyItemsChanged(ArrayList<Five_ANObjectItem> items) {
        if(this.listener != null) {
            this.listener.onItemsChanged(items);
        }
    }

    @Override
    public void notifyError(String message) {
        if(this.listener != null) {
            this.listener.onError(message);
        }
    }

    // 创建文件夹对话框
    public void showCreateFolderDialog() {
        View inflate = View.inflate(mAty, R.layout.zfive_create_file_view, null);
        final EditText editText = (EditText) inflate.findViewById(R.id.et_create_file_name);
        // Places the cursor after any text the inflated field already holds.
        editText.setSelection(("" + editText.getText()).length());
        Five_CustomDialog.Builder builder = new Five_CustomDialog.Builder(mAty,
                -1, -1, mAty.getResources().getColor(R.color.blue_047AFF),
                -1, inflate);
        builder.setMessage("");
        builder.setTitle(ResourceUtil.getString(R.string.new_folder, mAty));
        // Focus and the keyboard are requested only once the dialog is actually shown.
        builder.setOnShowListener(new FocusOnShowListener(this,editText));
        builder.setNegativeButton(ResourceUtil.getString(R.string.dialog_button_cancel, mAty), new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this,dialog,which);
                // The keyboard is hidden before dismissing so it does not stay open over the page.
                Five_SystemUtil.hideSoftInput(editText, mAty);
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(ResourceUtil.getString(R.string.dialog_button_sure, mAty), new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this,dialog,which);
                // The input is trimmed, so a name of only spaces counts as empty; that case shows
                // a toast and leaves the dialog undismissed.
                String text = ("" + editText.getText()).trim();
                if (text.isEmpty()) {
                    ToastUtils.showToastRes(mAty, R.string.file_name_can_not_empty);
                } else {
                    if(Five_DestParentFileListPage.this.presenter != null) {
                        // Without a presenter the dialog still closes, but no folder is created.
                        presenter.createFolder(text);
                    }
                    Five_SystemUtil.hideSoftInput(editText, mAty);
                    dialog.dismiss();
                }
            }
        });
        builder.create().show();
    }

    public boolean isLoadingVisible(){
        // Reports the visibility of the page root, which setPageVisible controls, not the loading
        // overlay's.
        return this.mView.getVisibility() == View.VISIBLE;
    }
    public void setListener(DestParentListener listener) {
        this.listener = listener;
    }

    public void enterItem(Five_ANObjectItem item) {
        // docType changes even when the folder is not entered, which happens for a flagged item or
        // when there is no presenter.
        this.docType = item.doctype;
        if(!item.ischooseDirectoryState && presenter != null) {
            setPageVisible(true);
            this.presenter.enterFolder(item);
        }
    }

    /**
     * The page forwards notifyItemsChanged and notifyError to this listener. With no listener
     * set, both do nothing. onError receives the error message.
     */
    public interface DestParentListener {

        void onItemsChanged(ArrayList<Five_ANObjectItem> items);
        void onError(String message);
    }
}
