/*
 * Picks one of two players for a video file and runs it in a custom video view. initViews reads
 * the extras and either plays a local path through VideoPlayManager, or creates the Vitamio
 * manager and asks DocumentHttpClient for play information. The callbacks for that request then
 * start the stream with a port. Both paths post the same delayed runnable to hide the controls,
 * and the full screen button works on the landscape and allowed flags. onResume resumes whichever
 * player is prepared, and onDestroy removes the pending hide and releases both players.
 */
package com.lanmeto.anyshare.zfive.preview.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.zfive.appwidght.videoplay.Five_CustomVideoView;
import com.lanmeto.anyshare.zfive.global.ServerCodes;
import com.lanmeto.anyshare.zfive.preview.bean.VideoInfo;
import com.lanmeto.anyshare.zfive.preview.player.VideoPlayManager;
import com.lanmeto.anyshare.zfive.preview.player.VitamioVideoPlayManager;
import com.lanmeto.anyshare.zfive.recently.db.Five_CommonHistoryDBHelper;
import com.lanmeto.anyshare.zfive.transport.logic.DownloadServiceFacade;
import com.lanmeto.anyshare.zfive.util.Five_CacheUtil;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.client.DocumentHttpClient;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

/**
 * 视频播放: the local file of an upload or a downloaded copy plays with the platform player
 * (player); anything else streams from the server with the Vitamio player (playerHelper) once its
 * play information is known. Extras: "file", "from" and "originalPath".
 */
public class Five_VideoPlayActivity extends BaseActivity implements DocumentHttpClient.PlayCallback {

    /**
     * The controls hide this long after playback starts.
     */
    private static final int HIDE_DELAY = 5000;

    Five_CustomVideoView videoView;
    /**
     * Created only for streaming. It stays null when a local file plays, which the lifecycle
     * methods test for.
     */
    VitamioVideoPlayManager playerHelper;
    /**
     * Created only by playLocal, so it is null while streaming.
     */
    VideoPlayManager player;

    /**
     * Whether the system auto-rotate setting is on, read by the orientation listener.
     */
    boolean paused;
    /**
     * Flipped by toggleFullScreen to decide which orientation to request on the next tap.
     */
    boolean landscape;
    /**
     * Set by the full screen button; the orientation listener keeps that choice until the device
     * reaches it.
     */
    boolean fullScreenToggled;
    /**
     * Both flags start true. toggleFullScreen clears the one for the orientation it leaves, and
     * the shown code never sets either back to true.
     */
    boolean portraitAllowed = true;
    boolean landscapeAllowed = true;

    private Five_ANObjectItem fileItem;
    private VideoInfo videoInfo;
    private VideoOrientationListener orientationListener;
    private final Handler handler = new Handler();
    /**
     * A single runnable instance, so that onDestroy can remove exactly the post made by playLocal
     * or playOnline.
     */
    private final Runnable hideRunnable = new ControlsHideRunnable(this);

    @Override
    public View createContentView() {
        View view = View.inflate(context, R.layout.zfive_activity_videoplay, null);
        videoView = (Five_CustomVideoView) view.findViewById(R.id.cvv_video);
        return view;
    }

    @Override
    public void initViews() {
        videoView.setFullScreenClickListener(new Five_CustomVideoView.FullScreenListener() {
            @Override
            public void onFullScreenToggle() {
                toggleFullScreen();
            }
        });
        // The listener is enabled before the extras are read, so it runs even when no file is
        // given.
        orientationListener = new VideoOrientationListener(this, context);
        orientationListener.enable();

        Intent intent = getIntent();
        Bundle extras = intent != null ? intent.getExtras() : null;
        // Without extras no player is created and nothing plays.
        if (extras == null) {
            return;
        }
        fileItem = (Five_ANObjectItem) extras.getSerializable("file");
        String from = extras.getString("from");
        String originalPath = extras.getString("originalPath");
        videoInfo = new VideoInfo();
        videoInfo.title = fileItem.display;

        // An upload plays from its original path on the device. An empty path falls through to the
        // download check.
        if ("upload".equals(from) && !TextUtils.isEmpty(originalPath)) {
            playLocal(originalPath);
            return;
        }
        // A finished download is recorded in the recent history and plays from the cache path
        // built for it.
        Five_ANObjectItem downloaded = DownloadServiceFacade.getInstance().findDownloadedItem(fileItem);
        if (downloaded != null) {
            new Five_CommonHistoryDBHelper(context).insert(fileItem);
            playLocal(new Five_CacheUtil(context).getHistoryPath(downloaded));
            return;
        }
        // The stream player is set up before the connection check. Without a network it exists,
        // but nothing is requested or played.
        playerHelper = new VitamioVideoPlayManager(videoView, context);
        playerHelper.setVideoItem(videoInfo);
        if (NetworkCheckUtils.checkConnection(context)) {
            DocumentHttpClient client = new DocumentHttpClient(context, PreferenceUtil.getUserId(context),
                    PreferenceUtil.getTokenId(context), PreferenceUtil.getServerIp(context),
                    PreferenceUtil.getString("efast", ServerCodes.alternateCode, context));
            // Results come back through this activity's onPlayResult, onRedirect or onFailure.
            client.requestPlayInfo(fileItem.docid, null, null, this);
        }
    }

