/*
 * Builds a video player overlay: it inflates a layout into this FrameLayout, sends clicks on the
 * play, full-screen, back and clarity controls to one onClick, and reports user actions to a
 * PlayControlListener and a FullScreenListener set by the host. A VideoInfo holds the playState
 * code (100 ready, 101 paused, 102 playing, 103 error, 104 finished), which decides what the next
 * play tap does. Progress comes in through updateProgress as message 100, which ProgressHandler
 * writes to the time labels and the seek bar. setupGestures installs the GestureDetector and
 * VideoTouchListener, and a drag seek is held in pendingSeekPosition until the finger lifts.
 */
package com.lanmeto.anyshare.zfive.appwidght.videoplay;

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
import com.lanmeto.anyshare.zfive.appwidght.Five_CustomTextView;
import com.lanmeto.anyshare.zfive.global.ErrorToaster;
import com.lanmeto.anyshare.zfive.preview.bean.VideoInfo;
import com.lanmeto.anyshare.zfive.preview.player.PositionProvider;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.util.DateUtil;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 描述：五期 自定义播放器View
 * 包含了各种控制按钮的控件布置
 */
public class Five_CustomVideoView extends FrameLayout implements View.OnClickListener {
    //最外层视频宿主FamrLayout
    private FrameLayout surfaceWrapper;
    //视频播放器本身载体SurfaceView
    private Five_VideoSurfaceView videoSurface;
    //底部控制栏FamrLayout
    FrameLayout bottomControls;
    //顶部控制栏RelativeLayout
    RelativeLayout topControls;
    //底部控制栏播放、暂停按钮
    private ImageView playPauseButton;
    //底部控制栏全屏按钮
    private ImageView fullScreenButton;
    //顶部控制栏标题文字
    private TextView titleText;
    //顶部控制栏返回按钮LinearLayout
    private LinearLayout backLayout;
    //底部控制栏进度条拖动seekbar
    SeekBar seekBar;
    //底部控制栏刷新bar进度标签CurrentTime
    Five_CustomTextView currentTimeText;
    //底部控制栏刷新bar进度标签TotalTime
    Five_CustomTextView totalTimeText;
    //中间大播放按钮
    private ImageView bigPlayButton;
    //加载进度条布局
    private LinearLayout loadingLayout;

    /**
     * The two clarity buttons; setVideoQingxiduBtnState keeps their selected states opposite, so
     * only one shows as active.
     */
    private Button highClarityButton;
    private Button lowClarityButton;
    //手势提示图标
    private ImageView backImageButton;
    //播放器GestureDetector
    GestureDetector gestureDetector;
    //播放设备音频控制器AudioManager
    private AudioManager audioManager;

    /**
     * Saved by initView. onClick casts it to Activity for the back layout, so that click needs the
     * view to be built with an Activity context.
     */
    private Context context = null;

    //视频全屏甩动手势layout
    LinearLayout flingLine;
    //手势提示文字
    private TextView seekTimeText;

    /**
     * Milliseconds that toggleControls waits after showing the bars before hideRunnable toggles
     * them again.
     */
    private int hideDelayMs = 5000;
    //播放控制监听自定义接口
    PlayControlListener playListener;
    /**
     * Optional, because onClick checks it for null; playListener has no such check, so it must be
     * set before any play or clarity tap.
     */
    public FullScreenListener fullScreenListener;
    //记录播放器状态
    private VideoInfo playerState = null;
    /**
     * totalTime is formatted only on the first updateProgress call and reused after that, so a
     * later allTime does not change the total label.
     */
    String currentTime = "00:00";
    String totalTime = null;

    //进度刷新Handler
    @SuppressLint("HandlerLeak")
    Handler handler = new ProgressHandler(this);


    /**
     * 延迟隐藏回调
     */
    private Runnable hideRunnable = new HideControlsTask(this);

    //手势拖动得到的待跳转位置，-1表示无
    int pendingSeekPosition = -1;

    /**
     * Set only by setTitle(VideoInfo) and passed to ErrorToaster in showError; setTitle(String)
     * changes the label but not this field.
     */
    private String title;

    /**
     * All three constructors hand off to initView, so the layout is inflated whichever constructor
     * the inflater or the code uses.
     */
    public Five_CustomVideoView(Context context) {
        super(context);
        initView(context);
    }

