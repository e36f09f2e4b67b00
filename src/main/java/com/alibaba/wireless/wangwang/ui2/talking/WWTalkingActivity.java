/*
 * Runs one chat conversation screen. It reads a conversation id and optional offer and card data
 * from the launching intent, builds the conversation, and hands it to a TalkingPresenter that
 * loads and sends messages. The activity implements TalkingViewInterface so the presenter can
 * render results into the middle message list, the bottom send view and the title bar. Input also
 * arrives through local broadcasts for picked photos and shared messages, EventBus events for taps
 * on list items, a login listener and a web-view event listener, and each is routed to the
 * presenter or the views. Registrations made in onCreate and onStart are undone in onDestroy and
 * onStop, and an online-status sync reschedules itself every sixty seconds until onDestroy removes
 * it.
 */
package com.alibaba.wireless.wangwang.ui2.talking;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.presenter.conversation.Conversation;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.init.InitScheduler;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.photopicker.localphotoloader.LocalPhotoLoader;
import com.alibaba.wireless.photopicker.util.PhotoPickBroadcastManager;
import com.alibaba.wireless.photopicker.util.SendImageAction;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.core.WXConfig;
import com.alibaba.wireless.wangwang.listener.LoginStatusListener;
import com.alibaba.wireless.wangwang.messagepush.WXNotifyMessage;
import com.alibaba.wireless.wangwang.model.BuyInfoModel;
import com.alibaba.wireless.wangwang.model.EventModel;
import com.alibaba.wireless.wangwang.model.ParamModel;
import com.alibaba.wireless.wangwang.service2.LoginService;
import com.alibaba.wireless.wangwang.service2.conversation.ConversationFactory;
import com.alibaba.wireless.wangwang.service2.helper.LoginListenerHelper;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.YunYing.ChatYunYingConfigManager;
import com.alibaba.wireless.wangwang.ui2.YunYing.OpenRedEnvelopsHandler;
import com.alibaba.wireless.wangwang.ui2.YunYing.OpenUrlHandler;
import com.alibaba.wireless.wangwang.ui2.YunYing.SendCouponHandler;
import com.alibaba.wireless.wangwang.ui2.YunYing.SendImageHandler;
import com.alibaba.wireless.wangwang.ui2.YunYing.SendImageTextHandler;
import com.alibaba.wireless.wangwang.ui2.YunYing.SendTextHandler;
import com.alibaba.wireless.wangwang.ui2.YunYing.YunYingInfo;
import com.alibaba.wireless.wangwang.ui2.localphotoloader.TalkingBitmapCache;
import com.alibaba.wireless.wangwang.ui2.talking.callback.InputMethodCallback;
import com.alibaba.wireless.wangwang.ui2.talking.callback.WWUICallback;
import com.alibaba.wireless.wangwang.ui2.talking.event.DetailClickEvent;
import com.alibaba.wireless.wangwang.ui2.talking.event.ForwardEvent;
import com.alibaba.wireless.wangwang.ui2.talking.event.ImageClickEvent;
import com.alibaba.wireless.wangwang.ui2.talking.event.LongClickEvent;
import com.alibaba.wireless.wangwang.ui2.talking.event.OfferClickEvent;
import com.alibaba.wireless.wangwang.ui2.talking.event.ResendClickEvent;
import com.alibaba.wireless.wangwang.ui2.talking.model.CommomCardModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.CouponInfoModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.OfferModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.VoiceModel;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAcquireCouponResponseData;
import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingPresenter;
import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingViewInterface;
import com.alibaba.wireless.wangwang.ui2.talking.request.RequestService;
import com.alibaba.wireless.wangwang.ui2.talking.view.AddFriendView;
import com.alibaba.wireless.wangwang.ui2.talking.view.IVoiceRecordView;
import com.alibaba.wireless.wangwang.ui2.talking.view.SendView;
import com.alibaba.wireless.wangwang.ui2.talking.view.TalkingLinearLayout;
import com.alibaba.wireless.wangwang.ui2.talking.view.TalkingMiddleView;
import com.alibaba.wireless.wangwang.ui2.util.KeyboardUtil;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.ui2.widget.WWDialog;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.wangwang.util.WXAliUtil;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.MenuInfo;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements TalkingViewInterface so the presenter can drive every view change through this
 * activity. Implements EasyPermissions.PermissionCallbacks so permission results forwarded from
 * onRequestPermissionsResult come back to onPermissionsGranted or onPermissionsDenied.
 */
public class WWTalkingActivity extends WWBaseActivity implements TalkingViewInterface, EasyPermissions.PermissionCallbacks {
    private SendView sendView;
    private TalkingMiddleView talkingMiddleView;
    /**
     * Handed to VoiceTouchController in bindData; the send view then uses that controller as the
     * touch listener of its voice button.
     */
    private IVoiceRecordView mVoiceRecordView;
    private VoiceTouchController mVoiceTouchController;
    private TalkingLinearLayout talkingLinearLayout;
    private YWConversation ywConversation;
    private TalkingPresenter presenter;
    private LocalBroadcastManager mLocalBroadcastManager;
    private TextView mMarkView;
    private ImageView imageBack;
    /**
     * Stores the bitmap in the shared TalkingBitmapCache singleton. onDestroy clears the whole
     * cache, so entries put here last only while this screen exists.
     */
    public void setInCache(String key, Bitmap bitmap) {
        TalkingBitmapCache.getInstance().put(key, bitmap);
    }
    private String nickName;
    private ImageView mTitleImage;
    private TextView mTitleText;
    private AlibabaTitleBarView titleView;
    private View nonetView;
    /**
     * Set from the "isGroupTalking" extra, default false. It hides the online icon in the title,
     * picks the group or personal menu entry, and is passed to the presenter, the send view and
     * several handlers.
     */
    private boolean isTribe;
    /**
     * Stays null unless both offerId and offerTitle extras are non-empty; the presenter receives
     * it either way.
     */
    private OfferModel offerModel;
    /**
     * Built only when the cardTitle extra is non-empty; otherwise null is passed to the presenter.
     */
    private CommomCardModel memberModel;
    private View noLoginView;
    private WVEventListener wvEventListener;
    private PhotoPickBroadcastManager.PhotoPickedReceiver mPhotoPickedReceiver;
    private ShareMessageSucess mShareMessageSucess;
    /**
     * Holds the "type" extra. onResume requests coupon info only when it equals "OfferDetail".
     */
    private String type;

