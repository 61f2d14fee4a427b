/*
 * Plays one audio file taken from the intent, with a spinning record and a pointer arm that follow
 * playback. initViews picks the source. Items from the upload flow play from their local original
 * path. Items already downloaded play their cached copy and are added to the common history. Any
 * other item gets a streaming VitamioPlayer, and loadFileInfo requests its play info. Both kinds
 * of player report to one AudioPlayListener. A connectivity receiver is registered in initViews
 * and unregistered in onDestroy. updatePlayAnimation keeps isPlaying in step with the animations,
 * so the arm swings only when the state really changes.
 */
package com.lanmeto.anyshare.zfive.preview.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.zfive.appwidght.Five_PlayerControlView;
import com.lanmeto.anyshare.zfive.global.ServerCodes;
import com.lanmeto.anyshare.zfive.preview.player.AudioPlayer;
import com.lanmeto.anyshare.zfive.preview.player.PlayerCallback;
import com.lanmeto.anyshare.zfive.preview.player.VitamioPlayer;
import com.lanmeto.anyshare.zfive.recently.db.Five_CommonHistoryDBHelper;
import com.lanmeto.anyshare.zfive.transport.logic.DownloadServiceFacade;
import com.lanmeto.anyshare.zfive.util.Five_CacheUtil;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.client.DocumentHttpClient;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 音频播放
 *
 */
public class Five_AudioPlayActivity extends BaseActivity {

    @ViewInject(R.id.iv_backgrounp) private ImageView backgroundView;
    @ViewInject(R.id.tv_title) private TextView titleView;
    @ViewInject(R.id.iv_record) private ImageView recordView;
    @ViewInject(R.id.iv_pointer)private ImageView pointerView;
    @ViewInject(R.id.iv_play_control)private ImageView playControlView;
    @ViewInject(R.id.pcl_progressbar)private Five_PlayerControlView progressBar;


    private RotateAnimation rotateForwardAnim, rotateBackAnim;
    private ObjectAnimator recordRotateAnim;
    private AnimatorSet scaleAnimSet;
    private String fromSource;
    /**
     * Tracks the animation state that updatePlayAnimation reads and writes, not the player's own
     * state.
     */
    private Boolean isPlaying = false;
    /**
     * initViews creates at most one of onlinePlayer and player, depending on where the file comes
     * from.
     */
    VitamioPlayer onlinePlayer;
    AudioPlayer player;
    Five_ANObjectItem fileItem;
    Five_CommonHistoryDBHelper historyDB;
    Five_CacheUtil cacheUtil;