    public Five_CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public Five_CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Reads the audio manager first because setupGestures later passes it to VideoGestureListener.
     * Then it inflates the layout with this view as its parent, looks up every child and sends the
     * clickable ones to onClick.
     */
    public void initView(Context context) {
        this.context = context;
        initAudioManager();
        playerState = new VideoInfo();
        LayoutInflater inflater = LayoutInflater.from(context);
        FrameLayout view = (FrameLayout) inflater.inflate(R.layout.zfive_video_custom, this);
        // -1 is MATCH_PARENT for both width and height.
        view.setLayoutParams(new LayoutParams(-1, -1));
        surfaceWrapper = view.findViewById(R.id.surface_wai_frame);
        videoSurface = view.findViewById(R.id.surfaceView);
        bottomControls = view.findViewById(R.id.surfaceRelLayout);
        topControls = view.findViewById(R.id.rl_title);
        titleText = view.findViewById(R.id.tv_video_title);
        backLayout = view.findViewById(R.id.ll_back);
        seekBar = view.findViewById(R.id.video_skb1);
        playPauseButton = view.findViewById(R.id.puseBtn);
        fullScreenButton = view.findViewById(R.id.fullscreen);
        highClarityButton = view.findViewById(R.id.video_high_px);
        lowClarityButton = view.findViewById(R.id.video_low_px);
        backImageButton = view.findViewById(R.id.video_back_up);
        flingLine = view.findViewById(R.id.video_fling_line);
        seekTimeText = view.findViewById(R.id.video_time3);
        currentTimeText = view.findViewById(R.id.video_time_current);
        totalTimeText = view.findViewById(R.id.video_time_totol);
        bigPlayButton = view.findViewById(R.id.img_video_play);
        loadingLayout = view.findViewById(R.id.ll_loading);
        // The view starts in the loading state and stays that way until the host calls
        // hideLoading.
        showLoading();
        playPauseButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        bigPlayButton.setOnClickListener(this);
        // onClick has no branch for the bottom bar, so a click on the bar is consumed without any
        // action.
        bottomControls.setOnClickListener(this);
        highClarityButton.setOnClickListener(this);
        lowClarityButton.setOnClickListener(this);
    }

    /*==========================================播放控制监听自定义接口==========================================*/
    public interface PlayControlListener {
        void onPlay();

        void onResume();

        void onLowClarity(String url);

        void onHighClarity(String url);

        void onReplay();

        void onError(int seekPosition);
    }

    /*==========================================播放控制监听自定义接口==========================================*/
    public void setOnPlayViewClickListener(PlayControlListener l) {
        this.playListener = l;
    }


    /**
     * Scales the position to the seek bar's range: with max 100, joinTime 30000 and allTime
     * 120000, progress is 100*30000/120000 = 25. allTime must be non-zero because it is the
     * divisor. The values are posted to handler rather than set directly, so the widgets are
     * written on the thread that built the view.
     */
    public void updateProgress(long joinTime, long allTime) {
        currentTime = DateUtil.formatDuration(joinTime);
        if (totalTime == null) {
            totalTime = DateUtil.formatDuration(allTime);
        }
        // getMax() times a long gives a long, so the product cannot overflow int; multiplying
        // before dividing keeps the precision.
        long progress = seekBar.getMax() * joinTime / allTime;
        Message msg = handler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putString("current", currentTime);
        // Formatting with an empty first argument makes the label " / " followed by the total
        // time.
        bundle.putString("total", String.format("%s / %s", "", totalTime));
        bundle.putInt("progress", (int) progress);
        msg.setData(bundle);
        msg.what = 100;
        handler.sendMessage(msg);
    }
    /*================================================初始化视频音频控制==================================================*/
    private void initAudioManager() {
        audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Picks the branch by comparing the clicked view with the stored widgets.
     */
    @Instrumented
    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // The small and big play buttons share one path chosen by playState. From error (103) it
        // shows the ready state and calls onResume; from finished (104) it shows paused and calls
        // onReplay; from any other state it shows playing and calls onPlay.
        if (view == playPauseButton || view == bigPlayButton) {
            // 103: 出错状态；104: 播放结束状态
            if (playerState.playState == 103) {
                showReady();
                playListener.onResume();
            } else if (playerState.playState == 104) {
                showPaused();
                playListener.onReplay();
            } else {
                showPlaying();
                playListener.onPlay();
            }
        } else if (view == fullScreenButton) {
            if (fullScreenListener != null) {
                fullScreenListener.onFullScreenToggle();
            }
        } else if (view == backLayout) {
            ((Activity) context).onBackPressed();
        } else if (view == highClarityButton) {
            // Clarity 0 means high and 1 means low. A tap on the clarity that is already active
            // does nothing, and a missing URL shows a toast.
            if (playerState.highClarityUrl != null && playerState.clarity != 0) {
                showLoading();
                // The big play button is hidden while the loading layout covers the switch.
                if (bigPlayButton.getVisibility() == View.VISIBLE) {
                    bigPlayButton.setVisibility(View.GONE);
                }
                playerState.clarity = 0;
                setVideoQingxiduBtnState(true);
                playListener.onHighClarity(playerState.highClarityUrl);
            } else if (playerState.highClarityUrl == null) {
                ToastUtils.showToastRes(getContext(), R.string.video_clarity_not_exist);
            }
        } else if (view == lowClarityButton) {
            // Mirrors the high clarity branch with clarity 1 and the low URL.
            if (playerState.lowClarityUrl != null && playerState.clarity != 1) {
                showLoading();
                if (bigPlayButton.getVisibility() == View.VISIBLE) {
                    bigPlayButton.setVisibility(View.GONE);
                }
                playerState.clarity = 1;
                setVideoQingxiduBtnState(false);
                playListener.onLowClarity(playerState.lowClarityUrl);
            } else if (playerState.lowClarityUrl == null) {
                ToastUtils.showToastRes(getContext(), R.string.video_clarity_not_exist);
            }
        }
    }

