/*
 * Turns drags on the video surface into a seek, a volume change or a brightness change. onScroll
 * picks the mode from the step's direction and the side of the screen where the touch began:
 * mostly vertical drags change window brightness on the right half and music volume on the left,
 * and other drags move a seek position by one second per step. The mode stays in the static
 * currentMode until VideoTouchListener resets it to -1 on finger lift, so one gesture never
 * switches modes. Each step updates the shared hint icon and text, and seek positions go out
 * through GestureCallback.
 */
package com.lanmeto.anyshare.zfive.appwidght.videoplay;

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
import com.lanmeto.anyshare.zfive.preview.player.PositionProvider;
import com.lanmeto.libcommon.zfive.util.DateUtil;
import com.lanmeto.libcommon.zfive.util.ScreenUtil;

public class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {

  //默认分成300个单位
  private static int seekScale = 300;
  //滑动手势类型--seek
  private static int MODE_SEEK = 0;
  //滑动手势类型--volume
  private static int MODE_VOLUME = 1;
  //滑动手势类型--brightness
  private static int MODE_BRIGHTNESS = 2;
  //当前手势类型
  public static int currentMode = -1;

  /**
   * Brightness and volume thresholds; initDimensions replaces these defaults with values based on
   * the screen size.
   */
  private float brightnessDragStep = 2f;
  private float brightnessFlingStep = 2f;

  private float volumeDragStep = 2f;
  private float volumeFlingStep = 2f;

  //本次滑动距离总缓存
  private int seekAccumulator;
  //滑动触发长度与视频前进毫秒数的参数转化
  private float pixelsPerStep;
  //滑动seek跳转状态
  private int seekState;
  //滑动seek跳转位置
  private int seekPosition;
  //视频总长度
  private int duration;
  //设备最大音量
  private int maxVolume;
  //当前声音大小
  private float currentVolume = -1;
  /**
   * Volume change per scroll step, in stream units. currentVolume is a float, so several 0.3 steps
   * add up before adjustVolume's int cast changes the device volume.
   */
  private float volumeStep = 0.3f;
  /**
   * Brightness change per step on a 0-255 scale; adjustBrightness divides by 255, so 2 moves
   * window brightness by about 0.0078.
   */
  private float brightnessStep = 2f;
  //与设备相关的上下文
  private Context context;
  //底部 时间-提示 文字
  private TextView infoText;
  //底部 控制view 包含了上述的时间-提示文字
  private View controlsView;
  //手势类型图标
  private ImageView iconView;
  //播放器界面布局tool
  private WindowManager.LayoutParams windowParams;
  //音频播放控制参数
  private AudioManager audioManager;
  //手机振动类
  private Vibrator vibrator;
  //播放器接口位置PlayPostion
  private PositionProvider player;
  //seek位置回调
  public GestureCallback callback;
  //进度显示字符串缓存
  String currentTime = "00:00";
  /**
   * Formatted once from duration on the first seekBy and reused after that.
   */
  String totalTime = null;

  /*==========================================构造方法录入上下文信息等==========================================*/
  public VideoGestureListener(Context context, int duration,
                              PositionProvider provider, AudioManager manager, View controlsView, ImageView iconView, TextView infoText) {
    //录入视频播放界面上下文
    this.context = context;
    //在当前上下文中提取Window属性
    windowParams = ((Activity) this.context).getWindow().getAttributes();
    //视频播放控制bar的view
    this.controlsView = controlsView;
    //手势类型图标
    this.iconView = iconView;
    //录入播放控制文本显示
    this.infoText = infoText;
    //录入视频总时长
    this.duration = duration;
    //录入视频时间位置提供者
    this.player = provider;
    //录入音频控制器
    this.audioManager = manager;
    //初始化手势滑动的最大长度映射值
    if (duration > 0) {
      // A positive duration gives one step per 10 s of video, at least 1: a 600000 ms video gives
      // 60 steps across the screen. seekScale is static, so with a duration of 0 or less this
      // listener keeps the value left by an earlier one (300 at first).
      seekScale = Math.max(1, duration / 10000);
    }
    //初始化手势方法中的尺度 滑动长度 音量 亮度等
    initDimensions();
  }