    DocumentHttpClient fileClient;
    /**
     * Set to true only in the streaming branch of initViews.
     */
    Boolean streaming = false;
    boolean pending = false;
    private String originalPath;
    String previewPath;

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.zfive_activity_audioplay, null);
    }

    @Override
    public void initViews() {
        // Injection must come first: initAnimations and setPlayButtonState use the injected views.
        ViewUtils.inject(this);
        historyDB=new Five_CommonHistoryDBHelper(context);
        cacheUtil=new Five_CacheUtil(context);
        initAnimations();
        registerNetworkReceiver();
        setPlayButtonState(false);
        Glide.with(this).load(R.drawable.music_bg_colour).into(backgroundView);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            fileItem = (Five_ANObjectItem) bundle.getSerializable("file");
            fromSource = bundle.getString("from");
            originalPath = bundle.getString("originalPath");
            titleView.setText(fileItem.display);
            fileClient = new DocumentHttpClient(context, PreferenceUtil.getUserId(context), PreferenceUtil.getTokenId(context), PreferenceUtil.getServerIp(context), PreferenceUtil.getString("efast", ServerCodes.alternateCode, context));
            // The upload branch needs from to be "upload" and a non-empty originalPath; it plays
            // the local file and writes no history.
            if (!TextUtils.isEmpty(fromSource) && "upload".equals(fromSource) && !TextUtils.isEmpty(originalPath)) {
                player = new AudioPlayer(progressBar ,this.context);
                player.setCallback(listener);
                player.open(originalPath);
            } else {
                // If a finished download of this item exists, its cached copy is played locally
                // instead of streaming.
                Five_ANObjectItem downloadedItem = DownloadServiceFacade.getInstance().findDownloadedItem(fileItem);

                if (downloadedItem != null) {
                    player = new AudioPlayer(progressBar ,this.context);
                    if (fileItem != null) {
                        historyDB.insert(fileItem);
                    }
                    streaming = false;
                    if(cacheUtil==null)cacheUtil=new Five_CacheUtil(this.context);
                    String cachePath =cacheUtil.getHistoryPath(downloadedItem);
                    player.setCallback(listener);
                    player.open(cachePath);

                } else {
                    onlinePlayer =  new VitamioPlayer(progressBar ,this.context);
                    streaming = true;

                    // The streaming player is given no source here; loadFileInfo requests the play
                    // info and the reply goes to AudioTranscodeCallback.
                    loadFileInfo(fileItem.docid);
                    onlinePlayer.setCallback(listener);
                }


            }
        }

    }

    /**
     * One callback instance is shared by whichever player initViews creates.
     */
    private PlayerCallback listener = new AudioPlayListener(this);
    /**
     * Registered in initViews and unregistered in onDestroy.
     */
    private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);

    @OnClick({R.id.ll_back, R.id.iv_play_control})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.iv_play_control:
                // The button's tag holds the state last set by setPlayButtonState, so the
                // animation is given the play state before the click.
                animatePlayButton((boolean) view.getTag());
                break;

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Only pauses the players here; they are released in onDestroy.
        if (onlinePlayer != null) {
            onlinePlayer.pause();
        }
        if (player != null) {
            player.pause();
        }
        finish();
        this.slidePrevious();
    }

    @Override
    protected void onDestroy() {
        unregisterNetworkReceiver();

        fileItem=null;
        cacheUtil=null;
        // Each player is paused and then released; after that, every animation is cancelled and
        // dropped so none keeps running after the activity is gone.
        if (onlinePlayer != null) {
            onlinePlayer.pause();
            onlinePlayer.release();
        }
        if (player != null) {
            player.pause();
            player.release();
        }
        if (rotateBackAnim != null) {
            rotateBackAnim.cancel();
            rotateBackAnim = null;
        }
        if (rotateForwardAnim != null) {
            rotateForwardAnim.cancel();
            rotateForwardAnim = null;
        }
        if (recordRotateAnim != null) {
            recordRotateAnim.cancel();
            recordRotateAnim = null;
        }
        if (scaleAnimSet != null) {
            scaleAnimSet.cancel();
            scaleAnimSet  = null;
        }
        super.onDestroy();
    }

    private void loadFileInfo(String docid) {
        // No request is sent while offline, so the streaming player has no source.
        if (NetworkCheckUtils.checkConnection(context)) {
            fileClient.requestPlayInfo(docid, null, null, new AudioTranscodeCallback(this));
        }

    }

    /**
     *
     *	初始化动画
     */
    private void initAnimations() {
        // The pointer arm turns from 0 to 30 degrees in 500 ms. Animation.RESTART equals
        // RELATIVE_TO_SELF, so the pivot is the top centre of the view, and fillAfter holds the
        // end angle.
        rotateForwardAnim = new RotateAnimation(0.0f, 30.0f, Animation.RESTART, 0.5f,
                Animation.RESTART, 0.0f);
        rotateForwardAnim.setDuration(500);
        rotateForwardAnim.setInterpolator(new LinearInterpolator());
        rotateForwardAnim.setFillAfter(true);

        // The reverse swing, from 30 back to 0 degrees, with the same pivot and timing.
        rotateBackAnim = new RotateAnimation(30.0f, 0.0f, Animation.RESTART, 0.5f,
                Animation.RESTART, 0.0f);
        rotateBackAnim.setDuration(500);
        rotateBackAnim.setInterpolator(new LinearInterpolator());
        rotateBackAnim.setFillAfter(true);

        // The record turns once every 9 s; -1 is ValueAnimator.INFINITE, so it loops until it is
        // paused or cancelled.
        recordRotateAnim = ObjectAnimator.ofFloat(recordView, "rotation", 0f, 360f);
        recordRotateAnim.setDuration(9000);
        recordRotateAnim.setRepeatCount(-1);
        recordRotateAnim.setInterpolator(new LinearInterpolator());
        recordRotateAnim.setRepeatMode(ValueAnimator.RESTART);
    }

    public void setPlayButtonState(boolean isPlaying) {
        // The tag is read back in onClickView.
        playControlView.setTag(isPlaying);
        if (isPlaying) {
            playControlView.setImageResource(R.drawable.music_stop);
        } else {
            playControlView.setImageResource(R.drawable.music_start);
        }
    }

    /**
     *
     * 更新动画和播放按钮状态
     *
     * @param needRestart 是否重新开始唱片动画
     * @param entirePause 整体暂停/重新播放
     */
    @SuppressLint("NewApi")
    final void updatePlayAnimation(boolean needRestart, boolean entirePause) {
        // On API 19 and above the record is paused so it can resume where it stopped; older
        // versions have no Animator.pause, so the animation is cancelled. The arm swings back only
        // if it was forward.
        if (entirePause) {
            if (recordRotateAnim != null) {
                if (Build.VERSION.SDK_INT >= 19) {
                    recordRotateAnim.pause();
                } else {
                    recordRotateAnim.cancel();
                }
            }
            if (isPlaying) {
                pointerView.clearAnimation();
                pointerView.startAnimation(rotateBackAnim);
            }
        } else {
            // needRestart starts the record from 0 degrees. Otherwise API 19 and above resume it,
            // while older versions, which cancelled it, start it again.
            if (needRestart) {
                recordRotateAnim.start();
            } else {
                if (Build.VERSION.SDK_INT >= 19) {
                    recordRotateAnim.resume();
                } else {
                    recordRotateAnim.start();
                }
            }
            // The arm swings forward only when coming from a stopped state, so repeated calls do
            // not replay the swing.
            if (!isPlaying) {
                pointerView.clearAnimation();
                pointerView.startAnimation(rotateForwardAnim);
            }
        }
        // Updated last because both branches read the old value.
        isPlaying = !entirePause;
    }

   /**
    * 点击播放按钮动画
    *
    */
    public void animatePlayButton(final boolean animIn) {

        // Scale keyframes shrink the button to 90%, bring it back, overshoot to 110%, then settle
        // at 100% over 500 ms.
        final float ANIM_STAGES [] = new float[]{ 1f, 0.9f, 1.0f, 1.1f, 1.0f};

        // The set is built on the first click and reused on later ones.
        if (scaleAnimSet == null) {
            scaleAnimSet = new AnimatorSet();
            scaleAnimSet.playTogether(ObjectAnimator.ofFloat(playControlView, "scaleX",
                    ANIM_STAGES), ObjectAnimator.ofFloat(playControlView, "scaleY",
                    ANIM_STAGES));
            scaleAnimSet.setDuration(500);

        }
        scaleAnimSet.start();
        // 动画集合被复用，先移除上一次点击的监听
        scaleAnimSet.removeAllListeners();
        // The listener is given animIn, the play state from before the click.
        scaleAnimSet.addListener(new AudioAnimationListener(this, animIn));
    }

    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Listens for connectivity changes, with a receiver that holds this activity.
        registerReceiver(connectivityReceiver, filter);
    }

    private void unregisterNetworkReceiver() {
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

}
