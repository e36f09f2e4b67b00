// Stand-in for the host app's date helper: month and day in Chinese form, e.g. 03月07日.
package com.alibaba.wireless.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static String format_MM_DD_CHINESE(Date date) {
        return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(date);
    }
}
