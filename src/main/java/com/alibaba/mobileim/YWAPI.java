/*
 * Sets up the IM SDK once per process and hands out cached core and kit instances, keyed either by
 * account type or by app prefix plus lower-cased user id. init and aliInit record the Application
 * in every process. Only in the main process do they also run the debug-only version checks,
 * prepare resources and start the optional monitor by reflection. createIMCore(String,String) and
 * getIMKitInstance(String,String) follow the same pattern: look up the per-account map first; the
 * first instance built for an account type also becomes that type's default. updateIMKitInstance
 * re-registers instances under a new long user id, and a separate list tracks logged-in ids and
 * the current user.
 */
package com.alibaba.mobileim;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mobileim.aop.AdviceObjectInitUtil;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.custom.YWSDKGlobalConfig;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.ChannelCheckVersion;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.CoreCheckVersion;
import com.alibaba.tcms.PushListener;
import com.alibaba.tcms.track.CrashHandler;
import com.alibaba.tcms.util.TcmsCheckVersion;
import com.alibaba.wxlib.log.LogHelper;
import com.alibaba.wxlib.track.Tracker;
import com.alibaba.wxlib.util.SysUtil;
import com.alibaba.wxlib.util.WxLibCheckVersion;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 此类中提供全局的api实现，目前包括对SDK的初始化以及创建IMKit实例的接口
 */
public class YWAPI extends YWChannel {
    private static final String TAG = "YWAPI";
    /**
     * Created lazily by getYWSDKGlobalConfig; volatile so the unlocked first null check there sees
     * a fully built object.
     */
    private static volatile YWSDKGlobalConfig mYWSDKGlobalConfig = null;

    /**
     * Null until init or aliInit runs; enableSDKLogOutput hands it to Tracker.enable.
     */
    private static Application mApp;
    
    /**
     * Holds one kit per account type; it is filled either by getIMKitInstance(YWAccountType) or by
     * the first per-account kit created for that type.
     */
    private static HashMap<YWAccountType,Object> mDefaultIMKitMap = new HashMap<YWAccountType,Object>();
    /**
     * Holds one core per account type; the first core built for a type, by either createIMCore
     * overload, is stored here.
     */
    private static HashMap<YWAccountType,Object> mDefaultIMCoreMap = new HashMap<YWAccountType,Object>();
    /**
     * Keys are app prefix plus lower-cased user id, the same form that getIMKitInstance(String)
     * and updateIMKitInstance expect.
     */
    private static HashMap<String,Object> mMultiAccountIMKitMap = new HashMap<String,Object>();
    /**
     * Uses the same prefix-plus-user-id keys as the kit map, so a core and its kit for one account
     * share a key.
     */
    private static HashMap<String,Object> mMultiAccountIMCoreMap = new HashMap<String,Object>();
    private static List<String> mLoginAccountList = new ArrayList<String>();//当前登录的所有的账号的集合
    /**
     * Public and writable by anyone; inside this class it is only assigned by removeLoginAccount.
     */
    public static String mCurrentUser;


    /**
     * 初始化imsdk（进程初始化），此接口请在Application的onCreate中执行
     *
     * @param application Application
     * @param appKey      向openim申请的appKey
     */
    public static void init(Application application, String appKey) {
        WxLog.i(TAG, "prepare2");
        //1.初始化全局变量
        mApp = application;
        // Runs before the main-process check, so every process has the Application recorded even
        // though only the main process does the rest.
        SysUtil.setApplication(application);
        SysUtil.setShareChannelDomain(3);
        // Non-main processes stop here: no version check, resource preparation or monitor start.
        if (WXUtil.isMainProcess(application)) {
            //2.进行资源的复制和初始化
            checkVersion("1.9.7");
            prepareImpl(application, WXConstant.APPID.APPID_OPENIM, "OPENIM", appKey);
            //初始化监控工具
            initLogMonitor(application);
        } else {
            WxLog.d(TAG, "is not mainProcess");
        }
    }


    /**
     * Does the same steps as init, except that it passes the extra prefix to the five-argument
     * prepareImpl.
     */
    public static void aliInit(Application application, String appKey, String prefix) {
        WxLog.i(TAG, "prepare2");
        //1.初始化全局变量
        mApp = application;
        SysUtil.setApplication(application);
        SysUtil.setShareChannelDomain(3);
        if (WXUtil.isMainProcess(application)) {
            //2.进行资源的复制和初始化
            checkVersion("1.9.7");
            prepareImpl(application, WXConstant.APPID.APPID_OPENIM, "OPENIM", appKey, prefix);
            //初始化监控工具
            initLogMonitor(application);
        } else {
            WxLog.d(TAG, "is not mainProcess");
        }
    }


