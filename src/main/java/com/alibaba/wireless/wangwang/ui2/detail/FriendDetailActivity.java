/*
 * Shows one contact's profile page. It takes a user id from the launching intent, looks up a
 * cached contact model (or the current user's own model), and fills the views with name,
 * signature, company, phone, address, group and conversation-pin state. With a cached model the
 * page renders at once and then asks the network for company details. Without one, a remote
 * profile lookup supplies the model first. Network callbacks and a refresh broadcast post integer
 * codes in Message.obj to mHandler, which re-renders through bindData or starts a new details
 * request, so muserModel is the state every path reads and rewrites.
 */
package com.alibaba.wireless.wangwang.ui2.detail;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.core.WXConfig;
import com.alibaba.wireless.wangwang.listener.RangeDataChangeListener;
import com.alibaba.wireless.wangwang.model.ConversationModel;
import com.alibaba.wireless.wangwang.model.GroupModel;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.wangwang.service2.callback.WXHandlerCallBack;
import com.alibaba.wireless.wangwang.service2.contact.GroupService;
import com.alibaba.wireless.wangwang.service2.helper.AddFriendHelper;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.detail.request.UserInfo;
import com.alibaba.wireless.wangwang.ui2.detail.request.UserInfoModel;
import com.alibaba.wireless.wangwang.ui2.detail.request.UserInfoRequest;
import com.alibaba.wireless.wangwang.ui2.detail.request.UserInfoResponse;
import com.alibaba.wireless.wangwang.ui2.detail.util.GaussBlur;
import com.alibaba.wireless.wangwang.ui2.detail.util.GaussianHandlerCallBack;
import com.alibaba.wireless.wangwang.ui2.detail.util.NetProxy;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.util.BitmapConvertorCenter;
import com.alibaba.wireless.wangwang.util.WXAliUtil;
import com.alibaba.wireless.widget.ConverterImageView;
import com.alibaba.wireless.widget.SafeHandler;
import com.alibaba.wireless.widget.loadinglayout.Loading1688Layout;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshScrollView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendDetailActivity extends WWBaseActivity implements View.OnClickListener {

    private RelativeLayout mContent;
    private TextView muserName;
    private TextView muserDes;
    private TextView mGroupText;
    private TextView muserNick;
    private ConverterImageView muserPicView;
    private RelativeLayout mfriendDesName;
    private RelativeLayout mTitleContent;
    private RelativeLayout mSendMsgBtn;
    /**
     * Receives the background-blur result for mProfileBg; bindData builds a new one on each call.
     */
    private SafeHandler mgaussianHandler;

    private ImageView mProfileBg;
    private ImageService mImageService;

    private View mlineView;

    private TextView mShopName;
    private ImageView mShopTag;
    private TextView mShopTel;
    private TextView mShopAddress;
    private TextView mNickName;
    private ImageView mimageShut;

    private Loading1688Layout mLoading;
    private Context mContext;
    private PullToRefreshBase mPullToRefreshBase;

    /**
     * Profile being shown. The cache lookup, the remote lookup or the refresh broadcast can
     * replace it, and asyncProfileInfo fills its company fields in place. It stays null until a
     * lookup yields a model; onClick covers that case with getDefaultUserModel.
     */
    private UserModel muserModel;

    /**
     * URL-decoded id from the intent's "id" extra. It is compared case-insensitively with the
     * current account's prefixed id to set mIsMe.
     */
    private String mUserId;

    /**
     * Codes travel in Message.obj, not Message.what. 17 re-renders the current model; 18 fetches
     * company details again, and that reply later posts 17.
     */
    private static final int MSG_REFRESHVIEW = 17;
    private static final int MSG_FRIENDNEW = 18;

    /**
     * Group name from the last refresh broadcast. bindData uses it only when the group id is
     * positive but GroupService returns no model for it.
     */
    private String mGroupName;

    private TextView mAddBtn;
    private TextView mSendBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Starts the total-time and init-time timers. onResume ends the init timer, and every
        // mHandler message ends the total timer.
        AppMonitor.Stat.begin("WangWang","Page_FriendDetail","totalTime");
        AppMonitor.Stat.begin("WangWang","Page_FriendDetail","onCreateInitTime");
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the window feature can only be requested before
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Adds 0 through 9 to 10, giving 55, in a local value that is never returned.
        test();
        setContentView(R.layout.wave_friend_detail);
        mContext = this;
        mImageService = (ImageService) ServiceManager.get(ImageService.class);

        // Registered here and unregistered in onDestroy. The receiver reloads the contact and its
        // group when another screen broadcasts this action.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.alibaba.action.friend_refresh_broadcast");
        this.registerReceiver(mRefreshReceiver, intentFilter);

        // A decode failure only prints the stack trace and keeps the raw id. On success, escapes
        // are decoded, so "%3A" becomes a colon.
        mUserId = getIntent().getStringExtra("id");
        if (!TextUtils.isEmpty(mUserId)){
            try {
                mUserId = URLDecoder.decode(mUserId, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        // mIsMe stays false when no current account id is known.
        if(!TextUtils.isEmpty(WXAliContext.getPrefixUserId())) {
            mIsMe = WXAliContext.getPrefixUserId().equalsIgnoreCase(mUserId);
        }


        // Cached contact lookup. If it yields null, the remote path below runs instead.
        if (!TextUtils.isEmpty(mUserId)) {
            muserModel = WWServiceManager.getContactService().getUserByUserId(mUserId);
        }

        // The own profile replaces any cached contact entry, so viewing oneself always uses the
        // current user's model.
        if (!TextUtils.isEmpty(mUserId) && !TextUtils.isEmpty(WXAliContext.getPrefixUserId()) && WXAliContext.getPrefixUserId().equalsIgnoreCase(mUserId)) {
            muserModel = UserModel.getMineUserModel();
        }

        // Runs before the data branches so the views exist when bindData fills them. With a null
        // model it skips the friend-button setup.
        initView();


        // With a model, fetch company details and render right away. Without one, getRemoteProfile
        // supplies the model and posts MSG_FRIENDNEW, which then starts asyncProfileInfo.
        if (muserModel != null) {
            asyncProfileInfo();
            bindData();
        } else {
            getRemoteProfile();
        }


    }

    protected void onResume() {
        super.onResume();
        // Ends the init-time measurement begun in onCreate.
        AppMonitor.Stat.end("WangWang","Page_FriendDetail","onCreateInitTime");
    }

    private void test() {
        int sum = 10;
        for(int i =0;i<10;i++){
            sum +=i;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(mRefreshReceiver);
    }

    /**
     * Builds the page: a see-through title bar, then the detail layout placed in the scroll view
     * of a pull container, then view lookups, click wiring and the friend or stranger button
     * state.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initView() {
        titleView.setBarBackgroundAlpha(0);
        titleView.setBarUIElementColorStyle(1);

        titleView.removeMoreModelByTag(1002);
        // Inflated without a parent, then added as the ScrollView's only child. Rows inside it are
        // found through mContent, while the bottom buttons and the loading view belong to the
        // activity layout and use findViewById.
        mContent = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.wave_activity_friend_detail, null);
        mPullToRefreshBase = (PullToRefreshScrollView) findViewById(R.id.wave_friend_detail_content);
        // The pull gesture is off; the container is used only for its scroll view and its scroll
        // callbacks.
        mPullToRefreshBase.setPullToRefreshEnabled(false);
        ScrollView scrollView = (ScrollView) mPullToRefreshBase.getRefreshableView();
        scrollView.addView(mContent);
        ((PullToRefreshScrollView) mPullToRefreshBase).setScrollEventCallbacks(new PullToRefreshScrollView.ScrollEventCallbacks() {
            @Override
            public void onDownMotionEvent() {

            }

            @Override
            public void onScrollChanged(int scrollY) {
                // Passes the vertical scroll offset on to changeTitleBarBackgroud.
                changeTitleBarBackgroud(scrollY);
            }

            @Override
            public void onUpOrCancelMotionEvent() {

            }
        });

        muserPicView = (ConverterImageView) mContent.findViewById(R.id.wave_friend_pic);
        muserPicView.setConvertor(BitmapConvertorCenter.getConvertCricle());
        muserName = (TextView) mContent.findViewById(R.id.wave_friend_name);
        muserNick = (TextView) mContent.findViewById(R.id.wave_friend_no);
        muserDetailBg = (FrameLayout) mContent.findViewById(R.id.wave_friend_detail_bg);
        muserDes = (TextView) mContent.findViewById(R.id.wave_friend_selfdes);
        mfriendDesName = (RelativeLayout) mContent.findViewById(R.id.wave_friend_des_name);
        mSendMsgBtn = (RelativeLayout) findViewById(R.id.wave_friend_send_msg);
        mShopName = (TextView) mContent.findViewById(R.id.wave_friend_winport);
        mShopTag = (ImageView) mContent.findViewById(R.id.wave_friend_wainport_tag);
        mShopTel = (TextView) mContent.findViewById(R.id.wave_friend_tel);
        mShopAddress = (TextView) mContent.findViewById(R.id.wave_friend_address);
        mNickName = (TextView) mContent.findViewById(R.id.wave_friend_nick);
        mGroupText = (TextView) mContent.findViewById(R.id.wave_friend_group);
        mLoading = (Loading1688Layout) findViewById(R.id.loading_layout);
        mimageShut = (ImageView) mContent.findViewById(R.id.wave_coversation_icon);
        mProfileBg = (ImageView) mContent.findViewById(R.id.total_profile_bg);
        mAddBtn = (TextView) findViewById(R.id.wave_add_friend);

        mSendBtn = (TextView) findViewById(R.id.wave_send_message);



        // Every clickable row shares this activity's onClick, which dispatches on the view id.
        mfriendDesName.setOnClickListener(this);
        mContent.findViewById(R.id.wave_friend_group_content).setOnClickListener(this);
        mContent.findViewById(R.id.wave_detail_company_info).setOnClickListener(this);
        mContent.findViewById(R.id.wave_friend_delete).setOnClickListener(this);
        mContent.findViewById(R.id.wave_conversation_config).setOnClickListener(this);
        findViewById(R.id.wave_add_friend).setOnClickListener(this);
        mContent.findViewById(R.id.wave_detail_tel).setOnClickListener(this);
        findViewById(R.id.wave_send_message).setOnClickListener(this);

        //设置按钮基于将要修改的数据的状态的变化
        if (muserModel != null) {
            // Shows the stranger layout only when the type is 0, a current account exists and the
            // profile is not that account's own prefixed id. Every other case, including any type
            // other than 0, shows the friend layout. bindData runs the same test again after data
            // changes.
            if (muserModel.getType() == 0 && WXAliContext.getInstance().getUserId() != null && !WXAliUtil.getNameWithAliPrefix(WXAliContext.getInstance().getUserId()).equalsIgnoreCase(mUserId)) {
                initFriendView(false);
            } else {
                initFriendView(true);
            }
        }
        // The own profile hides the delete, grouping and pin rows.
        if (mIsMe) {
            mContent.findViewById(R.id.wave_friend_delete).setVisibility(View.GONE);
            mContent.findViewById(R.id.wave_friend_group_content).setVisibility(View.GONE);
            mContent.findViewById(R.id.wave_conversation_config).setVisibility(View.GONE);
        }
        finishLoading();
    }

    /*
    * 如果为好友，则隐藏加好友按钮并将发送按钮的背景修改
    * 如果非好友则隐藏删除按钮，分组和备注选项
    * @isFriend true,则为好友
    * */
    private void initFriendView(boolean isFriend) {
        if (isFriend) {
            mContent.findViewById(R.id.wave_friend_des_name).setVisibility(View.VISIBLE);
            mContent.findViewById(R.id.wave_friend_group_content).setVisibility(View.VISIBLE);
            mContent.findViewById(R.id.wave_friend_delete).setVisibility(View.VISIBLE);
            mAddBtn.setVisibility(View.GONE);

            // For a friend, the add button is hidden and the send button takes the add button's
            // selector.
            Drawable addbgDrawable = getResources().getDrawable(R.drawable.wave_friend_add_selector);
            mSendBtn.setBackgroundDrawable(addbgDrawable);

        } else {
            mContent.findViewById(R.id.wave_friend_delete).setVisibility(View.GONE);
            mContent.findViewById(R.id.wave_friend_des_name).setVisibility(View.GONE);
            mContent.findViewById(R.id.wave_friend_group_content).setVisibility(View.GONE);
            mAddBtn.setVisibility(View.VISIBLE);

            // For a stranger, the send button gets its own selector and orange text, and the add
            // button gets the add selector.
            Drawable sendbgDrawable = getResources().getDrawable(R.drawable.wave_friend_send_selector);
            mSendBtn.setBackgroundDrawable(sendbgDrawable);
            mSendBtn.setTextColor(Color.parseColor("#ff7300"));

            Drawable addbgDrawable = getResources().getDrawable(R.drawable.wave_friend_add_selector);
            mAddBtn.setBackgroundDrawable(addbgDrawable);
        }
    }

    private FrameLayout muserDetailBg;
    private boolean mIsMe = false;

    /**
     * Copies muserModel into the views. It needs a non-null model and the views from initView. It
     * runs at startup and on each MSG_REFRESHVIEW, so each branch sets both the shown and hidden
     * state instead of relying on a fresh layout.
     */
    private void bindData() {
        String profilePicUrl = muserModel.getHeadPath();
        if (!TextUtils.isEmpty(profilePicUrl)) {
            mImageService.bindImage(muserPicView, profilePicUrl, DisplayUtil.dipToPixel(50), DisplayUtil.dipToPixel(50));
        } else {
            // With no avatar URL, only the shadow view is hidden; the avatar view is not touched.
            mContent.findViewById(R.id.wave_friend_icon_shadow).setVisibility(View.INVISIBLE);
        }
        String userNick = muserModel.getUserId();
        if (!TextUtils.isEmpty(userNick)) {
            // The id label shows a fixed prefix followed by the id passed through
            // WXAliUtil.getName.
            muserNick.setText("旺旺昵称:" + WXAliUtil.getName(userNick));
        }
        // An empty nickname falls back to the name derived from the id. The header field and the
        // detail field always get the same trimmed text.
        String userName = muserModel.getNickName();
        if (!TextUtils.isEmpty(userName)) {
            muserName.setText(userName.trim());
            mNickName.setText(userName.trim());
        } else {
            muserName.setText(WXAliUtil.getName(userNick).trim());
            mNickName.setText(WXAliUtil.getName(userNick).trim());
        }

        String userUnderWrite = muserModel.getSelfDesc();
        if (!TextUtils.isEmpty(userUnderWrite)) {
            muserDes.setText(userUnderWrite);
        } else {
            // An empty signature leaves the text as it was and only turns it grey.
            muserDes.setTextColor(Color.parseColor("#999999"));
        }

        String shopName = muserModel.getCompany();
        int shopRank = muserModel.getBuyerRank();
        int shopLevel = muserModel.getBuyerLevel();

        Log.i("WWImpl", "init mParams WXConfig.isDetailVisible" + WXConfig.isDetailVisible);

        // The company block appears only when a company name exists and WXConfig.isDetailVisible
        // is on. Level 1 sets one badge and rank 1 sets another; rank is applied second, so it
        // wins when both are 1. Both 0 hides the tag. Example: level 1 and rank 0 show the level
        // badge.
        if (!TextUtils.isEmpty(shopName) && WXConfig.isDetailVisible == true) {
            mShopName.setText(shopName);
            if (shopLevel == 1) {
                mShopTag.setImageResource(R.drawable.wave_icon_chengxin);
            }
            if (shopRank == 1) {
                mShopTag.setImageResource(R.drawable.wave_icon_shilishangjia);
            }
            if (shopLevel == 0 && shopRank == 0) {
                mContent.findViewById(R.id.wave_friend_wainport_tag).setVisibility(View.GONE);
            } else {
                mContent.findViewById(R.id.wave_friend_wainport_tag).setVisibility(View.VISIBLE);
            }
            mContent.findViewById(R.id.wave_detail_company_info).setVisibility(View.VISIBLE);
        } else {
            mContent.findViewById(R.id.wave_detail_company_info).setVisibility(View.GONE);
        }

        // The phone row depends only on a number being present, not on isDetailVisible.
        String tel = muserModel.getTelephone();
        if (!TextUtils.isEmpty(tel)) {
            mShopTel.setText(tel);
            mContent.findViewById(R.id.wave_detail_tel).setVisibility(View.VISIBLE);
        } else {
            mContent.findViewById(R.id.wave_detail_tel).setVisibility(View.GONE);
        }

        String address = muserModel.getJobAddress();
        if (!TextUtils.isEmpty(address) && WXConfig.isDetailVisible == true) {
            mShopAddress.setText(address);
            mContent.findViewById(R.id.wave_detail_address).setVisibility(View.VISIBLE);
        } else {
            mContent.findViewById(R.id.wave_detail_address).setVisibility(View.GONE);
        }

        // Divider visibility is set three times, and the last rule to touch a line wins. The
        // second block always overrides this first setting of line2, and the third block decides
        // line3 from the address alone. Example: phone set, no company, no address gives line2
        // visible and line3 gone.
        if ((TextUtils.isEmpty(shopName + tel)) ) {
            mContent.findViewById(R.id.detail_devide_line2).setVisibility(View.GONE);
        } else {
            mContent.findViewById(R.id.detail_devide_line2).setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(tel) && TextUtils.isEmpty(shopName) && TextUtils.isEmpty(address)) {
            mContent.findViewById(R.id.detail_devide_line2).setVisibility(View.GONE);
            mContent.findViewById(R.id.detail_devide_line3).setVisibility(View.GONE);
        } else {
            mContent.findViewById(R.id.detail_devide_line2).setVisibility(View.VISIBLE);
            mContent.findViewById(R.id.detail_devide_line3).setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(address)) {
            mContent.findViewById(R.id.detail_devide_line3).setVisibility(View.GONE);
        } else {
            mContent.findViewById(R.id.detail_devide_line3).setVisibility(View.VISIBLE);
        }

        // A positive id takes its name from GroupService, otherwise from the last broadcast's
        // name; if neither exists, the previous text stays. Zero or a negative id shows the
        // ungrouped label.
        long groupId = muserModel.getGroupId();
        if (groupId > 0) {
            GroupModel groupModel = GroupService.getInstance().getGroupById(groupId);
            com.alibaba.wireless.core.util.Log.i("GroupModel", "" + groupModel);
            if (groupModel != null) {
                com.alibaba.wireless.core.util.Log.i("GroupModel", "!= null " + groupModel.getGroupName());
                mGroupText.setText(groupModel.getGroupName());
            } else if (!TextUtils.isEmpty(mGroupName)) {
                com.alibaba.wireless.core.util.Log.i("GroupModel", "mGroupName " + mGroupName);
                mGroupText.setText(mGroupName);
            }
        } else {
            mGroupText.setText("未分组");
        }

        String shopUrl = muserModel.getShopUrl();
        // The arrow shows only when a shop URL exists, matching onClick, which navigates only in
        // that case.
        if (TextUtils.isEmpty(shopUrl)) {
            mContent.findViewById(R.id.wave_friend_winport_arrow).setVisibility(View.INVISIBLE);
        } else {
            mContent.findViewById(R.id.wave_friend_winport_arrow).setVisibility(View.VISIBLE);
        }

        // The pin switch icon mirrors judgeConversationTop, so the re-render after a pin click
        // redraws it.
        if (!judgeConversationTop()) {
            mimageShut.setImageResource(R.drawable.wave_icon_kaiguan_closed);
        } else {
            mimageShut.setImageResource(R.drawable.wave_icon_kaiguan_open);
        }

        //设置按钮基于将要修改的数据的状态的变化
        if (muserModel != null) {
            // Checked again here because the refresh paths may have swapped muserModel for a model
            // of another type.
            if (muserModel.getType() == 0 && WXAliContext.getInstance().getUserId() != null && !WXAliUtil.getNameWithAliPrefix(WXAliContext.getInstance().getUserId()).equalsIgnoreCase(mUserId)) {
                initFriendView(false);
            } else {
                initFriendView(true);
            }
        }

        // setBlurBg gets the avatar URL and a handler whose callback wraps mProfileBg, so the
        // result lands on the background view.
        mgaussianHandler = new SafeHandler(new GaussianHandlerCallBack(mProfileBg));
        GaussBlur.setBlurBg(profilePicUrl, mgaussianHandler);
        finishLoading();
        AppMonitor.Stat.end("WangWang","Page_FriendDetail","onDataRenderTime");

    }

    /**
     * Requests company details for the model's full id and writes them into muserModel, then posts
     * MSG_REFRESHVIEW so bindData runs through mHandler. It requires muserModel to be non-null.
     */
    private void asyncProfileInfo(){
        AppMonitor.Stat.begin("WangWang","Page_FriendDetail","onDataResponseTime1");
        UserInfoRequest request = new UserInfoRequest();
        request.setBuyerWWNick(muserModel.getFullUserId());
        showLoading();
        NetProxy.asyncApiCall(request, UserInfoResponse.class, new NetDataListener() {
            @Override
            public void onProgress(String desc, int size, int total) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                AppMonitor.Stat.end("WangWang","Page_FriendDetail","onDataResponseTime1");

                // A missing result or missing data still falls through to the refresh post, so the
                // handler still hides the loading view.
                if (netResult != null) {
                    if (netResult.getData() != null) {
                        UserInfoResponse response = (UserInfoResponse) netResult.getData();
                        UserInfoModel infoModel = response.getData();
                        if (infoModel != null && infoModel.getDataModel() != null) {
                            UserInfo userInfo = infoModel.getDataModel();
                            muserModel.setCompany(userInfo.getCompanyName());
                            muserModel.setJobAddress(userInfo.getCompanyAddress());
                            muserModel.setTelephone(userInfo.getTelephoneNumber());
                            muserModel.setShopUrl(userInfo.getWinportUrl());
                            // String flags become 0 or 1 ints: isTP "true" sets buyer level 1, and
                            // superSeller "true" sets rank 1. bindData turns these into badges.
                            int buyerlevel = 0;
                            if (userInfo.getIsTP().equals("true")) {
                                buyerlevel = 1;
                            }
                            muserModel.setBuyerLevel(buyerlevel);
                            int superSeller = 0;
                            if (userInfo.getSuperSeller().equals("true")) {
                                superSeller = 1;
                            }
                            muserModel.setBuyerRank(superSeller);
                        }
                    }
                }

                // mHandler was created with the activity, on its main thread, so this post moves
                // rendering off the network callback's thread.
                Message msg = Message.obtain();
                msg.obj = MSG_REFRESHVIEW;
                mHandler.sendMessage(msg);

            }
        }, null);

    }

    /**
     * Reloads the contact from the cache, except for the own profile, which keeps its current
     * model. It applies the "groupid" extra, with -1 meaning absent, and always overwrites
     * mGroupName with "groupname", which is null when the extra is missing. It then posts
     * MSG_FRIENDNEW to fetch details again and re-render.
     */
    private BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals("android.alibaba.action.friend_refresh_broadcast")) {
                UserModel userModel = mIsMe ? null : WWServiceManager.getContactService().getUserByUserId(mUserId);
                if (userModel != null) {
                    muserModel = userModel;
                }
                if (muserModel == null) {
                    return;
                }
                long groupid = intent.getLongExtra("groupid", -1);
                if (groupid != -1) {
                    muserModel.setGroupId(groupid);
                }
                mGroupName = intent.getStringExtra("groupname");
                Message msg = Message.obtain();
                msg.obj = MSG_FRIENDNEW;
                mHandler.sendMessage(msg);
            }
        }
    };

    /**
     * Senders must put an Integer code in msg.obj, because it is cast without a check.
     * MSG_REFRESHVIEW re-renders only when a model exists and hides the loading view either way.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            int msgFlag = (Integer) msg.obj;
            if (msgFlag == MSG_REFRESHVIEW) {
                if (muserModel != null) {
                    AppMonitor.Stat.begin("WangWang","Page_FriendDetail","onDataRenderTime1");

                    bindData();
                    AppMonitor.Stat.end("WangWang","Page_FriendDetail","onDataRenderTime1");
                }
                finishLoading();
            }
            if (msgFlag == MSG_FRIENDNEW) {
                AppMonitor.Stat.begin("WangWang","Page_FriendDetail","onDataRenderTime2");

                // asyncProfileInfo reads muserModel, so this path needs a model; its reply later
                // posts MSG_REFRESHVIEW for the actual render.
                asyncProfileInfo();
                AppMonitor.Stat.end("WangWang","Page_FriendDetail","onDataRenderTime2");

                finishLoading();
            }
            // The total-time timer is ended on every message, whatever its code.
            AppMonitor.Stat.end("WangWang","Page_FriendDetail","totalTime");

        }
    };

    @Override
    public void onClick(View v) {
        // Makes sure a model exists before the actions below read it. The placeholder carries only
        // the id and an empty signature.
        if (muserModel == null) {
            getDefaultUserModel();
        }
        int vId = v.getId();
        // Asks for a child account to redirect to. On success, chat opens with the prefix of
        // mUserId's app key joined to the returned short name. With zero results nothing opens. On
        // error, chat opens with the model's own id.
        if (vId == R.id.wave_send_message) {
            UTLog.pageButtonClick("FriendDetail_SendMsg");
            String appKey = AccountInfoTools.getAppkeyFromUserId(mUserId);
            final String prefix = AccountInfoTools.getPrefix(appKey);
            final String shortName = WXAliUtil.getName(mUserId);
            Map<String, String> maps = new HashMap<String, String>();
            HttpChannel.getInstance().asyncRedirectChildAccount(WXAliContext.getInstance().getUserId(), shortName, maps, new IWxCallback() {

                @Override
                public void onSuccess(Object... objects) {
                    if (objects.length > 0) {
                        String childShortName = (String) objects[0];
                        WWNavUtil.startActivityToTalking(FriendDetailActivity.this, prefix + childShortName, muserModel.getNickName(), false,"MessageBox");
                    }
                }

                @Override
                public void onError(int i, String s) {
                    WWNavUtil.startActivityToTalking(FriendDetailActivity.this, muserModel.getUserId(), muserModel.getNickName(), false,"MessageBox");
                }

                @Override
                public void onProgress(int i) {

                }
            });
        }

        //好友备注名称
        if (vId == R.id.wave_friend_des_name) {
            UTLog.pageButtonClick("FriendDetail_Remark");
            Intent intent = new Intent("com.alibaba.wireless.action.remark_activity");
            intent.putExtra("id", muserModel.getFullUserId());
            startActivity(intent);
        }
        //好友分组
        if (vId == R.id.wave_friend_group_content) {
            UTLog.pageButtonClick("FriendDetail_Group");

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("id", muserModel.getFullUserId());
            intent.putExtras(bundle);
            intent.setClass(FriendDetailActivity.this, GroupModifyActivity.class);
            startActivity(intent);
        }
        if (vId == R.id.wave_conversation_config) {
            UTLog.pageButtonClick("FriendDetail_ConversationTop");
            // Passes the opposite of the current pin state. The re-render posted at the end
            // redraws the switch.
            WWServiceManager.getConversationService().setConversationTopType(muserModel.getFullUserId(), !judgeConversationTop());
        }
        if (vId == R.id.wave_detail_company_info) {
            // Navigates only when a shop URL exists; otherwise the click does nothing here.
            if (!TextUtils.isEmpty(muserModel.getShopUrl())) {
                Nav.from(mContext).to(Uri.parse(muserModel.getShopUrl()));
            }
        }
        if (vId == R.id.wave_friend_delete) {
            UTLog.pageButtonClick("FriendDetail_Del");
            // Deletes only after the dialog is confirmed, using the model's id and app key, then
            // closes the page.
            WXAliUtil.showDeleteDialog(this, "确认删除好友吗？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WWServiceManager.getContactService().deleteContact(muserModel.getUserId(), muserModel.getAppKey());
                    finish();
                }
            });
        }
        // Opens the dialer with the number filled in. Any exception, such as on a device that
        // cannot dial, is only logged.
        if (vId == R.id.wave_detail_tel && muserModel != null && !TextUtils.isEmpty(muserModel.getTelephone())) {
            try{
                UTLog.pageButtonClick("FriendDetail_Del");
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + muserModel.getTelephone()));
                startActivity(intent);
            }catch (Exception e){
                com.alibaba.wireless.core.util.Log.e("talkbusinesswangwang", "pad can't call phone");
            }
        }

        if (vId == R.id.wave_add_friend) {
            // After a successful add, the page closes. A failed add leaves the page open with no
            // message.
            if (muserModel != null) {
                UTLog.pageButtonClick("FriendDetail_AddNewFriend");
                AddFriendHelper addFriendHelper = new AddFriendHelper(FriendDetailActivity.this);
                addFriendHelper.addContact(muserModel.getFullUserId(), WXType.WXAddContactType.normal, new WXHandlerCallBack<String>() {
                    @Override
                    public void success(String id) {
                        //加好友成功
                        finish();

                    }

                    @Override
                    public void fail(String id, String errorCode, String errorMsg) {

                    }
                });
            }
        }
        // Every click posts a re-render, including clicks that open other screens or match no id.
        Message msg = Message.obtain();
        msg.obj = MSG_REFRESHVIEW;
        mHandler.sendMessage(msg);
    }

    /**
     * Counts as pinned when a conversation exists for the full id and its top value is not zero;
     * no conversation counts as unpinned. It needs a non-null muserModel.
     */
    private boolean judgeConversationTop() {
        ConversationModel conversationModel = WWServiceManager.getConversationService().getConversationById(muserModel.getFullUserId());
        if (conversationModel != null && conversationModel.getTop() != 0) {
            return true;
        }
        return false;
    }

    /**
     * Runs when no cached contact exists. It requests the single profile; the per-item callback
     * stores the returned model and posts MSG_FRIENDNEW, so company details are fetched before the
     * page renders. The range callback does nothing.
     */
    private void getRemoteProfile() {
        showLoading();
        AppMonitor.Stat.begin("WangWang","Page_FriendDetail","onDataResponseTime2");

        List<String> userIdList = new ArrayList<String>();
        userIdList.add(mUserId);
        WWServiceManager.getContactService().getUsersProfiles(userIdList, new RangeDataChangeListener<UserModel>() {
            @Override
            public void notifyRangeChange(List<UserModel> userModelList) {
            }

            @Override
            public void notifyItemChange(UserModel userModel) {
                AppMonitor.Stat.end("WangWang","Page_FriendDetail","onDataResponseTime2");
                muserModel = userModel;
                Message msg = Message.obtain();
                msg.obj = MSG_FRIENDNEW;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Both loading helpers queue the change through Handler_.getInstance().post instead of
     * applying it in the caller.
     */
    private void showLoading() {
        Handler_.getInstance().post(new Runnable() {
            public void run() {

                mLoading.show();

            }
        });
    }

    private void finishLoading() {
        Handler_.getInstance().post(new Runnable() {
            public void run() {
                mLoading.hide();
            }
        });
    }

    private void changeTitleBarBackgroud(int scrollY) {
    }
    private final String proFileUrl = "";

    /**
     * Builds a placeholder model so onClick paths can read muserModel. It sets only the raw id and
     * an empty signature, so its other fields keep UserModel's defaults.
     */
    private void getDefaultUserModel() {
        if (muserModel == null) {
            muserModel = new UserModel();
            muserModel.setUserId(mUserId);
            muserModel.setSelfDesc("");
        }
    }
}
