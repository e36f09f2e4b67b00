/*
 * Holds one pushed system message: its channel, id, title, content, detail link, expiry, read
 * status (starting as "unread"), icon, allowed app-version range, modification time, extra
 * key-value pairs and scheduled display time. Besides plain accessors, two methods turn
 * timeModified into labels for display, relative to the device's current local date. The pipelines
 * read and update these fields while a message is checked; for example, a scheduled message has
 * timeModified overwritten with its clientShowTime, so the labels show the scheduled moment.
 */
package com.alibaba.wireless.wangwang.sysmsg.model;

import com.alibaba.wireless.notify.NotifyData;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

public class SystemMessage extends NotifyData implements Serializable {
    public static final int DEF_M_PAGESIZE = 10;
    private static final long serialVersionUID = 1L;
    private String channelId;

    private String channelName;

    private long messageId;
    private String title;
    private String content;
    private String detailUrl;
    /**
     * Epoch milliseconds after which the validity check drops the message; 0 means the message
     * never expires.
     */
    private long expired;
    private String status = "unread";

    private String notifyIconUrl;

    //用于进行客户端版本区分的字段, 格式为 "最低版本,最高版本"
    private String appVersionRegion;
    /**
     * Epoch milliseconds that both label methods format; a value of 0 falls on 1970 and so gets
     * the full year-month-day label.
     */
    private long timeModified;
    /**
     * The validity check reads the "send_area" key here to limit delivery by city; a null map
     * skips that check.
     */
    private Map<String, String> extra;

    //用于处理定时消息的字段, 用于客户端定时显示时间
    private long clientShowTime;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }


    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public long getExpired() {
        return expired;
    }

    public void setExpired(long expired) {
        this.expired = expired;
    }

    public String getNotifyIconUrl() {
        return notifyIconUrl;
    }

    public void setNotifyIconUrl(String notifyIconUrl) {
        this.notifyIconUrl = notifyIconUrl;
    }

    public String getAppVersionRegion() {
        return appVersionRegion;
    }

    public void setAppVersionRegion(String appVersionRegion) {
        this.appVersionRegion = appVersionRegion;
    }

    public long getTimeModified() {
        return timeModified;
    }

    public void setTimeModified(long timeModified) {
        this.timeModified = timeModified;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }

    public long getClientShowTime() {
        return clientShowTime;
    }

    public void setClientShowTime(long clientShowTime) {
        this.clientShowTime = clientShowTime;
    }

    /**
     * Builds a comparable day key for now, for one day before now and for timeModified, then picks
     * a label. It returns 今天 for the same day, 昨天 for the previous day, M月d日 within the current
     * year and yyyy年M月d日 otherwise. Yesterday comes from Calendar.add, so it crosses year
     * boundaries: on 1 Jan 2024, a message from 31 Dec 2023 still gets 昨天 rather than a dated
     * label.
     */
    public String getMessageDateTag() {
        Calendar cal = Calendar.getInstance();
        Calendar yesterdayCal = Calendar.getInstance();
        yesterdayCal.add(Calendar.DATE, -1);
        int cYear = cal.get(Calendar.YEAR);
        int cMonth = cal.get(Calendar.MONTH);
        int cDay = cal.get(Calendar.DAY_OF_YEAR);
        int yYear = yesterdayCal.get(Calendar.YEAR);
        int yMonth = yesterdayCal.get(Calendar.MONTH);
        int yDay = yesterdayCal.get(Calendar.DAY_OF_YEAR);
        Calendar mCal = Calendar.getInstance();
        mCal.setTimeInMillis(timeModified);
        int mYear = mCal.get(Calendar.YEAR);
        int mMonth = mCal.get(Calendar.MONTH);
        int mDay = mCal.get(Calendar.DAY_OF_YEAR);
        // Day of year alone fixes the date within a year, and the month and day terms together
        // stay under 10000, so each key names exactly one day: 5 March 2024 gives 2024*10000 +
        // 2*100 + 65 = 20240265.
        int currentDate = (cYear * 10000) + (cMonth * 100) + cDay;
        int yesterdayDate = (yYear * 10000) + (yMonth * 100) + yDay;
        int msgDate = (mYear * 10000) + (mMonth * 100) + mDay;
        if (currentDate == msgDate) {
            return "今天";
        } else if (yesterdayDate == msgDate) {
            return "昨天";
        } else if (cYear == mYear) {
            SimpleDateFormat sdf = new SimpleDateFormat("M月d日", Locale.getDefault());
            return sdf.format(mCal.getTime());
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月d日", Locale.getDefault());
            return sdf.format(mCal.getTime());
        }
    }

    /**
     * Uses the same day key as getMessageDateTag: a message from today shows only HH:mm, and any
     * other day shows MM月dd日 HH:mm with no year, even when the year differs.
     */
    public String getMessageTimeTag() {
        SimpleDateFormat sdf;
        Calendar cal = Calendar.getInstance();
        Calendar yesterdayCal = Calendar.getInstance();
        yesterdayCal.add(Calendar.DATE, -1);
        int currentYear = cal.get(Calendar.YEAR);
        int currentMonth = cal.get(Calendar.MONTH);
        int currentDay = cal.get(Calendar.DAY_OF_YEAR);
        Calendar mCal = Calendar.getInstance();
        mCal.setTimeInMillis(timeModified);
        int messageYear = mCal.get(Calendar.YEAR);
        int messageMonth = mCal.get(Calendar.MONTH);
        int messageDay = mCal.get(Calendar.DAY_OF_YEAR);
        int currentDate = (currentYear * 10000) + (currentMonth * 100) + currentDay;
        int messageDate = (messageYear * 10000) + (messageMonth * 100) + messageDay;
        if (currentDate == messageDate) {
            sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        } else {
            sdf = new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());
        }
        return sdf.format(mCal.getTime());
    }

    @Override
    public String toString() {
        return "SystemMessage{" +
                "channelId='" + channelId + '\'' +
                ", channelName='" + channelName + '\'' +
                ", messageId=" + messageId +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", detailUrl='" + detailUrl + '\'' +
                ", expired=" + expired +
                ", status='" + status + '\'' +
                ", notifyIconUrl='" + notifyIconUrl + '\'' +
                ", clientShowTime=" + clientShowTime +
                ", appVersionRegion='" + appVersionRegion + '\'' +
                ", timeModified=" + timeModified +
                ", extra=" + extra +
                '}';
    }

}