    /**
     * Calls presenter.syncOnline and then schedules itself again, so each run queues exactly one
     * next run. onCreate queues the first one, so the first sync happens sixty seconds after
     * creation, not at once. onDestroy removes the pending run, which ends the loop.
     */
    private Runnable SyncOnlineRunnable = new Runnable() {
        @Override
        public void run() {
            presenter.syncOnline();
            sendLoginCheckDelay();
        }
    };

    private void sendLoginCheckDelay() {
        // Delay is 60000 ms, sixty seconds. The same Runnable instance is posted each time so
        // removeCallbacks in onDestroy can find and cancel it.
        Handler_.getInstance().postDelayed(SyncOnlineRunnable, 60000L);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Two timers start here. "onCreateInitTime" is ended in onResume, so it measures from
        // creation to the first resume.
        AppMonitor.Stat.begin("WangWang", "PageWWtalkingRequestTrade", "totalTime");
        AppMonitor.Stat.begin("WangWang", "PageWWtalkingRequestTrade", "onCreateInitTime");
        Log.d(TAG, "setContentView begin");
        // The content view is built in code, and the findViewById calls in initViews expect it to
        // contain the title, middle, voice and send views.
        talkingLinearLayout = new TalkingLinearLayout(this);
        setContentView(talkingLinearLayout);
        InitScheduler.getInstance().initJobIfNeeded("wangwang");
        // Must run before initViews and bindData: it sets nickName, isTribe, type, the offer and
        // card models and ywConversation, which both methods read.
        receiveIntent();
        /**
         * 角标取消
         */
        WXNotifyMessage.getInstance().cancelAllNotifyMessage(this);

        // initViews assigns sendView, talkingMiddleView and mVoiceRecordView, and bindData
        // dereferences them, so this order cannot be swapped.
        initViews();
        bindData();


        // When the soft keyboard opens, the list scrolls to the bottom so the newest message stays
        // visible above it. Closing the keyboard does nothing.
        talkingLinearLayout.setInputMethodCallback(new InputMethodCallback() {
            @Override
            public void inputMethodOpen() {
                talkingMiddleView.scrollToBottom();
            }

            @Override
            public void inputMethodClose() {
            }
        });

        LocalPhotoLoader.getAvailMemory();
        // Starts the online-status sync loop described at SyncOnlineRunnable.
        sendLoginCheckDelay();
        // This call assigns mLocalBroadcastManager, which registerShareMessageSucess at the end of
        // onCreate uses, so it has to come first.
        registerPhotoSendReceiver();
        // Trade info is requested only when the WXConfig.isOpenH5Message flag is set.
        if (WXConfig.isOpenH5Message) {
            presenter.requestTradeInfo();
        }
        // The listener shows or hides the not-logged-in banner; onDestroy removes it again.
        LoginListenerHelper.getInstance().addListener(loginStatusListener);

        registerShareMessageSucess();
    }

