/*
 * Plays one audio source at a time through the platform MediaPlayer and keeps a PlayerControlView
 * in step with it. play resets the player, prepares it asynchronously and installs listeners. Once
 * the player is prepared, AudioPreparedListener starts playback and the 50 ms timer, and
 * AudioPositionTask posts positions to handler for the view. Seeks come back from the view through
 * AudioSeekListener. After release the player field is null, so play, pause and start do nothing.
 */
package com.lanmeto.anyshare.preview.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;

import com.lanmeto.anyshare.appwidght.PlayerControlView;

import java.util.Timer;

/**
 * 基于系统 MediaPlayer 的播放器
 */
@SuppressLint("HandlerLeak")
public class AudioPlayer {

    PlaybackListener listener;
    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    MediaPlayer player;

    /**
     * Created with the constructing thread's Looper, so AudioProgressHandler delivers progress
     * updates on that thread, normally the UI thread.
     */
    Handler handler = new AudioProgressHandler(this);

    PlayerControlView controlView;

    public AudioPlayer(PlayerControlView view, Context context) {
        this.controlView = view;
        initPlayer(context);
    }

    private void initPlayer(final Context context) {
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        controlView.setOnSeekBarChangeListener(new AudioSeekListener(this));
    }

    /**
     * 播放
     *
     * @param path
     */
    public void play(String path) {
        // Null or empty paths are ignored. reset() lets the same player take a new source.
        // Failures are printed and reported through the error listener.
        try {
            if (player != null && !TextUtils.isEmpty(path)) {
                player.reset();
                player.setDataSource(path);
                player.prepareAsync();
                player.setOnBufferingUpdateListener(
                        new AudioBufferingListener(this));
                player.setOnPreparedListener(new AudioPreparedListener(this));
                player.setOnCompletionListener(new AudioCompletionListener(this));
                player.setOnErrorListener(new AudioErrorListener(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A thrown exception is reported as MEDIA_ERROR_UNKNOWN through a fresh listener, so
            // it reaches PlaybackListener.onError the same way a player error would.
            new AudioErrorListener(this).onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * 暂停的时候
     */
    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            if (listener != null) {
                listener.onPause();
            }
        }
    }

    /**
     * 开始
     */
    public void start() {
        if (player != null) {
            player.start();
            if (listener != null) {
                listener.onResume();
            }
        }
    }

    private Timer progressTimer;

    final void startProgressTimer() {
        // Only the first call creates and schedules the timer, so later prepares of a new source
        // reuse the task that is already running.
        if (progressTimer == null) {
            progressTimer = new Timer();
            progressTimer.schedule(new AudioPositionTask(this), 0, 50);
        }
    }

    public void release() {
        // The timer is stopped before the player is released, so no new ticks are scheduled
        // against a player that is going away.
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
