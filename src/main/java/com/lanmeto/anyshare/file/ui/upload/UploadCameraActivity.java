/*
 * Takes a photo with the system camera and lets the user send it back as an upload candidate.
 * onCreate makes sure a DCIM folder exists on external storage and starts the camera with a
 * time-stamped JPEG target; without external storage it finishes at once. After a successful shot,
 * onActivityResult reads the image, rotates it by its EXIF orientation and writes it back to the
 * same file as JPEG. It then shows the image in a zoomable PhotoView, and the button returns it as
 * result 2201. A cancelled shot removes the MediaStore entry made for it and finishes.
 */
package com.lanmeto.anyshare.file.ui.upload;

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
import com.lanmeto.anyshare.main.ui.MainActivity;
import com.example.asacpubliclibrary.bean.upload.ANPictureInfo;
import com.example.asacpubliclibrary.utils.AnyShareException;
import com.example.asacpubliclibrary.utils.SdcardFileUtil;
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

/**
 * 上传拍摄照片
 */
public class UploadCameraActivity extends Activity {

    private PhotoView imageView;
    private Button captureButton;
    private File photoFile;
    private Uri photoUri;
    ANPictureInfo pictureInfo;
    /**
     * Static and rebuilt by prepareSaveDir on every onCreate; launchCamera then appends the file
     * name, so those two calls must run in that order.
     */
    private static String savePath;
    uk.co.senab.photoview.PhotoViewAttacher photoViewAttacher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            // Without external storage the camera is never started and the activity finishes.
            prepareSaveDir();
        } catch (AnyShareException e) {// 外部存储不可用
            finish();
            return;
        }
        launchCamera();
    }

    /**
     * Throws AnyShareException with code 50000 when external storage is not mounted; otherwise
     * sets savePath to the DCIM directory with a trailing slash, creating the directory if needed.
     */
    private void prepareSaveDir() throws AnyShareException {
        // 初始化图片保存路径
        if (SdcardFileUtil.isExternalStorageMounted()) {
            File dcimDir = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DCIM + "/");
            if (!dcimDir.exists()) {
                dcimDir.mkdirs();
            }
            savePath = dcimDir.getAbsolutePath() + "/";
        } else {
            throw new AnyShareException(50000);
        }
    }

    @SuppressLint("SimpleDateFormat")
    private void launchCamera() {
        //获取现在时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HHmmss");
        // The name is built from the current time to the second, so two shots in the same second
        // get the same file.
        String date = sdf.format(new Date());
        savePath += date + ".jpg";
        photoFile = new File(savePath);

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        photoUri = Uri.fromFile(photoFile);

        if (Build.VERSION.SDK_INT >= 24) {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, photoFile.getAbsolutePath());
            photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    contentValues);
        } else {
            photoUri = Uri.fromFile(photoFile);
        }

        cameraIntent.putExtra("orientation", 0);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

        // Request code 1 is not checked in onActivityResult; only the result code decides what
        // happens.
        startActivityForResult(cameraIntent, 1);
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
                pictureInfo = new ANPictureInfo();
                Bitmap obmp = null;
                Bitmap nbmp = null;
                Bitmap tmpbmp = null;
                FileOutputStream fos = null;
                FileInputStream fis = null;
                try {
                    int degree = 0;
                    // An empty photo file together with a "data" extra means the camera returned
                    // only a small bitmap in the intent, so that bitmap is used and degree stays
                    // 0.
                    if (data != null && data.getExtras() != null && data.getExtras().get("data") != null
                            && photoFile.length() == 0) {
                        nbmp = (Bitmap) data.getExtras().get("data");
                        tmpbmp = (Bitmap) data.getExtras().get("data");
                    } else {
                        // With storage gone, the intent bitmap is the only source; without one the
                        // activity finishes.
                        if (!SdcardFileUtil.isExternalStorageMounted()) {
                            if (data == null || data.getExtras() == null || data.getExtras().get("data") == null) {
                                finish();
                                return;
                            }
                            nbmp = (Bitmap) data.getExtras().get("data");
                            tmpbmp = (Bitmap) data.getExtras().get("data");
                        } else {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            // The EXIF angle is read from the file as the camera wrote it, before
                            // the file is overwritten below.
                            degree = readExifRotation(photoFile.getAbsolutePath());
                            BitmapFactory.decodeFile(photoFile.getAbsolutePath(), options);
                            // The sample size is the height divided by 300, rounded to the nearest
                            // integer, with a floor of 1: a height of 1170 gives 3.9, remainder
                            // 270 and ratio 0.9, so 4.9 truncates to 4; a height of 1000 gives
                            // 3.33 and stays 3; a height of 100 gives 0, raised to 1.
                            float scale = options.outHeight / (float) 300;
                            int remainder = options.outHeight % 300;// 求余
                            float ratio = remainder / (float) 300; // 余数占整个缩放系数的占比
                            if (ratio >= 0.5) {
                                scale = scale + 1;// 给系数加1
                            }
                            int sampleSize = (int) scale; // 取整
                            options.inSampleSize = sampleSize > 0 ? sampleSize : 1;
                            options.inJustDecodeBounds = false;

                            tmpbmp = BitmapFactory.decodeFile(photoFile.getAbsolutePath(), options);
                            fis = new FileInputStream(photoFile.getAbsolutePath());
                            // This full-resolution decode from the stream is what gets rotated and
                            // written back.
                            nbmp = BitmapFactory.decodeStream(fis);
                        }
                    }
                    // The output stream is opened only after decoding, because opening it
                    // truncates the photo file.
                    fos = new FileOutputStream(photoFile);
                    obmp = rotateBitmap(nbmp, degree);
                    // When both names hold the same bitmap, rotating it again would use the bitmap
                    // already recycled by the first rotateBitmap call, so the rotated result is
                    // reused.
                    tmpbmp = tmpbmp == nbmp ? obmp : rotateBitmap(tmpbmp, degree);

                    // The rotated pixels replace the file's content at JPEG quality 90, so the
                    // saved image is upright.
                    obmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fos != null) {
                            fos.flush();
                            fos.close();
                        }
                        if (fis != null)
                            fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Size is read after the streams are closed in finally, so it reflects the
                // rewritten file.
                pictureInfo.fileName = photoFile.getAbsolutePath();
                pictureInfo.fileSize = photoFile.length();
                pictureInfo.filePath = photoFile.getName();
                setContentView(R.layout.activity_uploadcamera);
                imageView = (PhotoView) findViewById(R.id.camera_imageview);
                showImage(pictureInfo.fileName, this.imageView);//显示图片
                captureButton = (Button) findViewById(R.id.camera_btn);
                // The button returns a one-element list under "selectdata" inside the
                // "selectbundle" extra, with result code 2201.
                captureButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        ArrayList<ANPictureInfo> list = new ArrayList<ANPictureInfo>();
                        list.add(pictureInfo);
                        Intent resultIntent = new Intent(UploadCameraActivity.this, MainActivity.class);
                        Bundle b = new Bundle();
                        b.putSerializable("selectdata", list);
                        resultIntent.putExtra("selectbundle", b);
                        setResult(2201, resultIntent);
                        finish();
                    }
                });
                break;
            case RESULT_CANCELED:
                // Removes the MediaStore row inserted in launchCamera, which exists only from API
                // 24.
                if (Build.VERSION.SDK_INT >= 24 && photoUri != null) {
                    getContentResolver().delete(photoUri, null, null);
                }
                finish();
                break;

        }
    }

    private void showImage(String mImagePath, PhotoView view) {
        Glide.with(UploadCameraActivity.this)
                .load(mImagePath)
                .placeholder(R.drawable.img_preview_placeholder)
                .dontAnimate()
                .into(view);
        // The attacher is created after Glide starts loading, and update() refreshes its matrix
        // for the current drawable.
        photoViewAttacher = new uk.co.senab.photoview.PhotoViewAttacher(view);
        photoViewAttacher.update();
    }

    /**
     * 从EXIF读取图片的旋转角度
     */
    private int readExifRotation(String path) {
        // Only the three plain rotation tags map to an angle; normal, flipped, transposed or
        // missing orientations give 0, and an IOException is printed and also yields 0.
        int degree = 0;
        try {
            // create ExifInterface and read the orientation tag
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    degree = 0;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    public Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
        // rotate Bitmap by the given degrees
        Matrix matrix = null;
        // createBitmap with this matrix produces a bitmap sized to hold the rotated content, e.g.
        // a 400x300 bitmap turned by 90 becomes 300x400.
        matrix = new Matrix();
        matrix.postRotate(orientation);
        Bitmap rotatedBitmap = null;
        try {
            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {

        }
        // On OutOfMemoryError the source is returned unrotated. Otherwise the source is recycled
        // unless createBitmap returned that same object, as it can for a 0 angle, so callers must
        // not use the bitmap they passed in after a rotation.
        if(rotatedBitmap == null)
            rotatedBitmap = bitmap;
        if (bitmap != rotatedBitmap)
            bitmap.recycle();
        return rotatedBitmap;
    }
}
