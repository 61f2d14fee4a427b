/*
 * Gesture handler that turns scrolls on the video surface into brightness, volume or seek changes
 * and shows the result on a shared gesture card. A vertical scroll that starts on the right half
 * changes the window brightness, one on the left half changes the music stream volume, and a
 * mostly horizontal scroll moves a seek position. That position is reported through SeekListener,
 * not applied. The mode picked by the first qualifying scroll stays in the static gestureMode
 * until GestureTouchListener resets it on finger lift. computeSteps sizes every step from the
 * screen width.
 */
package com.lanmeto.anyshare.appwidght.videoplay;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.preview.player.PositionProvider;
import com.lanmeto.libcommon.util.DateUtils;
import com.lanmeto.libcommon.util.ScreenUtils;

public class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {
    private Context context;
    private View gestureView;
    private ImageView gestureIcon;
    private TextView gestureText;

    /**
     * Number of one-second seek steps across the screen width. Set to duration / 10000 (at least
     * 1), so a full-width swipe moves one tenth of the duration: 600000 gives 60 steps of 1000. It
     * is static, so a non-positive duration keeps the value left by an earlier listener, initially
     * 300.
     */
    private static int seekDivisor = 300;
    /**
     * MODE_NONE marks a horizontal seek gesture, not the lack of one; -1 in gestureMode means no
     * mode has been picked yet.
     */
    private static int MODE_NONE = 0;
    private static int MODE_VOLUME = 1;
    private static int MODE_BRIGHTNESS = 2;
    /**
     * 3 while a swipe seek is in progress; the touch listener resets it to 0 on lift.
     */
    private int seekState;
    public static int gestureMode =-1;

    private int seekPosition;
    /**
     * Horizontal scroll pixels not yet turned into a seek step; because it is an int, each float
     * added is truncated with the sum.
     */
    private int seekAccumulator;
    private float pixelsPerStep;
    private int maxVolume;
    private float brightnessStepThreshold = 2;
    private float brightnessDistanceThreshold = 2;
    private float volumeStepThreshold = 2;
    private float volumeDistanceThreshold = 2;
    private float volumeStep = 0.3f;
    private float brightnessStep = 2;

    /**
     * Float copy of the stream volume so 0.3 steps can add up; -1 until the first volume scroll
     * reads the real volume, and the shown code never sets it back to -1.
     */
    private float currentVolume = -1;
    private Vibrator vibrator;
    private PositionProvider player;
    /**
     * screenBrightness below 0 means the window has no override, which adjustBrightness handles
     * before adding its offset.
     */
    private WindowManager.LayoutParams windowParams;// 获取当前屏幕亮度
    private int duration;
    private AudioManager audioManager;
    public SeekListener seekListener;
    // 快进时的卡片时间
    String currentTime = "00:00";
    String totalTime = null;

    /**
     * The context must be an Activity, because the window attributes are read from it here and
     * brightness changes are written back to its window.
     */
    public VideoGestureListener(Context context,int duration,PositionProvider player,AudioManager audioManager,View gestureView,ImageView gestureIcon,TextView gestureText) {
        this.context = context;
        this.windowParams = ((Activity) this.context).getWindow().getAttributes();
        this.gestureView=gestureView;
        this.gestureIcon = gestureIcon;
        this.gestureText = gestureText;
        this.duration=duration;
        this.player=player;
        this.audioManager=audioManager;

        if (duration > 0) {
            seekDivisor = Math.max(1, duration / 10000);
        }
       computeSteps();
    }
    /**
     * Runs once from the constructor, so this listener keeps these sizes for its whole life.
     */
    private void computeSteps()
    {
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Screen width in pixels per one-second seek step, e.g. 1080 / 60 = 18.
        pixelsPerStep = (float) ScreenUtils.getScreenSize(context)[0] / seekDivisor;
        // Brightness thresholds are 0.6 of the screen width split into 102 parts, so 1080 * 0.6 /
        // 102 ≈ 6.35 px; volume thresholds split the same span by the maximum volume, so 648 / 15
        // = 43.2 px.
        brightnessStepThreshold = (float) ((float) (ScreenUtils.getScreenSize(context)[0] * 0.6) / 102.0);
        brightnessDistanceThreshold = (float) (ScreenUtils.getScreenSize(context)[0] * 0.6 / 102.0);

        volumeStepThreshold = (float) (ScreenUtils.getScreenSize(context)[0] * 0.6) / maxVolume;
        volumeDistanceThreshold = (float) (ScreenUtils.getScreenSize(context)[0] * 0.6) / maxVolume;
    }

