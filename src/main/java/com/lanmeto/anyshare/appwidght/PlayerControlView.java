/*
 * Playback control bar that inflates custom_playercontrol_view into itself and drives a seek bar
 * plus current-position and duration labels. Times are in milliseconds and shown through
 * formatTime. updateProgress maps playback time onto the seek bar scale, while updateSeekPosition
 * maps a seek bar value back to a time.
 */
package com.lanmeto.anyshare.appwidght;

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

public class PlayerControlView extends LinearLayout
{
	private SeekBar seekBar;
	private TextView currentPositionText;
	private TextView durationText;

	public PlayerControlView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initViews();
	}

	public PlayerControlView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews();
	}

	public PlayerControlView(Context context)
	{
		super(context);
		initViews();
	}

	private void initViews()
	{
		View inflate = View.inflate(getContext(), R.layout.custom_playercontrol_view, this);
		currentPositionText = (TextView) inflate.findViewById(R.id.tv_currentPosition);
		seekBar = (SeekBar) inflate.findViewById(R.id.sb_seekbar);
		durationText = (TextView) inflate.findViewById(R.id.tv_duration);
	}

	public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener l)
	{
		// A null listener is ignored rather than clearing the current one.
		if (l != null)
		{
			seekBar.setOnSeekBarChangeListener(l);
		}
	}

	public void setSecondaryProgress(int progress)
	{
		// Values of zero or below are ignored, so this method cannot reset secondary progress.
		if (progress > 0)
		{
			seekBar.setSecondaryProgress(progress);
		}
	}

	public void updateProgress(int currentTime, int duration)
	{
		if (currentTime > 0)
		{
			currentPositionText.setText(formatTime(currentTime));
		}
		else
		{
			currentPositionText.setText("00:00");
		}

		// Scales time to the seek bar range, e.g. max 100, currentTime 30000 and duration 120000
		// give 100*30000/120000 = 25; a zero or negative duration sets progress 0.
		int i = duration > 0 ? seekBar.getMax() * currentTime / duration : 0;
		seekBar.setProgress(i);

		if (duration > 0)
		{
			durationText.setText(formatTime(duration));
		}
		else
		{
			durationText.setText("00:00");
		}
	}

	public void updateSeekPosition(int progress, int duration)
	{
		if (progress > 0)
		{
			// Converts the bar value back to milliseconds, e.g. progress 50, max 100 and duration
			// 200000 give 100000 ms, shown as "01:40".
			currentPositionText.setText(formatTime(progress * duration / seekBar.getMax()));
			durationText.setText(formatTime(progress));
		}
		else
		{
			currentPositionText.setText("00:00");
			durationText.setText("00:00");
		}
	}

	@Override
	public boolean isPressed()
	{
		// Reports whether the seek bar, not this layout, is being pressed.
		return seekBar.isPressed();
	}

	private SimpleDateFormat timeFormat;

	@SuppressLint("SimpleDateFormat")
	private String formatTime(int i)
	{
		// One formatter is created on first use and then reused. In UTC the millisecond count
		// reads as a clock time, and only minutes and seconds are shown, so 3725000 ms prints
		// "02:05".
		if (timeFormat == null)
		{
			timeFormat = new SimpleDateFormat("mm:ss");
			timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		}
		return timeFormat.format(new Date(i));
	}
}
