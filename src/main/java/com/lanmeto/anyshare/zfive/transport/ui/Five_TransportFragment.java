/*
 * Hosts the transport screen: two tab labels and a non-swipeable pager with a download child and
 * an upload child, plus a multi-select bar. Taps on the tabs, the multi-select entry, select-all
 * and cancel all go through onClick. Each action is forwarded to whichever child the pager
 * currently shows, and the bar's views are updated. EventBus ProgressEvent codes drive the rest: 8
 * opens the clear-all confirmation dialog, 9 sends the selected count to Five_MainActivity, and 10
 * resyncs the select-all label. The views found in createView must exist before initView, lazyLoad
 * or any event handler runs, and onDestroy unregisters from EventBus.
 */
package com.lanmeto.anyshare.zfive.transport.ui;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.zfive.customview.Five_ASTextView;
import com.lanmeto.anyshare.zfive.customview.viewpager.Five_NoScrollViewPager;
import com.lanmeto.anyshare.zfive.global.TransportEvents;
import com.lanmeto.anyshare.zfive.ui.Five_MainActivity;
import com.lanmeto.libcommon.zfive.base.Five_BaseFragment;
import com.lanmeto.libcommon.zfive.customview.Five_CustomDialog;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Five_TransportFragment extends Five_BaseFragment implements View.OnClickListener {
    private LinearLayout transportLayout;// 整个传输的容器
    private Five_ASTextView downloadTab;// 下载任务
    private Five_ASTextView uploadTab;// 上传任务
    private Five_NoScrollViewPager viewPager;
    /**
     * Child pages in pager order, index 0 download and 1 upload; built once in initView and used
     * as the fallback by getDownloadFragment and getUploadFragment.
     */
    public ArrayList<Five_BaseFragment> fragments;
    private Five_TransportAdapter adapter;

    private RelativeLayout multiSelectLayout;
    private Five_ASTextView allSelectView;
    private Five_ASTextView cancelView;
    // guards against showing the clear-all dialog twice
    boolean clearAllShown = false;
    /**
     * True from the multi-select entry tap until exitMultiSelect; while set, tab taps are ignored,
     * pager swiping is off, and handleBackPressed leaves multi-select.
     */
    boolean multiSelectMode;

    /**
     * Forwards the lazy load only to the child on screen and drops any multi-select left over; a
     * visible cancel view is taken as the sign that multi-select is on.
     */
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        if(viewPager.getCurrentItem() == 0){
            getDownloadFragment().lazyLoad();
        }
        else if(1 == viewPager.getCurrentItem()) {
            getUploadFragment().lazyLoad();
        }
        if(cancelView.getVisibility() == View.VISIBLE){
            exitMultiSelect();
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.tv_cancel:
                exitMultiSelect();
                break;
            case R.id.tv_allselect:
                // The label text itself holds the toggle state: if it reads the select-all string,
                // everything is selected and the label flips to deselect; any other text, e.g.
                // deselect set by event 10, clears the selection instead.
                if (allSelectView.getText().toString().equals(ResourceUtil.getString(R.string.file_all_select, context))) {
                    allSelectView.setText(R.string.file_all_deselect);
                    selectAll();
                } else {
                    allSelectView.setText(R.string.file_all_select);
                    deselectAll();
                }
                break;
            case R.id.rl_multi_select:
                // The flag and scroll lock are set first, so tab taps are ignored from here on;
                // then the visible child enters multi-select, and the main activity's clear-all
                // button starts from a count of 0.
                multiSelectMode = true;
                viewPager.setScrollable(false);
                enterMultiSelect();
                ((Five_MainActivity)context).updateClearAllButton(0);
                break;
            case R.id.tv_transport_download:
                // Every multi-select action targets the pager's current item, so blocking tab
                // switches keeps later actions on the page where the selection was made.
                if(!multiSelectMode) {
                    // switch to download tab
                    viewPager.setCurrentItem(0, false);
                }
                break;
            case R.id.tv_transport_upload:
                if(!multiSelectMode) {
                    // switch to upload tab
                    viewPager.setCurrentItem(1, false);
                }
                break;
        }
    }

    /**
     * Acts only on the child the pager shows (index 0 download, any other index upload), then
     * posts event 9 so the main activity's selected count is refreshed.
     */
    private void deselectAll(){
        if(viewPager.getCurrentItem() == 0){
            if(null!=getDownloadFragment()){
                getDownloadFragment().setSelectAll(false);
            }
        }else{
            if(null!=getUploadFragment()){
                getUploadFragment().setSelectAll(false);
            }
        }
        postSelectionChanged();
    }

    private void selectAll(){
        if(viewPager.getCurrentItem() == 0){
            if(null!=getDownloadFragment()){
                getDownloadFragment().setSelectAll(true);
            }
        }else{
            if(null!=getUploadFragment()){
                getUploadFragment().setSelectAll(true);
            }
        }
        postSelectionChanged();
    }

    /**
     * Restores the normal bar (entry visible, select-all and cancel hidden), turns off the main
     * activity's selection mode, re-enables swiping and clears the flag; only the child on screen
     * is told to leave multi-select.
     */
    final void exitMultiSelect(){
        if(viewPager.getCurrentItem() == 0){
            if(null!=getDownloadFragment()){
                getDownloadFragment().exitMultiSelect();
            }
        }else{
            if(null!=getUploadFragment()){
                getUploadFragment().exitMultiSelect();
            }
        }
        allSelectView.setVisibility(View.GONE);
        multiSelectLayout.setVisibility(View.VISIBLE);
        cancelView.setVisibility(View.GONE);

        ((Five_MainActivity)context).setSelectionMode(false);
        viewPager.setScrollable(true);
        multiSelectMode = false;
    }

    /**
     * Counterpart of exitMultiSelect for the bar views; the label is reset to the select text so
     * the toggle in onClick starts by selecting.
     */
    private void enterMultiSelect() {
        if(viewPager.getCurrentItem() == 0){
            if(null!=getDownloadFragment()){
                getDownloadFragment().enterMultiSelect();
            }
        }else{
            if(null!=getUploadFragment()){
                getUploadFragment().enterMultiSelect();
            }
        }
        allSelectView.setVisibility(View.VISIBLE);
        allSelectView.setText(R.string.file_all_select);
        multiSelectLayout.setVisibility(View.GONE);
        cancelView.setVisibility(View.VISIBLE);
    }

    @Override
    protected View createView() {
        View view = View.inflate(activity, R.layout.zfive_fragment_transport, null);

        transportLayout = (LinearLayout) view.findViewById(R.id.ll_transport);
        downloadTab = (Five_ASTextView) view.findViewById(R.id.tv_transport_download);
        uploadTab = (Five_ASTextView) view.findViewById(R.id.tv_transport_upload);
        viewPager = (Five_NoScrollViewPager) view.findViewById(R.id.vp_transport);
        viewPager.setScrollable(true);

        allSelectView = (Five_ASTextView) view.findViewById(R.id.tv_allselect);
        multiSelectLayout = (RelativeLayout) view.findViewById(R.id.rl_multi_select);
        cancelView = (Five_ASTextView) view.findViewById(R.id.tv_cancel);

        downloadTab.setOnClickListener(this);
        uploadTab.setOnClickListener(this);
        allSelectView.setOnClickListener(this);
        multiSelectLayout.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        // EventBus rejects a second registration of the same subscriber, so the check lets
        // createView run again on this instance; the matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return view;
    }

    /**
     * With the default Subscribe thread mode this runs on the thread that posted the event; codes
     * other than 8, 9 and 10 are ignored.
     */
    @Subscribe
    public void onEventMainThread(TransportEvents.ProgressEvent event) {
        // Code 8 asks for the clear-all dialog; clearAllShown keeps a repeated code 8 from opening
        // a second dialog.
        if(event.current == 8){
            if(!clearAllShown) {
                showClearAllDialog();
            }
        }else if(event.current == 9){
            if(viewPager.getCurrentItem() == 0){
                if(null!=getDownloadFragment()){
                    ((Five_MainActivity) context).updateClearAllButton(getDownloadFragment().getSelectedCount());
                }
            }else{
                if(null!=getUploadFragment()){
                    ((Five_MainActivity) context).updateClearAllButton(getUploadFragment().getSelectedCount());
                }
            }
        }else if(event.current == 10){
            // Stays false when the child is missing, which leaves the label on the select text.
            boolean isAllSelect = false;
            if(viewPager.getCurrentItem() == 0){
                if(null!=getDownloadFragment()){
                    isAllSelect = getDownloadFragment().isAllSelected();
                }
            }else{
                if(null!=getUploadFragment()){
                    isAllSelect = getUploadFragment().isAllSelected();
                }
            }
            if(isAllSelect){
                allSelectView.setText(R.string.file_all_deselect);
            }else{
                allSelectView.setText(R.string.file_all_select);
            }
        }
    }

    /**
     * Marks the dialog as shown first, then builds the message from the base text plus a line
     * warning about an active task in the visible child. Cancel only dismisses, while OK dismisses
     * and then deletes. The dialog cannot be cancelled, so one of the two buttons has to be used,
     * and the dismiss listener is given this fragment.
     */
    private void showClearAllDialog() {
        clearAllShown = true;
        String content = ResourceUtil.getString(R.string.transport_clear_all_dialog_message, context);
        if(viewPager.getCurrentItem() == 0){
            if(null!=getDownloadFragment() && getDownloadFragment().hasActiveTask()){
                content += "\n" + ResourceUtil.getString(R.string.transport_clear_all_dialog_message_has_downloading, context);
            }
        }else{
            if(null!=getUploadFragment() && getUploadFragment().hasActiveTask()){
                content += "\n" + ResourceUtil.getString(R.string.transport_clear_all_dialog_message_has_uploading, context);
            }
        }
        Five_CustomDialog.Builder builder = new Five_CustomDialog.Builder(context, -1, -1, context.getResources().getColor(
                R.color.blue_047AFF), -1, null);

        builder.setTitleRes(R.string.dialog_title_prompt);

        builder.setMessage(content);

        builder.setNegativeButton(ResourceUtil.getString(R.string.cancel, context), new ClearAllCancelListener(this));
        builder.setPositiveButton(ResourceUtil.getString(R.string.ok, context), new ClearAllConfirmListener(this));
        builder.setOnDismissListener(new TransportDismissListener(this));
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Shows the activity's loading indicator before starting the batch action on the visible
     * child; download and upload each get a different callback object built around this fragment.
     */
    final void deleteSelectedItems() {
        ((BaseActivity) context).setLoadingText(getString(R.string.loading_to_delete));
        ((BaseActivity) context).showLoading();

        if(viewPager.getCurrentItem() == 0){
            if(null!=getDownloadFragment()){
                getDownloadFragment().performBatchAction(new TransportLoadingCallback(this));
            }
        }else{
            if(null!=getUploadFragment()){
                getUploadFragment().performBatchAction(new TransportRefreshCallback(this));
            }
        }
    }

    /**
     * The null check makes the child list and adapter a one-time setup. A later call keeps the
     * existing adapter, but still resets the tab colors to the download tab and installs a new
     * page-change listener.
     */
    @Override
    protected void initView() {
        if (fragments == null) {
            fragments = new ArrayList<Five_BaseFragment>();
            Five_DownloadFragment downLoadFragment = new Five_DownloadFragment();

            Five_UploadFragment upLoadFragment = new Five_UploadFragment();
            fragments.add(downLoadFragment);
            fragments.add(upLoadFragment);
            adapter = new Five_TransportAdapter(getChildFragmentManager(), fragments);
            viewPager.setAdapter(adapter);
        }

        updateTabColors(0);

        viewPager.setOnPageChangeListener(new TransportPageChangeListener(this));
    }

    /**
     * Updates the color of two tabs
     *
     * @param index 0 for downloadings, 1 for uploadings
     */
    public void updateTabColors(int index) {
        // A tab gets the app color and focused background only when index matches it; any other
        // index, e.g. 2, leaves both tabs in the normal style.
        downloadTab.setTextColor(index == 0 ? context.getResources().getColor(R.color.app_color) : context.getResources().getColor(
                R.color.black_333333));
        uploadTab.setTextColor(index == 1 ? context.getResources().getColor(R.color.app_color) : context.getResources().getColor(
                R.color.black_333333));

        downloadTab.setBackgroundDrawable(index == 0 ? context.getResources().getDrawable(R.drawable.bg_top_navbar_focused) : context.getResources()
                .getDrawable(R.drawable.bg_top_navbar_normal));
        uploadTab.setBackgroundDrawable(index == 1 ? context.getResources().getDrawable(R.drawable.bg_top_navbar_focused) : context.getResources()
                .getDrawable(R.drawable.bg_top_navbar_normal));
    }

    /**
     * Prefers the instance held by the child FragmentManager, because FragmentPagerAdapter shows a
     * fragment the manager already has, e.g. one restored from saved state, rather than the object
     * in the list; falls back to list index 0.
     */
    public Five_DownloadFragment getDownloadFragment() {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (Fragment f : fragments) {
            if (f instanceof Five_DownloadFragment) {
                return (Five_DownloadFragment)f;
            }
        }
        return (Five_DownloadFragment)this.fragments.get(0);
    }

    /**
     * Same lookup for the upload child, falling back to list index 1.
     */
    public Five_UploadFragment getUploadFragment() {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (Fragment f : fragments) {
            if (f instanceof Five_UploadFragment) {
                return (Five_UploadFragment) f;
            }
        }
        return (Five_UploadFragment) this.fragments.get(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posts code 9, which this fragment itself receives in onEventMainThread to refresh the main
     * activity's count.
     */
    public void postSelectionChanged() {
        EventBus.getDefault().post(new TransportEvents.ProgressEvent(9));
    }

    public interface Callback {
        public void onComplete();
    }

    /**
     * Returns true when the back press was used to leave multi-select. It returns false while the
     * activity shows its loading indicator, e.g. during deleteSelectedItems, so multi-select is
     * not torn down mid-action. It also returns false outside multi-select.
     */
    public boolean handleBackPressed() {
        if (multiSelectMode) {
            if (((BaseActivity) context).isLoading()) {
                return false;
            } else {
                exitMultiSelect();
                return true;
            }
        }

        return false;
    }
}