    /**
     * 检查各个版本
     *
     * @param version
     */
    private static void checkVersion(String version) {
        // Only logs; the checks below still run, because init has already called
        // SysUtil.setApplication first.
        if (SysUtil.sApp == null) {
            Log.e(TAG, "请先在Application.onCreate中调用SysUtil.setApplication(this); 具体请参考demo.");
        }
        // All version checks are skipped outside debug mode, so a mismatch can only surface in
        // debug builds.
        if (SysUtil.isDebug()) {
            WxLibCheckVersion.doCheck(version);
            TcmsCheckVersion.doCheck(version);
            CoreCheckVersion.doCheck(version);
            ChannelCheckVersion.doCheck(version);
            // kit可能采用的Core集成方式，忽略未找到此类的错误
            try {
                // The kit checker is looked up by name, so its absence is only logged, while any
                // other Throwable from the call is rethrown wrapped and aborts init.
                SysUtil.invokeVoidStaticMethodWithException("com.alibaba.mobileim.utility.KitCheckVersion", "doCheck", new Class[]{String.class}, version);
            } catch (ClassNotFoundException e) {
                WxLog.e(TAG, " checkVersion ClassNotFoundException e=" + e.getMessage() + " 如果是IMCore方式集成，请忽略此错误.");

            } catch (Throwable e) {
                throw new RuntimeException("KitCheckVersion error.",e);
            }
        }
    }

    /**
     * 初始化监控工具（通过反射调用MonitorReceiver.init，找不到时忽略）
     *
     * @param application
     */
    private static void initLogMonitor(Application application) {

        WxLog.i(TAG, "initLogMonitor");
        Class<?> mClass = null;
        try {
            // Monitoring is optional: if the class is missing, mClass stays null and the method
            // returns after the warning.
            mClass = Class.forName("com.alibaba.mobileim.appmonitor.MonitorReceiver");
        } catch (ClassNotFoundException e) {
            WxLog.w(TAG, "cant found com.alibaba.mobileim.appmonitor.MonitorReceiver " + e.getMessage());
        }

        if (mClass != null) {
            Method initMethod = null;
            try {
                initMethod = mClass.getDeclaredMethod("init", new Class[]{Application.class});
                // init is static, so the receiver is null; an exception thrown inside it arrives
                // as InvocationTargetException and is only logged.
                initMethod.invoke(null, new Object[]{application});
            } catch (NoSuchMethodException e) {
                WxLog.w(TAG, e.getMessage());
            } catch (IllegalAccessException e) {
                WxLog.w(TAG, e.getMessage());
            } catch (IllegalArgumentException e) {
                WxLog.w(TAG, e.getMessage());
            } catch (InvocationTargetException e) {
                WxLog.w(TAG, e.getMessage());
            }
        }
    }

    /**
     * 获取默认（YWAccountType.open）的YWIMCore。
     *
     * @return 返回YWAccountType.open对应的YWIMCore。
     */
    public synchronized static YWIMCore createIMCore() {
        WxLog.i(TAG,"createIMCore");
        return createIMCore(YWAccountType.open);
    }

    /**
     * 通过 YWAccountType 获取 YWIMCore。
     * @param accountType
     * @return 返回指定YWAccountType对应的YWIMCore。
     */
    @SuppressWarnings("unchecked")
    public synchronized static YWIMCore createIMCore(YWAccountType accountType) {
        WxLog.i(TAG,"createIMCore YWAccountType=" + accountType.toString());
        //这里一定要accountType做key
        YWIMCore tempIMCore = (YWIMCore) mDefaultIMCoreMap.get(accountType);

        if (tempIMCore == null) {
            // A wx core is built with the prefix derived from the app id; every other type uses
            // the no-argument constructor.
            if (YWAccountType.wx == accountType) {
                tempIMCore = new YWIMCore(AccountUtils.getPrefixFromAppid(getAppId()));
            } else {
                tempIMCore = new YWIMCore();
            }
            // Caching here makes later calls for the same type return this exact instance,
            // including calls from createIMCore(String,String).
            mDefaultIMCoreMap.put(accountType, tempIMCore);
        }

        return tempIMCore;
    }

