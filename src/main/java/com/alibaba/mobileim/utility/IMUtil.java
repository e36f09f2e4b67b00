package com.alibaba.mobileim.utility;

import com.alibaba.wxlib.util.SysUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class IMUtil {

    /**
     * How long a contact's fetched online status is taken as current: 5 minutes, in ms.
     */
    private static final long WW_ONLINE_INTERVAL = 5 * 60 * 1000L;

    public static long getWWOnlineInterval() {
        return WW_ONLINE_INTERVAL;
    }

    /**
     * The time label of a message at time (ms), as seen at currentMillis: "HH:mm" the same day,
     * "Yesterday HH:mm" and "The day before yesterday HH:mm" for the two days before, "MM-dd HH:mm"
     * earlier in the same year, else "yyyy-MM-dd HH:mm".
     */
    public static String getFormatTimeNew(long time, long currentMillis) {
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(currentMillis);
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long todayStart = today.getTimeInMillis();
        long oneDay = 24 * 60 * 60 * 1000L;

        Calendar msgDay = Calendar.getInstance();
        msgDay.setTimeInMillis(time);
        String hourMinute = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time));
        if (time >= todayStart) {
            return hourMinute;
        } else if (time >= todayStart - oneDay) {
            return SysUtil.getApplication().getString(R.string.yesterday) + " " + hourMinute;
        } else if (time >= todayStart - 2 * oneDay) {
            return SysUtil.getApplication().getString(R.string.the_day_before_yesterday) + " " + hourMinute;
        } else if (msgDay.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }
}