    public void setFullScreenIcon(boolean isFullScreen) {
        fullScreenButton.setImageResource(isFullScreen ? R.drawable.study_video_no_fullscreen : R.drawable.study_video_fullscreen);
    }

    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    /*==========================================点击控制栏外部隐藏控制栏 自定义Animation==========================================*/
    final void toggleControls() {
        // The top bar's visibility picks the direction for both bars. The bars become GONE only in
        // the leave listeners, so during a leave animation they still read VISIBLE and another
        // toggle takes the hide branch again.
        if (topControls.getVisibility() == View.VISIBLE) {
            handler.removeCallbacks(hideRunnable);
            //顶部控制栏出发动作
            topControls.clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(context,
                    R.anim.option_leave_from_top);
            animation.setAnimationListener(new LeaveTopAnimationListener(this));
            topControls.startAnimation(animation);
            //底部控制栏触发动作
            bottomControls.clearAnimation();
            Animation bottomAnimation = AnimationUtils.loadAnimation(context,
                    R.anim.option_leave_from_bottom);
            bottomAnimation.setAnimationListener(new LeaveBottomAnimationListener(this));
            bottomControls.startAnimation(bottomAnimation);
        } else {
            //顶部控制栏出发动作
            topControls.setVisibility(View.VISIBLE);
            topControls.clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(context,
                    R.anim.option_entry_from_top);
            topControls.startAnimation(animation);
            //底部控制栏出发动作
            bottomControls.setVisibility(View.VISIBLE);
            bottomControls.clearAnimation();
            Animation bottomAnimation = AnimationUtils.loadAnimation(context,
                    R.anim.option_entry_from_bottom);
            bottomControls.startAnimation(bottomAnimation);

            // 重置自动隐藏
            handler.removeCallbacks(hideRunnable);
            // Any earlier hide task is removed first, so repeated shows leave a single timer. It
            // fires hideDelayMs after the last show and calls toggleControls, which then takes the
            // hide branch.
            handler.postDelayed(hideRunnable, hideDelayMs);
        }
    }

    /**
     * Hides both control bars with their leave animation; hidden bars stay hidden.
     */
    public void hideControls() {
        if (topControls.getVisibility() == View.VISIBLE) {
            toggleControls();
        }
    }

    /**
     * 设置视频标题及清晰度信息
     *
     * @param info 视频基本信息
     */
    public void setTitle(VideoInfo info) {
        // Copies clarity and both URLs into playerState for the clarity buttons in onClick;
        // playState is left unchanged.
        titleText.setText(info.title);
        title = info.title;
        playerState.clarity = info.clarity;
        playerState.highClarityUrl = info.highClarityUrl;
        playerState.lowClarityUrl = info.lowClarityUrl;
    }

