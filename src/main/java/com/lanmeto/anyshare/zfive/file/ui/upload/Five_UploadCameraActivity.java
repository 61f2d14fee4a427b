/*
 * Takes a photo with the system camera, straightens it by its EXIF orientation, rewrites it as a
 * JPEG and shows it for confirmation before handing it back. onCreate makes sure a DCIM folder
 * exists on mounted storage, then launchCamera builds a timestamped file path and starts the
 * capture with request code 1. On success, onActivityResult decodes either the saved file or the
 * intent's "data" bitmap, rotates it, compresses it at quality 90 over the same file and fills a
 * Five_ANPictureInfo. It then shows a preview whose confirm button returns a one-item list with
 * result code 2201. On cancel, the MediaStore row inserted on API 24+ is deleted.
 */
package com.lanmeto.anyshare.zfive.file.ui.upload;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.bumptech.glide.Glide;
import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.ui.Five_MainActivity;
import com.example.asacpubliclibrary.zfive.bean.upload.Five_ANPictureInfo;
import com.example.asacpubliclibrary.zfive.utils.Five_AnyShareException;
import com.example.asacpubliclibrary.zfive.utils.Five_SdcardFileUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 上传--拍照
 */
public class Five_UploadCameraActivity extends Activity {

	/** 照相后成图 **/
	private File imageFile;
	/** 照相所用到的uri **/
	private Uri imageUri;
	/** imagePath 获取图片的路径 **/
	private static String imagePath;
	/** 用于确认上传图片 **/
	private Button captureButton;

	private PhotoView photoView;
	PhotoViewAttacher attacher;
	Five_ANPictureInfo pictureInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		try {
			// 调用照相之前，先准备好裁剪文件的位置，否则照相完成之后，无法将照相结果图片答复到某一个文件夹下
			prepareStorageDir();
		} catch (Five_AnyShareException e) {
			// Without mounted storage the camera is never launched, and the activity finishes.
			finish();
			return;
		}

