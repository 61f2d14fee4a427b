/*
 * Shows the user's favourited items in a pull-to-refresh list. Data is loaded through
 * CloudFileOperatePresenter, and the results come back through the RecentItemListener callbacks.
 * initData wires the adapter and the helper classes in this package (menu listener, refresh
 * listener, popup callback). Those helpers read the package-private fields adapter, fileOperate,
 * presenter and contentLayout, so initData must run before any of them fire. Within this class,
 * updateViewState is where loading ends and where the list, empty view and network-error view are
 * chosen. Folders open only after a server doc-type lookup; files go straight to a previewer.
 */
package com.lanmeto.anyshare.recently.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.customview.FileOperate;
import com.lanmeto.anyshare.customview.listview.XSwipeRefreshListView;
import com.lanmeto.anyshare.file.presenter.CloudFileOperatePresenter;
import com.lanmeto.anyshare.global.ServerConstants;
import com.lanmeto.anyshare.global.TaskEvents.ObjectEvent;
import com.lanmeto.anyshare.recently.listener.RecentItemListener;
import com.lanmeto.anyshare.recently.adapter.CollectListAdapter;
import com.lanmeto.anyshare.util.CollectionUtil;
import com.lanmeto.anyshare.util.PreviewOpener;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.base.BaseFragment;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.ApiClient;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CollectFragment extends BaseFragment implements AdapterView.OnItemClickListener, XSwipeRefreshListView.OnScrollStateChanged, RecentItemListener {

    @ViewInject(R.id.lv_collect)
    private XSwipeRefreshListView listView;

    @ViewInject(R.id.fl_collect)
    View contentLayout;
    @ViewInject(R.id.ll_network_exception)
    private View networkErrorView;

    @ViewInject(R.id.ll_derectlist_nocontent)
    private View noContentView;

    @ViewInject(R.id.tv_error_text)
    private TextView errorText;
    CollectListAdapter adapter;

    /**
     * Minimum gap in milliseconds between two accepted row taps in onItemClick. The field is
     * static, so every instance shares it.
     */
    private static long clickInterval = 2000;
    /**
     * Time of the last accepted row tap. It starts at 0, so the first tap always passes the
     * interval check.
     */
    private long lastClickTime;

    /**
     * Built in initData from the stored user, token, domain and port preferences. Here it is used
     * only for doc-type lookups in openItem and requestDocType.
     */
    private ApiClient client;

    FileOperate fileOperate;

    CloudFileOperatePresenter presenter;

    @Override
    protected View createView() {
        View view = View.inflate(context, R.layout.fragment_collect,null);
        ViewUtils.inject(this, view);

        return view;
    }

    @Override
    protected void initData() {
        // The isRegistered check keeps a repeated call from registering this subscriber twice,
        // which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(CollectFragment.this)) {
            EventBus.getDefault().register(CollectFragment.this);
        }
        client = new ApiClient(context,
                AppPreferences.getUserId(context),
                AppPreferences.getTokenId(context),
                AppPreferences.getDomain(context),
                AppPreferences.getString("eacp", ServerConstants.httpPort, context),
                AppPreferences.getString("efast", ServerConstants.httpsPort, context)
        );

        fileOperate = new FileOperate(context);
        presenter = new CloudFileOperatePresenter(context, this);
        adapter = new CollectListAdapter(context);
        listView.setFooterViewEnable(false);
        listView.setAdapter(adapter);
        adapter.setItemClickListener(new CollectItemMenuListener(this));
        listView.setOnRefreshAndLoadListener(new CollectRefreshListener(this));
        fileOperate.setFileOpreate(new CollectFileOperateCallback(this));
        listView.setOnItemClickListener(this);
        listView.setOnScrollStateChangedListener(this);
    }
    @Override
    public void onItemClicked(ANObjectItem item) {
        // Removes the first adapter item with a matching docid, posts ObjectEvent type 13 with
        // that docid and updates the empty state. The break right after remove is required,
        // because continuing a for-each over a list it has just modified throws
        // ConcurrentModificationException. When no docid matches, nothing is posted.
        ArrayList<ANObjectItem> list = adapter.getItems();
        if (!CollectionUtil.isEmpty(list)) {
            for (ANObjectItem i : list) {
                if (i.docid.equals(item.docid)) {
                    list.remove(i);
                    adapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new ObjectEvent(13,item.docid));
                    updateViewState(CollectionUtil.isEmpty(list), false);
                    break;
                }
            }
        }
    }

    @Override
    public void onItemsChanged(ArrayList<ANObjectItem> list) {
        // The list is reversed in place, so the last element received is shown first: [a, b, c] is
        // displayed as c, b, a. An empty list skips the reverse but still replaces the adapter
        // data and shows the no-content view.
        if (!CollectionUtil.isEmpty(list)) {
            Collections.reverse(list);
        }
        adapter.setItems(list);
        adapter.notifyDataSetChanged();
        updateViewState(CollectionUtil.isEmpty(list), false);
    }


    @Override
    public void onItemMenuClicked(TimedInfo info) {
        // info.name is set on errorText in both branches. With no items listed, the network-error
        // view replaces the content. Otherwise the existing items stay visible and the same text
        // is shown as a toast.
        errorText.setText(info.name);

        if (CollectionUtil.isEmpty(adapter.getItems())) {
            updateViewState(false, true);
        } else {
            updateViewState(false, false);
            ToastHelper.showToastText(context, info.name);
        }
    }

    /**
     * true shows the activity's loading indicator and hides the content until updateViewState
     * makes it visible again. false reloads without either. In the shown code, only
     * pull-to-refresh passes true.
     */
    void reloadCollectList(boolean isFirstLoad) {
        if (isFirstLoad) {
            ((BaseActivity) activity).showLoading();
            contentLayout.setVisibility(View.GONE);
        }
        presenter.loadShareList();
    }

    /**
     * Cancels loading and completes the refresh gesture on every outcome, so a spinner or pull
     * gesture never stays active. The two flags are independent, and no caller here passes both as
     * true.
     */
    private void updateViewState(boolean isContentEmpty, boolean isNetworkError) {
        ((BaseActivity) activity).cancelLoading();
        listView.onRefreshAndLoadComplete();

        contentLayout.setVisibility(View.VISIBLE);
        noContentView.setVisibility(isContentEmpty ? View.VISIBLE : View.GONE);
        networkErrorView.setVisibility(isNetworkError ? View.VISIBLE : View.GONE);
    }
    /**
     * Changes the alpha of the whole host window, not just this fragment. It is used to dim the
     * window to 0.5 while the file-operation popup is open.
     */
    void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = alpha;
        activity.getWindow().setAttributes(layoutParams);
    }



    @Override
    protected void onVisible() {
        super.onVisible();

        // Reloads without the loading indicator each time the page becomes visible.
        reloadCollectList(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume, reloads only when the page reports itself as visible to the user.
        if (getUserVisibleHint()) {
            reloadCollectList(false);
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(ObjectEvent event) {
        switch (event.type) {

            // Type 9 passes the moved item, its ancestors and parentItem to copyItems. Events
            // whose parentItem has an empty path are ignored.
            case 9: {
                ANObjectItem item = event.parentItem;
                if (!TextUtils.isEmpty(item.path)) {
                    // 是否复制当前目录
                    // A favourite's mParentPath is its parent's docid without the "gns://" prefix.
                    boolean isSelf = (!TextUtils.isEmpty(item.mParentPath) && !TextUtils.isEmpty(event.item.docid)
                            && event.item.docid.equals("gns://" + item.mParentPath)) ? true : false;
                    presenter.copyItems(event.item, event.ancestors, item, isSelf);
                }
                break;
            }

            default:
                break;
        }
    }
    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        VdsAgent.onItemClick(this, adapterView, view, position, id);
        // Taps within clickInterval of the last accepted tap are dropped. With the last tap at
        // 10000 ms, a tap at 11500 is ignored and one at 12001 is accepted.
        long currentTime =System.currentTimeMillis();
        if(Math.abs(currentTime - lastClickTime) > clickInterval){
            lastClickTime = currentTime;
            ANObjectItem item = (ANObjectItem)adapter.getItem(position);
            // Folders need the server doc-type lookup in openItem. Files go to PreviewOpener with
            // the whole list.
            if (item.mIsDirectory) {
                openItem(item);
            } else {
                PreviewOpener.open(context, item,adapter.getItems());
            }
        }

    }
    @Override
    public void stopScroll() {
        // Edit mode is on while the list scrolls or flings. It is switched off, with a redraw,
        // when scrolling stops.
        adapter.setEditMode(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void fling() {
        adapter.setEditMode(true);
    }

    @Override
    public void Scrolling() {
        adapter.setEditMode(true);
    }
    final void openItem(final ANObjectItem item){
        // Does nothing when the network and service check fails. Otherwise OpenFolderCallback
        // navigates once the doc type arrives.
        if (NetworkCheckUtils.checkNetworkAndService(context)) {
            client.getDocType(item.docid, new OpenFolderCallback(this,item));
        }
    }

    public void requestDocType(final ANObjectItem item) {

        if (null == item) {
            return;
        }
        // A null item returns early, before the check. Loading is shown here. DocTypeCheckCallback
        // stores the doc type and opens the file on success, and cancels this loading on failure.
        if (NetworkCheckUtils.checkNetworkAndService(context)) {
            ((BaseActivity) context).showLoading();
            client.getDocType(item.docid, new DocTypeCheckCallback(this,item));
        }
    }


}
