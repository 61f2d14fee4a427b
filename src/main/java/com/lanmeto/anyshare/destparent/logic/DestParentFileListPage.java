/*
 * Shows a folder list for choosing where a copy or move goes, and hands navigation and folder
 * creation to a FolderBrowser presenter that reports back through the ParentFileListView methods.
 * setCopyOrCutState touches operationButton, so it needs createView to have injected the views
 * first. onRelease builds the presenter from the doctype and docPath stored at that moment and
 * binds row clicks. The presenter's showDirectory, showNetworkError and loading calls rebuild the
 * adapter and re-enable the buttons once a top item exists. The confirm button posts a
 * TaskEvents.ObjectEvent on EventBus and finishes the activity.
 */
package com.lanmeto.anyshare.destparent.logic;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.appwidght.LoadingPage;
import com.lanmeto.anyshare.customview.ASTextView;
import com.lanmeto.anyshare.customview.OperationButton;
import com.lanmeto.anyshare.destparent.presenter.FolderBrowser;
import com.lanmeto.anyshare.destparent.ui.ItemListAdapter;
import com.lanmeto.anyshare.file.logic.FileListPage;
import com.lanmeto.anyshare.global.TaskEvents;
import com.lanmeto.anyshare.util.FileSorter;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.base.AppHelper;
import com.lanmeto.libcommon.customview.CustomDialog;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.lanmeto.libcommon.util.SystemUtil;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;

public class DestParentFileListPage extends AppHelper implements View.OnClickListener, ParentFileListView {
    @ViewInject(R.id.ll_back)
    private LinearLayout backLayout;
    @ViewInject(R.id.tv_title)
    private ASTextView titleView;
    @ViewInject(R.id.lv_cloud_root)
    private ListView listView;
    @ViewInject(R.id.ll_operation)
    private OperationButton operationButton;
    @ViewInject(R.id.ll_derectlist_nocontent)
    private RelativeLayout emptyLayout;
    @ViewInject(R.id.ll_network_exception)
    private RelativeLayout networkErrorLayout;
    @ViewInject(R.id.tv_error_text)
    private TextView errorText;
    @ViewInject(R.id.fl_content)
    private FrameLayout contentLayout;

    private String doctype;
    private String docPath;

    public FolderBrowser presenter;
    private LoadingPage loadingPage;
    private Callback callback;
    /**
     * Static fields, so every instance of this page shares them. The row-click debounce in
     * bindItemClick reads and writes both on each tap.
     */
    public static int currentPosition = -1;
    public static int previousPosition = -1;
    /**
     * Chooses the event code posted on confirm: 0 posts 9, and any other value posts 7.
     */
    int copyOrCut;
    /**
     * The items being copied or moved. showDirectory flags list rows whose docid matches one of
     * these so that they cannot be entered.
     */
    private ArrayList<ANObjectItem> selectedItems = null;
    ItemListAdapter adapter;
    ANObjectItem selectedItem;
    ArrayList<ANObjectItem> items;
    /**
     * Time in milliseconds of the last tap that got past the debounce. Taps that are dropped do
     * not update it.
     */
    long lastClickTime = 0;
    /**
     * Copied from presenter.matchedItems on every showDirectory call while a presenter exists.
     */
    public ArrayList<ANObjectItem> directoryItems = null;

    public DestParentFileListPage(Activity activity) {
        super(activity);
    }

    /**
     * Stores the state that onRelease and showDirectory read later, and passes copyOrCut on to the
     * button so it can pick its own mode.
     */
    public void setCopyOrCutState(String doctype, ArrayList<ANObjectItem> selectedItems, int copyOrCut, String docPath) {
        this.doctype = doctype;
        this.selectedItems = selectedItems;
        this.docPath = docPath;
        this.copyOrCut = copyOrCut;
        operationButton.setCopyOrCut(copyOrCut);
    }

    /**
     * The selected item and the list from setItems go unchanged into the confirm event.
     */
    public void setCurrentItem(ANObjectItem item) {
        this.selectedItem = item;
    }