		// 调用系统照相功能
		launchCamera();

	}

	// 照相之前将程序特定的存储位置设置好
	private void prepareStorageDir() throws Five_AnyShareException {

		// 判断SD卡是否存在
		if (!Five_SdcardFileUtil.isSdcardMounted()) {
			// Caught in onCreate, which finishes the activity without launching the camera.
			throw new Five_AnyShareException(50000);
		}

		// 获取保存图片的地址
		File imageFileDir = new File(Environment.getExternalStorageDirectory() + "/"
				+ Environment.DIRECTORY_DCIM + "/");
		if (imageFileDir.exists() == false) {
			imageFileDir.mkdirs();
		}
		// Resets the static imagePath to the bare folder; launchCamera appends to it, so this must
		// run first or file names would pile up.
		imagePath = imageFileDir.getAbsolutePath() + "/";
	}

	// 调用系统照相功能
	@SuppressLint("SimpleDateFormat")
	private void launchCamera() {
		// 以时间命名图片文件名
		imagePath += new SimpleDateFormat("yyyy-MM-dd HHmmss").format(new Date()) + ".jpg";
		// The name follows the pattern "yyyy-MM-dd HHmmss.jpg", so two captures within the same
		// second share one file.
		imageFile = new File(imagePath);

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		imageUri = Uri.fromFile(imageFile);
		if (Build.VERSION.SDK_INT >= 24) {
			ContentValues contentValues = new ContentValues(1);
			contentValues.put(MediaStore.Images.Media.DATA, imageFile.getAbsolutePath());
			imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					contentValues);
		} else {
			imageUri = Uri.fromFile(imageFile);
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra("orientation", 0);
		startActivityForResult(intent, 1);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:

			pictureInfo = new Five_ANPictureInfo();

			Bitmap thumbBitmap = null;
			Bitmap bitmap = null;
			int degree = 0;

			FileOutputStream fos = null;
			FileInputStream fis = null;
			try {
				// When the photo file stayed empty, the "data" extra is a small bitmap that serves
				// as both images. Degree stays 0, so no EXIF rotation is applied.
				if (data != null && data.getExtras() != null && data.getExtras().get("data") != null
						&& imageFile.length() == 0) { // 有可能返回为null, 所以要先做检查
					thumbBitmap = (Bitmap) data.getExtras().get("data");

					bitmap = (Bitmap) data.getExtras().get("data");

				} else {
					// With storage mounted, both images come from the saved file; degree is read
					// first so the rotation applies to both.
					if (Five_SdcardFileUtil.isSdcardMounted()) {

						BitmapFactory.Options opt = new BitmapFactory.Options();
						opt.inJustDecodeBounds = true;
						degree = readExifRotation(imageFile.getAbsolutePath());
						BitmapFactory.decodeFile(imageFile.getAbsolutePath(), opt);
						// The sample size is outHeight divided by 300, rounded to nearest. For
						// 4000, 13.33 gives 13 and the remainder 100/300 is below 0.5, so it stays
						// 13. For 4100 the remainder 200/300 bumps it to 14. Heights under 150
						// give 0, which becomes 1. The decoder uses the largest power of two not
						// above the value, so 13 acts as 8.
						int widthrate = (int) (opt.outHeight / 300f);
						if ((opt.outHeight % 300) / 300f >= 0.5) {
							widthrate += 1;
						}
						if (widthrate > 0) {
							opt.inSampleSize = widthrate;
						} else {
							opt.inSampleSize = 1;
						}
						opt.inJustDecodeBounds = false;

						thumbBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), opt);

						fis = new FileInputStream(imageFile.getAbsolutePath());
						// A second decode with no sampling gives the full-resolution image that is
						// written back.
						bitmap = BitmapFactory.decodeStream(fis);
					} else {
						// Without storage, the camera's inline "data" bitmap is the only source;
						// if it is absent there is nothing to show, so the activity closes.
						if (data == null || data.getExtras() == null || data.getExtras().get("data") == null) {
							finish();
							return;
						}

						thumbBitmap = (Bitmap) data.getExtras().get("data");

						bitmap = (Bitmap) data.getExtras().get("data");
					}
				}

				// Opening the stream truncates the photo file; both bitmaps were decoded before
				// this, so the original pixels are already in memory.
				fos = new FileOutputStream(imageFile);

				// 生产高分辨率的图片
				Bitmap sourceBitmap = bitmap;
				bitmap = rotateBitmap(bitmap, degree);
				// 生产缩略图
				thumbBitmap = thumbBitmap == sourceBitmap ? bitmap : rotateBitmap(thumbBitmap, degree);

				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				try {
					if (fos != null) {
						fos.flush();
					}
					if (fos != null) {
						fos.close();
					}
					if (fis != null) {
						fis.close();
					}

				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// 获得照片的元数据
			pictureInfo.filePath = imageFile.getAbsolutePath();

			// Read after the stream is closed, so it is the size of the rewritten JPEG.
			pictureInfo.fileSize = imageFile.length();

			pictureInfo.fileName = imageFile.getName();

			// The content view is set only here, after a successful capture; until then the
			// activity shows no layout.
			setContentView(R.layout.zfive_activity_uploadcamera);

			photoView = (PhotoView) findViewById(R.id.camera_imageview);
			loadImage(pictureInfo.filePath,photoView);
			// 确定照相
			captureButton = (Button) findViewById(R.id.camera_btn);

			captureButton.setOnClickListener(new View.OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					ArrayList<Five_ANPictureInfo> pictureInfos = new ArrayList<Five_ANPictureInfo>();

					pictureInfos.add(pictureInfo);// 页面的数据传递到选择页面

					Intent intent = new Intent(Five_UploadCameraActivity.this, Five_MainActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("selectdata", pictureInfos);
					intent.putExtra("selectbundle", bundle);
					// 2201 is the result code the caller receives, with the list under
					// "selectdata" inside the "selectbundle" extra.
					Five_UploadCameraActivity.this.setResult(2201, intent);
					 finish();
				}
			});

			break;

		case RESULT_CANCELED:
			// Removes the MediaStore row that launchCamera inserted, since no photo was taken.
			if (Build.VERSION.SDK_INT >= 24 && imageUri != null) {
				getContentResolver().delete(imageUri, null, null);
			}
			finish();
			break;
		}

	}

	/**
	 * @Description: 功能描述:加载图片
	 */
	private void loadImage(String path,PhotoView mPhotoView) {
	     	Glide.with(this)
		            .load(path)
		            .placeholder(R.drawable.img_preview_placeholder)
		            .dontAnimate()
		            .into(mPhotoView);
	     	// Attaches pinch-zoom handling to the preview.
	     	attacher = new PhotoViewAttacher(mPhotoView);
		        attacher.update(); 
		 }
	
	/**
	 * Maps the EXIF orientation tags for 90, 180 and 270 to degrees; any other tag value, or an
	 * IOException reading the file, gives 0.
	 */
	private int readExifRotation(String filename) {
		int rotate = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(filename);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotate = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotate = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotate = 270;
				break;
			default:
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rotate;
	}

	/**
	 * @Description: 功能描述:按角度旋转图片

	 * @param bitmap
	 * @return
	 */
	public Bitmap rotateBitmap(Bitmap bitmap, int rotate) {
		Bitmap newBitmap = null;
		Matrix matrix = new Matrix();

		matrix.postRotate(rotate);
		try {
			newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
					matrix, true);
		} catch (OutOfMemoryError err) {
			// ignore;
		}

		// If createBitmap ran out of memory, the unrotated input is returned as is.
		if (newBitmap == null) {
			newBitmap = bitmap;
		}

		// The input is recycled only when a distinct bitmap was produced, so callers must use the
		// return value and not the argument afterwards.
		if (bitmap != newBitmap) {
			bitmap.recycle();
		}

		return newBitmap;
	}
}
