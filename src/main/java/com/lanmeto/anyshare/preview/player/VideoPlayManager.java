/*
 * Plays video through the platform MediaPlayer onto a CustomVideoView's SurfaceView. play stores
 * the path and start position, resets the player and prepares it asynchronously. onPrepared sizes
 * the surface, seeks, starts playback and schedules a PlatformVideoProgressTask once a second. The
 * view's seek bar and buttons call back through VideoSeekListener and VideoControlListener.
 * Surface callbacks attach the display and pause playback when the surface goes away. In every
 * view call here, showPlayingState follows a pause and showPausedState follows a start.
 */
package com.lanmeto.anyshare.preview.player;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.widget.SeekBar;

import com.lanmeto.anyshare.appwidght.videoplay.CustomVideoView;
import com.lanmeto.anyshare.appwidght.videoplay.VideoSurfaceView;
import com.lanmeto.anyshare.preview.model.VideoInfo;

import java.util.Timer;

public class VideoPlayManager implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, PositionProvider {
    String tag = "VieoPlayManager";

    public MediaPlayer mediaPlayer;
    public int startPosition = 0;
    /**
     * Set by onPrepared and never cleared; onCompletion ignores completions until it is true.
     */
    public boolean readyToPlay = false;
    private VideoSurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    public CustomVideoView videoView;
    private SeekBar seekBar;
    private Timer progressTimer;

    /**
     * 视频播放器的大小
     **/
    private int videoWidth, videoHeight;

    public VideoPlayManager(CustomVideoView customVideoView, Context context) {
        this.videoView = customVideoView;
        seekBar = customVideoView.getSkbProgress();
        surfaceView = (VideoSurfaceView) customVideoView.getSv_play();
        surfaceHolder = surfaceView.getHolder();
        // Registering here lets surfaceCreated attach the display once the surface exists. The
        // player created below has no display until then.
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceView.setKeepScreenOn(true);
        surfaceView.requestFocus();
        mediaPlayer = new MediaPlayer();

    }

    VideoInfo currentVideo;
    String currentPath;

    public void play(String path, int startPosition) {
        currentPath = path;
        this.startPosition = startPosition;
        try {
            // After release the player is rebuilt. The display is attached now only if the surface
            // is already valid; otherwise surfaceCreated does it.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                if (surfaceHolder.getSurface().isValid()) {
                    mediaPlayer.setDisplay(surfaceHolder);
                }
            }
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
            // Runs after every prepareAsync, so each play also installs fresh seek and control
            // listeners on the view.
            setupListeners();
        } catch (Exception e) {
            videoView.showError(-1);
        }

    }

    public void setupListeners() {
        if (mediaPlayer != null) {
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
        }
        videoView.setSeekBarScrollListener(new VideoSeekListener(this));
        videoView.setOnPlayViewClickListener(new VideoControlListener(this));
    }

    public void release() {
        if (mediaPlayer != null) {
            // The timer is cancelled only while a player exists, and a second release call does
            // nothing.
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
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder.setFormat(PixelFormat.RGBA_8888);
        mediaPlayer.setDisplay(surfaceHolder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Playback is paused when the surface disappears and is not resumed by surfaceCreated;
        // resumeIfPaused can restart it.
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
            // A zero width or height skips the seek, the start and the timer, yet readyToPlay is
            // still set.
            if (videoHeight != 0 && videoWidth != 0) {
                // A start of 0 still seeks. Quality switches pass the current position, so
                // playback resumes there.
                if (startPosition >= 0) {
                    mp.seekTo(startPosition);
                    surfaceView.requestLayout();
                    surfaceView.invalidate();
                }
                mp.start();
                videoView.setupGestureDetector(mediaPlayer.getDuration(), this);
                startProgressTimer();
            }
            readyToPlay = true;

        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mediaPlayer != null) {
            videoWidth = mediaPlayer.getVideoWidth();
            videoHeight = mediaPlayer.getVideoHeight();
            // Completion only resets the view after a prepare and with a known video size.
            if (videoWidth <= 0 || videoHeight <= 0 || !readyToPlay) {
                return;
            }
            videoView.resetPlayback();
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        // Ends the loading state that VideoSeekListener shows when a drag starts.
        videoView.hideLoading();
        videoView.showPausedState();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int errorCode, int errorValue) {
        videoView.showError(errorCode);
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        seekBar.setSecondaryProgress(percent);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // The callback's width and height are ignored. The size is read again from the player and
        // fixes the surface buffer size.
        if (mediaPlayer != null) {
            videoWidth = mediaPlayer.getVideoWidth();
            videoHeight = mediaPlayer.getVideoHeight();
            if (videoWidth != 0 && videoHeight != 0) {
                surfaceHolder.setFixedSize(videoWidth, videoHeight);
                surfaceView.requestLayout();
            }
        }
    }

    public void startProgressTimer() {
        if (progressTimer == null) {
            progressTimer = new Timer();
        }
        // Each call schedules another task on the same timer, first after 5 ms and then every 1000
        // ms. Earlier tasks keep running until release cancels the timer.
        PlatformVideoProgressTask videoProgressTask = new PlatformVideoProgressTask(this);
        progressTimer.schedule(videoProgressTask, 5, 1000);
    }

    /**
     * Set only by togglePlayPause and records whether the user paused, so resumeIfPaused leaves a
     * user pause alone.
     */
    private boolean paused;

    /**
     * 进行暂停或者播放的切换
     */
    public void togglePlayPause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            videoView.showPlayingState();
            paused = true;
        } else {
            mediaPlayer.start();
            videoView.showPausedState();
            paused = false;
        }
    }

    public void resumeIfPaused() {
        // Starts playback only when the player is stopped without a user pause, for example after
        // surfaceDestroyed paused it.
        if (!mediaPlayer.isPlaying() && !paused) {
            mediaPlayer.start();
            videoView.showPausedState();
        }
    }

    public void setVideo(VideoInfo video) {
        this.currentVideo = video;
        //是否要显示高低清晰度按钮
        if (video.quality != -1) {
            videoView.setVideoQingxiduBtnState(video.quality == 0);
        }
        videoView.setTitle(video);
    }

    @Override
    public int getPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }
}
