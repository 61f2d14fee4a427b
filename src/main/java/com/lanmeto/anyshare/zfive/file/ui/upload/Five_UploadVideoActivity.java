/*
 * Lets the user pick videos from the device's media store and returns them to the caller as a
 * serializable list. initViews binds the views and starts a background scan thread. That thread
 * fills videoList and posts a message to videoHandler, which dismisses the progress popup, marks
 * the data loaded and attaches the adapter. Selection lives in checkedMap, keyed by list position;
 * onItemClick and toggleSelectAll both update it, then recount it to set the next button's enabled
 * state, colour and label. The next button gathers the checked items into selectedList and
 * finishes with result code 2205.
 */
package com.lanmeto.anyshare.zfive.file.ui.upload;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.zfive.customview.Five_ASTextView;
import com.lanmeto.anyshare.zfive.global.Five_UploadListItem;
import com.lanmeto.anyshare.zfive.ui.Five_MainActivity;
import com.lanmeto.anyshare.zfive.util.ToastUtil;
import com.example.asacpubliclibrary.zfive.bean.upload.Five_ANVideoInfo;
import com.example.asacpubliclibrary.zfive.bean.upload.Five_UploadFileInfo;
import com.example.asacpubliclibrary.zfive.utils.Five_SdcardFileUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @类功能描述: 上传-选择视频
 *
 */
