/*
 * Plays an audio document on a turntable-style screen. initViews reads the file item from the
 * intent and picks a source: a local AudioPlayer on originalPath for items coming from upload, a
 * local AudioPlayer on the cached copy when the download service already has the item, or
 * otherwise a VitamioPlayer whose source arrives through fetchFileDetail's play-info request,
 * handled by AudioTranscodeCallback. Both players report to the same AudioPlayListener. A tap on
 * the play control runs a scale animation whose AudioPanelAnimationListener receives the playing
 * flag from before the tap. isPlaying tracks whether the pointer rests on the record, so
 * updatePointerAnimation swings the pointer only on a change.
 */
package com.lanmeto.anyshare.preview.ui;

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
import com.lanmeto.anyshare.appwidght.PlayerControlView;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.global.ServerConstants;
import com.lanmeto.anyshare.preview.player.AudioPlayer;
import com.lanmeto.anyshare.preview.player.PlaybackListener;
import com.lanmeto.anyshare.preview.player.VitamioPlayer;
import com.lanmeto.anyshare.recently.db.CommonHistoryDBHelper;
import com.lanmeto.anyshare.transport.logic.DownloadServiceClient;
import com.lanmeto.anyshare.util.CacheUtil;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.client.DocumentClient;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class AudioPlayActivity extends BaseActivity {

    @ViewInject(R.id.iv_backgrounp)
    private ImageView backgroundView;
    @ViewInject(R.id.tv_title)
    private TextView titleView;
    @ViewInject(R.id.iv_record)
    private ImageView recordView;
    @ViewInject(R.id.iv_pointer)
    private ImageView pointerView;
    @ViewInject(R.id.iv_play_control)
    private ImageView playControlView;
    @ViewInject(R.id.pcl_progressbar)
    private PlayerControlView progressBar;

    private RotateAnimation pointerReturnAnim;
    private RotateAnimation pointerRotateAnim;
    private ObjectAnimator recordRotateAnim;
    private AnimatorSet playControlAnim;

    CommonHistoryDBHelper historyHelper;
    CacheUtil cacheUtil;
    DocumentClient fileClient;
    AudioPlayer localPlayer;
    VitamioPlayer onlinePlayer;

    private String fromSource;
    ANObjectItem item;

    String mediaUrl;
    private String originalPath;

    /**
     * True while the pointer is on the record; only updatePointerAnimation changes it.
     */
    private Boolean isPlaying = false;
    /**
     * True when the audio streams through onlinePlayer rather than a local file.
     */
    Boolean isOnline = false;
    boolean isFinished = false;
    /**
     * Created with this activity, so the listener and receiver act on its package-visible fields.
     */
    private PlaybackListener playerListener = new AudioPlayListener(this);
    private BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);

    @OnClick({R.id.ll_back, R.id.iv_play_control})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.iv_play_control:
                // The tag holds the Boolean that updatePlayControl last stored, and it is unboxed
                // here.
                animatePlayControl((Boolean)view.getTag());
                break;
            default:
                break;
        }
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_audioplay, null);
    }

    @Override
    public void initViews() {
        ViewUtils.inject(this);
        historyHelper = new CommonHistoryDBHelper(context);
        cacheUtil = new CacheUtil(context);

        initAnimations();
        // Paired with unregisterNetworkReceiver in onDestroy; unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        registerNetworkReceiver();
        // Starts with the start icon and a false tag, before any player reports.
        updatePlayControl(false);
        Glide.with(this).load(R.drawable.music_bg_colour).into(backgroundView);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            // The intent must carry extras with a serializable "file" item, because item.display
            // is read right away.
            item = (ANObjectItem) extras.getSerializable("file");
            fromSource = extras.getString("from");
            originalPath = extras.getString("originalPath");
            titleView.setText(item.display);
            fileClient = new DocumentClient(context, AppPreferences.getUserId(context), AppPreferences.getTokenId(context), AppPreferences.getDomain(context), AppPreferences.getString("efast", ServerConstants.httpsPort, context));

            // An uploaded item plays straight from its original local path and writes no history
            // entry.
            if (!TextUtils.isEmpty(fromSource) && "upload".equals(fromSource) && !TextUtils.isEmpty(originalPath)) {
                localPlayer = new AudioPlayer(progressBar, context);
                localPlayer.setListener(playerListener);
                localPlayer.play(originalPath);
            } else {
                // When a downloaded copy exists, the item is recorded in history and played from
                // the cache path derived from that copy.
                ANObjectItem downloaded = DownloadServiceClient.getInstance().getDownloadedItem(item);
                if (downloaded != null) {
                    localPlayer = new AudioPlayer(progressBar, context);
                    if (item != null) {
                        historyHelper.insertItem(item);
                    }
                    isOnline = false;
                    if (cacheUtil == null) {
                        cacheUtil = new CacheUtil(context);
                    }
                    String cachePath = cacheUtil.getHistoryPath(downloaded);
                    localPlayer.setListener(playerListener);
                    localPlayer.play(cachePath);
                } else {
                    // The online player gets its listener here but no source; the URL comes later
                    // from the play-info callback.
                    onlinePlayer = new VitamioPlayer(progressBar, context);
                    isOnline = true;
                    fetchFileDetail(item.docid);
                    onlinePlayer.setListener(playerListener);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Both players are paused before the activity finishes, so audio stops even while teardown
        // is pending.
        if (onlinePlayer != null) {
            onlinePlayer.pause();
        }

        if (localPlayer != null) {
            localPlayer.pause();
        }
        finish();
        slidePrevious();
    }

    @Override
    protected void onDestroy() {
        // The receiver is removed before the players are released and the animations cancelled.
        unregisterNetworkReceiver();

        item = null;
        cacheUtil = null;

        // Each player is paused before it is released.
        if (onlinePlayer != null) {
            onlinePlayer.pause();
            onlinePlayer.release();
        }
        if (localPlayer != null) {
            localPlayer.pause();
            localPlayer.release();
        }

        if (pointerReturnAnim != null) {
            pointerReturnAnim.cancel();
            pointerReturnAnim = null;
        }
        if (pointerRotateAnim != null) {
            pointerRotateAnim.cancel();
            pointerRotateAnim = null;
        }
        if (recordRotateAnim != null) {
            recordRotateAnim.cancel();
            recordRotateAnim = null;
        }
        if (playControlAnim != null) {
            playControlAnim.cancel();
            playControlAnim = null;
        }
        super.onDestroy();
    }

    private void fetchFileDetail(String docId) {
        // When the network or service check fails, no request is sent, so the online player never
        // receives a source.
        if (NetworkCheckUtils.checkNetworkAndService(context)) {
            fileClient.getPlayInfo(docId, null, null, new AudioTranscodeCallback(this));
        }
    }

    private void initAnimations() {
        // The pointer pivots at its horizontal center on its top edge and turns from 0 to 30
        // degrees in 500 ms. fillAfter keeps it at the end angle, and pointerReturnAnim reverses
        // the turn.
        pointerRotateAnim = new RotateAnimation(0, 30, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0);
        pointerRotateAnim.setDuration(500);
        pointerRotateAnim.setInterpolator(new LinearInterpolator());
        pointerRotateAnim.setFillAfter(true);

        pointerReturnAnim = new RotateAnimation(30, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0);
        pointerReturnAnim.setDuration(500);
        pointerReturnAnim.setInterpolator(new LinearInterpolator());
        pointerReturnAnim.setFillAfter(true);

        // The record makes one full turn every 9000 ms and restarts indefinitely.
        recordRotateAnim = ObjectAnimator.ofFloat(recordView, "rotation", 0, 360);
        recordRotateAnim.setDuration(9000);
        recordRotateAnim.setRepeatCount(Animation.INFINITE);
        recordRotateAnim.setInterpolator(new LinearInterpolator());
        recordRotateAnim.setRepeatMode(ValueAnimator.RESTART);
    }

    public void updatePlayControl(boolean playing) {
        playControlView.setTag(playing);
        if (playing) {
            playControlView.setImageResource(R.drawable.music_stop);
        } else {
            playControlView.setImageResource(R.drawable.music_start);
        }
    }

    @SuppressLint("NewApi")
    final void updatePointerAnimation(boolean reset, boolean paused) {
        if (paused) {
            if (recordRotateAnim != null) {
                // Animator pause exists only from API 19, so older versions cancel instead, which
                // loses the angle.
                if (Build.VERSION.SDK_INT >= 19) {
                    recordRotateAnim.pause();
                } else {
                    recordRotateAnim.cancel();
                }
            }

            // The pointer swings back only if it was on the record, so repeated pauses don't
            // replay the animation.
            if (isPlaying) {
                pointerView.clearAnimation();
                pointerView.startAnimation(pointerReturnAnim);
            }
        } else {
            // reset restarts the spin from 0; otherwise API 19+ resumes from the paused angle and
            // older versions start over. For example, a call with reset false and paused false
            // while isPlaying is false resumes the record, swings the pointer in and sets
            // isPlaying to true, so a repeated call leaves the pointer alone.
            if (reset) {
                recordRotateAnim.start();
            } else {
                if (Build.VERSION.SDK_INT >= 19) {
                    recordRotateAnim.resume();
                } else {
                    recordRotateAnim.start();
                }
            }

            if (!isPlaying) {
                pointerView.clearAnimation();
                pointerView.startAnimation(pointerRotateAnim);
            }
        }

        isPlaying = !paused;
    }

    public void animatePlayControl(boolean playing) {
        // Over 500 ms the button shrinks to 90%, returns, grows to 110% and returns.
        float[] keyframes = new float[] {1.0f, 0.9f, 1.0f, 1.1f, 1.0f};
        // The set is built once and reused by later taps.
        if (playControlAnim == null) {
            playControlAnim = new AnimatorSet();
            AnimatorSet.Builder builder = playControlAnim.play(ObjectAnimator.ofFloat(playControlView, "scaleX", keyframes));
            builder.with(ObjectAnimator.ofFloat(playControlView, "scaleY", keyframes));
            playControlAnim.setDuration(500);
        }

        playControlAnim.start();
        // The set is reused: the listener of the last click goes first. The listener receives
        // the playing flag this click started from.
        playControlAnim.removeAllListeners();
        playControlAnim.addListener(new AudioPanelAnimationListener(this, playing));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only delegates to the superclass.
        super.onConfigurationChanged(newConfig);
    }

    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
    }

    private void unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }

}
