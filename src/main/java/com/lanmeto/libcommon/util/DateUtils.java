package com.lanmeto.libcommon.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * @ClassName: DateUtils
 */
@SuppressLint("SimpleDateFormat")
public class DateUtils {


    public static int getYear(Date date) {
        String dateStr = new SimpleDateFormat("yyyy").format(date);
        return Integer.parseInt(dateStr);
    }

    public static String formatDateTime(Date date) {
        return new SimpleDateFormat("yyyy/MM/dd  HH:mm").format(date);
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy/MM/dd").format(date);
    }

    /**
     * 获取月
     *
     * @param date
     * @return
     */
    public static int getMonth(Date date) {
        String dateStr = new SimpleDateFormat("MM").format(date);
        return Integer.parseInt(dateStr);
    }

    /**
     * 获取日
     *
     * @param date
     * @return
     */
    public static int getDay(Date date) {
        String dateStr = new SimpleDateFormat("dd").format(date);
        return Integer.parseInt(dateStr);
    }

    /**
     * 获取日末毫秒时间 毫秒通常表现为000,不固定
     *
     * @param year
     * @param month
     * @param day
     * @return
     */
    public static long getDayEndMillis(int year, int month, int day) {
        // Month is 1-based, as parsed by "MM". Single-digit month and day values parse without
        // padding. The result is in the default time zone.
        SimpleDateFormat sdfFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateStr = year + "-" + month + "-" + day + " " + "23:59:59";
        Date date = null;
        try {
            date = sdfFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatDuration(long milliSeconds) {
        // Hours are counted from the elapsed time, so they do not wrap at a day; below an hour the
        // raw zone offset is removed first so mm:ss reads as elapsed time. Example: 3,723,000 ms
        // gives "01:02:03", and 125,000 ms gives "02:05". Zero or negative input gives "00:00".
        try {
            if (milliSeconds > 0 && milliSeconds >= 1000 * 60 * 60) {
                return String.format("%02d:%02d:%02d", milliSeconds / 3600000, milliSeconds / 60000 % 60, milliSeconds / 1000 % 60);
            } else if (milliSeconds > 0 && milliSeconds < 1000 * 60 * 60) {
                return new SimpleDateFormat("mm:ss").format(new Date(milliSeconds - TimeZone.getDefault().getRawOffset()));
            } else {
                return "00:00";
            }
        } finally {

        }

    }

    /**
     * 获取当日凌晨4点毫秒时间
     *
     * @return
     */
    public static long getTodayFourAmMillis() {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.set(Calendar.HOUR_OF_DAY, 4);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MINUTE, 0);
        // The millisecond is 1, not 0. The result is today's 4 AM even when that time has already
        // passed.
        mCalendar.set(Calendar.MILLISECOND, 1);
        return mCalendar.getTimeInMillis();
    }


}
