package com.alibaba.wireless.wangwang.ui2.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * time (ms since the epoch) as "yyyy.MM.dd", the validity dates of a coupon card.
     */
    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(new Date(time));
    }
}
