/*
 * Runs a two-page transfer screen, with a DownloadFragment on page 0 and an UploadFragment on page
 * 1 of a ViewPager, plus tab labels and a multi-select bar above them. Each action (select all,
 * leave selection, clear dialog, delete) first reads the pager's current item and passes the work
 * to the matching child, which is looked up through the child fragment manager. Selection changes
 * travel over EventBus: notifySelectionChanged posts an AdapterEvent with code 9, and this
 * fragment receives that event itself and passes the selected count to MainActivity. createView
 * must run before initData and every other method, because they all use the views it finds.
 */
package com.lanmeto.anyshare.transport.ui;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.customview.ASTextView;
import com.lanmeto.anyshare.customview.viewpager.NoScrollViewPager;
import com.lanmeto.anyshare.global.TaskEvents;
import com.lanmeto.anyshare.main.ui.MainActivity;
import com.lanmeto.libcommon.base.BaseFragment;
import com.lanmeto.libcommon.customview.CustomDialog;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TransportFragment extends BaseFragment
        implements View.OnClickListener {
    private LinearLayout transportLayout;
    /**
     * Page order in this list decides which child each pager index shows: index 0 is download and
     * index 1 is upload, and every getCurrentItem check in this class relies on that.
     */
    public ArrayList<BaseFragment> fragments;
    private TransportAdapter adapter;
    private ASTextView downloadTab;
    private ASTextView uploadTab;
    private RelativeLayout multiSelectLayout;
    private ASTextView cancelText;
    private ASTextView selectAllText;
    private NoScrollViewPager viewPager;
    /**
     * Set in onClick before enterMultiSelect and cleared in exitMultiSelect; while it is true,
     * taps on either tab are ignored, so the page stays fixed while items are selected.
     */
    boolean isMultiSelectMode;

    /**
     * Stops a second clear dialog from opening for repeated code-8 events; in this class only
     * showClearDialog writes it.
     */
    boolean clearDialogShown = false;

    @Override
    protected void onVisible() {
        super.onVisible();
        // Passes visibility on to whichever child is on screen; unlike the other helpers, this
        // path does no null check on the child.
        if (viewPager.getCurrentItem() == 0) {
            DownloadFragment fragment = getDownloadFragment();
            fragment.onVisible();
        } else if (1 == viewPager.getCurrentItem()) {
            UploadFragment fragment = getUploadFragment();
            fragment.onVisible();
        }
        // The cancel label is shown only in multi-select, so coming back to this fragment always
        // leaves selection mode.
        if (cancelText.getVisibility() == View.VISIBLE) {
            exitMultiSelect();
        }
    }

    /**
     * Download page: calls the child's setSelectMode(false). Upload page: calls
     * setAllChecked(false). It then posts a code-9 event so the count shown by MainActivity
     * updates.
     */
    private void deselectAll() {
        if (viewPager.getCurrentItem() == 0) {
            DownloadFragment fragment = getDownloadFragment();
            if (fragment != null) {
                fragment.setSelectMode(false);
            }
        } else {
            UploadFragment fragment = getUploadFragment();
            if (fragment != null) {
                fragment.setAllChecked(false);
            }
        }
        notifySelectionChanged();
    }

    /**
     * Mirror of deselectAll: setSelectMode(true) or setAllChecked(true) on the visible child, then
     * a code-9 event.
     */
    private void selectAll() {
        if (viewPager.getCurrentItem() == 0) {
            DownloadFragment fragment = getDownloadFragment();
            if (fragment != null) {
                fragment.setSelectMode(true);
            }
        } else {
            UploadFragment fragment = getUploadFragment();
            if (fragment != null) {
                fragment.setAllChecked(true);
            }
        }
        notifySelectionChanged();
    }

    /**
     * Undoes both the child's selection state and the bar: the select-all label hides, the
     * multi-select entry shows again, the cancel label hides, MainActivity leaves select mode, and
     * swiping is turned back on.
     */
    final void exitMultiSelect() {
        if (viewPager.getCurrentItem() == 0) {
            DownloadFragment fragment = getDownloadFragment();
            if (fragment != null) {
                fragment.deselectAll();
            }
        } else {
            UploadFragment fragment = getUploadFragment();
            if (fragment != null) {
                fragment.exitEditMode();
            }
        }
        selectAllText.setVisibility(View.GONE);
        multiSelectLayout.setVisibility(View.VISIBLE);
        cancelText.setVisibility(View.GONE);

        ((MainActivity) context).setSelectMode(false);
        viewPager.setScrollable(true);
        isMultiSelectMode = false;
    }

    /**
     * Only switches the child and the bar into selection; onClick sets isMultiSelectMode, blocks
     * swiping and resets the MainActivity count around this call. The label always starts as
     * "select all".
     */
    private void enterMultiSelect() {
        if (viewPager.getCurrentItem() == 0) {
            DownloadFragment fragment = getDownloadFragment();
            if (fragment != null) {
                fragment.selectAll();
            }
        } else {
            UploadFragment fragment = getUploadFragment();
            if (fragment != null) {
                fragment.enterEditMode();
            }
        }
        selectAllText.setVisibility(View.VISIBLE);
        selectAllText.setText(R.string.file_all_select);
        multiSelectLayout.setVisibility(View.GONE);
        cancelText.setVisibility(View.VISIBLE);
    }

    @Override
    protected View createView() {
        View v = View.inflate(activity, R.layout.fragment_transport, null);
        transportLayout = (LinearLayout) v.findViewById(R.id.ll_transport);
        downloadTab = (ASTextView) v.findViewById(R.id.tv_transport_download);
        uploadTab = (ASTextView) v.findViewById(R.id.tv_transport_upload);
        viewPager = (NoScrollViewPager) v.findViewById(R.id.vp_transport);
        viewPager.setScrollable(true);
        selectAllText = (ASTextView) v.findViewById(R.id.tv_allselect);
        multiSelectLayout = (RelativeLayout) v.findViewById(R.id.rl_multi_select);
        cancelText = (ASTextView) v.findViewById(R.id.tv_cancel);
        downloadTab.setOnClickListener(this);
        uploadTab.setOnClickListener(this);
        selectAllText.setOnClickListener(this);
        multiSelectLayout.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        // The guard keeps a recreated view from registering the same subscriber twice;
        // unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return v;
    }

    /**
     * The annotation sets no thread mode, so this runs on whichever thread posts the event. Code 8
     * opens the clear dialog, code 9 sends the visible child's selected count to MainActivity, and
     * code 10 sets the label to "deselect all" when the child reports everything selected and to
     * "select all" otherwise; other codes do nothing.
     */
    @Subscribe
    public void onEventMainThread(TaskEvents.AdapterEvent event) {
        if (event.code == 8) {
            if (!clearDialogShown) {
                showClearDialog();
            }
        } else if (event.code == 9) {
            if (viewPager.getCurrentItem() == 0) {
                DownloadFragment fragment = getDownloadFragment();
                if (fragment != null) {
                    ((MainActivity) context).updateClearAllButton(fragment.getSelectedCount());
                }
            } else {
                UploadFragment fragment = getUploadFragment();
                if (fragment != null) {
                    ((MainActivity) context).updateClearAllButton(fragment.getSelectedCount());
                }
            }
        } else if (event.code == 10) {
            // Stays false if no child is found, so the label falls back to "select all".
            boolean isAll = false;
            if (viewPager.getCurrentItem() == 0) {
                DownloadFragment fragment = getDownloadFragment();
                if (fragment != null) {
                    isAll = fragment.isAllSelected();
                }
            } else {
                UploadFragment fragment = getUploadFragment();
                if (fragment != null) {
                    isAll = fragment.isAllSelected();
                }
            }
            if (isAll) {
                selectAllText.setText(R.string.file_all_deselect);
            } else {
                selectAllText.setText(R.string.file_all_select);
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_transport_download:
                // Tab switches are not animated (second argument false) and are refused during
                // multi-select.
                if (!isMultiSelectMode) {
                    viewPager.setCurrentItem(0, false);
                }
                break;
            case R.id.tv_transport_upload:
                if (!isMultiSelectMode) {
                    viewPager.setCurrentItem(1, false);
                }
                break;
            case R.id.rl_multi_select:
                // The flag and the swipe lock are set before entering, so later current-item
                // checks keep pointing at this page until exitMultiSelect.
                isMultiSelectMode = true;
                viewPager.setScrollable(false);
                enterMultiSelect();
                ((MainActivity) context).updateClearAllButton(0);
                break;
            case R.id.tv_cancel:
                exitMultiSelect();
                break;
            case R.id.tv_allselect:
                // The toggle direction comes from the label itself: if it reads the localized
                // "select all" text, the label changes to "deselect all" and everything is
                // selected; any other text clears the selection.
                if (selectAllText.getText().toString().equals
                        (ResourceUtils.getString(R.string.file_all_select, context))) {
                    selectAllText.setText(R.string.file_all_deselect);
                    selectAll();
                } else {
                    selectAllText.setText(R.string.file_all_select);
                    deselectAll();
                }
                break;
        }
    }

    /**
     * The base message gains a second line only when the visible child reports running tasks, e.g.
     * a download page with an active download shows the base text, a newline, and the downloading
     * warning.
     */
    private void showClearDialog() {
        clearDialogShown = true;
        String message = ResourceUtils.getString(R.string.transport_clear_all_dialog_message, context);
        if (viewPager.getCurrentItem() == 0) {
            DownloadFragment fragment = getDownloadFragment();
            if (fragment != null && fragment.hasActiveTasks()) {
                message += "\n" + ResourceUtils.
                        getString(R.string.transport_clear_all_dialog_message_has_downloading, context);
            }
        } else {
            UploadFragment fragment = getUploadFragment();
            if (fragment != null && fragment.hasActiveTask()) {
                message += "\n" + ResourceUtils.
                        getString(
                                R.string.transport_clear_all_dialog_message_has_uploading, context);
            }
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(context, -1, -1,
                context.getResources().getColor(R.color.blue_047AFF),
                -1, null);
        builder.setTitleRes(R.string.dialog_title_prompt);
        builder.setMessage(message);
        builder.setNegativeButton(ResourceUtils.getString(R.string.cancel, context),
                new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton(ResourceUtils.getString(R.string.ok, context),
                new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                        // Dismiss happens before the delete so the loading overlay from
                        // deleteSelected is not drawn under the dialog.
                        deleteSelected();
                    }
                });
        builder.setOnDismissListener(new DownloadDismissListener(this));
        // Only the two buttons or a back press close the dialog, which keeps the delete path
        // explicit.
        builder.setCanceledOnTouchOutside(false);
        builder.create().show();
    }

    /**
     * The loading overlay is shown before the child starts deleting; the callback objects hold
     * this fragment so the child can reach it again when it finishes.
     */
    final void deleteSelected() {
        ((BaseActivity) context).setLoadingText(getString(R.string.loading_to_delete));
        ((BaseActivity) context).showLoading();
        if (viewPager.getCurrentItem() == 0) {
            DownloadFragment fragment = getDownloadFragment();
            if (fragment != null) {
                fragment.processSelected(new TransportReloadCallback(this));
            }
        } else {
            UploadFragment fragment = getUploadFragment();
            if (fragment != null) {
                fragment.deleteSelectedTasks(new TransportRefreshCallback(this));
            }
        }
    }

    @Override
    protected void initData() {
        // Children are built only once; a later call keeps the existing list and adapter and only
        // re-highlights tab 0 and sets a new page listener.
        if (fragments == null) {
            fragments = new ArrayList<>();
            fragments.add(new DownloadFragment());
            fragments.add(new UploadFragment());
            adapter = new TransportAdapter(getChildFragmentManager(), fragments);
            viewPager.setAdapter(adapter);
        }
        updateTabs(0);
        viewPager.setOnPageChangeListener(new TransportPageChangeListener(this));
    }

    /**
     * Positions other than 0 and 1 leave both tabs in the normal colour and background.
     */
    public void updateTabs(int selectPosition) {
        downloadTab.setTextColor(
                selectPosition == 0 ? context.getResources().getColor(R.color.app_color)
                        : context.getResources().getColor(R.color.black_333333));
        uploadTab.setTextColor(
                selectPosition == 1 ? context.getResources().getColor(R.color.app_color)
                        : context.getResources().getColor(R.color.black_333333));
        downloadTab.setBackgroundDrawable(
                selectPosition == 0 ? context.getResources().getDrawable(R.drawable.bg_top_navbar_focused)
                        : context.getResources().getDrawable(R.drawable.bg_top_navbar_normal));
        uploadTab.setBackgroundDrawable(
                selectPosition == 1 ? context.getResources().getDrawable(R.drawable.bg_top_navbar_focused)
                        : context.getResources().getDrawable(R.drawable.bg_top_navbar_normal));
    }

    /**
     * Fragments already attached to the child manager win over the list entry, because after
     * recreation the manager may hold restored instances that differ from those in the list.
     */
    public DownloadFragment getDownloadFragment() {
        List<Fragment> childFragments = getChildFragmentManager().getFragments();
        for (Fragment childFragment : childFragments) {
            if (childFragment instanceof DownloadFragment) {
                return (DownloadFragment) childFragment;
            }
        }
        return (DownloadFragment) fragments.get(0);
    }

    public UploadFragment getUploadFragment() {
        List<Fragment> childFragments = getChildFragmentManager().getFragments();
        for (Fragment childFragment : childFragments) {
            if (childFragment instanceof UploadFragment) {
                return (UploadFragment) childFragment;
            }
        }
        return (UploadFragment) fragments.get(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The event comes back to this fragment's own subscriber as code 9.
     */
    public void notifySelectionChanged() {
        EventBus.getDefault().post(new TaskEvents.AdapterEvent(9));
    }

    /**
     * Returns true when the back press was used to leave multi-select. While the host shows its
     * loading overlay it returns false and leaves selection unchanged.
     */
    public boolean handleBackPressed() {
        if (isMultiSelectMode) {
            if (((BaseActivity) context).isLoading()) {
                return false;
            }
            exitMultiSelect();
            return true;
        }
        return false;
    }

    public interface TransportCallback {
        public void onRefresh();
    }
}