  /**
   * pixelsPerStep splits the screen size at index 0, which onScroll compares with x positions,
   * into seekScale steps: 1080 px and 60 steps give 18 px per one-second step. The thresholds are
   * 60% of that size over 102 for brightness and over maxVolume for volume; for 1080 px and a
   * maxVolume of 15 that is about 6.35 px and 43.2 px.
   */
  private void initDimensions() {
    //设备本身最大音量
    maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    //设备屏幕宽度 最大长度映射为单位 滑动计算尺度
    pixelsPerStep = (float) ScreenUtil.getScreenSize(context)[0] / seekScale;
    //亮度/音量调节的触发步长 按屏幕尺寸的0.6计算
    brightnessDragStep = (float) ((float) (ScreenUtil.getScreenSize(context)[0] * 0.6) / 102.0);
    brightnessFlingStep = (float) (ScreenUtil.getScreenSize(context)[0] * 0.6 / 102);
    volumeDragStep = (float) (ScreenUtil.getScreenSize(context)[0] * 0.6) / maxVolume;
    volumeFlingStep = (float) (ScreenUtil.getScreenSize(context)[0] * 0.6) / maxVolume;
  }


  /**
   * 屏幕左右滑动手势逻辑
   */
  @Override
  public boolean onScroll(MotionEvent down, MotionEvent move, float distanceX, float distanceY) {
    // GestureDetector passes the distances as previous position minus current, so a positive
    // distanceY means the finger moved up and a positive distanceX means it moved left. The method
    // always returns false.
    if (down != null && move != null) {
      //按下x坐标
      float mOldX = down.getX();
      //滑动长度
      double percent = Math.sqrt(Math.pow(distanceX, 2) + Math.pow(distanceY, 2));
      int mSccreenHEIGHT_X = ScreenUtil.getScreenSize(context)[0];
      //纵向滑动占比超过阈值 且当前不在seek模式时 调节亮度/声音
      if (Math.abs(distanceY / percent) > 0.6544984694978736 && currentMode != MODE_SEEK) {
        // Y轴滑动刷新亮度/声音比例
        if (mOldX > mSccreenHEIGHT_X / 2 && currentMode != MODE_VOLUME) {
          //右半屏 下滑调节亮度
          //更新视频控制栏
          if (controlsView.getVisibility() == View.GONE) {
            controlsView.setVisibility(View.VISIBLE);
          }
          //亮度图片显示
          if( currentMode != MODE_BRIGHTNESS) {
            iconView.setImageResource(R.drawable.video_light_big);
          }
          //上滑动// 右滑动
          if (distanceY > 0 && (down.getY() - move.getY() > brightnessDragStep
                  || Math.abs(distanceY) > brightnessFlingStep)) {
            adjustBrightness(brightnessStep);
          }
          //下滑动 // 左滑动
          else if (distanceY < 0 && (down.getY() - move.getY() < brightnessDragStep
                  || Math.abs(distanceY) > brightnessFlingStep)) {
            adjustBrightness(-brightnessStep);
          }
          //刷新infoText百分比//百分比
          infoText.setText((int) (windowParams.screenBrightness * 100) + " %");
          currentMode = MODE_BRIGHTNESS;
        } else if (mOldX < mSccreenHEIGHT_X / 2 && currentMode != MODE_BRIGHTNESS) {
          //左半屏 下滑调节声音
          //更新视频控制栏
          if (controlsView.getVisibility() == View.GONE) {
            controlsView.setVisibility(View.VISIBLE);
          }
          //声音图片显示
          if(currentMode != MODE_VOLUME) {
            iconView.setImageResource(R.drawable.voice_big);
          }
          //刷新当前声音大小
          if (currentVolume == -1) {
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
          }
          //up // right
          if (distanceY > 0 && (down.getY() - move.getY() > volumeDragStep
                  || Math.abs(distanceY) > volumeFlingStep)) {
            adjustVolume(volumeStep);
          }
          //down // left
          else if (distanceY < 0 && (down.getY() - move.getY() < volumeDragStep
                  || Math.abs(distanceY) > volumeFlingStep)) {
            adjustVolume(-volumeStep);
          }
          //刷新infoText 声音百分比
          infoText.setText((int) (currentVolume * 100 / maxVolume) + " %");
          currentMode = MODE_VOLUME;
        }
      }
      //X轴横向滑动进度触发
      else {
        // Seeking runs only while no volume or brightness drag holds the mode.
        if (currentMode != MODE_BRIGHTNESS && currentMode != MODE_VOLUME) {
          // X轴(正负根据distanceX来判断 不受音量亮度调节的控制)
          if (controlsView.getVisibility() == View.GONE) {
            controlsView.setVisibility(View.VISIBLE);
          }
          if (distanceX > 0) {
            //向左滑动
            iconView.setImageResource(R.drawable.video_left);
          } else {
            //向右滑动
            iconView.setImageResource(R.drawable.video_right);
          }
          seekBy(distanceX, percent);
          currentMode = MODE_SEEK;
        }
      }
    }
    return false;
  }

