/*
 * Drives a Vitamio MediaPlayer that renders into a CustomVideoView's surface. play resets the
 * player and prepares the given URL asynchronously. The listener callbacks then size the surface,
 * seek to the requested start position, start a progress timer, and reflect buffering, errors and
 * completion in the view. Playback itself begins in onSeekComplete. ProgressSeekListener reads the
 * public mediaPlayer and videoView fields, so those must be set before it is used. release cancels
 * the timer and nulls the player, and a later play creates a new one.
 */
package com.lanmeto.anyshare.preview.player;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.widget.SeekBar;

import com.lanmeto.anyshare.appwidght.videoplay.CustomVideoView;
import com.lanmeto.anyshare.appwidght.videoplay.VideoSurfaceView;
import com.lanmeto.anyshare.preview.model.VideoInfo;

import io.vov.vitamio.MediaPlayer;

import java.util.Timer;

public class VitamioVideoPlayManager implements
		SurfaceHolder.Callback,
        PositionProvider,
		MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
		MediaPlayer.OnPreparedListener,
		MediaPlayer.OnSeekCompleteListener,
		MediaPlayer.OnVideoSizeChangedListener{
	private int videoWidth;
	private int videoHeight;
	public MediaPlayer mediaPlayer;
	private SurfaceHolder holder;

	public long startPosition=0;
	private Timer progressTimer;
	private Context context;
	public CustomVideoView videoView;
	private SeekBar seekBar;
    private VideoSurfaceView surfaceView;

    public boolean prepared = false;
    private boolean userPaused;

    String tag = "VieoPlayManager";
    String filePath;
    VideoInfo videoInfo;

	public VitamioVideoPlayManager(CustomVideoView videoView,Context context) {
		this.context=context;
		this.videoView = videoView;

        seekBar = videoView.getSkbProgress();
        surfaceView = (VideoSurfaceView) videoView.getSv_play();
		holder = surfaceView.getHolder();
		holder.addCallback(this); // holder加入回调接口
        // A legacy surface type for video output; newer Android versions set it automatically.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceView.setKeepScreenOn(true);
		surfaceView.requestFocus();
        mediaPlayer = new MediaPlayer(context);
    }

    public void setVideoInfo(VideoInfo info) {
        this.videoInfo = info;
        // A quality of -1 leaves the quality button untouched; otherwise the button state is true
        // only when quality is 0.
        if (info.quality != -1) {
            videoView.setVideoQingxiduBtnState(info.quality == 0);
        }
        videoView.setTitle(info);
    }

	public void play(String url, long position) {
        this.filePath = url;
		startPosition = position;
		try {
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer(context);
			}
			// Releasing the display and resetting clears any earlier source, so play can be called
			// again on the same player.
			mediaPlayer.releaseDisplay();
			mediaPlayer.reset();
			// The surface may not exist yet; in that case surfaceCreated attaches it later.
			if (holder.getSurface() != null && holder.getSurface().isValid()) {
				mediaPlayer.setDisplay(holder);
			}
			mediaPlayer.setDataSource(url);
			// prepareAsync returns at once, and onPrepared continues the startup.
			mediaPlayer.prepareAsync();// 异步缓冲
			bindListeners();
		} catch (Exception e) {
			videoView.showError(-1);
		}
	}

	public void bindListeners() {
		if (mediaPlayer != null) {
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnVideoSizeChangedListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnSeekCompleteListener(this);
		}

		// Each call installs fresh listener instances on the view.
		videoView.setSeekBarScrollListener(new ProgressSeekListener(this));
        videoView.setOnPlayViewClickListener(new VideoViewListener(this));
	}

    public void release() {

        if (mediaPlayer != null) {
            // A cancelled Timer cannot schedule again, so it is nulled and startProgressTimer
            // builds a new one.
            if (progressTimer != null) {
                progressTimer.cancel();
                progressTimer = null;
            }

            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

	}

    @Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
    	holder.setFormat(PixelFormat.RGBA_8888);
        mediaPlayer.setDisplay(holder);
    }

    @Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // When the surface goes away, for example when the screen leaves the foreground, playback
        // pauses and the view gets the same state call togglePause uses when pausing.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            videoView.showPlayingState();
        }
    }
	@Override
	public void onPrepared(MediaPlayer mp) {
	    if (mediaPlayer != null) {
            videoWidth = mediaPlayer.getVideoWidth();
            videoHeight = mediaPlayer.getVideoHeight();
            surfaceView.setVideoWidth(videoWidth);
            surfaceView.setVideoHeight(videoHeight);
            // With a zero width or height, the seek, gesture detector and timer are all skipped,
            // but prepared still becomes true.
            if (videoHeight != 0 && videoWidth != 0) {
                // Even a start position of 0 seeks, and the resulting onSeekComplete is what
                // starts playback.
                if (startPosition >= 0) {
                    mp.seekTo(startPosition);
                    surfaceView.requestLayout();
                    surfaceView.invalidate();
                }
                videoView.setupGestureDetector((int) mediaPlayer.getDuration(), this);
                startProgressTimer();
            }

            prepared = true;

        }
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
        if (mediaPlayer != null) {
            videoWidth = mediaPlayer.getVideoWidth();
            videoHeight = mediaPlayer.getVideoHeight();

            if (videoWidth > 0 && videoHeight > 0) {
                // The view is reset only for a video that had finished preparing.
                if (prepared) {
                    videoView.resetPlayback();
                }
            }
        }
	}

    @Override
	public void onSeekComplete(MediaPlayer mp) {
		// Runs after both the initial seek from onPrepared and user seeks from
		// ProgressSeekListener, and starts playback in either case.
		videoView.hideLoading();
        videoView.showPausedState();
        mp.start();
	}

    @Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
        videoView.showError(what);

		// Returning true reports the error as handled.
		return true;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// The percent (0–100) is used directly, so it matches the bar only when the bar's max is
		// 100.
		seekBar.setSecondaryProgress(percent);
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (mediaPlayer != null) {
		    videoWidth = mediaPlayer.getVideoWidth();
		    videoHeight = mediaPlayer.getVideoHeight();
            if (videoWidth != 0 && videoHeight != 0) {
                holder.setFixedSize(videoWidth, videoHeight);
                surfaceView.requestLayout();
            }
        }
	}

    @Override
    public int getPosition() {
       // The long millisecond position is truncated to int; 0 is returned once the player is
       // released.
       return mediaPlayer != null? (int)mediaPlayer.getCurrentPosition() : 0;
    }

    public void startProgressTimer() {
        // 创建定时器
        if (progressTimer == null) {
            progressTimer = new Timer();
        }
        VideoProgressTask videoProgressTask = new VideoProgressTask(this);
        // The first run comes after 5 ms, then one every 1000 ms; each call adds another task to
        // the same timer.
        progressTimer.schedule(videoProgressTask, 5, 1000);
    }



    public void togglePause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            videoView.showPlayingState();
            // Records an explicit pause so resumeIfNotPaused will not restart playback.
            userPaused = true;
        } else {
            mediaPlayer.start();
            videoView.showPausedState();
            userPaused = false;
        }
    }

    public void resumeIfNotPaused() {
        // Restarts only a stopped player whose last toggle was not a user pause.
        if (!mediaPlayer.isPlaying() && !userPaused) {
            mediaPlayer.start();
            videoView.showPausedState();
        }
    }

    public void showTitle(String str) {
        videoView.setTitle(str);
    }
}