@SuppressLint("UseSparseArrays")
public class Five_UploadVideoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView listView;
    private Button nextButton;
    private TextView titleView;
    private RelativeLayout backLayout;
    private VideoListAdapter adapter;
    /**
     * Checked flag per list position; a missing key counts as unchecked, and keys only make sense
     * against the current fileList order.
     */
    private Map<Integer, Boolean> checkedMap;
    /**
     * fileList is set from videoList once the scan reports; selectedList gathers the chosen items
     * when next is pressed.
     */
    private List<Five_UploadFileInfo> fileList, selectedList;

    Five_ASTextView selectAllView;
    /**
     * Drives the select-all label; it is cleared when any item is unchecked and set when the
     * checked count equals the list size.
     */
    private boolean allSelected;
    /**
     * Set by the handler once the scan reports; until then every window focus change shows the
     * progress popup again.
     */
    boolean dataLoaded = false;
    /**
     * Replaced as a whole by the scan thread's list when at least one video was read; otherwise it
     * stays empty.
     */
    ArrayList<Five_UploadFileInfo> videoList = new ArrayList<Five_UploadFileInfo>();
    /**
     * Receives the scan thread's result messages and applies them to the views on the handler's
     * thread.
     */
    @SuppressLint("HandlerLeak")
    Handler videoHandler = new VideoLoadHandler(this);

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.zfive_activity_upload, null);
    }

    @Override
    public void initViews() {
        // bindViews also starts the scan, so the scan is already running before the listeners
        // below are set.
        bindViews();
        titleView.setText(R.string.upload_choose_video);
        // Nothing is selected yet, so the button starts disabled and grey.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(this);
        nextButton.setTextColor(getResources().getColor(R.color.gray_919191));
        listView.setOnItemClickListener(this);
        backLayout.setOnClickListener(this);
        selectAllView.setOnClickListener(this);
        // Hidden until VideoLoadHandler makes it visible after the scan.
        selectAllView.setVisibility(View.GONE);
    }

    private void bindViews() {
        // These are created before startVideoScan at the end, so the adapter and map already exist
        // when the handler later calls showVideoList.
        checkedMap = new HashMap<Integer, Boolean>();
        adapter = new VideoListAdapter();
        selectedList = new ArrayList<Five_UploadFileInfo>();
        listView = (ListView) findViewById(R.id.upload_listview);
        nextButton = (Button) findViewById(R.id.upload_btn_nextstep);
        titleView = (TextView) findViewById(R.id.upload_activity_title_tv);
        selectAllView = (Five_ASTextView) findViewById(R.id.tv_upload_all_select);
        backLayout = (RelativeLayout) findViewById(R.id.upload_activity_title_back);
        startVideoScan();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Focus can change several times before the scan ends, and each change re-shows the popup
        // anchored on the next button.
        if (!dataLoaded) {
            showProgressPopup(nextButton, "", 1);
        }

        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Called by VideoLoadHandler; the adapter is attached only for a non-empty list, and an empty
     * scan leaves the list without an adapter and shows a toast instead.
     */
    final void showVideoList() {
        fileList = videoList;
        if (fileList.size() > 0) {
            listView.setAdapter(adapter);
        } else
            ToastUtil.showToast(this, getString(R.string.toast_video_empty));
    }

    private void startVideoScan() {
        // The thread keeps the activity reference and posts its outcome to videoHandler rather
        // than touching views itself.
        new VideoScanThread(this).start();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {

            // Back finishes without setting a result.
            case R.id.upload_activity_title_back:
                finish();
                slidePrevious();
                break;
            case R.id.upload_btn_nextstep:
                // Adds the item at every position whose flag is true, in the map's key iteration
                // order.
                for (int i : checkedMap.keySet()) {
                    if (checkedMap.get(i)) {
                        Five_UploadFileInfo info = (Five_UploadFileInfo) adapter.getItem(i);
                        selectedList.add(info);
                    }
                }

                Intent intent = new Intent(this, Five_MainActivity.class);
                Bundle bundle = new Bundle();
                // The cast holds because bindViews created selectedList as an ArrayList; the
                // caller reads it under "selectbundle" then "selectdata" and must match result
                // code 2205.
                bundle.putSerializable("selectdata", (ArrayList<Five_UploadFileInfo>) selectedList);
                intent.putExtra("selectbundle", bundle);
                setResult(2205, intent);
                finish();
                slidePrevious();
                break;
            case R.id.tv_upload_all_select:
                toggleSelectAll();
                break;
        }
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        VdsAgent.onItemClick(this, parent, view, pos, id);
        // A null entry means the position was never tapped, so the first tap checks it; unchecking
        // also clears allSelected and relabels select-all.
        if (checkedMap.get(pos) == null || !checkedMap.get(pos)) {
            checkedMap.put(pos, true);
        } else {
            checkedMap.put(pos, false);
            allSelected = false;
            updateSelectAllText();
        }

        // The count is rebuilt from the whole map on every tap instead of being tracked
        // incrementally.
        int selectedNum = 0;
        for (boolean bool : checkedMap.values()) {
            if (bool) {
                selectedNum++;
            }
        }

        // 设置按钮可用状态
        if (selectedNum == 0) {
            nextButton.setEnabled(false);
            nextButton.setTextColor(getResources().getColor(R.color.gray_919191));
        } else {
            nextButton.setEnabled(true);
            nextButton.setTextColor(getResources().getColor(R.color.white));
        }

        // With three videos, checking the last unchecked one brings the count to 3, equal to
        // fileList.size(), so select-all switches to its deselect label.
        if (selectedNum == fileList.size()) {
            allSelected = true;
            updateSelectAllText();
        }
        nextButton.setText(getUploadButtonText(selectedNum));
        // Makes getView re-read checkedMap so the visible check boxes match the map.
        adapter.notifyDataSetChanged();
    }

    /**
     * Zero selected gives the plain upload label; otherwise the count is formatted into
     * upload_nextstep_num, so 2 selected puts 2 into that string.
     */
    private String getUploadButtonText(int selectedNum) {
        return selectedNum == 0 ? getString(R.string.upload) : String.format(getString(R.string.upload_nextstep_num),
                selectedNum);
    }

    /**
     * Reads fileList directly, and showVideoList attaches it only after fileList has been set to a
     * non-empty list.
     */
    class VideoListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return fileList.size();
        }

        @Override
        public Object getItem(int pos) {
            return fileList.get(pos);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int pos, View view, ViewGroup parent) {
            Five_UploadListItem item;
            // Reuses the recycled row when the list supplies one, otherwise builds a new
            // full-width item.
            if (view == null) {
                item = new Five_UploadListItem(context);
                item.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.MATCH_PARENT));
            } else {
                item = (Five_UploadListItem) view;
            }
            // The cast holds because the scan thread only creates Five_ANVideoInfo entries.
            Five_ANVideoInfo info = (Five_ANVideoInfo) fileList.get(pos);
            item.titleView.setText(info.fileName);
            item.infoView.setText(Five_SdcardFileUtil.formatSize(info.fileSize));
            item.setItemPath(info.filePath);
            item.hideCheckbox = false;
            // A video without a thumbnail gets the default video drawable.
            if (info.thumbnail == null) {
                item.fileImage.setImageResource(R.drawable.upload_select_video);
            } else {
                item.fileImage.setImageBitmap(info.thumbnail);
            }

            // The check box can neither take focus nor be clicked, so taps reach onItemClick,
            // which owns the checked state.
            item.checkBox.setFocusable(false);
            item.checkBox.setClickable(false);
            // A position with no map entry is drawn unchecked.
            item.setChecked(checkedMap.get(pos) == null ? false : checkedMap.get(pos));
            return item;
        }
    }

    @Override
    protected void onDestroy() {
        // Empties the list and map and removes messages already queued on videoHandler, so a
        // queued scan result is not handled after destruction.
        dismissPopup();
        if (fileList != null) {
            fileList.clear();
            fileList = null;
        }
        if (checkedMap != null) {
            checkedMap.clear();
            checkedMap = null;
        }

        if (videoHandler != null) {
            videoHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * 全选
     */
    public void updateSelectAllText() {
        // The label offers deselect when everything is selected, otherwise select all.
        if (allSelected) {
            selectAllView.setText(R.string.file_all_deselect);
        } else {
            selectAllView.setText(R.string.file_all_select);
        }
    }

    /**
     * 切换全选状态
     */
    public void toggleSelectAll() {
        // Flips the flag and writes it to every position from 0 to size-1; toggling on with 4
        // videos stores 4 true entries and a count of 4.
        allSelected = !allSelected;
        updateSelectAllText();
        // Before the scan reports, fileList is null, so no entries are written and the count comes
        // from the map as it stands.
        if (fileList != null) {
            for (int i = 0; i < fileList.size(); i++) {
                checkedMap.put(i, allSelected);
            }
        }

        int selectedNum = 0;
        for (boolean bool : checkedMap.values()) {
            if (bool) {
                selectedNum++;
            }
        }

        // 设置按钮可用状态
        if (selectedNum == 0) {
            nextButton.setEnabled(false);
            nextButton.setTextColor(getResources().getColor(R.color.gray_919191));
        } else {
            nextButton.setEnabled(true);
            nextButton.setTextColor(getResources().getColor(R.color.white));
        }

        nextButton.setText(getUploadButtonText(selectedNum));
        adapter.notifyDataSetChanged();
    }
}