    public interface SeekListener {
        public void onPositionChanged(int position);
    }


    /**
     * distanceX and distanceY are the movement since the previous scroll event (previous minus
     * current), so positive Y means the finger moved up and positive X means it moved left. Each
     * branch excludes the other modes, which locks the gesture to the first mode chosen. Always
     * returns false.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        if (e1 == null || e2 == null){
            return false;
        }
        float mOldX = e1.getX();// touch event touch点始末位置
        double distance = Math.sqrt(Math.pow(distanceX, 2)
                + Math.pow(distanceY, 2));
        int windowWidth = ScreenUtils.getScreenSize(context)[0];
        // A scroll counts as vertical when |distanceY| / distance is above the threshold, but
        // never once the gesture is a seek (MODE_NONE). mOldX is where the touch began, so the
        // starting half decides between brightness and volume.
        if (Math.abs(distanceY / distance) > 0.65449846949787360d	&& gestureMode != MODE_NONE) {
            if (mOldX > windowWidth / 2&& gestureMode != MODE_VOLUME) {
                // 右区
                if(gestureView.getVisibility()==View.GONE){
                    gestureView.setVisibility(View.VISIBLE);
                }

                if(gestureMode != MODE_BRIGHTNESS){
                    gestureIcon.setImageResource(R.drawable.video_light_big);
                }

                // Up acts when the drag since touch start or this step passes the threshold; each
                // acting event moves brightness by brightnessStep, which is 2/255 of full scale.
                if (distanceY > 0 && (e1.getY() - e2.getY() > brightnessStepThreshold|| Math.abs(distanceY)> brightnessDistanceThreshold)) {
                    //上滑
                    adjustBrightness(brightnessStep );
                } else if (distanceY < 0 && (e1.getY() - e2.getY() < brightnessStepThreshold
                        || Math.abs(distanceY) > brightnessDistanceThreshold)) {
                    //下滑
                    adjustBrightness(-brightnessStep);
                }
                //亮度显示
                gestureText.setText((int) (windowParams.screenBrightness * 100) + " %");
                // Set after the first change, so the icon above is set only on entering the mode.
                gestureMode=MODE_BRIGHTNESS;
            } else if (mOldX < windowWidth / 2 && gestureMode != MODE_BRIGHTNESS) {
                // 左区
                if(gestureView.getVisibility()==View.GONE){
                    gestureView.setVisibility(View.VISIBLE);
                }

                if(gestureMode != MODE_VOLUME){
                    gestureIcon.setImageResource(R.drawable.voice_big);
                }

                // The real volume is read only once; later scrolls continue from the float copy.
                if (currentVolume == -1) {
                    currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                }

                // Each acting event moves currentVolume by 0.3: from 7 it goes to 7.3, the stream
                // is set to the truncated 7, and with max 15 the card shows 7.3 * 100 / 15 = 48 %.
                if (distanceY > 0 && (e1.getY() - e2.getY() > volumeStepThreshold|| Math.abs(distanceY) > volumeDistanceThreshold)) {//上滑
                    adjustVolume(volumeStep);
                } else if (distanceY < 0 && (e1.getY() - e2.getY() < volumeStepThreshold	|| Math.abs(distanceY)	> volumeDistanceThreshold)) { //下滑
                    adjustVolume(-volumeStep);
                }
                //音量显示
                gestureText.setText((int) (currentVolume *100/ maxVolume)+" %");
                gestureMode=MODE_VOLUME;
            }
        } else if(gestureMode != MODE_BRIGHTNESS && gestureMode != MODE_VOLUME){
            if(gestureView.getVisibility()==View.GONE){
                gestureView.setVisibility(View.VISIBLE);
            }
            if (distanceX > 0) {
                gestureIcon.setImageResource(R.drawable.video_left);
            } else {
                gestureIcon.setImageResource(R.drawable.video_right);
            }
            // Once this branch sets MODE_NONE, the vertical test fails for the rest of the
            // gesture.
            seekBy(distanceX, distance);
            gestureMode=MODE_NONE;
        }
        return false;
    }

    // ===========================亮度调节===================================================
    public void adjustBrightness(float offset) {
        // 计算当前屏幕亮度
        if (windowParams.screenBrightness < 0) {
            // The system setting runs from 0 to 255, with 255 used when it is absent, so it is
            // scaled to 0..1 before the offset is added.
            windowParams.screenBrightness = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, 255) / 255.0f;
        }
        // Example: 0.5 + 2 / 255 ≈ 0.508. The result is clamped to 0.2..1.0, and each event that
        // reaches the floor vibrates.
        windowParams.screenBrightness = windowParams.screenBrightness + offset/ 255.0f;
        // 最大亮度
        if (windowParams.screenBrightness > 1.0f) {
            windowParams.screenBrightness = 1.0f;
            // 最小亮度
        } else if (windowParams.screenBrightness < 0.2) {
            windowParams.screenBrightness = 0.2f;
            // 震动反馈
            vibrator = (Vibrator) ((Activity) context).getSystemService(Context.VIBRATOR_SERVICE);
            long[] pattern = { 10, 200 }; // OFF/ON/OFF/ON...
            vibrator.vibrate(pattern, -1); //-1 表示不重复
        }
        //设置亮度
        ((Activity) context).getWindow().setAttributes(windowParams);
    }


    // ===========================音量调节===================================================
    public void adjustVolume(float offset) {
        // currentVolume is clamped to 0..maxVolume and the stream gets its truncated value, so
        // several 0.3 steps are needed before the level changes; flags 0 shows no system volume
        // UI.
        currentVolume += offset;
        if (currentVolume > maxVolume) {
            currentVolume = maxVolume;
        } else if (currentVolume < 0) {
            currentVolume = 0;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                (int) currentVolume, 0);
    }


    //============================滑动快进 =======================================================
    private void seekBy(float deltaX, double distance)
    {
        // 3: 正在滑动快进
        if (seekPosition == 0 && seekState != 3)
        {
            // The player position is read only when a swipe starts; seekPosition 0 with seekState
            // 3 is a position clamped mid-swipe and is kept.
            seekPosition = player.getPosition();
        }
        seekState = 3;
        seekAccumulator += deltaX;

        // With pixelsPerStep 18, an accumulator of 40 gives step 2 and moves the position back
        // 2000; the remaining 4 px are dropped when the accumulator resets. A negative
        // accumulator, from the finger moving right, moves the position forward.
        if (Math.abs(seekAccumulator) >= pixelsPerStep)
        {
            int step = (int) (seekAccumulator / pixelsPerStep);
            seekPosition -= step * 1000;

            if (seekPosition > duration)
            {
                seekPosition = duration;
            }
            if (seekPosition < 0)
            {
                seekPosition = 0;
            }
            seekAccumulator = 0;
        }
        // The card shows the total first, then the target position.
        currentTime = DateUtils.formatDuration(seekPosition);
        if (totalTime == null) {
            totalTime = DateUtils.formatDuration(duration);
        }
        //刷新文本框中的快进时间信息
        gestureText.setText(String.format("%s / %s", totalTime, currentTime));
        // Reports the target on every seek scroll, so setSeekListener must be called before the
        // first swipe; the player seeks only when GestureTouchListener sends seekTarget on lift.
        seekListener.onPositionChanged(seekPosition);
    }
    /**
     * Called with 0 on lift, so the next swipe re-reads the player position.
     */
    public void setSeekPosition(int seekPosition)
    {
        this.seekPosition = seekPosition;
    }

    public void setSeekState(int seekState)
    {
        this.seekState = seekState;
    }
    public void setSeekListener(SeekListener seekListener) {
        this.seekListener = seekListener;
    }
}
