/*
 * Lists every video from the media store in a checkable list, with a thumbnail where one exists,
 * and returns the checked ones to the caller. A VideoScanThread does the query off the main
 * thread, stores its list in videos and posts to loadHandler. Its VideoHandler then hides the
 * progress popup, reveals the select-all view and calls showVideos. Until then videoList is null,
 * dataLoaded is false and each window focus change shows the progress popup. Selection works as in
 * the music screen, with checkedItems, allSelected and the Next button state moving together.
 */
package com.lanmeto.anyshare.file.ui.upload;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.customview.ASTextView;
import com.lanmeto.anyshare.global.UploadListItem;
import com.lanmeto.anyshare.main.ui.MainActivity;
import com.lanmeto.anyshare.util.ToastHelper;
import com.example.asacpubliclibrary.bean.upload.ANVideoInfo;
import com.example.asacpubliclibrary.bean.upload.UploadFileInfo;
import com.example.asacpubliclibrary.utils.SdcardFileUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class UploadVideoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView    listView;
	private TextView    titleView;
	private RelativeLayout backView;
	private VideoAdapter   adapter;
	/**
	 * Package-visible so VideoHandler can show it once the scan has reported.
	 */
	ASTextView selectAllView;
	private Button      nextButton;
	private List<UploadFileInfo>      videoList;
	private List<UploadFileInfo>      selectedFiles;
	private Map<Integer, Boolean> checkedItems;
	private boolean allSelected;
	/**
	 * Set by VideoHandler when the scan reports; while it is false, onWindowFocusChanged keeps
	 * showing the progress popup.
	 */
	boolean dataLoaded = false;

	@Override
	public View createContentView() {
		return View.inflate(context, R.layout.activity_upload, null);
	}

	@Override
	public void initViews() {
		findViews();
		titleView.setText(R.string.upload_choose_video);
		nextButton.setEnabled(false);
		nextButton.setOnClickListener(this);
		nextButton.setTextColor(getResources().getColor(R.color.gray_919191));
		listView.setOnItemClickListener(this);
		backView.setOnClickListener(this);
		selectAllView.setOnClickListener(this);
		// Hidden until the scan reports, so select-all cannot run before videoList has been set.
		selectAllView.setVisibility(View.GONE);
	}

	private void findViews() {
		checkedItems = new HashMap<Integer, Boolean>();
		adapter = new VideoAdapter();
		selectedFiles = new ArrayList<UploadFileInfo>();
		listView = (ListView) findViewById(R.id.upload_listview);
		nextButton = (Button) findViewById(R.id.upload_btn_nextstep);
		titleView = (TextView) findViewById(R.id.upload_activity_title_tv);
		selectAllView = (ASTextView) findViewById(R.id.tv_upload_all_select);
		backView = (RelativeLayout) findViewById(R.id.upload_activity_title_back);
		// Loading begins before initViews attaches listeners; the scan thread finishes later and
		// its result arrives through loadHandler.
		startLoading();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (!dataLoaded) {
			// The popup is anchored to nextButton and shows on every focus change until dataLoaded
			// becomes true.
			showProgressPopup(nextButton,"",1);
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * @Description:展览视频
	 */
	final void showVideos() {
		// videos holds the scan result, or its initial empty list if the scan found nothing, so
		// videoList is never null here.
		videoList = videos;
        if (videoList.size() > 0) {
            listView.setAdapter(adapter);
        } else {
            ToastHelper.showToastText(this,getString(R.string.toast_video_empty));
        }
    }

	/**
	 * Written by VideoScanThread before it posts its message, so showVideos reads the scanned
	 * list.
	 */
	ArrayList<UploadFileInfo> videos = new ArrayList<UploadFileInfo>();

	@SuppressLint("HandlerLeak")
    Handler           loadHandler = new VideoHandler(this);

	/**
	 * @Description:开始扫描视频
	 */
    private void startLoading() {
		new VideoScanThread(this).start();
    }

    /**
     * @ClassName: VideoAdapter
     * @Description: 视频选择适配器
     */
    class VideoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return videoList.size();
        }

        @Override
        public Object getItem(int position) {
            return videoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            UploadListItem listItem;

			if (convertView == null) {
                listItem = new UploadListItem(context);
				listItem.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, ListView.LayoutParams.MATCH_PARENT));
            } else {
                listItem = (UploadListItem) convertView;
            }

            ANVideoInfo video = (ANVideoInfo) videoList.get(position);
            listItem.titleView.setText(video.filePath);
            listItem.infoView.setText(SdcardFileUtil.formatSize(video.fileSize));
            listItem.setItemPath(video.fileName);
            listItem.checkboxHidden = false;
            // getThumbnail may return null; rows without a thumbnail show the generic video icon.
            if (video.thumbnail == null)
                listItem.fileIcon.setImageResource(R.drawable.icon_video);
            else
                listItem.fileIcon.setImageBitmap(video.thumbnail);
            // The check box ignores focus and clicks so taps reach onItemClick, and its state is
            // rebuilt from checkedItems on each bind.
            listItem.checkBox.setFocusable(false);
            listItem.checkBox.setClickable(false);
            listItem.setChecked(checkedItems.get(position) == null ? false : checkedItems.get(position));
			return listItem;
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.upload_activity_title_back:
                finish();
				slidePrevious();
                break;
			case R.id.tv_upload_all_select:
				toggleSelectAll();
				break;
            case R.id.upload_btn_nextstep:
                // Collects positions marked true, in HashMap order rather than list order.
                for (int position : checkedItems.keySet()) {
                    if (checkedItems.get(position)) {
                        UploadFileInfo msg = (UploadFileInfo) adapter.getItem(position);
                        selectedFiles.add(msg);
                    }
                }
                Intent intent = new Intent(UploadVideoActivity.this, MainActivity.class);
                Bundle newbundle = new Bundle();
				newbundle.putSerializable("selectdata", (ArrayList<UploadFileInfo>) selectedFiles);
				intent.putExtra("selectbundle", newbundle);
				// Result code 2205 carries the list under "selectdata" in the "selectbundle"
				// extra.
				setResult(2205, intent);
                finish();
                slidePrevious();
                break;
        }
    }

	@Override
	@Instrumented
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		VdsAgent.onItemClick(this, parent, view, position, id);
		// An absent or false entry becomes true; a true one becomes false and clears allSelected
		// along with the select-all label.
		if (checkedItems.get(position) == null || !checkedItems.get(position)) {
			checkedItems.put(position, true);
		} else {
			checkedItems.put(position, false);
			allSelected = false;
			onSendSuccess();
		}

		int num = 0;
		for (boolean sel : checkedItems.values()) {
			if (sel)
				num++;
		}
		if (num == 0) {
			nextButton.setEnabled(false);
			nextButton.setTextColor(getResources().getColor(R.color.gray_919191));
		} else {
			nextButton.setEnabled(true);
			nextButton.setTextColor(getResources().getColor(R.color.white));
		}
		// Reaching the list size selects all: with 2 videos, checking both gives num 2 and the
		// label switches to deselect-all.
		if(num == videoList.size()) {
			allSelected = true;
			onSendSuccess();
		}
		nextButton.setText(buildButtonText(num));
		adapter.notifyDataSetChanged();
	}

	private String buildButtonText(int num) {
		// Zero gives the plain upload text; any other count is formatted into upload_nextstep_num.
		return num == 0 ? getString(R.string.upload) : String.format(getString(R.string.upload_nextstep_num), num);
	}

	@Override
	protected void onDestroy() {
		//释放加载弹窗
		dismissPopup();

		if (videoList != null) {
			videoList.clear();
			videoList = null;
		}
        if (checkedItems != null) {
            checkedItems.clear();
            checkedItems = null;
        }
		// Drops any scan message already queued, so showVideos is not called for it after
		// destruction.
		if (loadHandler != null) {
			loadHandler.removeCallbacksAndMessages(null);
		}
        super.onDestroy();
    }

	/**
	 * 根据全选状态更新全选按钮文字
	 */
	public void onSendSuccess(){
		if (allSelected){//侦听当前全选状态
			selectAllView.setText(R.string.file_all_deselect);
		}else {
			selectAllView.setText(R.string.file_all_select);
		}
	}

	/**
	 * 全选 全部取消选中
	 */
	public void toggleSelectAll(){
		allSelected = !allSelected;
		onSendSuccess();
		// videoList is null before showVideos runs, so this guard skips the loop, and the count
		// then comes from whatever checkedItems already holds.
		if (videoList!=null){
			for (int i = 0;i < videoList.size();i ++){
				checkedItems.put(i,allSelected);
			}
		}
		// When the loop ran, every position got the same value, so the count is videoList.size()
		// or 0, for example 5 or 0 for five videos.
		int checkedNum = 0;
		for (boolean sel : checkedItems.values()) {
			if (sel)
				checkedNum++;
		}
		if (checkedNum == 0) {
			nextButton.setEnabled(false);
			nextButton.setTextColor(getResources().getColor(R.color.gray_919191));
		} else {
			nextButton.setEnabled(true);
			nextButton.setTextColor(getResources().getColor(R.color.white));
		}
		nextButton.setText(buildButtonText(checkedNum));
		adapter.notifyDataSetChanged();
	}
}
