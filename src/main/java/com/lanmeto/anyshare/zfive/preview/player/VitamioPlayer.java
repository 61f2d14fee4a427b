/*
 * Plays one URL at a time through a Vitamio MediaPlayer, built with a Context, and drives a
 * Five_PlayerControlView, in the same way as AudioPlayer. open resets the player, prepares
 * asynchronously and installs the four listeners. PreparedListener then starts playback and a 100
 * ms timer, whose VitamioProgressTask posts progress through progressHandler to the thread that
 * built this object. After release, player is null: open, start and pause do nothing and isPlaying
 * returns false.
 */
package com.lanmeto.anyshare.zfive.preview.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.lanmeto.anyshare.zfive.appwidght.Five_PlayerControlView;

import io.vov.vitamio.MediaPlayer;

import java.util.Timer;

/**
 * vitamio 播放器
 *
 */
@SuppressLint("HandlerLeak")
public class VitamioPlayer {
	MediaPlayer player;
	private Timer progressTimer;
	Five_PlayerControlView controlView;
	PlayerCallback callback;
	public void setCallback(PlayerCallback callback) {
		this.callback = callback;
	}
	public VitamioPlayer(Five_PlayerControlView controlView, Context context) {
		this.controlView =  controlView;
		initPlayer(context);
	}
	
	private void initPlayer(Context context) {
		player = new MediaPlayer(context);
		controlView.setOnSeekBarChangeListener(new SeekBarListener(this));
	}
	
	public boolean isPlaying() {
		// A released player counts as not playing.
		return player != null ? player.isPlaying() : false;
	}
	
	public void open(String url) {
		try {
			if (player != null && !TextUtils.isEmpty(url)) {
				// Resetting lets the same player take a new URL from any earlier state.
				player.reset();
				player.setDataSource(url);
				player.prepareAsync();
				player.setOnBufferingUpdateListener(new BufferingListener(this));
				player.setOnPreparedListener(new PreparedListener(this));
				player.setOnCompletionListener(new CompletionListener(this));
				player.setOnErrorListener(new ErrorListener(this));
			}
		} catch (Exception e) {
			// Any setup failure is logged and reported through the error listener.
			e.printStackTrace();
			// The error code constant comes from the Android MediaPlayer class; player may already
			// be null if the player was released.
			new ErrorListener(this).onError(player, android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}
	
	public void pause() {
		// onPause fires only when playback actually stops.
		if (player != null && player.isPlaying()) {
			player.pause();
			if (callback != null) {
				callback.onPause();
			}
		}
		
	}
	
	public void start() {
		if (player != null) {
			player.start();
			if (callback != null) {
				callback.onStart();
			}
		}
	}
	
	final void startProgressTimer() {
		// The timer is created only once; only release clears it, so repeated preparation does not
		// stack tasks.
		if (progressTimer == null) {
			progressTimer = new Timer();
			VitamioProgressTask progressTask = new VitamioProgressTask(this);
			progressTimer.schedule(progressTask, 0, 100);
		}
	}
	
	public void release() {
		if (progressTimer != null) {
			// The timer stops before the player is freed, so no tick reads a released player.
			progressTimer.cancel();
			progressTimer = null;
		}
		if (player != null) {
			player.release();
			player = null;
		}
	}
	
	/**
	 * Bound to the Looper of the constructing thread, which must be the main thread for the
	 * control view updates.
	 */
	Handler progressHandler = new ProgressHandler(this);
	
}
