/*
 * Lets the user pick photos from the device media store for upload, grouped into albums. initViews
 * starts ImageScanTask on a background thread behind a progress dialog. The task fills
 * folderImagesMap by album, builds a newest-first list of every image, publishes it through
 * ImageScanResult.imageDatas and signals scanHandler, which builds the album grid. Tapping an
 * album switches to an image grid backed by that album's list, with checks in checkedMap keyed by
 * grid position and reset for each album. The next-step button returns the checked images to the
 * caller in an Intent bundle, and back goes from an album to the album grid before leaving.
 */
package com.lanmeto.anyshare.file.ui.upload;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.customview.ASTextView;
import com.lanmeto.anyshare.main.ui.MainActivity;
import com.lanmeto.anyshare.util.AsyncBitmapLoader;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.anyshare.util.WeakBitmapLoader;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.upload.ANPictureInfo;
import com.example.asacpubliclibrary.bean.upload.UploadFileInfo;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class UploadImageActivity extends BaseActivity implements OnClickListener {

	/**
	 * Check state per position in images, replaced by a new map each time an album is opened;
	 * absent keys read as unchecked.
	 */
	HashMap<Integer, Boolean> checkedMap;

	GridView imageGridView;
	RelativeLayout imageGridLayout;
	/**
	 * Album name to its images. The scan thread fills it, and the UI thread reads it after
	 * scanHandler is signalled; it also holds the "All images" entry.
	 */
	HashMap<String, List<UploadFileInfo>> folderImagesMap;
	GridView folderGridView;
	ImageAdapter imageAdapter;
	FolderAdapter folderAdapter;
	RelativeLayout folderGridLayout;
	private LayoutInflater inflater;
	/**
	 * The list the image grid shows: the full scan result at first, then the list of the tapped
	 * album.
	 */
	List<UploadFileInfo> images;
	List<FolderInfo> folders;
	Button nextButton;
	private RelativeLayout titleBackLayout;// 蓝条+返回
	TextView titleView;// 上传标题
	ProgressDialog loadingDialog;
	private List<UploadFileInfo> selectedImages;
    boolean allSelected;//全选全不选
    ASTextView selectAllView;

	/**
	 * Cached views of one image cell, stored as the cell's tag so a recycled cell skips
	 * findViewById.
	 */
	static class ItemViewHolder {
		public CheckBox checkBox;
		public ImageView thumbnailView;

		private ItemViewHolder() {
		}
	}

	/**
	 * Cached views of one album cell, kept in the view tag the same way as ItemViewHolder.
	 */
	class FolderViewHolder {
		public TextView titleView;
		public ImageView thumbnailView;
		public TextView countView;

		private FolderViewHolder() {
		}
	}

	/**
	 * Created on the thread that builds the activity, so handleMessage runs there; what 0 is sent
	 * when the scan has finished.
	 */
	@SuppressLint("HandlerLeak")
	Handler scanHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The dialog is dismissed first so the early returns below do not leave it showing.
			loadingDialog.dismiss();
			if (msg.what == 0) { // 加载完成
				// The scan thread passes its result through the static ImageScanResult.imageDatas,
				// not inside the message.
				images = ImageScanResult.imageDatas;
				if (images == null || images.size() == 0) {
					ToastHelper.showFormattedText(UploadImageActivity.this,
							getString(R.string.toast_no_photos), 0);
					return;
				} 
				// Albums are built only after the full list is known to be non-empty, which keeps
				// every list that reaches buildFolders non-empty.
				folders = buildFolders(folderImagesMap);
				if (folders == null || folders.size() == 0) {
					ToastHelper.showFormattedText(UploadImageActivity.this,
							getString(R.string.toast_no_albums), 0);
					return;
				}
				folderAdapter = new FolderAdapter();

				folderGridView.setAdapter(folderAdapter);
			}
			loadingDialog.dismiss();
		}
	};

	/**
	 * Opening an album points images at that album's list, so grid positions now index it.
	 * checkedMap is replaced and the button reset because earlier positions referred to another
	 * list. The album grid is then hidden, and the image grid, the button and the select-all label
	 * are shown.
	 */
	class FolderClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (folders == null || folders.size() == 0) {
				return;
			}
			FolderInfo folder = folders.get(position);
			titleView.setText(folder.getFolderName());
			images = folderImagesMap.get(folder.getFolderName());
			// 重新生成checkmap
			checkedMap = new HashMap<Integer, Boolean>();
			nextButton.setEnabled(false);
			nextButton.setTextColor(getResources().getColor(R.color.gray_919191));
			nextButton.setText(buildButtonText(0));
			imageAdapter = new ImageAdapter();

			imageGridLayout.setVisibility(View.VISIBLE);
			folderGridLayout.setVisibility(View.GONE);
			nextButton.setVisibility(View.VISIBLE);
            selectAllView.setVisibility(View.VISIBLE);

			imageGridView.setAdapter(imageAdapter);
		}

	}

	/**
	 * Produces one FolderInfo per map entry, in the HashMap's iteration order, with its image
	 * count and the path of its first image as thumbnail; an empty map gives null. Example:
	 * {"Camera": [a, b], "All images": [a, b]} gives two entries, each with count 2 and a's path.
	 */
	List<FolderInfo> buildFolders(
			HashMap<String, List<UploadFileInfo>> map) {
		List<FolderInfo> infos = null;
		if (map.size() == 0) {
			return null;
		} else {
			infos = new ArrayList<FolderInfo>();
		}
		Iterator<Entry<String, List<UploadFileInfo>>> iterator = map.entrySet()
				.iterator();
		List<UploadFileInfo> list = null;
		while (iterator.hasNext()) {
			FolderInfo folderInfo = new FolderInfo();
			Entry<String, List<UploadFileInfo>> entry = iterator.next();
			String key = entry.getKey();
			list = entry.getValue();
			folderInfo.setFolderName(key);
			folderInfo.setImageCount(list.size());
			// get(0) cannot fail here: every list in the map is created holding its first image,
			// and the handler skips this call when the scan found none.
			folderInfo.setFolderPath(list.get(0).fileName);// 返回文件夹里面的第一个图片当文件夹的icon
			infos.add(folderInfo);
		}

		return infos;
	}

	/**
	 * Renders folders; it is only attached after buildFolders has returned a non-empty list.
	 */
	class FolderAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return folders.size();
		}

		@Override
		public Object getItem(int position) {
			return folders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		@SuppressLint("InflateParams")
		public View getView(int position, View view, ViewGroup parent) {
			FolderInfo folder = folders.get(position);
			String path = folder.getFolderPath();
			FolderViewHolder holder = null;
			if (view == null) {
				holder = new FolderViewHolder();
				view = inflater.inflate(
						R.layout.activity_upload_image_folder_gridview_item,
						null);
				holder.thumbnailView = (ImageView) view
						.findViewById(R.id.upload_image_group_image);
				holder.titleView = (TextView) view
						.findViewById(R.id.upload_image_group_title);
				holder.countView = (TextView) view
						.findViewById(R.id.upload_image_group_count);
				view.setTag(holder);
			} else {
				holder = (FolderViewHolder) view.getTag();
			}
			holder.titleView.setText(folder.getFolderName());
			holder.countView.setText(Integer.toString(folder.getImageCount()));
			path = "file://" + path;
			holder.thumbnailView.setTag(path);
			WeakBitmapLoader.loadBitmap(path,
					new com.lanmeto.anyshare.file.ui.upload.FolderThumbLoadCallback(this, path, holder));
			return view;
		}

	}

	/**
	 * folderPath holds the first image's file path, used as the album thumbnail.
	 */
	class FolderInfo {
		private String folderPath;// 文件夹路径
		private String folderName;// 文件夹名称
		private int imageCount;// 文件夹中图片个数

		private FolderInfo() {
		}

		public String getFolderPath() {
			return folderPath;
		}

		public void setFolderPath(String folderPath) {
			this.folderPath = folderPath;
		}

		public String getFolderName() {
			return folderName;
		}

		public void setFolderName(String folderName) {
			this.folderName = folderName;
		}

		public int getImageCount() {
			return imageCount;
		}

		public void setImageCount(int imageCount) {
			this.imageCount = imageCount;
		}
	}

	/**
	 * Applies a loaded bitmap only if the cell's tag is still the same String object as path,
	 * compared by reference, so a cell since rebound to another folder keeps its new thumbnail.
	 */
	private class FolderThumbLoadCallback implements
			IBitmapLoadCallback<Bitmap> {

		private String path;
		private FolderViewHolder holder;

		private FolderThumbLoadCallback(String path, FolderViewHolder holder) {
			this.path = path;
			this.holder = holder;
		}

		public void onTaskComplete(Bitmap result, final boolean isCache) {
			if (this.holder.thumbnailView
					.getTag() == this.path) {
				holder.thumbnailView.setImageBitmap(result);
			}
		}
	}

	/**
	 * Binds images by position to checkbox and thumbnail cells. Checks toggle when the thumbnail
	 * is tapped, and the checkbox itself is made unclickable.
	 */
	@SuppressLint("InflateParams")
	class ImageAdapter extends BaseAdapter {

		final UploadImageActivity activity = UploadImageActivity.this;
		private LayoutInflater inflater;

		public ImageAdapter() {
			inflater = LayoutInflater.from(UploadImageActivity.this);
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			ItemViewHolder holder = null;

			String absolutepath = images.get(position).fileName;
			if (view == null) {
				view = inflater.inflate(
						R.layout.activity_upload_image_gridview_item, null);
				holder = new ItemViewHolder();
				holder.checkBox = (CheckBox) view
						.findViewById(R.id.upload_image_gv_item_checkbox);
				holder.thumbnailView = (ImageView) view
						.findViewById(R.id.upload_image_gv_item_image);
				view.setTag(holder);
			} else {
				holder = (ItemViewHolder) view.getTag();
			}
			holder.checkBox.setClickable(false);
			// A new listener is attached on every bind so it captures this cell's current
			// position; a tap toggles checkedMap, recounts, and refreshes the button and the
			// select-all label.
			holder.thumbnailView.setOnClickListener(new OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					// Null counts as unchecked; unchecking clears the select-all flag at once.
					if (checkedMap.get(position) != null
							&& checkedMap.get(position)) {
						checkedMap.put(position, false);
                        allSelected = false;
                        onSendSuccess();
					} else {
						checkedMap.put(position, true);
					}
					// Counts true values, since unchecked positions keep a false entry. Example:
					// with 4 images all checked, the count equals images.size() and the label
					// switches to deselect-all.
					int checkedCount = 0;
					Iterator<Integer> iterator = checkedMap.keySet().iterator();
					while (iterator.hasNext()) {
						int i = iterator.next();
						Boolean b = checkedMap.get(i);
						if (b) {
							checkedCount++;
						}
					}
					if (checkedCount == 0) {
						nextButton.setEnabled(false);
						nextButton.setTextColor(getResources().getColor(
								R.color.gray_919191));
					} else {
						nextButton.setEnabled(true);
						nextButton
								.setTextColor(getResources().getColor(R.color.white));
					}
                    if (checkedCount == images.size()) {
                        allSelected = true;
                        onSendSuccess();
                    }
					nextButton.setText(buildButtonText(checkedCount));
					imageAdapter.notifyDataSetChanged();
				}
			});
			// The change listener does nothing; state only flows from checkedMap to the checkbox.
			holder.checkBox
					.setOnCheckedChangeListener(new ImageCheckListener());

			// 设置checkBox状态
			holder.checkBox.setChecked(checkedMap.containsKey(position) ? checkedMap
					.get(position) : false);

			// The placeholder is shown first, then a 150x150 load starts asynchronously; the tag
			// records the path this cell is bound to.
			holder.thumbnailView.setTag(absolutepath);
			holder.thumbnailView
					.setImageResource(R.drawable.upload_pictures_no);

			// Any exception or OutOfMemoryError raised while starting the load leaves the
			// placeholder in place.
			try {
				AsyncBitmapLoader.loadBitmap(absolutepath, 150, 150,
						new com.lanmeto.anyshare.file.ui.upload.ImageItemLoadCallback(this, absolutepath, holder));
			} catch (Exception e) {
				holder.thumbnailView
						.setImageResource(R.drawable.upload_pictures_no);
			} catch (OutOfMemoryError error) {

				holder.thumbnailView
						.setImageResource(R.drawable.upload_pictures_no);
			}
			return view;
		}

		class ImageCheckListener implements OnCheckedChangeListener {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// 选中状态在点击图片时处理
			}
		}

	}

	/**
	 * Uses the same reference check on the tag as the folder callback. Freshly decoded bitmaps
	 * (isCache false) also get the pop animation; cached ones appear without it.
	 */
	private class ImageItemLoadCallback implements IBitmapLoadCallback<Bitmap> {

		private String path;
		private ItemViewHolder holder;

		private ImageItemLoadCallback(String path, ItemViewHolder holder) {
			this.path = path;
			this.holder = holder;
		}

		public void onTaskComplete(Bitmap result, boolean isCache) {
			if (this.holder.thumbnailView
					.getTag() == this.path) {
				holder.thumbnailView.setImageBitmap(result);
				if (!isCache) {
					animateView(this.holder.thumbnailView);
				}
			}
		}
	}

	/**
	 * 创建一个动画效果放大缩小
	 * 
	 * @param view
	 */
	void animateView(View view) {
		// Both axes step through the same 14 keyframes, growing from half size past full size to
		// 1.3 and settling back at 1.0, all within 150 ms.
		float[] scaleXs = new float[] { 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f,
				1.1f, 1.2f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1.0f };
		float[] scaleYs = new float[] { 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f,
				1.1f, 1.2f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1.0f };
		AnimatorSet set = new AnimatorSet();
		ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX",
				scaleXs);
		ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY",
				scaleYs);
		set.playTogether(scaleXAnim, scaleYAnim);
		set.setDuration(150);
		set.start();
	}

	/**
	 * Creates the collections before any view lookup; they must exist before loadImages starts the
	 * scan thread, which writes into folderImagesMap.
	 */
	@SuppressLint("UseSparseArrays")
	private void bindViews() {
		selectedImages = new ArrayList<UploadFileInfo>();
		checkedMap = new HashMap<Integer, Boolean>();
		folderImagesMap = new HashMap<String, List<UploadFileInfo>>();
		imageGridView = (GridView) findViewById(R.id.upload_image_gridview);
		imageGridLayout = (RelativeLayout) findViewById(R.id.image_gridview_layout);
		titleView = (TextView) findViewById(R.id.upload_image_title_tv);
		titleBackLayout = (RelativeLayout) findViewById(R.id.upload_activity_title_back);
		folderGridView = (GridView) findViewById(R.id.upload_image_floder_gridview);
		folderGridLayout = (RelativeLayout) findViewById(R.id.image_floder_gridview_layout);
		nextButton = (Button) findViewById(R.id.upload_image_btn_nextstep);
        selectAllView = (ASTextView) findViewById(R.id.tv_upload_all_select);
	}

	@Override
	public View createContentView() {
		View view = View.inflate(context, R.layout.activity_uploadimage, null);
		return view;
	}

	@Override
	public void initViews() {
		bindViews();
		inflater = UploadImageActivity.this.getLayoutInflater();
		titleView.setText(R.string.upload_choose_photo);
		titleBackLayout.setOnClickListener(this);
		nextButton.setEnabled(false);
		nextButton.setTextColor(getResources().getColor(R.color.gray_919191));
		nextButton.setOnClickListener(this);
        selectAllView.setOnClickListener(this);

		// An exception while starting the scan is only printed, and the screen stays open with an
		// empty album grid.
		try {
			loadImages();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Registered after loadImages returns, which is at once because the scan runs on its own
		// thread.
		folderGridView.setOnItemClickListener(new FolderClickListener());
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.upload_activity_title_back:
			onBackPressed();
			break;
		case R.id.upload_image_btn_nextstep:
			// Rebuilt on each press; positions are resolved against images, the album currently
			// open.
			selectedImages.clear();
			Iterator<Integer> iterator = checkedMap.keySet().iterator();
			while (iterator.hasNext()) {
				int position = iterator.next();
				boolean b = checkedMap.get(position);
				if (b) {
					UploadFileInfo doc = images.get(position);
					selectedImages.add(doc);
				}
			}
			Intent intent = new Intent(this,MainActivity.class);
			Bundle bundle = new Bundle();
			// The cast holds because bindViews creates selectedImages as an ArrayList; the keys
			// match those used by the file picker.
			bundle.putSerializable("selectdata",(ArrayList<UploadFileInfo>)selectedImages);
			intent.putExtra("selectbundle", bundle);
			this.setResult(2203, intent);
            finish();
			break;
		case R.id.tv_upload_all_select:
            toggleSelectAll();
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a progress dialog, which scanHandler dismisses when the scan reports back, then runs
	 * ImageScanTask on a plain thread.
	 */
	private void loadImages() {
		loadingDialog = ProgressDialog.show(UploadImageActivity.this, null,
				ResourceUtils.getString(R.string.loading, context));
		Thread t = new Thread(new ImageScanTask());
		t.start();
	}

	/**
	 * Runs off the UI thread. It queries external images, most recently modified first, skips rows
	 * whose file is missing, groups the rest by album name and by date, and hands the result to
	 * the UI thread through ImageScanResult and scanHandler. A row that throws is skipped.
	 */
	class ImageScanTask implements Runnable {
		@Override
		public void run() {
			// 根据时间进行排序后的图片列表
			HashMap<Date, List<UploadFileInfo>> imagesByTime = new HashMap<Date, List<UploadFileInfo>>();
			folderImagesMap.clear();
			ContentResolver mContentResolver = UploadImageActivity.this
					.getContentResolver();
			Cursor mCursor = mContentResolver.query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null,
					null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
			String folderName = null;

			while (mCursor.moveToNext()) {
				try {
					String path = mCursor
							.getString(mCursor
									.getColumnIndex(MediaStore.Images.ImageColumns.DATA));

					// 如果所给路径不存在，跳过
					if (!fileExists(path)) {
						continue;
					}
					String imagePath = null;
					// 特殊处理保存在Android/data/com.evernote下的第三方应用的图片，获取它的原始图片路径
					int startIndex = path.indexOf("Android/data/com.evernote");
					// For paths inside that app's attachment cache, the text from a fixed offset
					// after the match up to the cache suffix is taken as the original path, and
					// the row is skipped if that file is missing. Without the suffix the cached
					// path itself is used.
					if (startIndex != -1) {
						int endIndex = path.indexOf(".attachment.cache");
						if (endIndex != -1) {
							imagePath = path.substring(startIndex + 33,
									endIndex);
							// 如果原始路径不存在，跳过
							if (!fileExists(imagePath)) {
                                continue;
                            }
						}
					}

					// The album name comes from SDirectory, using the bucket id parsed as an int;
					// a non-numeric id throws, and the catch skips the row.
					folderName = SDirectory.getDefaultSDName(Integer.parseInt(
							mCursor.getString(mCursor
									.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID))),
							path);

					// 根据时间排序后的图片列表
					UploadFileInfo docInfo = new ANPictureInfo();
					Date createDate = null;
					String fileName = null;
					// Redirected images use the original file's last-modified time in ms.
					// Otherwise DATE_ADDED is in seconds and is scaled by 1000, so 1,500 s becomes
					// 1,500,000 ms.
					if (imagePath != null) {
						docInfo.fileName = imagePath;

						File imageFile = new File(imagePath);
						fileName = imageFile.getName();
						createDate = new Date(imageFile.lastModified());
					} else {
						docInfo.fileName = path;

						createDate = new Date(mCursor.getLong(mCursor
								.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED)) * 1000);
						File file = new File(path);
						fileName = file.getName();
					}
					docInfo.filePath = fileName;

					// Images with an equal Date share one list and keep cursor order within it.
					if (imagesByTime.containsKey(createDate)) {
						List<UploadFileInfo> files = imagesByTime.get(createDate);
						files.add(docInfo);
					} else {
						List<UploadFileInfo> files = new ArrayList<UploadFileInfo>();
						files.add(docInfo);
						imagesByTime.put(createDate, files);
					}

					if (folderImagesMap.containsKey(folderName)) {
						List<UploadFileInfo> files = folderImagesMap.get(folderName);
						files.add(docInfo);
					} else {
						List<UploadFileInfo> files = new ArrayList<UploadFileInfo>();
						files.add(docInfo);
						folderImagesMap.put(folderName, files);
					}

				} catch (Exception e) {
					continue;
				}
			}
			mCursor.close();

			// 根据时间进行排序之后，取出时间列表，添加到全部图片列表里
			List<Entry<Date, List<UploadFileInfo>>> imageIdTimeList = new ArrayList<Entry<Date, List<UploadFileInfo>>>(
					imagesByTime.entrySet());
			// Sorting the entries by Date, descending, gives newest first; for example, groups at
			// 2,000,000 ms and 1,000,000 ms come out in that order.
			Collections.sort(imageIdTimeList,
					new Comparator<Entry<Date, List<UploadFileInfo>>>() {
						@Override
						public int compare(
								Map.Entry<Date, List<UploadFileInfo>> object1,
								Map.Entry<Date, List<UploadFileInfo>> object2) {
							return object2.getKey().compareTo(object1.getKey());
						}
					});

			List<UploadFileInfo> allImageList = new ArrayList<UploadFileInfo>();
			for (int i = 0; i < imageIdTimeList.size(); i++) {
				List<UploadFileInfo> files = imageIdTimeList.get(i).getValue();
				allImageList.addAll(files);
			}

			ImageScanResult.imageDatas = allImageList;

			HashMap<String, List<UploadFileInfo>> map = folderImagesMap;
			if (map != null) {
				// The full list is added as a pseudo-album under "All images", so it appears in
				// the album grid like any other folder.
				map.put("All images", allImageList);
				scanHandler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * True only if the path names an existing file or directory.
	 */
	boolean fileExists(String path) {
		File file = new File(path);
		return file != null && file.exists();
	}

	/**
	 * A count of 0 gives the plain upload label; any other count fills upload_nextstep_num with
	 * the number as text.
	 */
	String buildButtonText(int count) {
		return count == 0 ? getString(R.string.upload) : String.format(
				getString(R.string.upload_nextstep_num), count + "");
	}

	@Override
	public void onBackPressed() {
		// With an album open (album grid hidden), it returns to the album grid, hides the button
		// and the select-all label, and clears the select-all flag. Checks stay in place, but
		// opening an album replaces checkedMap anyway.
		if (folderGridLayout
				.getVisibility() == View.GONE) {
			imageLoader.clearMemoryCache();
			folderGridLayout
					.setVisibility(View.VISIBLE);// 相册列表
			imageGridLayout
					.setVisibility(View.GONE);// 具体图片列表
			nextButton
					.setVisibility(View.GONE);// 传输按钮
                selectAllView.setVisibility(View.INVISIBLE);
            allSelected = false;
            onSendSuccess();
			titleView
					.setText(R.string.upload_choose_photo);
		} else if (folderGridLayout
				.getVisibility() == View.VISIBLE) {
			finish();
			this.slidePrevious();
		}
	}

	@Override
	protected void onDestroy() {
		// Releases both bitmap caches and empties the collections, then drops any queued scan
		// message and dismisses the dialog if it is still showing.
		AsyncBitmapLoader.clearCache();
		imageLoader.clearMemoryCache();
		if (folderImagesMap != null) {
			folderImagesMap.clear();
			folderImagesMap = null;
		}
		if (folders != null) {
			folders.clear();
			folders = null;
		}
		if (images != null) {
			images.clear();
			images = null;
		}
		scanHandler.removeCallbacksAndMessages(null);
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		super.onDestroy();
	}

    /**
     * 全选全不选
     */
    public void onSendSuccess() {
        // Updates only the label; callers set allSelected first.
        if (allSelected) {
            selectAllView.setText(R.string.file_all_deselect);
        } else {
            selectAllView.setText(R.string.file_all_select);
        }
    }

    /**
     * Writes the new flag into every position of images, so afterwards the count is either 0 or
     * images.size(); it then refreshes the button and the grid. The select-all label only becomes
     * visible when an album is opened, which is also when imageAdapter is created.
     */
    public void toggleSelectAll() {
        allSelected = !allSelected;
        onSendSuccess();
        for (int i = 0; i < images.size(); i++) {
            checkedMap.put(i, allSelected);
        }

        int checkedCount = 0;
        Iterator<Boolean> iterator = checkedMap.values().iterator();
        while (iterator.hasNext()) {
            Boolean b = iterator.next();
            if (b) {
                checkedCount++;
            }
        }
        if (checkedCount == 0) {
            nextButton.setEnabled(false);
            nextButton.setTextColor(getResources().getColor(
                    R.color.gray_919191));
        } else {
            nextButton.setEnabled(true);
            nextButton.setTextColor(getResources().getColor(R.color.white));
        }
        nextButton.setText(buildButtonText(checkedCount));
        imageAdapter.notifyDataSetChanged();
    }
}
