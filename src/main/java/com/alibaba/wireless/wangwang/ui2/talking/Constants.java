/*
 * Holds shared static values for chat and map features: user state codes, intervals, upload action
 * and key strings, preset city coordinates, result codes for map callbacks, and folder paths on
 * external storage. Every value is computed when the class is first loaded. The paths are built
 * from getExternalStorageDirectory at that moment and do not follow later changes.
 */
package com.alibaba.wireless.wangwang.ui2.talking;

import android.os.Build;
import android.os.Environment;

import com.amap.api.maps2d.model.LatLng;

public class Constants {
    public static final int picRoundPixels = 4;
    /**
     * The three state values 0, 1 and 2 are distinct, so code that compares states should use
     * these constants.
     */
    public static final int stateNone = 0;
    public static final int stateOnline = 1;
    public static final int stateOffline = 2;
    public static final int getWWOnlineInterval = 3600;//单位：s
    /**
     * Group counterpart of the interval above, with one twelfth of its value; its unit is not
     * written here.
     */
    public static final int getWWOnlineInterval_GROUP = 300;
    /**
     * Two action strings and four key strings. Matching is by exact text, so senders and receivers
     * must share these constants.
     */
    public static final String UPLOAD_PROGRESS_RESULT_ACTION = "com.alibaba.mobileim.upload.result";
    public static final String UPLOAD_RESULT = "upload_result";
    public static final String CURRENT_UPLOAD_PROGRESS_ACTION = "com.alibaba.mobileim.progress";
    public static final String CURRENT_UPLOAD_PROGRESS = "upload_progress";//上传进度
    public static final String CURRENT_UPLOAD_URL = "upload_url";//当需要重新上传的时候，更新对应的url地址
    public static final String CURRENT_UPLOAD_MSGID = "upload_msg_id";//当需要重新上传的时候，更新对应的msgId地址
    public static final int ERROR = 1001;
    public static final int GUIDE_VERSION = 270;
    /**
     * One comma-separated string of four 32-character hexadecimal tokens; testing a single token
     * needs a split on commas.
     */
    public static final String SHARE_WHITE_LIST = "9efc7d05b932f5f7dabe8ba243f45495,e24a952a4aff18c86f3c8b05ad04961f,3fc3f78fa2e0e99655f3a13e2bee7fe9,8ca618c94b2c45ea8e7a6424976d36aa";//分享白名单

    /*#--------------------------------------map--------------------------------------#*/

    public static final LatLng BEIJING = new LatLng(39.90403, 116.407525);//北京市经纬度
    /**
     * Each coordinate is built once at class load as a fixed latitude and longitude pair.
     */
    public static final LatLng ZHONGGUANCUN = new LatLng(39.983456, 116.315495);//北京市中关村经纬度
    public static final LatLng SHANGHAI = new LatLng(31.238068, 121.501654);// 上海市经纬度
    public static final LatLng FANGHENG = new LatLng(39.989614, 116.481763);// 北京市方恒国际中心经纬度
    public static final LatLng CHENGDU = new LatLng(30.679879, 104.064855);// 成都市经纬度
    public static final LatLng XIAN = new LatLng(34.341568, 108.940174);// 西安市经纬度
    public static final LatLng ZHENGZHOU = new LatLng(34.7466, 113.625367);// 郑州市经纬度


    //地图路线的回调
    public static final int ROUTE_START_SEARCH = 2000;
    /**
     * Each callback group has its own block: routes from 2000, geocoding from 3000, POI search
     * from 4000 and bus lines from 6001. This lets one handler tell every code apart.
     */
    public static final int ROUTE_END_SEARCH = 2001;
    public static final int ROUTE_BUS_RESULT = 2002;
    public static final int ROUTE_DRIVING_RESULT = 2003;
    public static final int ROUTE_WALK_RESULT = 2004;
    public static final int ROUTE_NO_RESULT = 2005;

    //地理编码的回调
    public static final int GEOCODER_RESULT = 3000;
    public static final int GEOCODER_NO_RESULT = 3001;


    //poi 查询的回调
    public static final int POISEARCH = 4000;
    public static final int POISEARCH_NO_RESULT = 4001;
    /**
     * POISEARCH_NEXT sits at 5000, outside the 4000 block of the other POI codes.
     */
    public static final int POISEARCH_NEXT = 5000;

    //bus line的回调
    public static final int BUSLINE_LINE_RESULT = 6001;
    public static final int BUSLINE_id_RESULT = 6002;
    public static final int BUSLINE_NO_RESULT = 6003;

    // 系统版本号
    public final static int sdk = Build.VERSION.SDK_INT;

    /*#--------------------------------------sdcard--------------------------------------#*/

    public static final String apkFileRootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/wangxin/apk";//升级下载apk
    /**
     * Upgrade downloads and thumbnails live under a wangxin folder and the rest under wangwang;
     * this class does not create any of these folders.
     */
    public static final String thumbRootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/wangxin/旺信相册";//缩略图
    public static final String audioRootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/wangwang/audios";//语音文件
    public static final String greetingCardRootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/wangwang/cards";//名片存放路径
    public static final String imageRootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/wangwang/images";//聊天图片
    /**
     * images and img are two different folders that carry the same comment.
     */
    public static final String newImageRootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/wangwang/img";//聊天图片
    public static final String monitorRootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/wangwang/monitor";//监控日志
    public static final String hotpatchPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/wangwang/hotpatch";//热修复补丁
    public static final String testDBPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/wangwang/testDB";//测试数据库


}
