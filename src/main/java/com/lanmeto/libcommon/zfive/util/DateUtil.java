/*
 * Static date helpers that each build a new SimpleDateFormat in the default time zone, so no
 * formatter is shared between threads. They format dates as text, read the year, month and day as
 * ints, build end-of-day and 4 a.m. timestamps, and render millisecond durations as clock text.
 */
package com.lanmeto.libcommon.zfive.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class DateUtil {
	public static String formatDateTime(Date date) {
		SimpleDateFormat sdfLastModify = new SimpleDateFormat("yyyy/MM/dd  HH:mm");
		return sdfLastModify.format(date);
	}
	
	public static String formatDate(Date date) {
		SimpleDateFormat sdfLastModify = new SimpleDateFormat("yyyy-MM-dd");
		return sdfLastModify.format(date);
	}
	
	public static int getYear(Date date) {
		SimpleDateFormat sdfLastModify = new SimpleDateFormat("yyyy");
		return Integer.parseInt(sdfLastModify.format(date));
	}
	
	/**
	 * MM gives 1 to 12, not the 0-based value of Calendar.MONTH.
	 */
	public static int getMonth(Date date) {
		SimpleDateFormat sdfLastModify = new SimpleDateFormat("MM");
		return Integer.parseInt(sdfLastModify.format(date));
	}
	
	public static int getDay(Date date) {
		SimpleDateFormat sdfLastModify = new SimpleDateFormat("dd");
		return Integer.parseInt(sdfLastModify.format(date));
	}
	
	public static long getEndOfDayMillis(int year, int month, int day) {
		SimpleDateFormat sdfLastModify = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		// Month and day are not zero-padded, which the MM and dd fields still accept; the text is
		// read in the default time zone, so the result is the last whole second of that day in
		// local time.
		String strDate = year + "-" + month + "-" + day + " 23:59:59";
		
		Date date = null;
		try {
			date = sdfLastModify.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return date.getTime();
	}
	
	/**
	 * duration is in milliseconds. At one hour or more, hours are counted from the elapsed time:
	 * 3723000 gives "01:02:03", and 90000000 gives "25:00:00". Zero or less gives "00:00".
	 */
	public static String formatDuration(long duration){
	     String time = "";  
	     if(duration > 0 && duration >= 3600000){  
	    	 time = String.format("%02d:%02d:%02d", duration / 3600000, duration / 60000 % 60, duration / 1000 % 60); 
	         return time;  
	     }else if(duration > 0 && duration < 3600000){  
	    	 // The formatter renders in the default time zone, so subtracting its raw offset makes
	    	 // the shown minutes and seconds equal the duration: 125000 gives 02:05.
	    	 time = new SimpleDateFormat("mm:ss").format(new Date(duration - TimeZone.getDefault().getRawOffset())); 
	         return time;  
	     }else {  
	    	 time = "00:00";
	         return time;  
	     }  
	}
	
	/**
	 * 
	 * @return 返回今天早上4点的时间的毫秒值
	 */
	public static long getMorningMillis(){
		
		Calendar calendar = Calendar.getInstance();
		
		calendar.set (Calendar.HOUR_OF_DAY, 4);
		
		calendar.set (Calendar.SECOND, 0);
		calendar.set (Calendar.MINUTE, 0);
		// Millisecond 1 puts the result one millisecond after 4:00, always on today's date, even
		// when called before 4.
		calendar.set(Calendar.MILLISECOND, 1);

		return calendar.getTimeInMillis();
	}
	
}
