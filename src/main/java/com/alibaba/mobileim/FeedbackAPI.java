/*
 * Static facade over a feedback implementation supplied by the support plugin. The static
 * initializer asks SupportPluginKitFactoryMgr for a plugin factory and, if one exists, creates the
 * implementation once when the class loads. Each delegating method forwards its arguments to that
 * implementation. If no plugin was found, each one instead throws IllegalStateException carrying
 * the manager's plugin-not-found hint.
 */
package com.alibaba.mobileim;

import android.content.Context;
import android.content.Intent;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.xplugin.support.SupportPluginKitFactoryMgr;
import com.alibaba.mobileim.xplugin.support.interfacex.IXSupportFeedbackAPI;
import com.alibaba.mobileim.xplugin.support.interfacex.IXSupportPluginKitFactory;

import org.json.JSONObject;

/**
 * 阿里系列app fb API
 */
public class FeedbackAPI {

    public static String getFeedbackAppkey() {
        if (mSupportFeedbackAPI == null) {
            throw new IllegalStateException(SupportPluginKitFactoryMgr.getInstance().getPluginNotFoundHint());
        }
        return mSupportFeedbackAPI.getFeedbackAppkey();

    }

    /**
     * Null when no plugin factory was available at class load; because it is public and non-final,
     * the null checks read whatever value it currently holds.
     */
    public static IXSupportFeedbackAPI mSupportFeedbackAPI;

    /**
     * Synchronized on the FeedbackAPI class, so concurrent initFeedback calls run one at a time;
     * the arguments pass through unchanged.
     */
    public static synchronized void initFeedback(final Context context, final String appkey, final String customFbTitleName, final IWxCallback resultCallback) {
        if (mSupportFeedbackAPI == null) {
            throw new IllegalStateException(SupportPluginKitFactoryMgr.getInstance().getPluginNotFoundHint()) ;
        }
        mSupportFeedbackAPI.initFeedback(context, appkey, customFbTitleName, resultCallback);
    }

    /**
     * Instance method, unlike the rest, so callers need a FeedbackAPI object even though only the
     * static implementation is read.
     */
    public boolean isFeedbackChat(String conversationId) {
        if (mSupportFeedbackAPI == null) {
            throw new IllegalStateException(SupportPluginKitFactoryMgr.getInstance().getPluginNotFoundHint());
        }
        return mSupportFeedbackAPI.isFeedbackChat(conversationId);
    }

    public static boolean sHideContactView = false;
    public static String sCustomContact = null;
    public static String sFeedbackAccount = null;
    public static String sFeedbackAccountName = null;
    public static IWxCallback sActivityLoginCallback = null;

    static {
        // Runs once at class load; if getPluginFactory returns null, the implementation stays null
        // and every plugin-backed call fails fast.
        IXSupportPluginKitFactory pluginKitFactory = SupportPluginKitFactoryMgr.getInstance().getPluginFactory();
        if (pluginKitFactory != null) {
            mSupportFeedbackAPI = pluginKitFactory.createSupportKit().createFeedbackAPI();
        }
    }

    /**
     * 设置应用扩展信息
     */
    public static void setAppExtInfo(JSONObject extInfo) {
        if (mSupportFeedbackAPI == null) {
            throw new IllegalStateException(SupportPluginKitFactoryMgr.getInstance().getPluginNotFoundHint());
        }

        mSupportFeedbackAPI.setAppExtInfo(extInfo);
    }

    /**
     * 获取反馈业务未读消息
     */
    public static void getFeedbackUnreadCount(String uid, IWxCallback callback) {
        if (mSupportFeedbackAPI == null) {
            throw new IllegalStateException(SupportPluginKitFactoryMgr.getInstance().getPluginNotFoundHint());
        }
        mSupportFeedbackAPI.getFeedbackUnreadCount(uid, callback);
    }

    /**
     * 清除反馈业务未读消息
     */
    public static void clearFeedbackUnreadCount(String uid, IWxCallback callback) {
        if (mSupportFeedbackAPI == null) {
            throw new IllegalStateException(SupportPluginKitFactoryMgr.getInstance().getPluginNotFoundHint());
        }
        mSupportFeedbackAPI.clearFeedbackUnreadCount(uid, callback);
    }

    /**
     * 获取反馈页面入口
     */
    public static Intent getFeedbackActivityIntent() {
        if (mSupportFeedbackAPI == null) {
            throw new IllegalStateException(SupportPluginKitFactoryMgr.getInstance().getPluginNotFoundHint());
        }
        return mSupportFeedbackAPI.getFeedbackActivityIntent();
    }

    /**
     * 获取反馈Fragment
     */
    public static void asyncGetFeedbackFragmentIntent(IWxCallback callback) {
        if (mSupportFeedbackAPI == null) {
            throw new IllegalStateException(SupportPluginKitFactoryMgr.getInstance().getPluginNotFoundHint());
        }
        mSupportFeedbackAPI.asyncGetFeedbackFragmentIntent(callback);
    }

    /**
     * 设置导航栏提示信息和客服联系方式是否隐藏
     * customContact : 导航栏提示信息
     * hideContactView : 是否隐藏客服联系信息
     */
    public static void setCustomContact(String customContact, boolean hideContactView) {
        // Only stores the values in static fields, so it needs no plugin and never throws the
        // plugin-not-found error.
        sCustomContact = customContact;
        sHideContactView = hideContactView;
    }

}
