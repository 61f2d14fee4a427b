/*
 * Plays video in a Five_CustomVideoView with a Vitamio MediaPlayer that renders into the view's
 * surface. play() resets the player, attaches the surface if it is already valid, sets the source
 * and prepares it asynchronously; if the surface is not yet valid, surfaceCreated attaches it
 * later. The manager registers itself for the player's events. onPrepared seeks to the saved
 * position and starts the progress timer, onSeekComplete starts playback, and errors go to the
 * view. The paused flag records a pause made by the user, and release() cancels the timer and
 * frees the player.
 */
package com.lanmeto.anyshare.zfive.preview.player;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.widget.SeekBar;

import com.lanmeto.anyshare.zfive.appwidght.videoplay.Five_CustomVideoView;
import com.lanmeto.anyshare.zfive.appwidght.videoplay.Five_VideoSurfaceView;
import com.lanmeto.anyshare.zfive.preview.bean.VideoInfo;

import io.vov.vitamio.MediaPlayer;

import java.util.Timer;

public class VitamioVideoPlayManager implements SurfaceHolder.Callback,PositionProvider, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener {
    String TAG = "VieoPlayManager";
    public MediaPlayer mediaPlayer;
    //是否准备完毕
    public boolean prepared = false;
    private SeekBar seekBar;
    private Context context;
    VideoInfo videoItem;
    public Five_CustomVideoView videoView;
    private SurfaceHolder surfaceHolder;
    private Five_VideoSurfaceView surfaceView;
    private int videoWidth;
    private int videoHeight;
    /**
     * The position passed to play(). onPrepared seeks here, so 0 seeks to the start and a negative
     * value skips the first seek.
     */
    public long seekPosition = 0;
    String dataPath;
    /**
     * Created lazily by startProgressTimer and cancelled and cleared in release().
     */
    private Timer progressTimer;
    /**
     * Set only by togglePlayPause, so it tells a pause made by the user from one made by
     * surfaceDestroyed.
     */
    private boolean paused;

    /**
     * The player is created here so that surfaceCreated has an instance to attach the display to,
     * even before play() is called.
     */
    public VitamioVideoPlayManager(Five_CustomVideoView videoView, Context context) {
        this.context = context;
        this.videoView = videoView;
        this.seekBar = videoView.getSkbProgress();
        this.surfaceView = (Five_VideoSurfaceView) videoView.getSv_play();
        this.surfaceHolder = surfaceView.getHolder();
        //设置回调
        surfaceHolder.addCallback(this);
        //设置预置缓存
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        //屏幕保持常量
        surfaceView.setKeepScreenOn(true);
        //拿到焦点
        surfaceView.requestFocus();
        // 初始化播放视频
        mediaPlayer = new MediaPlayer(context);
    }