    /*==========================================Function 设置视频控制栏title==========================================*/
    public void setTitle(String title) {
        // Changes only the label; the title used by showError and the clarity data keep their
        // values.
        titleText.setText(title);
    }

    /**
     * true selects high and unselects low, false does the reverse.
     */
    public void setVideoQingxiduBtnState(boolean isHigh) {
        highClarityButton.setSelected(isHigh);
        lowClarityButton.setSelected(!isHigh);
    }


    /*==========================================手势响应初始化==========================================*/
    public void setupGestures(int duration, PositionProvider playPosition) {
        // Resets the play icon, hides the big button and builds a VideoGestureListener over the
        // fling line, hint icon and hint text. The listener reports drag seek positions through
        // GestureProgressListener, and duration sets its seek scale.
        playPauseButton.setImageResource(R.drawable.video_play);
        bigPlayButton.setVisibility(View.GONE);
        VideoGestureListener gestureListener = new VideoGestureListener(context, duration, playPosition, audioManager, flingLine, backImageButton, seekTimeText);
        gestureListener.setCallback(new GestureProgressListener(this));
        gestureDetector = new GestureDetector(context, gestureListener);
        // onTouch returns false on ACTION_DOWN because SimpleOnGestureListener.onDown returns
        // false. Being long-clickable makes the wrapper's own onTouchEvent claim the gesture, so
        // the later move and up events still reach the touch listener.
        surfaceWrapper.setLongClickable(true);
        surfaceWrapper.setOnTouchListener(new VideoTouchListener(this, gestureListener));
    }

    public interface FullScreenListener {
        void onFullScreenToggle();
    }

    public void setFullScreenClickListener(FullScreenListener l) {
        this.fullScreenListener = l;
    }

    public SurfaceView getSv_play() {
        return this.videoSurface;
    }

    /*==========================================etc 返回View参数==========================================*/
    public SeekBar getSkbProgress() {
        return seekBar;
    }

    /**
     * Drags on the seek bar are handled only by the listener given here; this view only writes
     * progress to it.
     */
    public void setSeekBarScrollListener(SeekBar.OnSeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
    }

    //准备状 准备
    public void showReady() {
        // Ready (100) keeps the loading layout up and hides the big play button; the play icon is
        // left as it is.
        showLoading();
        bigPlayButton.setVisibility(View.GONE);
        playerState.playState = 100;
    }

    //播放状
    public void showPlaying() {
        // Each show method pairs a playState code with its icons, and onClick reads that code, so
        // changing a code here changes what the next play tap does.
        playerState.playState = 102;
        playPauseButton.setImageResource(R.drawable.study_video_pause);
        bigPlayButton.setVisibility(View.VISIBLE);
    }

    //暂停状
    public void showPaused() {
        playerState.playState = 101;
        playPauseButton.setImageResource(R.drawable.video_play);
        bigPlayButton.setVisibility(View.GONE);
    }

    //准备状 重置播放
    public void resetProgress() {
        // Returns the bar and labels to the start and sets finished (104), so the next play tap
        // calls onReplay. The total label reuses totalTime from the first updateProgress.
        seekBar.setProgress(0);
        currentTimeText.setText("00:00");
        totalTimeText.setText(String.format("%s / %s", "", totalTime));
        playerState.playState = 104;
        playPauseButton.setImageResource(R.drawable.study_video_pause);
        bigPlayButton.setVisibility(View.VISIBLE);
    }

    //错误状 错误
    public void showError(int what) {
        // Shows the error with the stored title and sets 103, so the next play tap goes through
        // showReady and onResume.
        ErrorToaster.showErrorDetail(context, what, title, ResourceUtil.getString(R.string.video_play_error, context));
        playPauseButton.setImageResource(R.drawable.study_video_pause);
        bigPlayButton.setVisibility(View.VISIBLE);
        playerState.playState = 103;
    }
}

/**
 * Empty bodies for all three callbacks, so the leave listeners override only onAnimationEnd.
 */
class AnimationEndListener implements Animation.AnimationListener {

    @Override
    public void onAnimationEnd(Animation a) {
    }

    @Override
    public void onAnimationRepeat(Animation a) {
    }

    @Override
    public void onAnimationStart(Animation a) {
    }
}
