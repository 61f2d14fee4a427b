/*
 * Plays one audio URL at a time through a single android.media.MediaPlayer and drives a
 * Five_PlayerControlView. The constructor creates the player and attaches AudioSeekListener to the
 * control view. open resets the player, starts asynchronous preparation and installs the
 * buffering, prepared, completion and error listeners. When preparation ends,
 * AudioPreparedListener starts playback and the progress timer, whose task runs off the main
 * thread and posts through progressHandler. After release, player is null and open, start and
 * pause do nothing.
 */
package com.lanmeto.anyshare.zfive.preview.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;

import com.lanmeto.anyshare.zfive.appwidght.Five_PlayerControlView;

import java.util.Timer;

@SuppressLint("HandlerLeak")
public class AudioPlayer {
	MediaPlayer player;
	private Timer progressTimer;
	Five_PlayerControlView controlView;
	PlayerCallback callback;
	public void setCallback(PlayerCallback callback) {
		this.callback = callback;
	}
	public AudioPlayer(Five_PlayerControlView controlView, Context context) {
		this.controlView =  controlView;
		initPlayer(context);
	}
	
	private void initPlayer(Context context) {
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		controlView.setOnSeekBarChangeListener(new AudioSeekListener(this));
	}
	
	public void open(String url) {
		try {
			if (player != null && !TextUtils.isEmpty(url)) {
				// Resetting first lets the same player load a new URL from any earlier state.
				player.reset();
				player.setDataSource(url);
				player.prepareAsync();
				player.setOnBufferingUpdateListener(new AudioBufferingListener(this));
				player.setOnPreparedListener(new AudioPreparedListener(this));
				player.setOnCompletionListener(new AudioCompletionListener(this));
				player.setOnErrorListener(new AudioErrorListener(this));
			}
		} catch (Exception e) {
			// Failures are logged and reported through the error listener.
			e.printStackTrace();
			// A setup failure goes through the same callback path as a player error, with
			// MEDIA_ERROR_UNKNOWN as its code.
			new AudioErrorListener(this).onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}
	
	public void pause() {
		// Checking isPlaying means onPause fires only when playback actually stops.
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
		// The timer is created once and survives later open calls; only release clears it, so
		// later preparations do not add a second task.
		if (progressTimer == null) {
			progressTimer = new Timer();
			AudioProgressTask progressTask = new AudioProgressTask(this);
			// Ticks every 50 ms from the start.
			progressTimer.schedule(progressTask, 0, 50);
		}
	}
	
	public void release() {
		if (progressTimer != null) {
			// The timer is stopped before the player is freed, so no tick touches a released
			// player.
			progressTimer.cancel();
			progressTimer = null;
		}
		if (player != null) {
			player.release();
			player = null;
		}
	}
	
	/**
	 * A Handler built with no arguments binds to the Looper of the thread running the constructor,
	 * so this class must be created on the main thread for the view updates to be allowed.
	 */
	Handler progressHandler = new AudioProgressHandler(this);
	
}
