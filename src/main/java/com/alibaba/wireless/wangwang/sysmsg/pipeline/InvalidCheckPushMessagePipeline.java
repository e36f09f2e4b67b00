/*
 * Filters received messages before they go on. It drops a message whose nonzero expiry has passed,
 * one whose extra map has an empty "send_area", and one whose area is not "all" and does not
 * contain the device's last located city. It also drops one whose two-part appVersionRegion does
 * not include the app's version name. Each drop records a MsgMonitor phase error and returns
 * false, and a message that passes every check goes to the base MessagePipeline. Versions are
 * compared numerically, part by part, after splitting on '.' and '_'.
 */
package com.alibaba.wireless.wangwang.sysmsg.pipeline;

import android.text.TextUtils;

import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.sysmsg.model.MessageContext;
import com.alibaba.wireless.wangwang.sysmsg.model.SystemMessage;
import com.alibaba.wireless.wangwang.sysmsg.monitor.MsgMonitor;
import com.alibaba.wireless.wangwang.sysmsg.monitor.TraceUtil;
import com.alibaba.wireless.wangwang.sysmsg.support.MessagePipeline;

import java.util.HashMap;
import java.util.StringTokenizer;

public class InvalidCheckPushMessagePipeline extends MessagePipeline {
    /**
     * Number of numeric version parts compared. Shorter versions are padded with zeros, so "6.1"
     * equals "6.1.0".
     */
    private static final int VER_SPLIT_LENGTH = 9;

    @Override
    public boolean handleMessage(MessageContext messageContext) {
        SystemMessage message = messageContext.getMessage();
        boolean needNotify = false;
        if (message == null) {
            HashMap<String, String> extra = new HashMap<String, String>();
            extra.put("error", "message null in InvalidCheck");
            MsgMonitor.finishPhaseError(messageContext.getPath(), "message_occur_fail", extra);
        } else {
            TraceUtil.instance().traceMessageCheckInvalid(message);
            // An expiry of 0 means the message never expires, so only a nonzero past timestamp
            // drops it.
            if (message.getExpired() != 0 && message.getExpired() < System.currentTimeMillis()) {
                HashMap<String, String> extra = new HashMap<String, String>();
                extra.put("message id", "" + message.getMessageId());
                extra.put("message Expired", "" + message.getExpired());
                extra.put("current", "" + System.currentTimeMillis());
                extra.put("error", "消息过期");
                MsgMonitor.finishPhaseError(messageContext.getPath(), "message_occur_fail",
                        extra);
                //过期
                return needNotify;
            }

            // The city check runs only when the extra map exists; a null map skips it entirely.
            if (message.getExtra() != null) {
                String city = message.getExtra().get("send_area");
                if (TextUtils.isEmpty(city)) {
                    HashMap<String, String> extra = new HashMap<String, String>();
                    extra.put("error", "message city null in InvalidCheck");
                    MsgMonitor.finishPhaseError(messageContext.getPath(), "message_occur_fail",
                            extra);
                    //城市指定为空, 过滤消息
                    return needNotify;
                } else {
                    LocateInfo locateInfo = LocateManager.getLastLocation();
                    // "all" accepts any location. Otherwise the match is by substring: a send_area
                    // of "Hangzhou,Shanghai" accepts a located city of "Hangzhou".
                    if (!city.equals("all")) {
                        if (TextUtils.isEmpty(locateInfo.getCity()) || !city.contains(locateInfo.getCity())) {
                            HashMap<String, String> extra = new HashMap<String, String>();
                            extra.put("error", "message city dont in range in InvalidCheck");
                            MsgMonitor.finishPhaseError(messageContext.getPath(), "message_occur_fail",
                                    extra);

                            //对于城市限制的需要判断当前用户所在城市，在指定城市中就显示，否则过滤掉
                            return needNotify;
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(message.getAppVersionRegion())) {
                String[] versionRegion = message.getAppVersionRegion().split(",");
                // The version check runs only when the range has exactly two parts. A value such
                // as "6.1" or "1,2,3" skips it, and the message passes.
                if (versionRegion.length == 2) {
                    String minSysmsgVersin = versionRegion[0];
                    String maxSysmsgVersion = versionRegion[1];
                    if (!isValidRecieveMessageVersion(minSysmsgVersin, maxSysmsgVersion)) {
                        HashMap<String, String> extra = new HashMap<String, String>();
                        extra.put("error", "message Version dont in range in InvalidCheck");
                        MsgMonitor.finishPhaseError(messageContext.getPath(), "message_occur_fail",
                                extra);

                        //过滤掉版本控制版本范围以外的
                        return needNotify;
                    }
                }
            }
            needNotify = super.handleMessage(messageContext);
        }
        return needNotify;
    }


    /**
     * Both bounds are inclusive. For the range "5.0.0,6.2.0" and version "6.1.3", the first
     * comparison gives 1 (6 > 5) and the second gives -1 (1 < 2), so the message is accepted.
     */
    private boolean isValidRecieveMessageVersion(String oldSysmsgVersion, String newSysmsgVersion) {
        String thisVersion = AppUtil.getVersionName();
        return compareVer(oldSysmsgVersion, thisVersion) >= 0 &&
                compareVer(newSysmsgVersion, thisVersion) <= 0;
    }

    /**
     * Returns 1 when current is newer than old, -1 when it is older, and 0 when all nine parts are
     * equal. The sign therefore follows the second argument.
     */
    private int compareVer(String old, String current) {
        long[] oldSubVer = parseVers(old);
        long[] newSubVer = parseVers(current);
        for (int i = 0; i < VER_SPLIT_LENGTH; ++i) {
            if (newSubVer[i] > oldSubVer[i]) {
                return 1;
            } else if (newSubVer[i] < oldSubVer[i]) {
                return -1;
            }
        }
        return 0;
    }

    /**
     * Splits on '.' and '_'. StringTokenizer merges repeated delimiters, so "6..1" gives 6,1. A
     * token that is not a number leaves 0 in its slot but still moves the index on, so "6.beta.2"
     * gives 6,0,2. Null or empty input gives all zeros. Tokens past the ninth are dropped, because
     * the out-of-range store throws inside the try and is caught there.
     */
    private static long[] parseVers(final String ver) {
        long[] ret = {0, 0, 0, 0, 0, 0, 0, 0, 0};
        if (!TextUtils.isEmpty(ver)) {
            StringTokenizer st = new StringTokenizer(ver, "._");
            int i = 0;
            while (st.hasMoreElements()) {
                try {
                    ret[i++] = Long.parseLong(st.nextToken());
                } catch (final Exception e) {
                    // 无法解析的段按0处理
                }
            }
        }
        return ret;
    }


}