    /**
     * 通过 userId,appKey 获取 YWIMCore。
     * @param userId 用户子账号
     * @param  appKey 用户的appKey 可以为阿里非阿里的key
     * @return 返回指定账号对应的YWIMCore。
     */
    @SuppressWarnings("unchecked")
    public synchronized static YWIMCore createIMCore(String userId,String appKey) {
        WxLog.i(TAG,"createIMCore userId="+userId+" appkey="+appKey);
        // Lower-casing means "Tom" and "tom" share one core; a null userId throws
        // NullPointerException here.
        userId = userId.toLowerCase();
        String userPrefix=null;
        // A null or empty appKey falls back to the prefix derived from the configured app id.
        if (TextUtils.isEmpty(appKey)) {
            userPrefix = AccountUtils.getPrefixFromAppid(getAppId());
        } else {
            userPrefix = AccountInfoTools.getPrefix(appKey);
        }

        // For example, prefix "12345678" with user "Tom" gives the key "12345678tom".
        String key = userPrefix + userId;
        YWIMCore tempIMCore = (YWIMCore) mMultiAccountIMCoreMap.get(key);

        if (tempIMCore == null) {
            YWAccountType accountType;
            // The account type is chosen from the prefix, so it decides which default slot is
            // checked and possibly filled.
            if (AccountUtils.isAliGroupAccount(userPrefix)) {
                accountType = YWAccountType.wx;
            } else {
                accountType = YWAccountType.open;
            }

            tempIMCore= (YWIMCore) mDefaultIMCoreMap.get(accountType);

            //内部单个账号是否作为默认的账号一起登录
            if (tempIMCore == null) {
                // With no default for this type yet, the new core is stored both per account and
                // as the type's default.
                tempIMCore = new YWIMCore(userPrefix,userId);
                mMultiAccountIMCoreMap.put(key, tempIMCore);
                mDefaultIMCoreMap.put(accountType, tempIMCore);
            } else {
                // The default is reused only while the per-account map is empty across all types.
                // For example, once an open account is registered, a first wx account gets a new
                // prefix-only core even if a wx default exists.
                if (mMultiAccountIMCoreMap.isEmpty()) {
                    mMultiAccountIMCoreMap.put(key, tempIMCore);//相当于把默认的放到多账号当中
                } else {
                    tempIMCore = new YWIMCore(userPrefix);
                    mMultiAccountIMCoreMap.put(key, tempIMCore);
                }
            }
            // Runs for both new and reused cores, so a reused default core receives this appKey,
            // which may be null or empty.
            tempIMCore.setAppKey(appKey);
        }

        return tempIMCore;
    }


    /**
     * 获取默认（YWAccountType.open）的IMKit。
     *
     * @return 返回YWAccountType.open对应的IMKit
     */
    public synchronized static <T> T getIMKitInstance() {
        WxLog.i(TAG,"getIMKitInstance");
        return getIMKitInstance(YWAccountType.open);
    }

