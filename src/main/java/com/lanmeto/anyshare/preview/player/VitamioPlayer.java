/*
 * Plays one source at a time through Vitamio's MediaPlayer, which takes the Context when it is
 * built, and mirrors AudioPlayer. play resets the player, prepares it asynchronously and installs
 * listeners. PreparedListener starts playback and a 100 ms PositionTimerTask that posts positions
 * to handler for the control view. Seek drags come back through SeekBarListener. After release the
 * player is null, so play, pause and start do nothing and isPlaying returns false.
 */
package com.lanmeto.anyshare.preview.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.lanmeto.anyshare.appwidght.PlayerControlView;

import io.vov.vitamio.MediaPlayer;

import java.util.Timer;

@SuppressLint("HandlerLeak")
public class VitamioPlayer {

    PlaybackListener listener;
    MediaPlayer player;
    PlayerControlView controlView;
    /**
     * Bound to the constructing thread's Looper, so ProgressHandler updates the view on that
     * thread.
     */
    Handler handler = new ProgressHandler(this);

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    public VitamioPlayer(PlayerControlView controlView, Context context) {
        this.controlView = controlView;
        initPlayer(context);
    }

    private void initPlayer(final Context context) {
        player = new MediaPlayer(context);
        controlView.setOnSeekBarChangeListener(new SeekBarListener(this));
    }

    public boolean isPlaying() {
        return player != null ? player.isPlaying() : false;
    }

    public void play(String url) {
        try {
            if (player != null && !TextUtils.isEmpty(url)) {
                player.reset();
                player.setDataSource(url);
                player.prepareAsync();
                player.setOnBufferingUpdateListener(new BufferingListener(this));
                player.setOnPreparedListener(new PreparedListener(this));
                player.setOnCompletionListener(new CompletionListener(this));
                player.setOnErrorListener(new ErrorListener(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A thrown exception becomes the platform constant MEDIA_ERROR_UNKNOWN and reaches
            // PlaybackListener.onError through a fresh ErrorListener.
            new ErrorListener(this).onError(player, android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            if (listener != null) {
                listener.onPause();
            }
        }
    }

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
        // The timer is created once; later prepares keep the existing task.
        if (progressTimer == null) {
            progressTimer = new Timer();
            progressTimer.schedule(new PositionTimerTask(this), 0, 100);
        }
    }

    public void release() {
        // Cancelling the timer first stops further ticks before the player is released and
        // dropped.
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
