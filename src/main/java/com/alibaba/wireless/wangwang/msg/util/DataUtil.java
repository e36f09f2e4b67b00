/*
 * Turns a millisecond timestamp into a short label relative to midnight at the start of today, in
 * the default time zone. Today's timestamps get a clock time, the two previous days get fixed
 * text, the rest of the week gets a weekday name, and older ones get a date. formatDate adds the
 * clock time to the older labels, while formatMsgDate leaves it off. Both read the app's 24-hour
 * setting only for today's timestamps.
 */
package com.alibaba.wireless.wangwang.msg.util;

import android.text.format.DateFormat;

import com.alibaba.wireless.util.AppUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DataUtil {

    public static final String SYSTEM_CHANNEL_TYPE = "key_channel_type";

    public static String formatDate(long time) {
        // Clearing the time fields leaves cl at today's midnight, the boundary every branch
        // compares against.
        Calendar cl = Calendar.getInstance();
        cl.set(Calendar.HOUR_OF_DAY, 0);
        cl.set(Calendar.MINUTE, 0);
        cl.set(Calendar.SECOND, 0);
        cl.set(Calendar.MILLISECOND, 0);

        // HKStr always uses the 24-hour H:mm form, so labels for earlier days carry that clock
        // even when the device uses 12-hour time.
        SimpleDateFormat format = new SimpleDateFormat("H:mm", Locale.getDefault());
        String HKStr = format.format(new Date(time));
        long chatTime = time;
        long todyStartTime = cl.getTimeInMillis();
        long oneDay = 24*60*60*1000;
        String timeStr = "";
        // The comparison is strict, so a timestamp exactly at midnight falls into the previous-day
        // branch. Any later timestamp, including a future one, counts as today.
        if (chatTime > todyStartTime) {//今天
            if (DateFormat.is24HourFormat(AppUtil.getApplication())) {
                format = new SimpleDateFormat("HH:mm", Locale.getDefault());
                timeStr = format.format(new Date(time));
            } else {
                format = new SimpleDateFormat("hh:mm", Locale.getDefault());
                timeStr = format.format(new Date(time));
                // Example: a timestamp 14 hours after midnight formats as 02:00 and, being at
                // least 12 hours in, takes the second prefix.
                long tempTime = chatTime - todyStartTime;
                if (tempTime < 12*60*60*1000) {
                    timeStr = "上午"+timeStr;
                } else {
                    timeStr = "下午"+timeStr;
                }
            }
        } else if (chatTime > todyStartTime - oneDay) {//昨天
            // The pattern holds no pattern letters, so format returns the literal text and ignores
            // the date. The trailing space separates it from HKStr.
            format = new SimpleDateFormat("昨天 ", Locale.getDefault());
            timeStr = format.format(new Date(time)) +HKStr;
        } else if (chatTime > todyStartTime - oneDay*2) {//前天
            format = new SimpleDateFormat("前天 ", Locale.getDefault());
            timeStr = format.format(new Date(time)) +HKStr;
        } else if (chatTime > todyStartTime - oneDay*6) {//一星期
            format = new SimpleDateFormat("EEE ", Locale.getDefault());
            timeStr = format.format(new Date(time)) +HKStr;
        } else {
            format = new SimpleDateFormat("yy/MM/dd ", Locale.getDefault());
            timeStr = format.format(new Date(time)) +HKStr;
        }
        return timeStr;
    }

    /**
     * Uses the same day boundaries as formatDate, but today's clock time has no leading zero and
     * earlier days show only their label.
     */
    public static String formatMsgDate(long time) {
        Calendar cl = Calendar.getInstance();
        cl.set(Calendar.HOUR_OF_DAY, 0);
        cl.set(Calendar.MINUTE, 0);
        cl.set(Calendar.SECOND, 0);
        cl.set(Calendar.MILLISECOND, 0);

        long chatTime = time;
        long todyStartTime = cl.getTimeInMillis();
        long oneDay = 24*60*60*1000;
        String timeStr = "";
        SimpleDateFormat format = null;

        if (chatTime > todyStartTime) {
            if (DateFormat.is24HourFormat(AppUtil.getApplication())) {
                format = new SimpleDateFormat("H:mm", Locale.getDefault());
                timeStr = format.format(new Date(time));
            } else {
                format = new SimpleDateFormat("h:mm", Locale.getDefault());
                timeStr = format.format(new Date(time));
                long tempTime = chatTime - todyStartTime;
                if (tempTime < 12*60*60*1000) {
                    timeStr = "上午"+timeStr;
                } else {
                    timeStr = "下午"+timeStr;
                }
            }
        } else if (chatTime > todyStartTime - oneDay) {
            format = new SimpleDateFormat("昨天", Locale.getDefault());
            timeStr = format.format(new Date(time));
        } else if (chatTime > todyStartTime - oneDay*2) {
            format = new SimpleDateFormat("前天", Locale.getDefault());
            timeStr = format.format(new Date(time));
        } else if (chatTime > todyStartTime - oneDay*6) {
            format = new SimpleDateFormat("EEE", Locale.getDefault());
            timeStr = format.format(new Date(time));
        } else {
            format = new SimpleDateFormat("yy/MM/dd", Locale.getDefault());
            timeStr = format.format(new Date(time));
        }
        return timeStr;
    }
}
