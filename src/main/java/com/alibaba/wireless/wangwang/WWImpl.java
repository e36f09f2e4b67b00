package com.alibaba.wireless.wangwang;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobileim.channel.YWEnum;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.tcms.env.EnvManager;
import com.alibaba.tcms.env.TcmsEnvType;
import com.alibaba.wireless.AppUtils;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.db.DBProvider;
import com.alibaba.wireless.db.DBRegistry;
import com.alibaba.wireless.msg.init.MsgInit;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.CommonCallBack;
import com.alibaba.wireless.sharelibrary.app.IApp;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.DefaultLoginListener;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.core.WXConfig;
import com.alibaba.wireless.wangwang.db.MobileTableDefinition;
import com.alibaba.wireless.wangwang.listener.LoginStatusListener;
import com.alibaba.wireless.wangwang.pref.WXDataPreferences;
import com.alibaba.wireless.wangwang.service2.LoginService;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.wangwang.service2.conversation.ConversationFactory;
import com.alibaba.wireless.wangwang.service2.helper.LoginListenerHelper;
import com.alibaba.wireless.wangwang.service2.helper.MessageCountHelper;
import com.alibaba.wireless.wangwang.sysmsg.db.AgooConversationTableDefinition;
import com.alibaba.wireless.wangwang.sysmsg.listener.WWMessageListener;
import com.alibaba.wireless.wangwang.sysmsg.sync.MessageSyncService;
import com.alibaba.wireless.wangwang.ui2.WWHomeFragment;
import com.alibaba.wireless.wangwang.ui2.talking.SharePreferenceHelper;
import com.alibaba.wireless.wangwang.ui2.talking.callback.WWUICallback;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.Mtop1688WbcWwcompanyinfoserviceQueryWinportInfoResponseData;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.Mtop1688WbcWwcompanyinfoserviceQueryWinportInfoResponseDataModel;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.WWRequestApi;
import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingBussnessImp;
import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingBussnessInterface;
import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingPresenter;
import com.alibaba.wireless.wangwang.util.MapUtil;
import com.alibaba.wireless.wangwang.util.WXAliUtil;
import com.alibaba.wxlib.util.SysUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WWImpl implements IWW {

    private static final String TAG = "WWImpl";
    /** Config group of the bundle's switches (WWConfig), set by the host through spacex. */
    public static final String SPACEX_CONFIG_GROUP = "com.alibaba.mobile.common.configcenter.wangwang";

    private static JSONObject mParams;
    private static boolean isInit = false;
    private WWHomeFragment mWWHomeFragment;

    @Override
    public void preInit(JSONObject params) {
        mParams = params;
    }

    public static boolean isInit() {
        return isInit;
    }


    @Override
    public void init() {
        Log.i(TAG, "init in wwbundle " + isInit);
        if (Looper.myLooper() == Looper.getMainLooper() && !isInit) {
            isInit = true;
            Log.i(TAG, "SysUtil.setApplication" + AppUtil.getApplication());
            SysUtil.setApplication(AppUtil.getApplication());
            Log.i(TAG, "registerDB" + DBProvider.DB_PROVIDER_AUTHORITY);
            String authority = DBProvider.DB_PROVIDER_AUTHORITY;
            DBRegistry.registerTable(AgooConversationTableDefinition.getInstance(), authority);
            DBRegistry.registerTable(MobileTableDefinition.getInstance(), authority);

            //消息使用新通道传递
            Log.i(TAG, "init mParams" + mParams);
            IApp app = ApplicationBundleContext.getInstance().getService(IApp.class);
            HashMap<String, Object> map = app.getWWParams();
            String bizGroup = null;
            if (map != null && map.get("msgBizGroup") != null) {
                bizGroup = (String) map.get("msgBizGroup");
            }
            MsgInit.init(bizGroup);
            MessageSyncService.instance().init();
            MessageSyncService.register(bizGroup);
            MsgInit.register(new WWMessageListener());
            if (map != null) {
                if (map.get("isDetailVisible") != null) {
                    WXConfig.isDetailVisible = (Boolean) map.get("isDetailVisible");
                }
                if (map.get("isOpenH5Message") != null) {
                    WXConfig.isOpenH5Message = (Boolean) map.get("isOpenH5Message");
                }
                if (map.get("appkey") != null) {
                    WXConfig.wwAppkey = (String) map.get("appkey");
                }
                if (map.get("appid") != null) {
                    WXConfig.wwAppid = (Integer) map.get("appid");
                }
            }

            int env = AliConfig.getENV_KEY();
            switch (env) {
                case 1:
                    EnvManager.getInstance().setEnvType(TcmsEnvType.PRE);
                    break;
                case 2:
                    EnvManager.getInstance().setEnvType(TcmsEnvType.DAILY);
                    break;
                default:
                    EnvManager.getInstance().setEnvType(TcmsEnvType.ONLINE);
                    break;
            }

            Log.i(TAG, "addLoginListener");
            AliMemberHelper.getService().addLoginListener(new DefaultLoginListener() {
                @Override
                public void success() {
                    LoginService.getInstance().login();
                }

                @Override
                public void weedout() {
                    LoginService.getInstance().logout();
                }

                @Override
                public boolean isOnlyCallback() {
                    return false;
                }
            });
            Log.i(TAG, "initOpenIM");
            LoginService.getInstance().initOpenIM(WXConfig.wwAppid, WXConfig.wwAppkey);
            Nav.from(null).addFilter(new WWFilter());
            WWInterceptor in = new WWInterceptor();
            Navn.from().registeInterceptor(in.getKey(), in);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    setAssetSource();
                }
            }).start();
            Log.i(TAG, "init end");
        }
    }

    private void setAssetSource() {
        AssetManager am = AppUtil.getApplication().getAssets();
        InputStream is = null;
        FileOutputStream fos = null;

        try {
            is = am.open("sent.mp3");
            // copy the bundled asset out to external storage
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File mAudioFile = new File(Environment.getExternalStorageDirectory(), "sent.mp4");
                fos = new FileOutputStream(mAudioFile);
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, len);
                }
                fos.close();
            }
            is.close();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public ArrayList<String> getInitDependency() {
        return null;
    }

    @Override
    public String getLocation() {
        return "com.alibaba.wireless.wangwang";
    }

    @Override
    public void startWWPage(Context context, String cid, int pageid) {
        startWWPage(context, cid, pageid, null);
    }

    private static void startWXTalkingActivity(Context ctx, final String conversationId, Intent intent) {
        Intent i = intent;
        if (intent == null) {
            i = new Intent();
        }
        i.setAction("android.alibaba.action.TalkingActivity");
        i.putExtra("conversationId", conversationId);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(i);
    }

    private static void startWXMainActivity(Context ctx) {
        Intent i = new Intent("android.alibaba.action.WXMainActivity");
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(i);
    }

    private static void startWXSettingActivity(Context ctx) {
        Intent i = new Intent("android.alibaba.action.WXSettingActivity");
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(i);
    }

    private static void startWWTribeDetail(final Context context, final String id) {
        if (WXAliContext.isLogin()) {
            openWWTribeDetail(context, id);
        } else {
            LoginListenerHelper.getInstance().addOnlyOnceListener(new LoginStatusListener() {
                @Override
                public void onLoginSuccess(String userId, String token) {
                    openWWTribeDetail(context, id);
                }
            });
            LoginService.getInstance().login();
        }
    }

    private static void openWWTribeDetail(Context context, String id) {
        Intent intent = new Intent();
        intent.setAction("android.alibaba.action.TribeDetailActivity");
        intent.putExtra("id", id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static void startWWFriendDetai(Context context, String id) {
        if (WXAliContext.isLogin()) {
            openWWFriendDetail(context, id);
        } else {
            LoginListenerHelper.getInstance().addOnlyOnceListener(new LoginStatusListener() {
                @Override
                public void onLoginSuccess(String userId, String sessionId) {
                    openWWFriendDetail(context, id);
                }
            });
            LoginService.getInstance().login();
        }
    }

    private static void openWWFriendDetail(Context context, String id) {
        Intent intent = new Intent();
        intent.setAction("android.alibaba.action.FriendDetailActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public void startWWPage(Context context, String cid, int pageid, Intent i) {
        final Context ctx = context;
        if (AppUtils.hasLogin(context)) {
            switch (pageid) {
                case WXHelper.TO_WX_TALKING_ACTIVITY:
                    startWXTalkingActivity(ctx, cid, i);
                    break;
                case WXHelper.TO_WX_SETTINGS_ACTIVITY:
                    startWXSettingActivity(ctx);
                    break;
                case WXHelper.TO_WX_TRIBE_DETAIL_ACTIVITY:
                    startWWTribeDetail(ctx, cid);
                    break;
                case WXHelper.TO_WX_FRIEND_DETAIL_ACTIVITY:
                    startWWFriendDetai(ctx, cid);
                    break;
                default:
                    startWXMainActivity(ctx);
                    break;
            }

        } else {
            switch (pageid) {
                case WXHelper.TO_WX_TALKING_ACTIVITY:
                    goLogin(context, WXHelper.TO_WX_TALKING_ACTIVITY, cid, i);
                    break;
                case WXHelper.TO_WX_SETTINGS_ACTIVITY:
                    goLogin(context, WXHelper.TO_WX_SETTINGS_ACTIVITY, cid, i);
                    break;
                case WXHelper.TO_WX_TRIBE_DETAIL_ACTIVITY:
                    goLogin(context, WXHelper.TO_WX_TRIBE_DETAIL_ACTIVITY, cid, i);
                    break;
                case WXHelper.TO_WX_FRIEND_DETAIL_ACTIVITY:
                    goLogin(context, WXHelper.TO_WX_FRIEND_DETAIL_ACTIVITY, cid, i);
                    break;
                default:
                    goLogin(context, WXHelper.TO_WX_MAIN_ACTIVITY, cid, i);
                    break;
            }
        }
    }

    @Override
    public void conversationMarkReaded(String cid) {
        WWServiceManager.getConversationService().markReaded(cid);
    }


    private void goLogin(final Context context, final int jumpFlag, final String conversationId, final Intent intent) {
        LoginListener loginListener = new DefaultLoginListener() {
            @Override
            public void success() {
                startWWPage(context, conversationId, jumpFlag, intent);
            }

            @Override
            public boolean isOnlyCallback() {
                // true为只回调一次，使用完毕之后自动删除listener
                return true;
            }
        };
        AliMemberService service = ServiceManager.get(AliMemberService.class);
        service.addLoginListener(loginListener);
        service.showLoginUI(context);
    }


    @Override
    public void sendMessage(final Context context, final String targetId, final int type, final String content,
                            final boolean isTribe, final CommonCallBack<String> uiResponseRunnable) {
        if (WXAliContext.isLogin()) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (isTribe) {
                        sendTribeMessage(targetId, type, content, uiResponseRunnable);
                    } else {
                        sendP2PMessage(targetId, type, content, uiResponseRunnable);
                    }
                }
            });
        } else {
            LoginService.getInstance().login();
            LoginListenerHelper.getInstance().addOnlyOnceListener(new LoginStatusListener() {
                @Override
                public void onLoginSuccess(String userId, String token) {
                    super.onLoginSuccess(userId, token);
                    if (isTribe) {
                        sendTribeMessage(targetId, type, content, uiResponseRunnable);
                    } else {
                        sendP2PMessage(targetId, type, content, uiResponseRunnable);
                    }
                }
            });
        }
    }

    @Override
    public void requestInfo(NetDataListener listener) {
        String id = LoginStorage.getInstance().getLoginId();
        WWRequestApi.requestTradeInfo(WXAliUtil.getNameWithAliPrefix(id), listener);
    }

    @Override
    public boolean getIfTipWhenNewMsg() {
        String loginId = WXAliContext.getInstance().getUserId();
        return WXDataPreferences.getInstance(AppUtil.getApplication()).getIfTipWhenNewMsg(loginId);
    }


    private static void sendP2PMessage(String id, int type, String content, final CommonCallBack<String> uiResponseRunnable) {
        Message messageModel;
        if (1 == type) {
            File file = new File(content);
            messageModel = (Message) YWMessageChannel.createImageMessage(content, content, 200, 200, (int) file.length(), "png", YWEnum.SendImageResolutionType.ORIGINAL_IMAGE);
        } else {
            messageModel = (Message) YWMessageChannel.createTextMessage(content);
        }

        YWConversation ywConversation = ConversationFactory.createConversation(id);
        TalkingBussnessInterface bussnessInterface = new TalkingBussnessImp();

        bussnessInterface.sendMessage(ywConversation, messageModel, true, new TalkingPresenter.SendMessageStateNotify(new WWUICallback() {
            @Override
            public void onStart(Object o) {

            }

            @Override
            public void onSuccess(Object o) {
                uiResponseRunnable.onSuccess("0");
            }

            @Override
            public void onFail(Object o, int i, String s) {
                uiResponseRunnable.onFail(i, s);
            }
        }));
    }

    private static void sendTribeMessage(String id, int type, String content, final CommonCallBack<String> uiResponseRunnable) {

        Message messageModel;
        if (1 == type) {

            File file = new File(content);
            messageModel = (Message) YWMessageChannel.createImageMessage(content, content, 200, 200, (int) file.length(), "png", YWEnum.SendImageResolutionType.ORIGINAL_IMAGE);
        } else {
            messageModel = (Message) YWMessageChannel.createTextMessage(content);
        }

        YWConversation ywConversation = ConversationFactory.createConversation(id);
        TalkingBussnessInterface bussnessInterface = new TalkingBussnessImp();

        bussnessInterface.sendMessage(ywConversation, messageModel, true, new TalkingPresenter.SendMessageStateNotify(new WWUICallback() {
            @Override
            public void onStart(Object o) {

            }

            @Override
            public void onSuccess(Object o) {
                uiResponseRunnable.onSuccess("0");
            }

            @Override
            public void onFail(Object o, int i, String s) {
                uiResponseRunnable.onFail(i, s);
            }
        }));
    }


    /*************************************
     * 未读消息红点
     *************************************/
    @Override
    public int getNoRedPointNum() {
        int unReadMessageNum = MessageCountHelper.getInstance().getWWNormalUnreadMsgNum();
        int unReadAddFriendNum = MessageCountHelper.getInstance().getWWAddContactUnreadMsgNum();
        return unReadMessageNum + unReadAddFriendNum;
    }

    @Override
    public int getRedPointNum() {
        return MessageCountHelper.getInstance().getWWPointUnreadMsgNum();
    }

    /**
     * 设置是否接受匿名会话的消息
     *
     * @param flag
     */
    @Override
    public void setReceiveAnonym(boolean flag) {
        WXAliContext.getInstance().setReceiveAnonym(flag);
    }

    @Override
    public void isUserOpenWinPort(final CommonCallBack<Integer> result) {
        V5RequestListener listener = new V5RequestListener() {
            @Override
            public void onUIDataArrive(Object o, IMTOPDataObject responseData) {
                Mtop1688WbcWwcompanyinfoserviceQueryWinportInfoResponseData queryResponseData = (Mtop1688WbcWwcompanyinfoserviceQueryWinportInfoResponseData) responseData;
                if (queryResponseData != null) {
                    Mtop1688WbcWwcompanyinfoserviceQueryWinportInfoResponseDataModel dataModel = queryResponseData.getDataModel();
                    if (dataModel != null && dataModel.getUserType() != null) {
                        if (dataModel.getUserType().equals("master")) {
                            if (result != null) {
                                result.onSuccess(1);
                            }
                        } else {
                            if (result != null) {
                                result.onSuccess(2);
                            }
                        }
                    } else {
                        if (result != null) {
                            result.onSuccess(-1);
                        }
                    }
                } else {
                    if (result != null) {
                        result.onSuccess(-1);
                    }
                }

            }

            @Override
            public void onUIProgress(Object o, String s, int i, int i1) {

            }

        };
        String id = LoginStorage.getInstance().getLoginId();
        WWRequestApi.requestTradeInfo(WXAliUtil.getNameWithAliPrefix(id), listener);
    }

    @Override
    public void setAccountHeadUrl(String account, String headUrl) {
        WXDataPreferences.getInstance(AppUtil.getApplication()).setAccountHeadUrl(account, headUrl);
    }

    @Override
    public Fragment getWWHomeFragment() {
        if (mWWHomeFragment == null) {
            mWWHomeFragment = WWHomeFragment.newInstance(LoginStorage.getInstance().getLoginId());
        }
        return mWWHomeFragment;
    }

    @Override
    public void WWFragmentscrollToNextUnread() {
        WWHomeFragment mWWHomeFragment = (WWHomeFragment) getWWHomeFragment();
        if (mWWHomeFragment != null) {
            mWWHomeFragment.scrollToNextUnread();
        }
    }

    @Override
    public void login() {
        LoginService.getInstance().login();
    }

    @Override
    public void setBusinessParams(Map<String, Boolean> params) {
        if (!MapUtil.isEmpty(params)) {
            Set<String> keys = params.keySet();
            Iterator<String> iterator = keys.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Boolean value = params.get(key);
                if (!TextUtils.isEmpty(key) && value != null) {
                    SharePreferenceHelper.putValueWithKey(AppUtil.getApplication(), key, value);
                }
            }

        }
    }
}