  /**
   * 亮度调节
   *
   * @param percent 系统理论0-255 这里变为percent
   */
  public void adjustBrightness(float percent) {
    // The window starts at -1, which means the system default, so the first adjustment starts from
    // the system brightness.
    if (windowParams.screenBrightness < 0) {
      windowParams.screenBrightness = Settings.System.getInt(context.getContentResolver(),
              Settings.System.SCREEN_BRIGHTNESS, 255) / 255.0f;
    }
    // percent is on the 0-255 scale, so 2 adds 2/255. The result is clamped to 0.2..1, and each
    // call that falls below 0.2 vibrates for 200 ms after a 10 ms pause before the attributes are
    // applied to the window.
    windowParams.screenBrightness = windowParams.screenBrightness + percent / 255;
    if (windowParams.screenBrightness > 1) {
      //上滑最大 1
      windowParams.screenBrightness = 1;
    } else if (windowParams.screenBrightness < 0.2) {
      //下滑最小0.2
      windowParams.screenBrightness = (float) 0.2;
      //设置振动反馈
      vibrator = (Vibrator) ((Activity) context)
              .getSystemService(Context.VIBRATOR_SERVICE);
      long[] pattern = {10, 200}; // 停止 + 开启
      vibrator.vibrate(pattern, -1);
    }
    ((Activity) context).getWindow().setAttributes(windowParams);
  }

  /**
   * 刷新声音方法触发
   * adjust--调节参数 percent--百分比
   */
  public void adjustVolume(float percent) {
    // Clamped to 0..maxVolume and cut to an int for the device: with 0.3 steps from 5 (5.3, 5.6,
    // 5.9, 6.2), the device volume reaches 6 only on the fourth step. Flag 0 shows no system
    // volume panel.
    currentVolume = currentVolume + percent;
    if (currentVolume > maxVolume) {
      currentVolume = maxVolume;
    } else if (currentVolume < 0) {
      currentVolume = 0;
    }
    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
            (int) currentVolume, 0);
  }


  /**
   * @param distanceX 触发X距离
   *                  seek前行
   */
  private void seekBy(float distanceX, double percent) {
    // State 3 marks a seek in progress. The first step (position 0, state not 3) starts from the
    // player's current position, and after that a seek dragged back to 0 stays at 0 instead of
    // reloading. VideoTouchListener clears both values on release.
    if (seekPosition == 0 && seekState != 3) {
      //初始状态进度位置初始为当前播放器进度位置
      seekPosition = player.getPosition();
    }
    seekState = 3;
    //统计滑动长度转化单位
    seekAccumulator += distanceX;
    // Whole steps move the position against the drag: a left drag (positive distanceX) rewinds.
    // With 18 px per step, 40 accumulated px give 2 steps, so the position drops by 2000 ms and
    // the 4 px remainder is dropped when the accumulator resets.
    if (Math.abs(seekAccumulator) >= pixelsPerStep) {
      int i = (int) (seekAccumulator / pixelsPerStep);
      //每个单位跳转1秒
      seekPosition -= i * 1000;
      //seek位置超过总时长边界 修改为最大毫秒数值
      if (seekPosition > duration) {
        seekPosition = duration;
      }
      //seek位置小于0 修改为初始0
      if (seekPosition < 0) {
        seekPosition = 0;
      }
      seekAccumulator = 0;
    }
    //刷新infoText 显示总时长与当前seek位置
    currentTime = DateUtil.formatDuration(seekPosition);
    if(totalTime==null) {
      totalTime = DateUtil.formatDuration(duration);
    }
    // The hint shows the total time first, then the seek position.
    infoText.setText(String.format("%s / %s", totalTime,currentTime));
    // Called on every seek step, even when the position did not change, so the callback must be
    // set before the first drag.
    callback.onPosition(seekPosition);
  }

  /**
   * VideoTouchListener calls this and setSeekState with 0 on release, so the next drag starts
   * again from the player's position.
   */
  public void setSeekPosition(int seekPosition) {
    this.seekPosition = seekPosition;
  }

  public void setSeekState(int seekState) {
    this.seekState = seekState;
  }

  public void setCallback(GestureCallback callback) {
    this.callback = callback;
  }

  /**
   * 回调seek位置 单位为毫秒
   */
  public interface GestureCallback {
    void onPosition(int position);
  }
}
