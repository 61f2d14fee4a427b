/*
 * Lists every audio file from the media store in a checkable list and returns the checked ones to
 * the caller. The query runs synchronously while the views are found, and MusicAdapter renders
 * musicList with each row's check state read from checkedItems. Row taps, the select-all view and
 * the Next button all update checkedItems, allSelected and the button's enabled state, color and
 * label. Next packs the checked entries into an Intent result and finishes.
 */
package com.lanmeto.anyshare.file.ui.upload;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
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
import com.example.asacpubliclibrary.bean.upload.ANAudioInfo;
import com.example.asacpubliclibrary.bean.upload.UploadFileInfo;
import com.example.asacpubliclibrary.utils.SdcardFileUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadMusicActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView    listView;
	private TextView    titleView;
	private RelativeLayout backView;
	private MusicAdapter   adapter;
	private ASTextView selectAllView;
	private Button     nextButton;
	private List<UploadFileInfo>     musicList;
	private List<UploadFileInfo>     selectedFiles;
	/**
	 * Maps list position to checked state; a position with no entry counts as unchecked.
	 */
	private Map<Integer, Boolean> checkedItems;
	/**
	 * Drives the select-all label through onSendSuccess: true shows the deselect-all text.
	 */
	private boolean allSelected;

	@Override
	public View createContentView() {
		return View.inflate(context, R.layout.activity_upload, null);
	}

	@Override
	public void initViews() {
		findViews();
		titleView.setText(R.string.upload_choose_audio);
		nextButton.setOnClickListener(this);
		// Next stays disabled and grey until at least one row is checked.
		nextButton.setEnabled(false);
		nextButton.setTextColor(getResources().getColor(R.color.gray_919191));
		listView.setOnItemClickListener(this);
		backView.setOnClickListener(this);
		selectAllView.setOnClickListener(this);
	}

	@SuppressLint("UseSparseArrays")
	private void findViews() {
		checkedItems = new HashMap<Integer, Boolean>();
		adapter = new MusicAdapter();
		selectedFiles = new ArrayList<UploadFileInfo>();
		listView = (ListView) findViewById(R.id.upload_listview);
		nextButton = (Button) findViewById(R.id.upload_btn_nextstep);
		titleView = (TextView) findViewById(R.id.upload_activity_title_tv);
		selectAllView = (ASTextView) findViewById(R.id.tv_upload_all_select);
		backView = (RelativeLayout) findViewById(R.id.upload_activity_title_back);

		// The music loads here, before initViews attaches the list listener, so musicList is set
		// before any row can be tapped.
		loadMusic();
	}

	/**
	 * Obtain the cursor from the media provider and iterate over it to add
	 * audios
	 **/
	private void loadMusic() {
		// If the query throws, musicList becomes an empty list and is handled like an empty
		// result below. onDestroy still checks for null.
		try {
			musicList = queryMusic();
		} catch (Exception e) {
			musicList = new ArrayList<UploadFileInfo>();
		}

		// The adapter is attached only for a non-empty list; otherwise the list stays blank and a
		// toast reports that no music was found.
		if (musicList.size() > 0) {
			listView.setAdapter(adapter);
		} else {
			ToastHelper.showToastText(this,getString(R.string.toast_music_empty));
		}
	}

	private ArrayList<UploadFileInfo> queryMusic() {
		String[] projection = {MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media.DISPLAY_NAME,
				MediaStore.Audio.Media.MIME_TYPE, MediaStore.Audio.Media.SIZE};
		Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
		ArrayList<UploadFileInfo> audios = new ArrayList<UploadFileInfo>();
		// moveToFirst returns false when the query has no rows, which yields an empty list.
		if (cursor.moveToFirst()) {
			do {
				ANAudioInfo audio = new ANAudioInfo();
				// fileName takes DATA, audioName takes TITLE and filePath takes DISPLAY_NAME; the
				// adapter shows filePath as the row title and passes fileName as the item path.
				audio.fileName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
				audio.audioName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
				audio.filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
				// The size is narrowed to int, so a value above 2,147,483,647 bytes does not fit.
				audio.fileSize = (int) cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
				audios.add(audio);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return audios;
	}

	class MusicAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return musicList.size();
		}

		@Override
		public Object getItem(int position) {
			return musicList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			UploadListItem listItem;

			// Rows are UploadListItem views; a non-null convertView is reused and rebound.
			if (convertView == null) {
				listItem = new UploadListItem(context);
				listItem.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, ListView.LayoutParams.MATCH_PARENT));
			} else {
				listItem = (UploadListItem) convertView;
			}
			ANAudioInfo audio = (ANAudioInfo) musicList.get(position);
			listItem.titleView.setText(audio.filePath);
			listItem.infoView.setText(SdcardFileUtil.formatSize(audio.fileSize));
			listItem.setItemPath(audio.fileName);
			listItem.checkboxHidden = false;
			listItem.fileIcon.setImageResource(R.drawable.icon_audio);
			// The check box neither takes focus nor handles clicks, so a tap reaches the list's
			// onItemClick, and the box's state is redrawn from checkedItems on every bind.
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
				// Gathers every position marked true; iteration follows HashMap order, not list
				// order, so selectedFiles may not match the row order.
				for (int position : checkedItems.keySet()) {
					if (checkedItems.get(position)) {
						UploadFileInfo msg = (UploadFileInfo) adapter.getItem(position);
						selectedFiles.add(msg);
					}
				}
				Intent intent = new Intent(UploadMusicActivity.this, MainActivity.class);
				Bundle newbundle = new Bundle();
				// The cast holds because findViews creates selectedFiles as an ArrayList.
				newbundle.putSerializable("selectdata", (ArrayList<UploadFileInfo>) selectedFiles);
				intent.putExtra("selectbundle", newbundle);
				// The caller gets result code 2204 with the list under "selectdata" inside the
				// "selectbundle" extra.
				setResult(2204, intent);
				finish();
				slidePrevious();
				break;
		}
	}

	@Override
	@Instrumented
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		VdsAgent.onItemClick(this, parent, view, position, id);
		// A missing or false entry becomes true; a true entry becomes false, which also clears
		// allSelected and resets the select-all label.
		if (checkedItems.get(position) == null || !checkedItems.get(position)) {
			checkedItems.put(position, true);
		} else {
			checkedItems.put(position, false);
			allSelected = false;
			onSendSuccess();
		}

		// The count runs over all stored values, so a position set to false adds nothing.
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

		// Checking the last unchecked row selects all: with 3 songs, checking the third gives num
		// 3, so allSelected becomes true and the label switches to deselect-all.
		if(num == musicList.size()) {
			allSelected = true;
			onSendSuccess();
		}

		nextButton.setText(buildButtonText(num));
		adapter.notifyDataSetChanged();
	}

	private String buildButtonText(int num) {
		// Zero gives the plain upload text; any other count is formatted into upload_nextstep_num,
		// for example 2 for two checked rows.
		return num == 0 ? getString(R.string.upload) : String.format(getString(R.string.upload_nextstep_num), num);
	}

	@Override
	protected void onDestroy() {
		imageLoader.clearMemoryCache();
		if (musicList != null) {
			musicList.clear();
			musicList = null;
		}
		if (checkedItems != null) {
			checkedItems.clear();
			checkedItems = null;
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
		// Flips allSelected and writes the new value to every position, so the count afterwards is
		// either musicList.size() or 0; with 4 songs, selecting all gives 4 and the button shows
		// the count of 4.
		allSelected = !allSelected;
		onSendSuccess();
		for (int i = 0;i < musicList.size();i ++){
			checkedItems.put(i,allSelected);
		}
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