    private void playLocal(String path) {
        player = new VideoPlayManager(videoView, context);
        player.setVideoInfo(videoInfo);
        // Playback starts at position 0.
        player.play(path, 0);
        handler.postDelayed(hideRunnable, HIDE_DELAY);
    }

    private void playOnline(String port) {
        // Guards against a callback arriving when no stream player or file was set up.
        if (playerHelper == null || fileItem == null) {
            return;
        }
        // The play URL is built from the docid and the port that the calling callback chose.
        playerHelper.play(AudioTranscodeCallback.playUrl(context, fileItem.docid, port), 0);
        handler.postDelayed(hideRunnable, HIDE_DELAY);
    }

    //---------------------------------- play information ----------------------------------

    @Override
    public void onPlayResult(boolean result) {
        // A true result streams through the stored efast port; false does nothing.
        if (result) {
            playOnline(PreferenceUtil.getString("efast", ServerCodes.alternateCode, context));
        }
    }

    @Override
    public void onRedirect(String docId, String version, int sdStatus, String httpsPort) {
        // The redirect's HTTPS port wins. When it is empty, the stored efast port is used, just as
        // in onPlayResult.
        playOnline(TextUtils.isEmpty(httpsPort) ? PreferenceUtil.getString("efast", ServerCodes.alternateCode, context) : httpsPort);
    }

    @Override
    public void onFailure(Exception e, FileDetail fileDetail) {
        // The loading indicator is hidden whether or not a message can be shown.
        videoView.hideLoading();
        // The file name is toasted only when detail came back and the network is up.
        if (fileDetail != null && NetworkCheckUtils.checkConnection(context)) {
            ToastUtils.showToastText(context, fileDetail.fileName);
        }
    }

    //---------------------------------- orientation ----------------------------------

    /**
     * The full screen button turns the screen; the orientation listener then waits for the device
     * to be turned the same way before it follows the device again.
     */
    void toggleFullScreen() {
        // Records that the orientation was last set by the button.
        fullScreenToggled = true;
        // Example: in landscape, a tap requests portrait, sets the icon to its non-full-screen
        // state and clears landscapeAllowed. A second tap requests landscape and clears
        // portraitAllowed.
        if (landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            videoView.setFullScreenIcon(false);
            landscape = false;
            landscapeAllowed = false;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            videoView.setFullScreenIcon(true);
            landscape = true;
            portraitAllowed = false;
        }
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the status bar through FLAG_FULLSCREEN, and any other orientation brings
        // it back.
        if (newConfig.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    //---------------------------------- lifecycle ----------------------------------

    /**
     * Playback paused when the surface went away goes on, unless the user paused it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The local player is checked first. The stream player resumes only when there is no
        // prepared local player.
        if (player != null && player.videoPrepared) {
            player.resume();
        } else if (playerHelper != null && playerHelper.prepared) {
            playerHelper.resumePlayback();
        }
    }

    @Override
    public void onBackPressed() {
        // slidePrevious runs last, after the screen has been told to finish.
        super.onBackPressed();
        finish();
        slidePrevious();
    }

    @Override
    protected void onDestroy() {
        // The pending hide is removed first, so it cannot reach the view after the players are
        // released.
        handler.removeCallbacks(hideRunnable);
        if (orientationListener != null) {
            // Disabled so the orientation listener stops running for this finished activity.
            orientationListener.disable();
        }
        // Each player that was created is released before the base class is destroyed.
        if (player != null) {
            player.release();
        }
        if (playerHelper != null) {
            playerHelper.release();
        }
        super.onDestroy();
    }
}