    public void play(String path, long position) {
        this.dataPath = path;
        this.seekPosition = position;
        try {
            // Builds a new player after release() has cleared it, so play() can follow release().
            if (mediaPlayer == null) {
                // 初始化播放视频
                mediaPlayer = new MediaPlayer(this.context);
            }
            // Detaching and resetting return a reused player to idle, so a new data source can be
            // set.
            mediaPlayer.releaseDisplay();
            mediaPlayer.reset();
            // Attaches the display now only if the surface already exists; otherwise
            // surfaceCreated does it.
            if (surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
            // Listeners are registered on every play() call, and the view is given new seek and
            // control listener instances each time.
            setListeners();
        } catch (Exception e) {
            // Any setup failure shows the view's error state with code -1 instead of a player
            // error code.
            videoView.showError(-1);
        }
    }

    /**
     * 视频监听,在这里设置监听
     */
    public void setListeners() {
        if (mediaPlayer != null) {
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
        }
        videoView.setSeekBarScrollListener(new ProgressSeekListener(this));
        videoView.setOnPlayViewClickListener(new VideoControlListener(this));

    }

    public void release() {
        if (mediaPlayer != null) {
            // Cancelling the timer first stops any further scheduled progress tasks before the
            // player is stopped and dropped.
            if (progressTimer != null) {
                progressTimer.cancel();
                progressTimer = null;
            }
            mediaPlayer.stop();
            mediaPlayer.release();
            // Clearing the field lets play() build a new player and makes getPosition return 0.
            mediaPlayer = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder.setFormat(PixelFormat.RGBA_8888);
        mediaPlayer.setDisplay(surfaceHolder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        /* 在Activity切换到后台时，暂停播放 */
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // paused is not set here, so resumePlayback can restart playback after the surface
            // returns.
            mediaPlayer.pause();
            videoView.showPlaying();
        }
    }


    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mediaPlayer != null) {
            videoWidth = mediaPlayer.getVideoWidth();
            videoHeight = mediaPlayer.getVideoHeight();
            surfaceView.setVideoWidth(videoWidth);
            surfaceView.setVideoHeight(videoHeight);
            // With a zero width or height, no seek, gestures or progress timer are set up, but
            // prepared still becomes true.
            if (videoHeight != 0 && videoWidth != 0) {
                // The seek is what starts playback, because onSeekComplete calls start(); a
                // seekPosition of 0 therefore still seeks so that the video begins.
                if (seekPosition >= 0) {
                    // 跳到上次暂停的位置
                    mp.seekTo(seekPosition);
                    surfaceView.requestLayout();
                    surfaceView.invalidate();
                }
                // The duration is cast to int for the view's gestures, and this manager is passed
                // as the PositionProvider.
                videoView.setupGestures((int) mediaPlayer.getDuration(), this);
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
                // Resets the progress only after a successful prepare and with a known video size.
                if (prepared) {
                    videoView.resetProgress();
                }
            }
        }
    }


    @Override
    public void onSeekComplete(MediaPlayer mp) {
        //跳转完毕
        videoView.hideLoading();
        // In this class showPaused always goes with start() and showPlaying with pause();
        // togglePlayPause uses the same pairs.
        videoView.showPaused();
        mp.start();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        videoView.showError(what);
        // Returning true tells the player the error has been handled.
        return true;
    }

    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // The buffer percentage goes straight into the secondary progress, so it matches the main
        // progress only when the bar's max is 100.
        seekBar.setSecondaryProgress(percent);
    }

    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

        if (mediaPlayer != null) {
            /**
             * 如果video的源的尺寸发生变化的时候，会在这里获取最新的宽高
             */
            videoWidth = mediaPlayer.getVideoWidth();
            videoHeight = mediaPlayer.getVideoHeight();
            if (videoWidth != 0 && videoHeight != 0) {
                // Fixes the surface buffer to the new video size and lays the view out again; zero
                // sizes are ignored.
                surfaceHolder.setFixedSize(videoWidth, videoHeight);
                surfaceView.requestLayout();
            }
        }
    }

    /**
     * 开启播放进度定时器
     */
    public void startProgressTimer() {
        if (progressTimer == null) {
            progressTimer = new Timer();
        }
        ProgressTask myTask = new ProgressTask(this);
        // The first tick comes after 5 ms, then one every 1000 ms; each call adds another
        // ProgressTask to the same timer.
        progressTimer.schedule(myTask, 5, 1000); // 5毫秒后开始每一秒更新一次进度
    }

    public void togglePlayPause() {
        if (this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
            videoView.showPlaying();
            paused = true;
        } else {
            this.mediaPlayer.start();
            videoView.showPaused();
            paused = false;
        }
    }

    public void resumePlayback() {
        // Restarts only when the player is stopped and the user did not pause it, e.g. after
        // surfaceDestroyed paused it.
        if (!this.mediaPlayer.isPlaying() && !paused) {
            this.mediaPlayer.start();
            videoView.showPaused();
        }
    }

    public void hideControls() {
        videoView.hideControls();
    }

    public void setVideoItem(VideoInfo item) {
        this.videoItem = item;
        // A clarity of -1 leaves the quality button alone; 0 passes true, and any other value
        // passes false.
        if (item.clarity != -1) {
            videoView.setVideoQingxiduBtnState(item.clarity == 0 ? true : false);
        }
        videoView.setTitle(item);
    }

    public void setTitle(String title) {
        videoView.setTitle(title);
    }

    @Override
    public int getPosition() {
        return mediaPlayer != null ? (int) mediaPlayer.getCurrentPosition() : 0;
    }
}
