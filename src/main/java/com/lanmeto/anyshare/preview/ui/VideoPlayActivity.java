/*
 * Chooses how one video is played and owns that player for the screen's lifetime. initViews reads
 * the intent. An upload with an original path, or an item the download service already holds, goes
 * to the platform player from position 0. Any other item gets a Vitamio player at once; if the
 * network check passes, the server is asked for play information, and this activity's callbacks
 * build the stream address with AudioTranscodeCallback.playUrl. At most one of localPlayer and
 * onlinePlayer is ever set, and onResume and onDestroy act on whichever exists.
 */
package com.lanmeto.anyshare.preview.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.appwidght.videoplay.CustomVideoView;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.global.ServerConstants;
import com.lanmeto.anyshare.preview.model.VideoInfo;
import com.lanmeto.anyshare.preview.player.VideoPlayManager;
import com.lanmeto.anyshare.preview.player.VitamioVideoPlayManager;
import com.lanmeto.anyshare.recently.db.CommonHistoryDBHelper;
import com.lanmeto.anyshare.transport.logic.DownloadServiceClient;
import com.lanmeto.anyshare.util.CacheUtil;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.DocumentClient;
import com.example.asacpubliclibrary.utils.AppPreferences;

/**
 * Plays one video: the local file of an upload or a downloaded copy with the platform player,
 * anything else streamed from the server with the Vitamio player once its play information is
 * known. Extras: "file", "from" and "originalPath", as for the audio screen.
 */
public class VideoPlayActivity extends BaseActivity implements DocumentClient.PlayInfoListener {

    CustomVideoView videoView;
    VideoPlayManager localPlayer;
    VitamioVideoPlayManager onlinePlayer;
    /**
     * The orientation last requested by the full screen button, starting as portrait (false). It
     * is not read back from the real configuration.
     */
    boolean landscape;

    private ANObjectItem item;
    /**
     * Carries the item's display title to whichever player is created.
     */
    private VideoInfo videoInfo;

    @Override
    public View createContentView() {
        View view = View.inflate(context, R.layout.activity_videoplay, null);
        videoView = (CustomVideoView) view.findViewById(R.id.cvv_video);
        return view;
    }

    @Override
    public void initViews() {
        videoView.setFullScreenClickListener(new CustomVideoView.FullScreenListener() {
            @Override
            public void onFullScreenClick() {
                toggleFullScreen();
            }
        });

        Intent intent = getIntent();
        // Without extras no player is created, so onResume and onDestroy skip both players.
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras == null) {
            return;
        }
        item = (ANObjectItem) extras.getSerializable("file");
        String from = extras.getString("from");
        String originalPath = extras.getString("originalPath");
        videoInfo = new VideoInfo();
        videoInfo.title = item.display;

        // An upload preview plays the file at its original path and skips the download cache
        // entirely.
        if ("upload".equals(from) && !TextUtils.isEmpty(originalPath)) {
            playLocal(originalPath);
            return;
        }
        ANObjectItem downloaded = DownloadServiceClient.getInstance().getDownloadedItem(item);
        if (downloaded != null) {
            // The history records the server item, while the played path comes from the downloaded
            // entry's cache location.
            new CommonHistoryDBHelper(context).insertItem(item);
            playLocal(new CacheUtil(context).getHistoryPath(downloaded));
            return;
        }
        // The online player is built before the play information arrives, so its title and surface
        // are ready. If the network check fails, no request is sent and the player stays idle.
        onlinePlayer = new VitamioVideoPlayManager(videoView, context);
        onlinePlayer.setVideoInfo(videoInfo);
        if (NetworkCheckUtils.checkNetworkAndService(context)) {
            DocumentClient client = new DocumentClient(context, AppPreferences.getUserId(context),
                    AppPreferences.getTokenId(context), AppPreferences.getDomain(context),
                    AppPreferences.getString("efast", ServerConstants.httpsPort, context));
            // This activity is the listener, so playback continues in one of the onSuccess or
            // onFailure methods below.
            client.getPlayInfo(item.docid, null, null, this);
        }
    }

    private void playLocal(String path) {
        localPlayer = new VideoPlayManager(videoView, context);
        localPlayer.setVideo(videoInfo);
        localPlayer.play(path, 0);
    }

    private void playOnline(String port) {
        if (onlinePlayer == null || item == null) {
            return;
        }
        // Playback starts at 0. playUrl picks https or http from preferences and URL-encodes the
        // docid.
        onlinePlayer.play(AudioTranscodeCallback.playUrl(context, item.docid, port), 0);
    }

    //---------------------------------- play information ----------------------------------

    @Override
    public void onSuccess(boolean hasRight) {
        if (hasRight) {
            // hasRight false starts nothing.
            playOnline(AppPreferences.getString("efast", ServerConstants.httpsPort, context));
        }
    }

    @Override
    public void onSuccess(String result, String docid, int sdStatus, String httpsPort) {
        // An empty port from the server falls back to the stored efast preference.
        playOnline(TextUtils.isEmpty(httpsPort) ? AppPreferences.getString("efast", ServerConstants.httpsPort, context) : httpsPort);
    }

    @Override
    public void onFailure(Exception error, TimedInfo timedInfo) {
        // The loading view is hidden first, so a failure never leaves it showing. The toast needs
        // both a timedInfo and a passing network check.
        videoView.hideLoading();
        if (timedInfo != null && NetworkCheckUtils.checkNetworkAndService(context)) {
            ToastHelper.showToastText(context, timedInfo.name);
        }
    }

    //---------------------------------- orientation ----------------------------------

    /**
     * The full screen button turns the screen to landscape and back.
     */
    void toggleFullScreen() {
        landscape = !landscape;
        // Each tap alternates the requested orientation: portrait to landscape, then back to
        // portrait.
        setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        videoView.setFullScreenIcon(landscape);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Whenever this callback runs, the window's full screen flag follows the new orientation:
        // it is added in landscape and cleared otherwise.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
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
        // The local player is checked first. The readiness flags keep a resume from starting a
        // player that has not finished preparing.
        if (localPlayer != null && localPlayer.readyToPlay) {
            localPlayer.resumeIfPaused();
        } else if (onlinePlayer != null && onlinePlayer.prepared) {
            onlinePlayer.resumeIfNotPaused();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        slidePrevious();
    }

    @Override
    protected void onDestroy() {
        if (localPlayer != null) {
            localPlayer.release();
        }
        // The online player's release cancels its progress timer and stops and frees its media
        // player before super.onDestroy runs.
        if (onlinePlayer != null) {
            onlinePlayer.release();
        }
        super.onDestroy();
    }
}
