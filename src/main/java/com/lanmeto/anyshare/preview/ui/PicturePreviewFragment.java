/*
 * Shows one gallery image in a zoomable PhotoView. loadPicture picks the source in this order: the
 * downloaded copy, then a cached preview, then a thumbnail fetched from the server at half the
 * screen size when the network check passes. showImage loads the chosen path with Glide and
 * attaches a PhotoViewAttacher with PictureTapListener for taps. toggleTopTab slides the
 * activity's shared top bar out or in, and after showing it, it posts hideRunnable to run after
 * hideDelay.
 */
package com.lanmeto.anyshare.preview.ui;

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
import com.lanmeto.anyshare.transport.logic.DownloadServiceClient;
import com.lanmeto.anyshare.util.CacheUtil;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.libcommon.base.BaseFragment;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.client.DocumentClient;

import java.lang.reflect.Field;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

@SuppressLint("ValidFragment")
public class PicturePreviewFragment extends BaseFragment {
    private PhotoView photoView;
    ProgressBar progressBar;
    private CacheUtil cacheUtil;
    private int position;
    private DocumentClient client;
    ArrayList<ANObjectItem> items;
    private String from;
    Context activityContext;
    boolean firstLoaded;
    RelativeLayout topTabLayout;


    /**
     * Time in milliseconds that the top bar stays shown before hideRunnable runs: 5000, i.e. 5
     * seconds.
     */
    private int hideDelay = 5000;

    private Handler handler = new PictureHandler(this);


    private Runnable hideRunnable = new PictureRefreshRunnable(this);

    uk.co.senab.photoview.PhotoViewAttacher attacher;

    /**
     * Used when the fragment manager re-creates the fragment. Such an instance has no items and
     * shows nothing.
     */
    public PicturePreviewFragment() {
    }

    /**
     * Keeps the activity's context, the shared item list and client, and the activity's top bar,
     * so each page can load its own image and toggle the same bar.
     */
    public PicturePreviewFragment(Context context, int position, ArrayList<ANObjectItem> items, String from, DocumentClient client, RelativeLayout topTabLayout) {
        this.activityContext = context;
        this.position = position;
        this.items = items;
        this.from = from;
        this.client = client;
        this.topTabLayout = topTabLayout;
    }

    @Override
    protected View createView() {
        View view = View.inflate(this.activity, R.layout.fragment_picturepreview, null);
        photoView = (PhotoView) view.findViewById(R.id.iv_photo);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_progressBar);
        return view;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        firstLoaded = true;
        // loadPicture is called both here and from initData; each call repeats the source lookup
        // and builds a new attacher.
        loadPicture(position, photoView);
    }

    @Override
    protected void initData() {
        super.initData();
        loadPicture(position, photoView);
    }

    private void loadPicture(int position, PhotoView photoView) {
        if (items == null) {
            return;
        }
        if (cacheUtil == null) {
            cacheUtil = new CacheUtil(activityContext);
        }
        // Both lookups use the item at this page's position; the downloaded copy takes priority
        // over a cached preview.
        ANObjectItem item = DownloadServiceClient.getInstance().getDownloadedItem(items.get(position));
        ANObjectItem previewItem = DownloadServiceClient.getInstance().getPreviewCache(items.get(position));
        if (item != null) {
            showImage(cacheUtil.getHistoryPath(item), photoView);
        } else if (previewItem != null) {
            showImage(cacheUtil.getPreviewPath(previewItem), photoView);
        } else {
            // Target path where the fetched thumbnail is written, under the item's preview path.
            final String imagePath = cacheUtil.getPreviewPath(items.get(position));
            // Without network or service, nothing is requested and showImage is not called, so the
            // view stays empty.
            if (NetworkCheckUtils.checkNetworkAndService(activityContext)) {
                WindowManager wm = ((Activity) activityContext).getWindowManager();
                // The requested size is half the screen, e.g. a 1080x1920 display asks for
                // 540x960.
                int width = wm.getDefaultDisplay().getWidth() / 2;
                int height = wm.getDefaultDisplay().getHeight() / 2;
                client.getThumbnail(items.get(position).docid, 75, imagePath, width, height, new PictureLoadCallback(this, position, imagePath, photoView));// 否则返回缩略图
            }

        }
    }

    void showImage(String path, PhotoView photoView) {
        Glide.with(this)
                .load(path)
                .placeholder(R.drawable.img_preview_placeholder)
                .dontAnimate()
                .listener(new PictureGlideListener(this)).into(photoView);
        // A new attacher is made on each call so zoom and tap handling follow the newly loaded
        // image.
        attacher = new uk.co.senab.photoview.PhotoViewAttacher(photoView);
        attacher.update();
        attacher.setOnPhotoTapListener(new PictureTapListener(this));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Clears the private child fragment manager field of the support Fragment class by
            // reflection; if that field name is not present, the lookup fails and the fragment
            // throws a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");

            childFragmentManager.setAccessible(true);

            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {

            throw new RuntimeException(e);

        } catch (IllegalAccessException e) {

            throw new RuntimeException(e);

        }
    }

    final void toggleTopTab() {
        // When the bar is visible, the leave animation plays with PictureFadeListener as its
        // listener. Otherwise the bar is made visible first so the entry animation can be seen.
        if (topTabLayout.getVisibility() == View.VISIBLE) {
            topTabLayout.clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(activityContext, R.anim.option_leave_from_top);
            animation.setAnimationListener(new PictureFadeListener(this));
            topTabLayout.startAnimation(animation);
        } else {
            topTabLayout.setVisibility(View.VISIBLE);
            topTabLayout.clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(activityContext, R.anim.option_entry_from_top);
            topTabLayout.startAnimation(animation);
            // Removing the callback before posting restarts the 5-second timer on each show
            // instead of queuing several hides.
            handler.removeCallbacks(hideRunnable);
            handler.postDelayed(hideRunnable, hideDelay);
        }
    }

    /**
     * Animation listener whose three callbacks do nothing.
     */
    class EmptyAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

    }



}