    public void setItems(ArrayList<ANObjectItem> items) {
        this.items = items;
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ll_back:
                if (presenter != null) {
                    presenter.goBack();
                }
                break;

        }
    }

    @Override
    public View createView() {
        View allfilelist = View.inflate(context, R.layout.destparentfilepage_destparent, null);
        ViewUtils.inject(this, allfilelist);
        initLoadingPage();
        backLayout.setOnClickListener(this);
        //移动,复制文件
        operationButton.setOperationButtonEnable(false, false);
        operationButton.setOperationNavigationClickListener(new OperationButton.OperationButtonClickListener() {
            @Override
            public void onClick(int which) {
                // Action 0 opens the new-folder dialog and action 1 confirms the destination.
                switch (which) {
                    case 0:
                        showCreateFolderDialog();
                        break;

                    case 1:
                        if (presenter != null) {
                            if (copyOrCut == 0) {
                                // The destination sent is the presenter's current top item along
                                // with its matchedItems. The code 9 or 7 depends only on
                                // copyOrCut.
                                EventBus.getDefault().post(new TaskEvents.ObjectEvent(9, presenter.getTopItem(), presenter.matchedItems, selectedItem, items));
                            } else {
                                EventBus.getDefault().post(new TaskEvents.ObjectEvent(7, presenter.getTopItem(), presenter.matchedItems, selectedItem, items));
                            }
                        }
                        // The activity finishes even when no presenter exists and no event was
                        // posted.
                        activity.finish();
                        break;
                }
            }
        });
        return allfilelist;
    }


    @Override
    public void onRelease() {
        ArrayList<Long> relocate = new ArrayList<>();
        // The presenter takes doctype and docPath as they are at this moment, so setCopyOrCutState
        // must come before this call for its values to be used.
        presenter = new FolderBrowser(context,this, doctype, docPath);
        bindItemClick();
    }

    private void initLoadingPage() {
        loadingPage = new LoadingPage(activity);
        contentLayout.addView(loadingPage.view);
        // The loading overlay is added to contentLayout and then hidden at once, so nothing is
        // shown until showLoading is called.
        loadingPage.onRelease();
        loadingPage.setLoadingBackgroundColor(context.getResources().getColor(R.color.white));
        loadingPage.hideLoading();
        loadingPage.setCallback(new LoadingPage.LoadingPageCallback() {

        });
    }

    private void bindItemClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                previousPosition = currentPosition;
                currentPosition = position;
                long currentClickTime = Calendar.getInstance().getTimeInMillis();
                //保证点击事件不重复触发
                if ((currentPosition == previousPosition && currentClickTime - lastClickTime > 500) || currentPosition != previousPosition) {
                    lastClickTime = currentClickTime;

                    ANObjectItem item = (ANObjectItem) adapter.getItem(position);
                    // showDirectory sets this flag for rows that are being copied or moved, and
                    // such rows are never entered.
                    if (!item.ischooseDirectoryState) {
                        if (presenter != null) {
                            presenter.enterFolder(item);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void setTitle(String title) {
        // A null title shows as empty text rather than being handed to the TextView.
        if (title == null) {
            title = "";
        }
        titleView.setText(title);
    }

    @Override
    public void showDirectory(ArrayList<ANObjectItem> items) {
        if (presenter != null) {
            directoryItems = presenter.matchedItems;
        }
        networkErrorLayout.setVisibility(View.INVISIBLE);
        if (items == null) {
            items = new ArrayList<>();
        } else {
            // Compares every row with every selected item by docid. The flag is only ever set to
            // true here and never cleared.
            if (items.size() > 0 && selectedItems != null && selectedItems.size() > 0) {
                for (ANObjectItem anObjectItem : items) {
                    for (ANObjectItem selected : selectedItems) {
                        if (anObjectItem.docid.equals(selected.docid)) {
                            anObjectItem.ischooseDirectoryState = true;
                        }
                    }

                }
            }
        }
        if (items.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }


        if (adapter != null) {
            adapter = null;
        }
        // This is true only when doctype is "userdoc" and the top item's docid splits on "/" into
        // exactly three pieces, as "a/b/c" does. FileSorter receives this flag together with
        // FileListPage's shared sort field.
        boolean userdocroot = presenter != null && presenter.getTopItem() != null && "userdoc".equals(doctype)
                && presenter.getTopItem().docid.split("/").length == 3;
        //排序
        ArrayList<ANObjectItem> sortdata = FileSorter.sortFileList(items, FileListPage.sortField, userdocroot);

        // A new adapter over the sorted list replaces the old one on every call, so earlier
        // adapter state is dropped.
        adapter = new ItemListAdapter(activity, sortdata);

        listView.setAdapter(adapter);
        // refresh only hides the loading overlay, and that also updates the button state.
        refresh();

    }

    @Override
    public void showNetworkError(ArrayList<ANObjectItem> items, String msg) {
        emptyLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.VISIBLE);
        errorText.setText(msg);
        if (items == null) {
            items = new ArrayList<>();
        }
        if (adapter != null) {
            adapter = null;
        }
        adapter = new ItemListAdapter(activity, items);
        listView.setAdapter(adapter);
        refresh();
    }

    @Override
    public void refresh() {
        hideLoading();
    }

    @Override
    public void setPageVisible(boolean visible) {
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showLoading(String text) {
        if (text == null) {
            text = ResourceUtils.getString(R.string.loading, context);
        }
        loadingPage.setLoadingText(text);
        loadingPage.showLoading();
    }

    @Override
    public void hideLoading() {
        loadingPage.hideLoading();
        if (presenter != null) {
            // Without a presenter the buttons keep whatever state they had. With one, both are
            // enabled exactly when it has a top item.
            setButtonsEnabled(presenter.getTopItem() != null);
        }
    }

    @Override
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setButtonsEnabled(boolean enabled) {
        operationButton.setOperationButtonEnable(enabled, enabled);
    }


    @Override
    public void notifyItemsChanged(ArrayList<ANObjectItem> items) {
        // These forward to the Callback and do nothing if setCallback was never called.
        if (callback != null) {
            callback.onItemsChanged(items);
        }
    }

    @Override
    public void notifyError(String message) {
        if (callback != null) {
            callback.onError(message);
        }
    }

    public void showCreateFolderDialog() {
        View contentView = View.inflate(context, R.layout.create_file_view, null);
        final EditText text = (EditText) contentView.findViewById(R.id.et_create_file_name);
        // Puts the cursor after any text the layout preset in the field.
        int length = (text.getText() + "").length();
        text.setSelection(length);
        CustomDialog.Builder builder = new CustomDialog.Builder(context, -1, -1, context.getResources().getColor(R.color.blue_047AFF), -1, contentView);
        builder.setMessage("");
        builder.setTitle(ResourceUtils.getString(R.string.new_folder, context));
        // Focuses the field and opens the soft keyboard once the dialog is shown, so the user can
        // type straight away.
        builder.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                text.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) text.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(text, 0);
            }
        });
        builder.setNegativeButton(ResourceUtils.getString(R.string.dialog_button_cancel, context), new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                SystemUtil.hideSoftInput(text, DestParentFileListPage.this.context);
                //自动隐藏输入法
                dialog.dismiss();
            }

        });
        builder.setPositiveButton(ResourceUtils.getString(R.string.dialog_button_sure, context), new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                // The input is trimmed, so a name of only spaces counts as empty: a toast appears
                // and the dialog stays open.
                String str = (text.getText() + "").trim();
                if (str.isEmpty()) {//文件名不能为空
                    ToastHelper.showToast(context, R.string.file_name_can_not_empty);
                } else {
                    if (presenter != null) {
                        // Create only sends the request. The dialog closes here without waiting
                        // for the result.
                        presenter.createFolder(str);
                    }
                    SystemUtil.hideSoftInput(text, DestParentFileListPage.this.context);
                    //自动隐藏输入法
                    dialog.dismiss();
                }
            }
        });
        builder.create().show();
    }

    /**
     * True while the page root is visible, as set by setPageVisible(true). The loadingPage
     * state is not read here.
     */
    public boolean isLoading() {
        return view.getVisibility() == View.VISIBLE;

    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void selectItem(ANObjectItem item) {
        // The new doctype takes effect only in later showDirectory sorting. The presenter keeps
        // the doctype it was built with.
        doctype = item.doctype;
        if (!item.ischooseDirectoryState) {
            if (presenter != null) {
                // The page is made visible before entering, so isLoading reports true from here
                // on.
                setPageVisible(true);
                presenter.enterFolder(item);
            }
        }
    }

    /**
     * Lets the host receive item-change and error notices that the presenter passes through
     * notifyItemsChanged and notifyError.
     */
    public interface Callback {
        void onItemsChanged(ArrayList<ANObjectItem> items);

        void onError(String message);
    }
}
