/*
 * Plays video into the Five_VideoSurfaceView inside a Five_CustomVideoView using
 * android.media.MediaPlayer. It is the player's listener and the surface's callback, so the
 * display is attached when the surface exists. play resets and prepares a URL and then installs
 * the listeners and the view's seek and control listeners. onPrepared seeks to startPosition,
 * starts playback and the once-a-second VideoProgressTask. pausedByUser tells resume whether
 * playback may restart. release frees the player, and play builds a new one if needed.
 */
package com.lanmeto.anyshare.zfive.preview.player;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.widget.SeekBar;

import com.lanmeto.anyshare.zfive.appwidght.videoplay.Five_CustomVideoView;
import com.lanmeto.anyshare.zfive.appwidght.videoplay.Five_VideoSurfaceView;
import com.lanmeto.anyshare.zfive.preview.bean.VideoInfo;

import java.util.Timer;

public class VideoPlayManager implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
		MediaPlayer.OnVideoSizeChangedListener,
		SurfaceHolder.Callback, PositionProvider {

	String TAG = "VieoPlayManager";

	public MediaPlayer mediaPlayer;
	private SurfaceHolder surfaceHolder;
	private SeekBar seekBar;
	private Five_VideoSurfaceView surfaceView;
	public Five_CustomVideoView videoView;
	/**
	 * Position in ms that onPrepared seeks to; play overwrites it on every call.
	 */
	public int startPosition = 0;

	String currentUrl;
	VideoInfo currentVideo;
	private Timer progressTimer;
	private int videoHeight;
	private int videoWidth;

	/**
	 * Set only by togglePlayPause; it lets resume tell a user pause from a pause caused by the
	 * surface going away.
	 */
	private boolean pausedByUser;
	/**
	 * Becomes true after the first preparation and is never cleared, even by release.
	 */
	public boolean videoPrepared = false;

	public VideoPlayManager(Five_CustomVideoView videoView, Context context) {
		this.videoView = videoView;
		seekBar = videoView.getSkbProgress();
		surfaceView = (Five_VideoSurfaceView) videoView.getSv_play();
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceView.setKeepScreenOn(true);
		surfaceView.requestFocus();

		mediaPlayer = new MediaPlayer();
	}

	public void play(String url, int pos) {
		this.currentUrl = url;
		this.startPosition = pos;
		try {
			// After release the player is null, so a new one is built here.
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
				// surfaceCreated will not fire again for a surface that already exists, so the
				// display is attached here if it is valid.
				if (surfaceHolder.getSurface().isValid()) {
					mediaPlayer.setDisplay(surfaceHolder);
				}
			}
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();
			// This runs on every play, so the seek and control listeners on the view are replaced
			// with new instances each time.
			attachListeners();
		} catch (Exception e) {
			videoView.showError(-1);
		}
	}

	public void attachListeners() {
		if (mediaPlayer != null) {
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnVideoSizeChangedListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnSeekCompleteListener(this);
		}
		videoView.setSeekBarScrollListener(new VideoSeekListener(this));
		videoView.setOnPlayViewClickListener(new VideoViewListener(this));

	}
	
	public void release() {
		if (this.mediaPlayer != null) {
			if (progressTimer != null) {
				progressTimer.cancel();
				progressTimer = null;
			}
			// stop comes before release.
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The surface's pixel format is set before it becomes the player's display.
		surfaceHolder.setFormat(PixelFormat.RGBA_8888);
		mediaPlayer.setDisplay(surfaceHolder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			// pausedByUser stays false here, so a later resume call restarts playback.
			mediaPlayer.pause();
			// Throughout this class, showPlaying goes with the paused state and showPaused with
			// the playing state.
			videoView.showPlaying();
		}
	}

	// Implement MediaPlayer.OnPreparedListener
	@Override
	public void onPrepared(MediaPlayer mp) {
		if (mediaPlayer != null) {
			videoWidth = mediaPlayer.getVideoWidth();
			videoHeight = mediaPlayer.getVideoHeight();
			surfaceView.setVideoWidth(videoWidth);
			surfaceView.setVideoHeight(videoHeight);
			// Playback starts only when the video has a size; otherwise it is marked prepared but
			// does not start.
			if (videoHeight != 0 && videoWidth != 0) {
				// startPosition defaults to 0, which still makes a seek; the seek completing then
				// hides the loading view and calls showPaused.
				if (startPosition >= 0) {
					mp.seekTo(startPosition);
					surfaceView.requestLayout();
					surfaceView.invalidate();
				}
				mp.start();
				// Gives the view the duration and this object as its PositionProvider for
				// gestures.
				videoView.setupGestures(mediaPlayer.getDuration(), this);
				startProgressTimer();
			}
			videoPrepared = true;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {

		if (mediaPlayer != null) {
			videoWidth = mediaPlayer.getVideoWidth();
			videoHeight = mediaPlayer.getVideoHeight();
			// The progress is reset only for a video that has a size and has been prepared.
			if (videoWidth > 0 && videoHeight > 0 && videoPrepared) {
				videoView.resetProgress();
			}
		}

	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		// Ends the loading state that VideoSeekListener shows when a drag starts.
		videoView.hideLoading();
		videoView.showPaused();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning true marks the error handled, so the platform player does not also call
		// onCompletion.
		videoView.showError(what);
		return true;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		seekBar.setSecondaryProgress(percent);
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		if (mediaPlayer != null) {
			videoWidth = mediaPlayer.getVideoWidth();
			videoHeight = mediaPlayer.getVideoHeight();
			if (videoWidth != 0 && videoHeight != 0) {
				// The surface buffer is fixed to the video's pixel size, and a new layout lets the
				// view resize.
				surfaceHolder.setFixedSize(videoWidth, videoHeight);
				surfaceView.requestLayout();
			}
		}
	}

	// 更新进度
	public void startProgressTimer() {
		// The Timer is kept for reuse, but each call schedules another task on it.
		if (progressTimer == null) {
			progressTimer = new Timer();
		}
		VideoProgressTask task = new VideoProgressTask(this);
		// The first tick comes after 5 ms, then one every 1000 ms.
		progressTimer.schedule(task, 5, 1000);
	}

	public void togglePlayPause() {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			videoView.showPlaying();
			pausedByUser = true;
		} else {
			mediaPlayer.start();
			videoView.showPaused();
			pausedByUser = false;
		}
	}

	public void resume() {
		if (!mediaPlayer.isPlaying() && !pausedByUser) {
			mediaPlayer.start();
			videoView.showPaused();
		}
	}

	public void hideControls() {
		videoView.hideControls();
	}

	public void setVideoInfo(VideoInfo videoInfo) {
		this.currentVideo = videoInfo;
		// A clarity of -1 leaves the clarity button alone; any other value sets its state to
		// whether clarity equals 0.
		if (videoInfo.clarity != -1) {
			videoView.setVideoQingxiduBtnState(videoInfo.clarity == 0);
		}
		videoView.setTitle(videoInfo);
	}

	@Override
	public int getPosition() {
		return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
	}

}