    /**
     * 通过 YWAccountType 获取 IMKit。
     *
     * @param accountType
     * @return 返回指定YWAccountType对应的IMKit
     */
    public synchronized static <T> T getIMKitInstance(YWAccountType accountType) {
        // The map lock is taken on top of the class lock held by this synchronized static method.
        Object temp = null;
        WxLog.i(TAG,"getIMKitInstance YWAccountType="+accountType.toString());
        try {
            synchronized (mDefaultIMKitMap) {
                if (mDefaultIMKitMap.containsKey(accountType)) {
                    temp = mDefaultIMKitMap.get(accountType);
                } else {
                    // The kit class is loaded and constructed by name; setAccessible lets a
                    // non-public constructor taking YWAccountType be used.
                    Class<?> clazz = Class.forName("com.alibaba.mobileim.YWIMKit");
                    Constructor<?> con = clazz.getDeclaredConstructor(new Class[] { YWAccountType.class });
                    con.setAccessible(true);
                    temp = con.newInstance(accountType);
                    // Only a successful construction is cached, so after a failure the next call
                    // tries again.
                    mDefaultIMKitMap.put(accountType, temp);
                }
            }
        } catch (InvocationTargetException e) {
            // When the constructor itself threw, its own exception becomes the cause of the
            // RuntimeException, after a log line about copying the res directory.
            if (e.getTargetException() != null) {
                WxLog.e(TAG, "getIMKitInstance failed,请确认res目录下的内容已经全部复制工程中");
                throw new RuntimeException(e.getTargetException());
            } else {
                throw new RuntimeException(e);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return (T) temp;
    }


    /**
     * 通过 userid , appkey创建Kit
     * @param userid
     * @param appkey
     * @return
     */
    public synchronized static <T> T getIMKitInstance(String userid, String appkey) {
        WxLog.i(TAG,"getIMKitInstance userid="+userid+ " appkey="+appkey);
        // Lower-casing makes the key case-insensitive, as in createIMCore(String,String); a null
        // userid throws here.
        userid=userid.toLowerCase();

        //appkey 原生转换
        String userPrefix=null;
        Object tempIMKit = null;
        AccountInfoTools.prepareTargetKey(appkey);
        // The appkey's own prefix is used only when it is non-empty and not an Ali group account;
        // otherwise the app id's prefix is used.
        if (!TextUtils.isEmpty(appkey) && !AccountUtils.isAliGroupAccount(appkey)) {
            userPrefix = AccountInfoTools.getPrefix(appkey);
        } else {
            userPrefix = AccountUtils.getPrefixFromAppid(getAppId());
        }

        // The prefix must be exactly 8 characters; otherwise null is returned and nothing is
        // cached, so a failed lookup has no side effects.
        if (TextUtils.isEmpty(userPrefix) || (userPrefix.length() != 8)) {
            WxLog.e(TAG, "appKey = " + appkey + ", getIMKitInstance failed exception = getPrefix failed");
            return (T) tempIMKit;
        }

        // For example, prefix "12345678" and userid "Tom" give the key "12345678tom", the same key
        // getIMKitInstance(String) is later called with.
        String key = userPrefix + userid;
        if (mMultiAccountIMKitMap.containsKey(key)) {
            tempIMKit = mMultiAccountIMKitMap.get(key);
        } else {
            YWAccountType accountType;
            if (AccountUtils.isAliGroupAccount(userPrefix)) {
                accountType = YWAccountType.wx;
            } else {
                accountType = YWAccountType.open;
            }

            tempIMKit =  mDefaultIMKitMap.get(accountType);

            // Mirrors createIMCore(String,String): with no default kit for the type, the new kit
            // becomes both the per-account entry and the type default.
            if (tempIMKit == null) {
                tempIMKit = reflectCreateIMKit(userid, appkey);
                mMultiAccountIMKitMap.put(key, tempIMKit);
                mDefaultIMKitMap.put(accountType, tempIMKit);
            } else {
                // The default kit is handed to the first registered account only; once any account
                // is in the map, later accounts get a newly created kit.
                if (mMultiAccountIMKitMap.isEmpty()) {
                    mMultiAccountIMKitMap.put(key, tempIMKit);//相当于把默认的放到多账号当中
                } else {
                    tempIMKit = reflectCreateIMKit(userid, appkey);
                    mMultiAccountIMKitMap.put(key, tempIMKit);
                }
            }
        }

        return (T) tempIMKit;
    }


    /**
     * 通过反射建立IMKit
     *
     * @param longUserid
     * @param appkey
     * @return
     */
    private static Object reflectCreateIMKit(String longUserid, String appkey) {
        try {
            Class<?> clazz = Class.forName("com.alibaba.mobileim.YWIMKit");
            // Uses the two-String constructor, called with the lower-cased user id and the appkey
            // as given.
            Constructor<?> con = clazz.getDeclaredConstructor(new Class[] { String.class, String.class});
            con.setAccessible(true);

            return con.newInstance(longUserid, appkey);
        } catch (InvocationTargetException e) {
            if (e.getTargetException() != null) {
                WxLog.e(TAG, "getIMKitInstance failed,请确认res目录下的内容已经全部复制工程中");
                throw new RuntimeException(e.getTargetException());
            } else {
                throw new RuntimeException(e);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * 通过 longUserId 获取 YWIMKit。
     *
     * @param longUserId  (appPrefix + userid)
     * @return 返回指定longUserId对应的YWIMKit。
     */
    public static <T> T getIMKitInstance(String longUserId) {
        // Only looks up and never creates; an unknown id returns null, and a wrong T fails with
        // ClassCastException at the caller.
        return (T) mMultiAccountIMKitMap.get(longUserId);
    }


    public static HashMap<String ,Object> getMultiAccountIMKitMap() {
        // Returns the live map, so a change made through it affects every later lookup.
        return mMultiAccountIMKitMap;
    }


    /**
     * 更新Kit状态
     *
     * @param oldLongUserid
     * @param newLongUserid
     */
    public static void updateIMKitInstance(String oldLongUserid, String newLongUserid) {
        WxLog.i(TAG,"updateIMKitInstance account="+oldLongUserid + " longUserId="+newLongUserid);
        Object object;
        //mMultiAccountIMKitMap
        if (mMultiAccountIMKitMap.containsKey(oldLongUserid)) {
            object = mMultiAccountIMKitMap.get(oldLongUserid);
            // The old key is kept, so after this both ids resolve to the same kit.
            mMultiAccountIMKitMap.put(newLongUserid, object);
        }

        //mMultiAccountIMCoreMap
        if (mMultiAccountIMCoreMap.containsKey(oldLongUserid)) {
            object = mMultiAccountIMCoreMap.get(oldLongUserid);
            mMultiAccountIMCoreMap.put(newLongUserid, object);
        } else {
            Iterator<Map.Entry<YWAccountType, Object>> iterator = mDefaultIMCoreMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<YWAccountType, Object> data = iterator.next();
                YWIMCore core = (YWIMCore) data.getValue();

                // The first match registers that core, plus its type's default kit if one exists,
                // under the new id, then returns without checking further defaults.
                if (core.getLongLoginUserId().equals(newLongUserid)) {
                    mMultiAccountIMCoreMap.put(newLongUserid, core);
                    //更新默认的登陆账号状态
                    YWAccountType accountType = data.getKey();
                    //IMKit
                    object = mDefaultIMKitMap.get(accountType);
                    if (object != null) {
                        mMultiAccountIMKitMap.put(newLongUserid, object);
                    }
                    return;
                }
            }
        }

    }



    public static List<String> getLoginAccountList() {
        // Returns the live list; changes made through it bypass the duplicate check in
        // addLoginAccount.
        return mLoginAccountList;
    }

    public static void addLoginAccount(String longUserid) {
        // The contains check keeps each id at most once in the list.
        if (!mLoginAccountList.contains(longUserid))
            mLoginAccountList.add(longUserid);
    }

    public static void removeLoginAccount(String longUserid) {
        if (mLoginAccountList.contains(longUserid))
            mLoginAccountList.remove(longUserid);

        // The first remaining entry becomes the current user; when the list empties, mCurrentUser
        // keeps its last value.
        if (mLoginAccountList.size() > 0)
            mCurrentUser = mLoginAccountList.get(0);

    }

    public static String getCurrentUser() {
        // Stays null until removeLoginAccount leaves at least one entry, unless a caller writes
        // the public field.
        return mCurrentUser;
    }

    /**
     * 打开或者关闭sdk log
     *
     * @param bEnable true为打开log的所有输出，false为关闭log的所有输出。
     */
    public static void enableSDKLogOutput(boolean bEnable) {
        //debug模式下才允许用户打开所有log
        if (isDebug()) {
            WxLog.initLogLevel(bEnable ? 2 : 255);
            LogHelper.setDebugMode(bEnable);
            // The Tracker is only switched on here, never off, and it gets whatever mApp holds,
            // which is null before init.
            if (bEnable) {
                Tracker.enable(mApp);
            }
        }
    }

    /**
     * 设置是否使用全局异常捕获
     * @param bEnable:true为打开，false为关闭
     */
    public static void setEnableCrashHandler(boolean bEnable) {
        // Applies to the single instance returned by CrashHandler.getInstance().
        CrashHandler.getInstance().setEnable(bEnable);
    }

    /**
     * 添加push回调listener
     *
     * @param pushListener PushListener callback
     */
    public static void addPushListener(PushListener pushListener) {
        IMChannel.setPushListener(pushListener);
    }

    /**
     * 获取YWSDKGlobalConfig
     *
     * @return YWSDKGlobalConfig
     */
    public static YWSDKGlobalConfig getYWSDKGlobalConfig() {
        // Double-checked locking: the lock is taken only while the field is still null, and the
        // second check stops two threads from both creating a config.
        if (mYWSDKGlobalConfig == null) {
            synchronized (YWAPI.class) {
                if (mYWSDKGlobalConfig == null) {
                    mYWSDKGlobalConfig = newYWSDKGlobalConfig();
                }
            }
        }
        return mYWSDKGlobalConfig;
    }

    private static YWSDKGlobalConfig newYWSDKGlobalConfig() {
        // initAdvice may return null; in that case a default config built with a null argument is
        // used, so this method never returns null.
        YWSDKGlobalConfig invoker = (YWSDKGlobalConfig) AdviceObjectInitUtil.initAdvice(PointCutEnum.YWSDK_GLOBAL_CONFIG_POINTCUT, null);
        if (invoker == null) {
            invoker = new YWSDKGlobalConfig(null);
        }
        return invoker;
    }
}
