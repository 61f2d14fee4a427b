/*
 * Shows one picture of the pager. It uses the first local source found: the downloaded history
 * copy, then the preview cache copy. If neither exists and the network is up, it asks the server
 * for a thumbnail at half the screen size, written to the preview path and handled by
 * PictureLoadCallback. Glide draws the image into a PhotoView, and a PhotoViewAttacher adds zoom
 * and tap handling that toggles the shared top bar. Each time the bar is shown, a hide runnable is
 * scheduled after hideDelayMillis.
 */
package com.lanmeto.anyshare.zfive.preview.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.transport.logic.DownloadServiceFacade;
import com.lanmeto.anyshare.zfive.util.Five_CacheUtil;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.libcommon.zfive.base.Five_BaseFragment;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.client.DocumentHttpClient;

import java.lang.reflect.Field;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片预览fragment
 */
@SuppressLint("ValidFragment")
public class Five_PicturePreviewFragment extends Five_BaseFragment {
    Context activityContext;
    ArrayList<Five_ANObjectItem> fileList;
    private int position;
    private String from;
    private PhotoView photoView;
    ProgressBar progressBar;
    /**
     * Set once lazyLoad has run.
     */
    boolean isLoaded;
    private Five_CacheUtil cacheUtil;
    private DocumentHttpClient client;
    //顶部区域
    RelativeLayout topBar;
    uk.co.senab.photoview.PhotoViewAttacher attacher;
    //顶部区域延迟时间
    private int hideDelayMillis = 5000;
    //顶部区域延迟处理消息
    private Handler hideHandler = new PictureHandler(this);
    private Runnable hideRunnable = new PictureHideRunnable(this);


    /**
     * Used when the fragment manager re-creates the fragment. Such an instance has no files and
     * shows nothing.
     */
    public Five_PicturePreviewFragment() {
    }

    public Five_PicturePreviewFragment(Context context, int position, ArrayList<Five_ANObjectItem> fileList, String from, DocumentHttpClient client, RelativeLayout topTabLayout) {
        super();
        this.activityContext = context;
        this.position = position;
        this.fileList = fileList;
        this.from = from;
        this.client = client;
        this.topBar = topTabLayout;
    }

    @Override
    protected View createView() {
        // Inflated with the base fragment's activity, while loading uses activityContext from the
        // constructor.
        View view = View.inflate(activity, R.layout.zfive_fragment_picturepreview, null);
        photoView = (PhotoView) view.findViewById(R.id.iv_photo);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_progressBar);
        return view;
    }

    @Override
    protected void lazyLoad() {
        // initView below also calls loadPicture, so the picture can be requested from both paths.
        super.lazyLoad();
        isLoaded = true;
        loadPicture(position, photoView);
    }

    @Override
    protected void initView() {
        super.initView();
        loadPicture(position, photoView);
    }

    private void loadPicture(final int position, final PhotoView photoView) {
        // A fragment made with the no-argument constructor has no list and returns here.
        if (fileList == null) {
            return;
        }
        // Created lazily from activityContext, so it needs the constructor that sets that context.
        if (cacheUtil == null) {
            cacheUtil = new Five_CacheUtil(this.activityContext);
        }
        final Five_ANObjectItem historyFile = DownloadServiceFacade.getInstance().findDownloadedItem(fileList.get(position));
        final Five_ANObjectItem downloadedFile = DownloadServiceFacade.getInstance().findPreviewItem(fileList.get(position));
        final String path;
        if (historyFile != null) {
            path = cacheUtil.getHistoryPath(historyFile);
            displayImage(path, photoView);
        } else if (downloadedFile != null) {
            path = cacheUtil.getPreviewPath(downloadedFile);
            displayImage(path, photoView);
        } else {
            path = cacheUtil.getPreviewPath(fileList.get(position));
            // With no connection and no local copy, nothing is requested and the view keeps
            // whatever it already shows.
            if (NetworkCheckUtils.checkConnection(activityContext)) {
                // activityContext must be an Activity. Half the screen size is requested, for example
                // 540x960 on a 1080x1920 display.
                WindowManager wm = ((Activity) activityContext).getWindowManager();
                int width = wm.getDefaultDisplay().getWidth() / 2;
                int height = wm.getDefaultDisplay().getHeight() / 2;
                client.requestThumbnail(fileList.get(position).docid, 75, path, width,
                        height, new PictureLoadCallback(this, position, path, photoView));
            }
        }
    }

    /**
     * 显示图片并设置缩放操作
     *
     * @param path
     * @param img
     */
    void displayImage(String path, PhotoView img) {
        Glide.with(this).load(path).placeholder(R.drawable.img_preview_placeholder)
                .dontAnimate().listener(new PictureGlideListener(this))
                .into(img);

        //设置操作图片的放大、缩小
        attacher = new uk.co.senab.photoview.PhotoViewAttacher(img);
        attacher.update();
        attacher.setOnPhotoTapListener(new PicturePhotoTapListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Clears the support Fragment's private child manager by reflection, so a later attach
            // starts with a new one. If the field name is absent in the library in use, the
            // failure is rethrown as a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    final void toggleTopBar() {
        // A visible bar plays the leave animation, with PictureAnimationListener handling its end.
        // A hidden bar is made visible first, then animated in.
        if (topBar.getVisibility() == View.VISIBLE) {
            topBar.clearAnimation();
            Animation anim = AnimationUtils.loadAnimation(activityContext, R.anim.option_leave_from_top);
            anim.setAnimationListener(new PictureAnimationListener(this));
            topBar.startAnimation(anim);

        } else {
            topBar.setVisibility(View.VISIBLE);
            topBar.clearAnimation();
            Animation anim = AnimationUtils.loadAnimation(activityContext, R.anim.option_entry_from_top);
            topBar.startAnimation(anim);
            // Drops any pending hide before scheduling a new one, so the bar hides hideDelayMillis
            // after the most recent show.
            hideHandler.removeCallbacks(hideRunnable);
            hideHandler.postDelayed(hideRunnable, hideDelayMillis);
        }
    }


    /**
     * An animation listener whose three callbacks do nothing.
     */
    class NoOpAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
