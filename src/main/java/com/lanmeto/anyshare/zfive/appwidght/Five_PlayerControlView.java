/*
 * Playback control bar that shows elapsed time, a seek bar and total duration, all inflated into
 * this LinearLayout. Callers push player state in through updateProgress and, while the user
 * drags, through updateFromSeek. Times are milliseconds shown as mm:ss.
 */
package com.lanmeto.anyshare.zfive.appwidght;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanmeto.anyshare.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class Five_PlayerControlView extends LinearLayout {

    private TextView currentTimeView;
    private SeekBar seekBar;
    private TextView durationView;
    private SimpleDateFormat timeFormat;

    public Five_PlayerControlView(Context context) {
        super(context);
        initView();
    }

    public Five_PlayerControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public Five_PlayerControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Passing this as root attaches the inflated layout as children of this view.
        View rootView = View.inflate(getContext(), R.layout.zfive_custom_playercontrol_view, this);
        currentTimeView = (TextView) rootView.findViewById(R.id.tv_currentPosition);
        seekBar = (SeekBar) rootView.findViewById(R.id.sb_seekbar);
        durationView = (TextView) rootView.findViewById(R.id.tv_duration);
    }

    /**
     * 设置进度修改监听
     *
     * @param listener
     */
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        // null is ignored, so this method cannot clear a listener already set.
        if (listener != null) {
            seekBar.setOnSeekBarChangeListener(listener);
        }
    }

    /**
     * 设置次进度的值
     *
     * @param progress
     */
    public void setSecondaryProgress(int progress) {
        // Zero and negative values are ignored, and the previous secondary progress stays.
        if (progress > 0) {
            seekBar.setSecondaryProgress(progress);
        }
    }

    /**
     * 根据当前时间和总时间设置界面上的时间显示
     *
     * @param currentTime
     * @param duration
     */
    public void updateProgress(int currentTime, int duration) {
        if (currentTime > 0) {
            currentTimeView.setText(formatTime(currentTime));

        } else {
            currentTimeView.setText("00:00");
        }

        // 获取当前进度百分比
        int progress = duration > 0 ? seekBar.getMax() * currentTime / duration : 0;
        seekBar.setProgress(progress);

        if (duration > 0) {
            durationView.setText(formatTime(duration));
        } else {
            durationView.setText("00:00");
        }
    }


    public void updateFromSeek(int duration, int progress) {
        // 实时显示当前进度
        if (duration > 0) {
            // Inverse of updateProgress: duration 120000, progress 25 and max 100 show 30000 ms as
            // 00:30.
            currentTimeView.setText(formatTime(duration * progress
                    / seekBar.getMax()));
            durationView.setText(formatTime(duration));
        } else {
            currentTimeView.setText("00:00");
            durationView.setText("00:00");
        }
    }

    /**
     * Reports the seek bar's pressed state instead of this layout's.
     */
    @Override
    public boolean isPressed() {

        return seekBar.isPressed();
    }

    @SuppressLint("SimpleDateFormat")
    private String formatTime(int time) {
        // Created on first use and then reused. UTC keeps the local time-zone offset from shifting
        // the minutes. Hours are not shown: 125000 ms gives 02:05, and so does 3725000 ms.
        if (timeFormat == null) {
            timeFormat = new SimpleDateFormat("mm:ss");
            timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return timeFormat.format(new Date(time));
    }
}
