/*
 * Video player view that inflates its own layout and turns user input into PlayControlListener
 * calls, while the host drives what it shows. The layout holds the surface, title bar, bottom
 * control bar, quality buttons, gesture card and loading indicator. The host feeds progress
 * through updateProgress, which hands off to ProgressHandler, and reports play, pause, end and
 * error through the show and reset methods, which also set playState.state. Touches on the surface
 * go through GestureTouchListener and VideoGestureListener once setupGestureDetector has run.
 * toggleControls shows the bars and posts AutoHideRunnable to hide them later, and package-private
 * fields are written by those helper classes.
 */
package com.lanmeto.anyshare.appwidght.videoplay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.appwidght.CustomTextView;
import com.lanmeto.anyshare.global.ErrorToast;
import com.lanmeto.anyshare.preview.model.VideoInfo;
import com.lanmeto.anyshare.preview.player.PositionProvider;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.util.DateUtils;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class CustomVideoView extends FrameLayout implements View.OnClickListener {
    private Context context = null;
    SeekBar progressBar;
    private ImageView playPauseButton;
    private ImageView fullScreenButton;
    private VideoSurfaceView videoSurface;

    private ImageView centerPlayButton;
    private LinearLayout loadingLayout;

    public FullScreenListener fullScreenListener;
    /**
     * Milliseconds the bars stay up after toggleControls shows them, before the posted hide task
     * runs.
     */
    private int autoHideDelay = 5000;
    private FrameLayout surfaceFrame;
    FrameLayout bottomLayout;
    RelativeLayout topBar;
    private TextView titleView;
    private LinearLayout backLayout;
    CustomTextView currentTimeView;
    CustomTextView totalTimeView;
    String currentTime = "00:00";
    /**
     * Formatted once from the first duration passed to updateProgress and reused after that; null
     * until then.
     */
    String totalTime = null;

    /**
     * Also used to post and cancel hideControlsTask, so both UI updates and auto-hide run on the
     * looper of the thread that created the view.
     */
    @SuppressLint("HandlerLeak")
    Handler progressHandler = new ProgressHandler(this);

    private Runnable hideControlsTask = new AutoHideRunnable(this);
    /**
     * State codes: 100 is set by prepareVideo, 101 by showPausedState, 102 by showPlayingState,
     * 103 by showError and 104 by resetPlayback; quality 0 selects the high URL and 1 the low URL.
     */
    private VideoInfo playState = null;
    private String title;
    private AudioManager audioManager;
    private Button highQualityButton;
    private Button lowQualityButton;
    private ImageView gestureIcon;
    LinearLayout gestureLayout;
    private TextView gestureText;
    GestureDetector gestureDetector;
    /**
     * -1 means no swipe seek is pending; otherwise it holds the position last reported through
     * SeekPositionListener, in the player's position units.
     */
    int seekTarget = -1;
    /**
     * Must be set before any play, quality or back-to-player click, or any finger lift after a
     * seek, because those paths call it with no null check.
     */
    PlayControlListener playListener;

    public interface FullScreenListener {
        public void onFullScreenClick();
    }

    public void setOnPlayViewClickListener(PlayControlListener playListener) {
        this.playListener = playListener;
    }

    public interface PlayControlListener {
        public void onPlay();

        public void onPause();

        public void onSeek(int position);

        public void onRetry();

        public void onHighQualitySelected(String url);

        public void onLowQualitySelected(String url);

    }
    /**
     * Posts the values instead of setting the views, so calls from a player thread reach the views
     * on the handler's looper. Progress is scaled to the seek bar's max: position 30000, duration
     * 120000 and max 100 give 25. Duration must not be 0, since long division by zero throws
     * ArithmeticException.
     */
    public void updateProgress(long position, long duration) {
        currentTime = DateUtils.formatDuration(position);
        if (totalTime == null) {
            totalTime = DateUtils.formatDuration(duration);
        }
        // Multiplying before dividing keeps precision; dividing first would truncate position /
        // duration to 0.
        long progress = position * progressBar.getMax() / duration;
        Message msg = progressHandler.obtainMessage();
        Bundle data = new Bundle();
        data.putString("current", currentTime);
        // The empty first argument makes the text read as a space, a slash and the total.
        data.putString("total", String.format("%s / %s", "", totalTime));
        data.putInt("progress", (int) (progress));
        msg.setData(data);
        msg.what = 100;
        progressHandler.sendMessage(msg);
    }

    public CustomVideoView(Context context) {
        super(context);
        init(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Called by every constructor; inflates R.layout.video_custom into this view and caches its
     * children, which the view-touching methods rely on. The view starts with the loading
     * indicator shown, and all buttons route clicks to onClick.
     */
    public void init(Context context) {
        this.context = context;
        initAudioManager();
        playState = new VideoInfo();

        LayoutInflater layoutInflater = LayoutInflater.from(this.context);
        FrameLayout inflate = (FrameLayout) layoutInflater.inflate(R.layout.video_custom, this);
        inflate.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceFrame = (FrameLayout) inflate.findViewById(R.id.surface_wai_frame);
        videoSurface = (VideoSurfaceView) inflate.findViewById(R.id.surfaceView);
        bottomLayout = (FrameLayout) inflate.findViewById(R.id.surfaceRelLayout);
        topBar = (RelativeLayout) inflate.findViewById(R.id.rl_title);

        titleView = (TextView) inflate.findViewById(R.id.tv_video_title);
        backLayout = (LinearLayout) inflate.findViewById(R.id.ll_back);
        progressBar = (SeekBar) inflate.findViewById(R.id.video_skb1);
        playPauseButton = (ImageView) inflate.findViewById(R.id.puseBtn);
        fullScreenButton = (ImageView) inflate.findViewById(R.id.fullscreen);
        highQualityButton = (Button) inflate.findViewById(R.id.video_high_px);
        lowQualityButton = (Button) inflate.findViewById(R.id.video_low_px);

        gestureIcon = (ImageView) inflate.findViewById(R.id.video_back_up);
        gestureLayout = (LinearLayout) inflate.findViewById(R.id.video_fling_line);
        gestureText = (TextView) inflate.findViewById(R.id.video_time3);

        currentTimeView = (CustomTextView) inflate.findViewById(R.id.video_time_current);
        totalTimeView = (CustomTextView) inflate.findViewById(R.id.video_time_totol);

        centerPlayButton = (ImageView) inflate.findViewById(R.id.img_video_play);
        loadingLayout = (LinearLayout) inflate.findViewById(R.id.ll_loading);


        showLoading();
        playPauseButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        centerPlayButton.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
        highQualityButton.setOnClickListener(this);
        lowQualityButton.setOnClickListener(this);
    }

    /**
     * The play/pause and center buttons both follow playState.state. After an error (103) the view
     * re-prepares and asks for a retry, after the end (104) it shows paused and calls onPause, and
     * otherwise it shows playing and calls onPlay. Back needs an Activity context for its cast.
     * Each quality button switches only when its URL exists and differs from the current quality;
     * a missing URL shows a toast, and tapping the already selected quality does nothing.
     */
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (view == playPauseButton || view == centerPlayButton) {
            // 103: 播放出错, 104: 播放结束
            if (playState.state == 103) {
                prepareVideo();
                playListener.onRetry();
            } else if (playState.state == 104) {
                showPausedState();
                playListener.onPause();
            } else {
                showPlayingState();
                playListener.onPlay();
            }
        } else if (view == fullScreenButton) {
            if (fullScreenListener != null) {
                fullScreenListener.onFullScreenClick();
            }
        } else if (view == backLayout) {
            ((Activity) context).onBackPressed();
        } else if (view == highQualityButton) {
            // 高清
            if (playState.highQualityUrl != null && playState.quality != 0) {
                showLoading();
                if (centerPlayButton.getVisibility() == View.VISIBLE)
                    centerPlayButton.setVisibility(View.GONE);
                // Quality is recorded before the listener call, so a second tap on the same button
                // is ignored while the new stream loads.
                playState.quality = 0;
                setVideoQingxiduBtnState(true);
                playListener.onHighQualitySelected(playState.highQualityUrl);
            } else if (null == playState.highQualityUrl) {
                ToastHelper.showToast(getContext(),
                        R.string.video_clarity_not_exist);
            }
        } else if (view == lowQualityButton) {
            // 标清
            if (playState.lowQualityUrl != null && playState.quality != 1) {
                showLoading();
                if (centerPlayButton.getVisibility() == View.VISIBLE)
                    centerPlayButton.setVisibility(View.GONE);
                playState.quality = 1;
                setVideoQingxiduBtnState(false);
                playListener.onLowQualitySelected(playState.lowQualityUrl);
            } else if (null == playState.lowQualityUrl) {
                ToastHelper.showToast(getContext(),
                        R.string.video_clarity_not_exist);
            }

        }

    }

    private void initAudioManager() {
        audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
    }

    public void setFullScreenIcon(boolean isFullScreen) {
        if (isFullScreen) {
            fullScreenButton.setImageResource(R.drawable.study_video_no_fullscreen);
        } else {
            fullScreenButton.setImageResource(R.drawable.study_video_fullscreen);
        }
    }


    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Uses topBar's visibility as the state of both bars. Hiding cancels the pending auto-hide and
     * starts leave animations whose listeners set each bar GONE at the end. Showing makes both
     * bars VISIBLE first so the entry animations are drawn, then reposts hideControlsTask. A bar
     * stays VISIBLE until its leave animation ends, so a call during that animation takes the hide
     * branch again.
     */
    final void toggleControls() {
        Animation animation = null;
        if (topBar.getVisibility() == View.VISIBLE) {
            progressHandler.removeCallbacks(hideControlsTask);
            // clearAnimation stops any animation still running on the bar before the new one
            // starts.
            topBar.clearAnimation();
            animation = AnimationUtils.loadAnimation(context,
                    R.anim.option_leave_from_top);
            animation.setAnimationListener(new TopBarHideAnimationListener(this));
            topBar.startAnimation(animation);

            bottomLayout.clearAnimation();
            animation = AnimationUtils.loadAnimation(context,
                    R.anim.option_leave_from_bottom);
            animation.setAnimationListener(new BottomBarHideAnimationListener(this));
            bottomLayout.startAnimation(animation);
        } else {
            topBar.setVisibility(View.VISIBLE);
            topBar.clearAnimation();
            animation = AnimationUtils.loadAnimation(context,
                    R.anim.option_entry_from_top);
            topBar.startAnimation(animation);

            bottomLayout.setVisibility(View.VISIBLE);
            bottomLayout.clearAnimation();
            animation = AnimationUtils.loadAnimation(context,
                    R.anim.option_entry_from_bottom);
            bottomLayout.startAnimation(animation);

            // Removing the callback before postDelayed leaves at most one pending hide, so
            // repeated showing restarts the 5000 ms delay instead of stacking hides.
            progressHandler.removeCallbacks(hideControlsTask);
            progressHandler.postDelayed(hideControlsTask, autoHideDelay);
        }
    }

    /**
     * Copies the title, quality and both URLs into playState but leaves state unchanged; the
     * stored title is what showError reports. The String overload below only changes the displayed
     * text.
     */
    public void setTitle(VideoInfo title) {
        titleView.setText(title.title);
        this.title = title.title;
        this.playState.quality = title.quality;
        this.playState.highQualityUrl = title.highQualityUrl;
        this.playState.lowQualityUrl = title.lowQualityUrl;

    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Marks exactly one quality button as selected; true selects high.
     */
    public void setVideoQingxiduBtnState(boolean isHigh) {
        highQualityButton.setSelected(isHigh);
        lowQualityButton.setSelected(!isHigh);
    }

    /**
     * Call once the duration is known, because the gesture listener keeps the duration to scale
     * and clamp seeks and keeps the player to read the start position. It also resets the play
     * icon and hides the center button.
     */
    public void setupGestureDetector(int duration, PositionProvider player) {
        playPauseButton.setImageResource(R.drawable.video_play);
        centerPlayButton.setVisibility(GONE);
        VideoGestureListener gestureListener = new VideoGestureListener(
                context, duration, player, audioManager, gestureLayout,
                gestureIcon, gestureText);
        gestureListener.setSeekListener(new SeekPositionListener(this));
        gestureDetector = new GestureDetector(context, gestureListener);
        // Long-clickable lets the frame's own onTouchEvent claim the down event when the detector
        // leaves it unhandled, so the move and up events the listeners need keep arriving.
        surfaceFrame.setLongClickable(true);

        surfaceFrame.setOnTouchListener(new GestureTouchListener(this, gestureListener));
    }

    public void setFullScreenClickListener(
            FullScreenListener fullScreenListener) {
        this.fullScreenListener = fullScreenListener;
    }

    public SurfaceView getSv_play() {
        return videoSurface;
    }

    public SeekBar getSkbProgress() {
        return progressBar;
    }

    public void setSeekBarScrollListener(SeekBar.OnSeekBarChangeListener progressChangeListener) {
        progressBar.setOnSeekBarChangeListener(progressChangeListener);
    }

    /**
     * No-op base so the hide listeners override only onAnimationEnd; as an inner class, its
     * subclasses must be built with an enclosing CustomVideoView.
     */
    class EmptyAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * State 100 is neither 103 nor 104, so the next play click goes to the onPlay path.
     */
    public void prepareVideo() {
        showLoading();
        centerPlayButton.setVisibility(View.GONE);
        playState.state = 100;
    }

    public void showPlayingState() {
        playState.state = 102;
        playPauseButton.setImageResource(R.drawable.study_video_pause);
        centerPlayButton.setVisibility(View.VISIBLE);
    }

    public void showPausedState() {
        playState.state = 101;
        playPauseButton.setImageResource(R.drawable.video_play);
        centerPlayButton.setVisibility(View.GONE);
    }

    /**
     * Puts the display back at the start and sets state 104, so the next play click goes through
     * showPausedState and onPause instead of onPlay. The total text reuses totalTime from
     * updateProgress.
     */
    public void resetPlayback() {
        progressBar.setProgress(0);
        currentTimeView.setText("00:00");
        totalTimeView.setText(String.format("%s / %s", "", totalTime));
        playState.state = 104;
        playPauseButton.setImageResource(R.drawable.study_video_pause);
        centerPlayButton.setVisibility(View.VISIBLE);
    }

    /**
     * Reports the error code with the title stored by setTitle(VideoInfo), then sets state 103 so
     * the next play click re-prepares and calls onRetry.
     */
    public void showError(int errorCode) {
        ErrorToast.showErrorWithDetail(context, errorCode, title,
                ResourceUtils.getString(R.string.video_play_error, context));
        playPauseButton.setImageResource(R.drawable.study_video_pause);
        centerPlayButton.setVisibility(View.VISIBLE);
        playState.state = 103;
    }


}
