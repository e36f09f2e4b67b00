/*
 * Holds the single IM SDK account object (YWIMCore) for the current user and returns the SDK
 * services that belong to it. The service getters and createAccount check whether the "wangwang"
 * init job in InitScheduler is INITED. Each getter returns null when init has not finished or when
 * createAccount has not set an account yet, and it logs that second case. getIMCore can also start
 * WWImpl init on the main thread and create the account from the stored login id. destory clears
 * the account, so the getters return null until an account is created again.
 */
package com.alibaba.wireless.wangwang.service2;

import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.cloud.YWCloudManager;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.YWContactManager;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.init.InitScheduler;
import com.alibaba.wireless.init.InitStatus;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.wangwang.WWImpl;
import com.alibaba.wireless.wangwang.core.WXConfig;

/**
 * 本类封装了OpenIM API，主要负责获取各service的接口
 */
public class TSYKit implements ITSYKit {

    /**
     * Created eagerly; the private constructor makes getInstance the only way to get an instance.
     */
    private static TSYKit tsyKit = new TSYKit();
    /**
     * The account shared by every getter; it is null until createAccount runs after init, replaced
     * on each later createAccount, and cleared by destory.
     */
    private YWIMCore mAccount;

    private TSYKit() {
    }

    public static TSYKit getInstance() {
        return tsyKit;
    }

    /**
     * 创建IM账户对象，负责登录/登出等操作
     *
     * @param userId 用户id
     */
    public void createAccount(String userId) {
        // When init is not done, the call changes nothing and any earlier account stays in place.
        if (InitStatus.INITED == InitScheduler.getInstance().getInitJobStatus("wangwang")) {
            // Uses the app key that initOpenIM stored in WXConfig.
            mAccount = YWAPI.createIMCore(userId, WXConfig.wwAppkey);
        }
    }

    @Override
    public IYWLoginService getYWLoginService() {
        IYWLoginService service = null;
        // Both checks must pass: init done and account present; otherwise callers such as
        // LoginService.login get null and must handle it.
        if (InitStatus.INITED == InitScheduler.getInstance().getInitJobStatus("wangwang")) {
            if (mAccount == null) {
                Log.e("talkbusinesswangwang", "please first call createAccount");
            } else {
                service = mAccount.getLoginService();
            }
        }
        return service;
    }

    /**
     * 获取TribeService用于操作群相关接口
     */
    @Override
    public IYWTribeService getYWTribeService() {
        IYWTribeService service = null;
        // Same null rules as getYWLoginService: null before init or before createAccount.
        if (InitStatus.INITED == InitScheduler.getInstance().getInitJobStatus("wangwang")) {
            if (mAccount == null) {
                Log.e("talkbusinesswangwang", "please first call createAccount");
            } else {
                service = mAccount.getTribeService();
            }
        }
        return service;
    }

    /**
     * getConversationService用于获取OpenIM内各类会话接口
     */
    @Override
    public IYWConversationService getYWConversationService() {
        IYWConversationService service = null;
        // Null before init or before createAccount, with the second case logged.
        if (InitStatus.INITED == InitScheduler.getInstance().getInitJobStatus("wangwang")) {
            if (mAccount == null) {
                Log.e("talkbusinesswangwang", "please first call createAccount");
            } else {
                service = mAccount.getConversationService();
            }
        }
        return service;
    }

    /**
     * 通过YWContactService获取OpenIM内用户资料等接口
     */
    @Override
    public IYWContactService getYWContactService() {
        IYWContactService service = null;
        // Null before init or before createAccount, with the second case logged.
        if (InitStatus.INITED == InitScheduler.getInstance().getInitJobStatus("wangwang")) {
            if (mAccount == null) {
                Log.e("talkbusinesswangwang", "please first call createAccount");
            } else {
                service = mAccount.getContactService();
            }
        }
        return service;
    }

    /**
     * 获取YWContactManager
     * YWContactManager封装了Contact相关各种存取、操作接口
     */
    @Override
    public YWContactManager getYWContactManager() {
        YWContactManager manager = null;
        // Null before init or before createAccount, with the second case logged.
        if (InitStatus.INITED == InitScheduler.getInstance().getInitJobStatus("wangwang")) {
            if (mAccount == null) {
                Log.e("talkbusinesswangwang", "please first call createAccount");
            } else {
                manager = mAccount.getContactManager();
            }
        }
        return manager;
    }

    /**
     * 获取内部的联系人管理接口
     */
    public IContactManager getContactManager() {
        IContactManager manager = null;
        // Returns the account's internal WX contact manager instead of the YWContactManager; the
        // null rules are the same as for the other getters.
        if (InitStatus.INITED == InitScheduler.getInstance().
                getInitJobStatus("wangwang")) {
            if (mAccount == null) {
                Log.e("talkbusinesswangwang", "please first call createAccount");
            } else {
                manager = mAccount.getWXContactManager();
            }
        }
        return manager;
    }

    /**
     * 获取cloudMessage
     * 系统缓存或者存储消息
     */
    public YWCloudManager getCloudMessageManager() {
        YWCloudManager manager = null;
        // Null before init or before createAccount, with the second case logged.
        if (InitStatus.INITED == InitScheduler.getInstance().
                getInitJobStatus("wangwang")) {
            if (mAccount == null) {
                Log.e("talkbusinesswangwang", "please first call createAccount");
            } else {
                manager = mAccount.getCloudManager();
            }
        }
        return manager;
    }


    @Override
    public YWIMCore getIMCore() {
        // WWImpl init is started here only on the main thread and only if it has not run yet;
        // callers on other threads get null until init finishes elsewhere.
        if (Looper.myLooper() == Looper.getMainLooper() && !WWImpl.isInit()) {
            Log.i("WWImpl","getIMCore"+WWImpl.isInit());
            new WWImpl().init();
        }
        YWIMCore core = null;
        if (InitStatus.INITED == InitScheduler.getInstance().getInitJobStatus("wangwang")) {
            // Unlike the other getters, this one creates a missing account from the stored login
            // id instead of only logging.
            if (mAccount == null) {
                String userId = LoginStorage.getInstance().getLoginId();
                // An empty login id leaves mAccount null, so null is returned even after init.
                if (!TextUtils.isEmpty(userId)) {
                    getInstance().createAccount(userId);
                }
            }
            core = mAccount;
        }
        return core;
    }

    public void destory() {
        // Only drops the reference, without logging out, so the getters return null until
        // createAccount or getIMCore builds a new account.
        mAccount = null;
    }

}