    /**
     * Uses mLocalBroadcastManager, which is only set by registerPhotoSendReceiver, so calling this
     * first would dereference a null field.
     */
    private void registerShareMessageSucess() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ShareSendSucess");
        mShareMessageSucess = new ShareMessageSucess();
        mLocalBroadcastManager.registerReceiver(mShareMessageSucess, intentFilter);
    }

    /**
     * Handles "ShareSendSucess" local broadcasts carrying a serialized Message under "ShareData".
     * It acts only when the message belongs to this screen's conversation. If a list item already
     * holds a message with the same message id, that item's message is replaced and the list
     * redrawn; otherwise a new message item is appended. The same message broadcast twice
     * therefore updates one row instead of adding two.
     */
    private class ShareMessageSucess extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent && "ShareSendSucess".equals(intent.getAction())) {
                Message model = (Message) intent.getSerializableExtra("ShareData");
                // Checking ywConversation first means a screen without a conversation ignores
                // every shared message.
                if (null != ywConversation && ywConversation.getConversationId().equals(model.getConversationId())) {
                    TalkingMessageModel current = isHas(model);
                    if (current == null) {
                        TalkingMessageModel talkingMessageModel = new TalkingMessageModel();
                        talkingMessageModel.setMessageModel(model);
                        talkingMessageModel.setType(TalkingMessageModel.TALKING_MESSAGE_MODEL_MESSAGE);
                        // The new item's time is copied from the message itself, not from the time
                        // the broadcast arrived.
                        talkingMessageModel.setTime(model.getTime());
                        appendTalkingMessage(talkingMessageModel);
                    }else {
                        current.setMessageModel(model);
                        refreshRecyclerView();
                    }
                }
            }
        }
    }

    private void unregisterShareMessageSucess() {
        mLocalBroadcastManager.unregisterReceiver(mShareMessageSucess);
    }

    /**
     * Linear scan of the live list held by the middle view. It returns the first item whose
     * message's getMsgId() matches the given message's by ==, skipping items without a message
     * model. It returns null for a null message, an empty list or no match. Example: a list of
     * three items where only the second carries the same message id returns the second.
     */
    private TalkingMessageModel isHas(Message model) {
        if (model == null) {
            return null;
        }
        List<TalkingMessageModel> current = getDataList();
        if (CollectionUtil.isEmpty(current)) {
            return null;
        }
        for (int i = 0; i < current.size(); i++) {
            if (null != current.get(i).getMessageModel() && current.get(i).getMessageModel().getMsgId() == model.getMsgId()) {
                return current.get(i);
            }
        }
        return null;
    }

    private void registerPhotoSendReceiver() {
        // Kept in a field because the share receiver, its unregister method and
        // unregisterPhotoSendReceiver all use the same manager.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_ADD");
        // Listens for "ACTION_ADD". A single picked path is sent directly; a list is sent one path
        // at a time, so each picture becomes its own image message. A null or empty list sends
        // nothing.
        mPhotoPickedReceiver = new PhotoPickBroadcastManager.PhotoPickedReceiver() {
            public void onPickedImage(String path, boolean isoriginal) {
                sendPhoto(path, isoriginal);
            }

            public void onPickedImageArray(
                    ArrayList<String> pathList, boolean isoriginal) {
                if (pathList != null && pathList.size() > 0) {
                    for (String path : pathList) {
                        onPickedImage(path, isoriginal);
                    }
                }
            }
        };
        mLocalBroadcastManager.registerReceiver(mPhotoPickedReceiver, filter);
    }

    /**
     * Wraps the path, the original-size flag, the group flag and, when present, the conversation
     * id in a SendImageAction and feeds it to sendView.onActivityResult with fixed request and
     * result codes. Picked photos therefore go through the same code path in the send view as an
     * activity result.
     */
    private void sendPhoto(String picturePath, boolean isoriginal) {
        Intent intent = new Intent();
        SendImageAction action = new SendImageAction();
        action.setIsOriginal(isoriginal);
        action.setImage(picturePath);
        if (null != ywConversation) {
            action.setConversionId(ywConversation.getConversationId());
        }
        action.setIsTrible(isTribe);
        intent.putExtra("SendImageAction", action);
        sendView.onActivityResult(3000, 3001, intent);
    }

    private void unregisterPhotoSendReceiver() {
        // Both null checks keep this harmless when registration never ran.
        if (mLocalBroadcastManager != null && mPhotoPickedReceiver != null) {
            mLocalBroadcastManager.unregisterReceiver(mPhotoPickedReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("SendImageTask", "onResume");
        AppMonitor.Stat.end("WangWang", "PageWWtalkingRequestTrade", "onCreateInitTime");

        // Each business flag is read from SharePreferenceHelper with default false. Buyer info is
        // requested only when "key_business_buyerinfo" is true. Coupon info is requested only when
        // "key_business_coupon" is true and type is "OfferDetail", using the couponId and sellerId
        // extras, which may be null if the intent lacks them. presenter.onResume runs either way.
        if (null !=presenter) {

            boolean isShowBuyerInfo = (Boolean) SharePreferenceHelper.getValueWithKey(this, "key_business_buyerinfo", false);
            if (isShowBuyerInfo) {
                presenter.buyerInfo();
            }

            boolean isShowCouponInfo = (Boolean) SharePreferenceHelper.getValueWithKey(this, "key_business_coupon", false);
            if (isShowCouponInfo) {
                if (!TextUtils.isEmpty(type) && type.equals("OfferDetail")) {
                    String couponId = getIntent().getStringExtra("couponId");
                    String sellerId = getIntent().getStringExtra("sellerId");
                    presenter.requestCouponInfo(couponId, sellerId);
                }
            }
            presenter.onResume();
        }
    }

    /**
     * Reads all launch extras into fields; missing string extras come back as null.
     */
    private void receiveIntent() {
        String conversationId = getIntent().getStringExtra("conversationId");
        nickName = getIntent().getStringExtra("nickName");
        isTribe = getIntent().getBooleanExtra("isGroupTalking", false);
        String offerPicUrl = getIntent().getStringExtra("offerPicUrl");
        String offerTitle = getIntent().getStringExtra("offerTitle");
        String offerPrice = getIntent().getStringExtra("offerPrice");
        String offerVolume = getIntent().getStringExtra("offerVolume");
        String offerId = getIntent().getStringExtra("offerId");

        // Both the id and the title must be non-empty. Example: an intent with offerId set but an
        // empty offerTitle leaves offerModel null, even if picture, price and volume are present.
        if (!TextUtils.isEmpty(offerId) && !TextUtils.isEmpty(offerTitle)) {
            OfferModel offerModel = new OfferModel();
            offerModel.setPicUrl(offerPicUrl);
            offerModel.setPrice(offerPrice);
            offerModel.setVolume(offerVolume);
            offerModel.setOfferId(offerId);
            offerModel.setTitle(offerTitle);
            this.offerModel = offerModel;
        }

        String cardTitle = getIntent().getStringExtra("cardTitle");
        String cardContent = getIntent().getStringExtra("cardContent");
        String cardBtnName = getIntent().getStringExtra("cardBtnName");
        String cardUrl = getIntent().getStringExtra("cardUrl");
        if (!TextUtils.isEmpty(cardTitle)) {
            memberModel = new CommomCardModel();
            memberModel.setTitle(cardTitle);
            memberModel.setContent(cardContent);
            memberModel.setBtnName(cardBtnName);
            memberModel.setBtnUrl(cardUrl);
        }
        // The conversation may come back null; later code checks ywConversation before use, and
        // bindData skips wiring the views when it is null.
        ywConversation = ConversationFactory.createConversation(conversationId);
        // When no nickname extra is given, the conversation's own name is used, but only if the
        // conversation is a Conversation instance; otherwise nickName stays empty.
        if (TextUtils.isEmpty(nickName)) {
            if (null != ywConversation && ywConversation instanceof Conversation) {
                Conversation conversation = (Conversation) ywConversation;
                if (null != conversation) {
                    nickName = conversation.getConversationName();
                }
            }
        }

        type = getIntent().getStringExtra("type");
        // The listener is bound to this conversation id so identity-card events aimed at other
        // receivers are ignored; onDestroy removes it from the service.
        wvEventListener = new WVEventListener(conversationId);
        WVEventService.getInstance().addEventListener(wvEventListener);
    }

    private void showWWOnline() {
        mTitleImage.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE rather than GONE, so the title keeps the icon's space in group chats.
     */
    private void notShowWWOnline() {
        mTitleImage.setVisibility(View.INVISIBLE);
    }

    /**
     * Picks the online or offline drawable; the icon's visibility is not changed here.
     */
    private void setWWOnline(boolean onlineStatus) {
        if (onlineStatus) {
            mTitleImage.setImageResource(R.drawable.icon_zaixian);
        } else {
            mTitleImage.setImageResource(R.drawable.icon_buzaixian);
        }
    }

    private void initViews() {
        titleView = (AlibabaTitleBarView) findViewById(R.id.title_view);
        titleView.setVisibility(View.VISIBLE);
        titleView.setTitleType(1);
        imageBack = (ImageView) titleView.findViewById(R.id.v5_common_return);
        // Hides the input method before finishing so the soft keyboard is not left open over the
        // previous screen.
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendView != null) {
                    sendView.hideInputMethod();
                }
                WWTalkingActivity.this.finish();
            }
        });

        View view = getLayoutInflater().inflate(R.layout.dot_text_title_center_layout, null);
        mTitleText = (TextView) view.findViewById(R.id.title);
        mTitleImage = (ImageView) view.findViewById(R.id.v5_common_title_zaixian);
        // The name is passed through WXAliUtil.getName and stored back, so bindData later hands
        // the processed name, not the raw extra, to talkingMiddleView.initData.
        nickName = WXAliUtil.getName(nickName);
        mTitleText.setText(nickName);

        titleView.setCenterCustomView(view);
        mMarkView = (TextView) view.findViewById(R.id.mark_view);
        /**
         * title ww online/offline
         */
        if (!isTribe) {
            showWWOnline();
        } else {
            notShowWWOnline();
        }
        // Tapping the banner retries login only when the user is not logged in and a stored login
        // id exists; in every other case the tap does nothing.
        noLoginView = findViewById(R.id.ww_nologin);
        TextView noLoginTextView = (TextView) noLoginView.findViewById(R.id.view_nonet_tip_txt);
        noLoginTextView.setText(R.string.WXService_Login_Force_Error_Tip);
        noLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!WXAliContext.isLogin() && !TextUtils.isEmpty(LoginStorage.getInstance().getLoginId())) {
                    //continue to login
                    LoginService.getInstance().login();
                }
            }
        });

        /**
         * bind menu item
         */
        titleView.clearMoreMenu();
        // The menu is cleared just before, so entries are rebuilt from scratch. The first entry
        // opens group details for a group chat or user info for a one-to-one chat.
        if (isTribe) {
            titleView.addMoreModel(new MenuInfo("群资料",R.drawable.wave_popup_icon_ziliao, 0, new MenuInfo.MenuClickListener() {
                public void OnClickListener(int tag) {
                    if (null != ywConversation) {
                        String tribeId = ywConversation.getConversationId();
                        // Group conversation ids may carry a "tribe" prefix, which is stripped
                        // before opening the detail page. replace removes every occurrence of the
                        // text, not only the leading one; for example "tribe12345" becomes
                        // "12345".
                        if (tribeId.startsWith("tribe")) {
                            tribeId = tribeId.replace("tribe", "");
                        }
                        WWNavUtil.startActivityToTribeDetail(WWTalkingActivity.this, tribeId);
                    }
                }
            }));
        } else {
            // One-to-one chats pass the full conversation id, unchanged, to the user info page.
            titleView.addMoreModel(new MenuInfo("个人资料", R.drawable.wave_popup_icon_ziliao, 0, new MenuInfo.MenuClickListener() {
                public void OnClickListener(int tag) {
                    if (null != ywConversation) {
                        WWNavUtil.startActivityToUserInfo(WWTalkingActivity.this, ywConversation.getConversationId());
                    }
                }
            }));
        }
        // Clearing history is delegated to the presenter's clearMessageByConversationId.
        titleView.addMoreModel(new MenuInfo("清空聊天记录", R.drawable.wave_popup_icon_shanchu, 0, new MenuInfo.MenuClickListener() {
            public void OnClickListener(int tag) {
                presenter.clearMessageByConversationId();
            }
        }));
        titleView.addMoreModel(new MenuInfo("首页", R.drawable.v6_titleview_icon_home, 0, new MenuInfo.MenuClickListener() {
            public void OnClickListener(int tag) {
                // The implicit home action is limited to this app's package by setPackage, and the
                // "tag_skip" extra is set to "tag_skip_home".
                Intent intent = new Intent("android.alibaba.action.home");
                intent.setPackage(AppUtil.getPackageName());
                intent.putExtra("tag_skip", "tag_skip_home");
                startActivity(intent);
            }
        }));
        nonetView = findViewById(R.id.ww_nonet);
        // Tapping the no-network banner opens the system settings screen.
        nonetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        });
        // These three views must be found here, before bindData uses them.
        talkingMiddleView = (TalkingMiddleView) findViewById(R.id.middle_view);
        mVoiceRecordView = (IVoiceRecordView) findViewById(R.id.voice_view);
        sendView = (SendView) findViewById(R.id.send_view);
    }

    /**
     * Login success and re-login hide the not-logged-in banner; a forced disconnect or logout
     * shows it. Each change is posted through Handler_ instead of being applied directly in the
     * callback.
     */
    private LoginStatusListener loginStatusListener = new LoginStatusListener() {
        @Override
        public void onLoginSuccess(String loginId, String password) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    noLoginView.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public void onReLoginSuccess() {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    noLoginView.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public void onForceDisconnect(byte reason, String yxSig, String cookie) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    noLoginView.setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        public void onLogout() {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    noLoginView.setVisibility(View.VISIBLE);
                }
            });
        }
    };

    /**
     * Creates the presenter with this activity as both context and view. Offer and card models may
     * be null.
     */
    private void bindData() {
        presenter = new TalkingPresenter(this, ywConversation, isTribe, this);
        presenter.setOfferModel(offerModel);
        presenter.setCommonModel(memberModel);
        // On start the controller stops any voice playback before recording. On success only a
        // VoiceModel payload is sent; other payloads and failures are ignored.
        mVoiceTouchController = new VoiceTouchController(mVoiceRecordView);
        mVoiceTouchController.setVoiceRecordCallback(new WWUICallback() {
            @Override
            public void onFail(Object data, int errorcode, String message) {
            }

            @Override
            public void onSuccess(Object data) {
                VoiceModel model = null;
                if (data instanceof VoiceModel) {
                    model = (VoiceModel) data;
                }
                if (model != null) {
                    presenter.sendVoiceMessage(model);
                }
            }

            @Override
            public void onStart(Object data) {
                // 停止播放语音
                talkingMiddleView.stopVoice();
            }
        });
        // Without a conversation none of the send view or list wiring happens and no first page is
        // loaded, so the screen stays empty.
        if (ywConversation != null) {
            sendView.initData(ywConversation.getConversationId(), isTribe);
            sendView.setSendVoiceTouchListener(mVoiceTouchController);
            sendView.setSendTextMessageListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the current text through getTextMessage at click time; the presenter
                    // can later clear the box through resetEditText.
                    presenter.sendTextMessage(getTextMessage());
                }
            });
            // Items from the function panel arrive as a type code and an object and are forwarded
            // with the group flag.
            sendView.setFunViewCallback(new SendFunCallback() {
                @Override
                public void onSend(int type, Object object) {
                    presenter.sendFunMessage(type, object, isTribe);
                }
            });

            sendView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    talkingMiddleView.scrollToBottom();
                }
            });
            talkingMiddleView.initData(presenter, ywConversation.getConversationId(), nickName, isTribe);
            // Touching the message list closes the function and emoji panels and the keyboard.
            // Returning false lets the list still handle the touch, so scrolling keeps working.
            talkingMiddleView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    sendView.resetFunAndSmileView();
                    KeyboardUtil.dismissKeyboard(sendView.getEditTextView());
                    return false;
                }
            });
            // Loaded last so the views and listeners above are ready before the first page
            // arrives.
            presenter.refreshFirstPage();
        }
    }

    @Override
    public YWConversation getYwConversation() {
        return ywConversation;
    }

    /**
     * Posted to the UI thread so the presenter may call it from a background thread.
     */
    @Override
    public void resetEditText() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sendView.setText("");
            }
        });

    }

    @Override
    public String getTextMessage() {
        return sendView.getText();
    }


    @Override
    public void refreshRecyclerView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                talkingMiddleView.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void setOnlineStatus(boolean onLineStatus) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setWWOnline(onLineStatus);
            }
        });
    }

    /**
     * Unlike appendTalkingMessage this is not posted to the UI thread, so callers must already be
     * on it. The same holds for the front insert and remove below.
     */
    @Override
    public void appendTalkingMessageList(List<TalkingMessageModel> talkingMessageModelList) {
        talkingMiddleView.appendMessages(talkingMessageModelList);
    }

    @Override
    public void appendTalkingMessage(final TalkingMessageModel talkingMessageModel) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                talkingMiddleView.appendMessage(talkingMessageModel);
            }
        });
    }

    @Override
    public void appendTalkingMessageListFront(List<TalkingMessageModel> talkingMessageModelList) {
        talkingMiddleView.appendTalkingMessagesFront(talkingMessageModelList);
    }

    @Override
    public void remove(TalkingMessageModel talkingMessageModel) {
        talkingMiddleView.remove(talkingMessageModel);
    }

    /**
     * Clears the middle view's backing list in place, then redraws; anything holding that list
     * sees it empty.
     */
    @Override
    public void removeAll() {
        talkingMiddleView.getDataList().clear();
        refreshRecyclerView();
    }

    @Override
    public void resetBuyerInfo() {
        if (null != talkingMiddleView) {
            talkingMiddleView.resetWriteBuyerInfoView();
            talkingMiddleView.resetSendBuyerInfoView();
        }
    }

    /**
     * Shows the write-buyer-info prompt and wires its buttons. Close tells the presenter; write
     * tells the presenter and then removes the tapped button's parent view from the middle view.
     */
    @Override
    public void showWrietBuyerInfo() {
        if (null != talkingMiddleView) {
            talkingMiddleView.showWriteBuyerInfoViewVisible();
            talkingMiddleView.setOnWriteCloseClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.buyerInfoWriteClose();
                }
            });

            talkingMiddleView.setOnWriteClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.buyerinfoWrite();
                    View view = (View) v.getParent();
                    if (null != view) {
                        talkingMiddleView.removeView(view);
                    }
                }
            });
        }
    }

    /**
     * Shows the send-buyer-info card. Edit and close are logged and forwarded. Send reads the
     * card's model back from the view and sends its info image URL; when that model is null,
     * nothing is logged or sent.
     */
    @Override
    public void showSendBuyerInfo(BuyInfoModel buyInfoModel) {
        if (null != talkingMiddleView) {
            talkingMiddleView.showSendBuyerInfoView(buyInfoModel);

            talkingMiddleView.setOnEditClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UTLog.pageButtonClick(BuyerInfoLog.WW_CHAT_WINDOW_BUYERINFO_SEND_GUIDE_EDIT);
                    presenter.buyerInfoEdit();
                }
            });

            talkingMiddleView.setOnSendClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BuyInfoModel buyInfoModel = talkingMiddleView.getSendBuyerInfoModel();
                    if (null != buyInfoModel) {
                        UTLog.pageButtonClick(BuyerInfoLog.WW_CHAT_WINDOW_BUYERINFO_SEND_GUIDE_SEND);
                        String url = buyInfoModel.getInfoImg();
                        presenter.buyerInfoSend(url);
                    }

                }
            });

            talkingMiddleView.setOnSendCloseClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UTLog.pageButtonClick(BuyerInfoLog.WW_CHAT_WINDOW_BUYERINFO_SEND_GUIDE_CLOSE);
                    presenter.buyerInfoSendClose();
                }
            });
        }
    }

    /**
     * Only runs when both the middle view and the coupon model exist; the click listener is set
     * before the card is shown. A click requests the coupon for sellerId. Success removes the card
     * and shows a toast. A failure of type "usual" also removes the card and shows the server
     * message; "unusual" only shows a toast, and an empty or other type shows nothing. A null
     * response shows a failure toast.
     */
    @Override
    public void showCouponinfo(CouponInfoModel couponInfoModel, final String sellerId) {
        if (null != talkingMiddleView && couponInfoModel != null) {
            talkingMiddleView.setOnAcquireCouponClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RequestService.couponRequest(sellerId, new V5RequestListener<MtopAcquireCouponResponseData>() {
                        public void onUIProgress(Object requestContext, String stage, int finished, int total) {
                        }

                        @Override
                        public void onUIDataArrive(Object requestContext, MtopAcquireCouponResponseData data) {
                            if (data != null) {
                                if (data.isSuccess()) {
                                    // 领取成功
                                    talkingMiddleView.removeCouponInofView();
                                    ToastUtil.showToast("领取成功");
                                } else {
                                    String type = data.getErrorType();
                                    if (!TextUtils.isEmpty(type)) {
                                        if (type.equals("usual")) {
                                            talkingMiddleView.removeCouponInofView();
                                            ToastUtil.showToast("领取失败" + data.getErrorMsg());
                                        } else if (type.equals("unusual")) {
                                            ToastUtil.showToast("领取失败");
                                        }
                                    }

                                }
                            } else {
                                ToastUtil.showToast("领取失败");
                            }
                        }
                    });

                }
            });
            talkingMiddleView.showCouponInfoView(couponInfoModel);
        }
    }

    @Override
    public void setSendBuyerInfo(int visibility) {
    }

    @Override
    public void setSendBuyerInfo(BuyInfoModel buyInfoModel) {
    }

    /**
     * Looks up the send card by id inside the middle view and removes it from its direct parent;
     * it does nothing if the card is absent.
     */
    @Override
    public void closeSendBuyerInfo() {
        if (null != talkingMiddleView) {
            View view = talkingMiddleView.findViewById(R.id.buyer_info_send);
            ViewGroup parent = null != view ? (ViewGroup) view.getParent() : null;
            if (null != view && parent != null) {
                parent.removeView(view);
            }
        }
    }

    /**
     * Same lookup and removal as closeSendBuyerInfo, for the write prompt.
     */
    @Override
    public void closeWriteBuyerInfo() {
        if (null != talkingMiddleView) {
            View view = talkingMiddleView.findViewById(R.id.buyer_info_write);
            ViewGroup parent = null != view ? (ViewGroup) view.getParent() : null;
            if (null != view && null != parent) {
                parent.removeView(view);
            }
        }
    }

    @Override
    public void addGuidePage() {
        talkingMiddleView.showGuideView();
    }

    /**
     * Sets the title's mark label. A tap opens the URL and logs "Talk_Winport" when the label
     * equals the first name tested, otherwise "Talk_SaleOrder". A null URL makes the tap do
     * nothing.
     */
    @Override
    public void showTradeView(final String name, final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMarkView.setText(name);
                mMarkView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != url) {
                            if (name.equals("店铺")) {
                                UTLog.pageButtonClick("Talk_Winport");
                            } else {
                                UTLog.pageButtonClick("Talk_SaleOrder");
                            }
                            Nav.from(WWTalkingActivity.this).to(Uri.parse(url));
                        }
                    }
                });
                // Deferred with post so the widths are read after the new label text has been laid
                // out rather than before.
                mMarkView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mMarkView && null != mTitleText) {
                            int width_winport = mMarkView.getWidth();
                            int title_width = mTitleText.getWidth();
                            int width_creen = getResources().getDisplayMetrics().widthPixels;
                            // This is the space left for the title after subtracting two 50dp side
                            // areas, the mark view, 14 px and 7dp. For example, on a 1080 px wide
                            // screen at density 3, with a 120 px mark: 1080 - 300 - 120 - 14 - 21
                            // = 625. A 700 px title is then narrowed to 625.
                            int end_width = width_creen - DisplayUtil.dipToPixel(50f) * 2 - width_winport - 14 - DisplayUtil.dipToPixel(7f);
                            // Only shrinks the title; a title already narrower than the space left
                            // keeps its width.
                            if (title_width > end_width) {
                                mTitleText.setWidth(end_width);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void setCouponAndNewOfferVisibility(int visibility) {
        sendView.setCouponAndNewOfferVisibility(visibility);
    }

    @Override
    public void setVoiceBtnVisibility(int visibility) {
        sendView.setVoiceBtnVisibility(visibility);
    }

    /**
     * Clears and redraws on the UI thread, so it is safe to call from a background thread.
     */
    @Override
    public void clearAllMessage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                talkingMiddleView.clearMsgList();
                talkingMiddleView.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void moveToposition(int position) {
        // Moves the list so the item at position sits with a zero offset.
        talkingMiddleView.move(position, 0);
    }

    @Override
    public void moveToBottom() {
        talkingMiddleView.scrollToBottom();
    }

    @Override
    public void enableRefresh() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                talkingMiddleView.enableRefresh();
            }
        });

    }

    @Override
    public void unableRefresh() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                talkingMiddleView.unableRefresh();
            }
        });
    }

    @Override
    public void refreshComplete() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                talkingMiddleView.refreshComplete();
            }
        });
    }

    /**
     * Returns the middle view's live list, not a copy, so changes made through it change what is
     * shown after the next redraw.
     */
    @Override
    public List<TalkingMessageModel> getDataList() {
        return talkingMiddleView.getDataList();
    }

    /**
     * Returns early when there is no conversation, and in group chats when the button event is
     * "sendimageandtext". Otherwise it fills an AddFriendView with the info's content and button
     * text. The button picks a handler by tbButtonEvent. A tracking name is logged only for the
     * image-and-text and open-red-envelope events when the activity type is "redenvelops", with a
     * "Group_" prefix in group chats. Example: group chat, event "openredenvelops", type
     * "redenvelops" runs OpenRedEnvelopsHandler and logs "Group_send_Redenvelop".
     */
    @Override
    public void showYunYingUI(final YunYingInfo info) {
        if (null == ywConversation) {
            return;
        }
        if (isTribe && "sendimageandtext".equals(info.getTbButtonEvent())) {
            return;
        }

        // Read once when the view is built, so the tracking name follows the type at that moment,
        // not at click time.
        String activitytype = ChatYunYingConfigManager.getInstance().getType();
        AddFriendView.ViewContent viewContent = new AddFriendView.ViewContent();
        viewContent.mButtonStr = info.getTbButtonContent();
        viewContent.mContentStr = info.getTbContent();
        viewContent.mButtonClick = new AddFriendView.onButtonClickListener() {
            @Override
            public void onButtonClick(AddFriendView view) {
                String UTClick = "";
                if ("openurl".equals(info.getTbButtonEvent())) {
                    new OpenUrlHandler(info, presenter).executor();
                }
                if ("sendimageandtext".equals(info.getTbButtonEvent())) {
                    new SendImageTextHandler(info, presenter, ywConversation.getConversationId()).executor();
                    if ("redenvelops".equals(activitytype)) {
                        if (isTribe) {
                            UTClick = "Group_want_Redenvelop";
                        } else {
                            UTClick = "want_Redenvelop";
                        }
                    }
                }
                if ("openredenvelops".equals(info.getTbButtonEvent())) {
                    new OpenRedEnvelopsHandler(info, presenter, isTribe, WWTalkingActivity.this).executor();
                    if ("redenvelops".equals(activitytype)) {
                        if (isTribe) {
                            UTClick = "Group_send_Redenvelop";
                        } else {
                            UTClick = "send_Redenvelop";
                        }
                    }
                }
                if ("sendtext".equals(info.getTbButtonEvent())) {
                    new SendTextHandler(info, presenter).executor();
                }
                if ("sendimage".equals(info.getTbButtonEvent())) {
                    new SendImageHandler(info, presenter,
                            ywConversation.getConversationId()).executor();
                }
                if ("sendcoupon".equals(info.getTbButtonEvent())) {
                    new SendCouponHandler(info, presenter,
                            ywConversation.getConversationId(), isTribe).executor();
                }
                if (!TextUtils.isEmpty(UTClick)) {
                    UTLog.pageButtonClick(UTClick);

                }
            }
        };
        if (viewContent == null) {
            talkingMiddleView.hideAddFriendView();
        } else {
            talkingMiddleView.showAddFriendView(viewContent);
        }
    }

    @Override
    public void showAddFriendView(final AddFriendView.ViewContent viewContent) {
        talkingMiddleView.showAddFriendView(viewContent);
    }

    @Override
    public void setTribeMemberCount(int count) {
        sendView.setTribeMemberCount(count);
    }

    /**
     * Not posted to the UI thread; must be called on it, as must the three banner methods below.
     */
    @Override
    public void showNonetView() {
        nonetView.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissNonetView() {
        nonetView.setVisibility(View.GONE);
    }

    @Override
    public void showNoLoginView() {
        noLoginView.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissNoLoginView() {
        noLoginView.setVisibility(View.GONE);
    }

    /**
     * Every result, whatever its request code, is also passed to the send view, which sendPhoto
     * relies on too.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sendView.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A first back press closes an open function or emoji panel and is consumed; only when neither
     * is open does the default handling, which finishes the screen, run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (sendView.isFunViewOpen() || sendView.isSmileViewOpen()) {
                sendView.dismissFunView();
                sendView.dismissSmileView();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Undoes what onCreate set up: clears the bitmap cache, unregisters both local receivers,
     * cancels the pending sync run, removes the login and web-view listeners, and tells the
     * presenter.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onDestroy() {
        TalkingBitmapCache.getInstance().clear();
        unregisterPhotoSendReceiver();
        Handler_.getInstance().removeCallbacks(this.SyncOnlineRunnable);
        LoginListenerHelper.getInstance().removeListener(loginStatusListener);
        if (null != presenter) {
            presenter.onDestroy();
        }
        if (wvEventListener != null) {
            WVEventService.getInstance().removeEventListener(wvEventListener);
        }
        unregisterShareMessageSucess();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pauses the presenter and the middle view before the framework pause.
        presenter.onPause();
        talkingMiddleView.onPause();
        super.onPause();
    }


    /**
     * Events reach these handlers on the main thread, and only while the activity is registered
     * between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ImageClickEvent imageClickEvent) {
        // Opens the preview with the whole current list and the tapped item's content.
        presenter.goToPreview(getDataList(), imageClickEvent.getTalkingMessageModel().getContent());
    }

    /**
     * Shows the long-press dialog for the pressed item. Delete removes the message from the
     * conversation's store, then from the list. If the deleted item showed a timestamp, the next
     * item takes it over so the time header is not lost. Example: items A, B and C with A showing
     * time; deleting A makes B show time.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(LongClickEvent textLongClickEvent) {
        IModelExecutor callback = new IModelExecutor() {
            @Override
            public void deleteModel(TalkingMessageModel model) {

                TalkingMessageModel talkingMessageModel = textLongClickEvent.getTalkingMessageModel();
                if (null != talkingMessageModel) {
                    if (null != ywConversation) {
                        ywConversation.getMessageLoader().deleteMessage(textLongClickEvent.getTalkingMessageModel().getMessageModel());
                    }
                    int index = getDataList().indexOf(talkingMessageModel);
                    int nextIndex = index + 1;
                    if (talkingMessageModel.isShowTime() && nextIndex < getDataList().size()) {
                        getDataList().get(nextIndex).setShowTime(true);
                    }
                    remove(textLongClickEvent.getTalkingMessageModel());
                }
            }
        };
        TalkingMessageLongClick config = new TalkingMessageLongClick(callback, textLongClickEvent.getTalkingMessageModel());
        config.showDlg(this);

    }

    /**
     * The dialog is shown first and its confirm listener attached after; confirming dismisses it
     * and resends the message.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final ResendClickEvent resendClickEvent) {
        final WWDialog resendMessageDialog = new WWDialog(this);
        resendMessageDialog.show();
        resendMessageDialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendMessageDialog.dismiss();
                presenter.reSendMessage(resendClickEvent.getTalkingMessageModel());
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(OfferClickEvent offerClickEvent) {
        OfferModel offerModel = offerClickEvent.getTalkingMessageModel().getOfferModel();
        // Builds the offer page URL from the offer id alone and sends it as a chat message through
        // the presenter.
        String mWebUrl = "http://m.1688.com/offer/" + offerModel.getOfferId() + ".html";
        presenter.sendUrl(mWebUrl);
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ForwardEvent forwardEvent) {
        if (null != forwardEvent) {
            TalkingMessageModel talkingMessageModel = forwardEvent.getTalkingMessageModel();
            if (null == talkingMessageModel) {
                return;
            }
            // A new conversation object is built from the message's own conversation id, and the
            // message is sent there with this screen's group flag.
            YWConversation ywConversation =
                    ConversationFactory.createConversation(talkingMessageModel.getMessageModel().getConversationId());
            presenter.sendMessageCommon(ywConversation, talkingMessageModel.getMessageModel(), isTribe,null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DetailClickEvent detailClickEvent) {
        if (null != detailClickEvent) {
            TalkingMessageModel talkingMessageModel = detailClickEvent.getTalkingMessageModel();
            if (null == talkingMessageModel) {
                return;
            }
            // Opens the friend detail page for the author of the tapped message.
            WWNavUtil.goFriendDetail(WWTalkingActivity.this, talkingMessageModel.getAuthorId());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what makes it call onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public void onPermissionsGranted(int requestCode, List<String> list) {
    }

    public void onPermissionsDenied(int requestCode, List<String> list) {
        // When some denied permission is marked never ask again, EasyPermissions shows its dialog,
        // and the listener given here finishes the activity. Otherwise the call returns false and
        // only a toast is shown.
        if (!EasyPermissions.checkDeniedPermissionsNeverAskAgain(this, "应用必须的权限", R.string.ok, R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                finish();
            }
        }, list)) {
            ToastUtil.showToast("缺少必要权限");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The isRegistered check avoids registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering on stop means item events are not handled while the screen is in the
        // background.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Adds or removes a view in the middle view; null views or a missing middle view are ignored.
     */
    private void middleTalkingAddView(View view) {
        if (view != null && talkingMiddleView != null) {
            talkingMiddleView.addView(view);
        }
    }

    private void middleTalkingRemoveView(View view) {
        if (view != null && talkingMiddleView != null) {
            talkingMiddleView.removeView(view);
        }
    }

    /**
     * Handles web-view events with id 3005 whose first argument is a string. The string is parsed
     * with fastjson into an EventModel. For a "sendIdentityCard" event whose param receiverid
     * equals this screen's conversation id, the param URL is sent as buyer info. Other events are
     * ignored, and null is returned for every event.
     */
    private class WVEventListener implements android.taobao.windvane.service.WVEventListener {
        private String conversationId;

        public WVEventListener(String conversationId) {
            this.conversationId = conversationId;
        }

        public WVEventResult onEvent(int i, WVEventContext wvEventContext, Object... objects) {
            if (i == 3005 && objects[0] instanceof String) {
                String result = (String) objects[0];
                if (!TextUtils.isEmpty(result)) {
                    EventModel eventModel = JSON.parseObject(result, EventModel.class);
                    String action = eventModel.getEvent();
                    if (!TextUtils.isEmpty(action) && action.equals("sendIdentityCard")) {
                        ParamModel paramModel = eventModel.getParam();
                        if (null != paramModel) {
                            String receiverId = paramModel.getReceiverid();
                            if (!TextUtils.isEmpty(receiverId) && receiverId.equals(conversationId)) {
                                presenter.buyerInfoSend(paramModel.getUrl());
                            }
                        }
                    }
                }
            }
            return null;
        }
    }
}
