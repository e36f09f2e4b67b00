/*
 * Runs the messaging home screen: it inflates a layout, embeds a MainAccountMessageFrag child
 * fragment for the conversation list under the given login id, and keeps a status banner
 * (WWYellowView driven by WWYellowBusiness) and a login-status view in step with the IM
 * connection. Refreshes come from onResume and onHiddenChanged, from the connectivity receiver
 * registered in onCreate, and from LoginEvent posts on the EventBus; each reruns
 * yellowBusiness.check(), showCurrentStatus() or both. A popup opened from the status row switches
 * online/offline or opens account switching, writing the new state to MultiAccountServiceManager
 * and to the IM SDK. onDestroy undoes the EventBus and receiver registrations made in onCreate.
 */
package com.alibaba.wireless.wangwang.ui2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppBaseUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.service2.AccountStatus;
import com.alibaba.wireless.wangwang.service2.WWAccount;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.home.WWHomeActivity;
import com.alibaba.wireless.wangwang.ui2.home.WWYellowBusiness;
import com.alibaba.wireless.wangwang.ui2.home.fragment.MainAccountMessageFrag;
import com.alibaba.wireless.wangwang.ui2.home.view.WWLoginStatusView;
import com.alibaba.wireless.wangwang.ui2.home.view.WWYellowView;
import com.alibaba.wireless.wangwang.ui2.manager.MessageMonitorManager;
import com.alibaba.wireless.wangwang.ui2.push.utils.ShareHelper;
import com.alibaba.wireless.wangwang.ui2.talking.SharePreferenceHelper;
import com.alibaba.wireless.wangwang.ui2.talking.event.LoginEvent;
import com.alibaba.wireless.wangwang.ui2.util.ChartUtils;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.alibaba.wireless.widget.dialog.AlibabaAlertDialog;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.MenuInfo;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class WWHomeFragment extends WWBundleBaseFragment {


    /**
     * showCurrentStatus maps the account and login situation onto one of these four codes and then
     * switches on it to pick a WWLoginStatusView rendering, so the values must stay distinct.
     */
    public static final int STAT_ONLINE = 0;
    public static final int STAT_OFFLINE = 1;
    public static final int STAT_LOGINING = 2;
    public static final int STAT_INVISIBLE = 3;
    protected AlibabaTitleBarView titleView;
    protected AlibabaAlertDialog mExitDialog;
    /**
     * Root view inflated in onCreateView; it stays null when no Context is available, and
     * showStatusPop then builds the popup but never shows it.
     */
    private ViewGroup partentView;
    /**
     * Starts as the "loginId" argument and is overwritten with the main account's user id on every
     * LoginEvent; login() marks this id as online.
     */
    private String loginId;
    private WWAccount wwAccount;
    /**
     * Replaced with a new popup on every showStatusPop call; the row click handlers dismiss
     * whichever instance is current.
     */
    private PopupWindow mPopWindow;
    private LinearLayout linearLayoutStstus;
    private WWYellowBusiness yellowBusiness;
    private WWYellowView yellowView;
    private WWLoginStatusView loginStatusView;
    private MainAccountMessageFrag channelFrg;

    /**
     * Check marks inside the most recently built popup; setPopChecked dereferences them, so
     * showStatusPop must have assigned them before it runs.
     */
    private View viewOnlineChecked;
    private View viewOfflineChecked;
    private View viewChangeAccount;


    /**
     * Default factory: no back button, login-status view visible.
     */
    public static WWHomeFragment newInstance(String loginId) {
        return newInstance(false, true, loginId);
    }

    /**
     * Stores the options as arguments so they survive fragment recreation; initViews and
     * initTitleView read them back under the same three keys.
     */
    public static WWHomeFragment newInstance(boolean showBack, boolean showLoginStatus, String loginId) {
        Bundle args = new Bundle();
        args.putBoolean("showBack", showBack);
        args.putBoolean("showLoginStatus", showLoginStatus);
        args.putString("loginId", loginId);
        WWHomeFragment fragment = new WWHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public String getClassName() {
        return WWHomeFragment.class.getName();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering only when not yet registered avoids a duplicate-registration error from
        // EventBus; onDestroy makes the matching check before unregistering.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Registered on the host activity; onDestroy unregisters it from getActivity() again, so
        // both calls must reach the same activity.
        getActivity().registerReceiver(mNetCheckReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context mContext = null;
        // Inflates with the activity only when hosted by WWHomeActivity, otherwise with the
        // application context; if that is null too, a null view is returned and initViews never
        // runs.
        if (getActivity() instanceof WWHomeActivity) {
            mContext = getActivity();
        } else {
            mContext = AppUtil.getApplication();
        }
        if (mContext != null) {
            partentView = (ViewGroup) (LayoutInflater.from(mContext).inflate(R.layout.wave_ww_home, container, false));
            initViews(partentView);
        }
        return partentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Message monitoring is started on every resume, not just the first.
        MessageMonitorManager.getInstance().startMonitor();
        if (null != yellowBusiness) {
            yellowBusiness.check();
        }
        // Login state may have changed while the fragment was paused, so the status view is
        // recomputed here.
        showCurrentStatus();
        if (null != channelFrg) {
            channelFrg.setSearchHeader();
        }
    }


    /**
     * Finds the banner and status views, creates the banner logic and the child conversation
     * fragment, and wires every click handler. It must run before onResume, since
     * showCurrentStatus and onHiddenChanged use loginStatusView and channelFrg without setting
     * them.
     */
    private void initViews(ViewGroup parentView) {
        initTitleView(parentView);
        yellowView = (WWYellowView) parentView.findViewById(R.id.ww_yellow_view);
        loginStatusView = (WWLoginStatusView) parentView.findViewById(R.id.ww_login_status_view);
        yellowBusiness = new WWYellowBusiness(yellowView);
        channelFrg = new MainAccountMessageFrag();
        Bundle channelArgs = new Bundle();
        loginId = getArguments().getString("loginId");
        channelArgs.putString("loginId", loginId);
        channelFrg.setArguments(channelArgs);
        // commitAllowingStateLoss lets the child transaction go through even after state was
        // saved, at the cost of the change possibly being lost on restore.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.ww_home_pager, channelFrg);
        transaction.commitAllowingStateLoss();

        yellowView.setMsgExceptionTextOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WWNavUtil.goWWMsgException(getActivity());
                // Records when the exception page was opened under a per-user key (user id
                // followed by WWYellowBusiness.KEY_MSG_SHOW); with no user id nothing is written.
                if (!TextUtils.isEmpty(WXAliContext.getInstance().getUserId())) {
                    SharePreferenceHelper.putValueWithKey(AppUtil.getApplication(), WXAliContext.getInstance().getUserId() + WWYellowBusiness.KEY_MSG_SHOW, System.currentTimeMillis());
                }
            }
        });
        yellowView.setNoNetViewOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is limited to the package from AppUtil.getPackageName(), so only an
                // ACTION_SETTINGS activity in that package can receive it.
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                intent.setPackage(AppUtil.getPackageName());
                getActivity().startActivity(intent);
            }
        });
        yellowView.setNoLoginViewOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        yellowView.setPcLoginViewOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WWNavUtil.goWWPCLoginSetting(getActivity());
            }
        });

        // When the stored "key_business_accurate" flag is true, the title bar, already set up by
        // initTitleView, gets the alternate background.
        boolean isUseBusinessAccurate = ShareHelper.getBoolean(AppBaseUtil.getApplication(), "key_business_accurate");
        if (isUseBusinessAccurate) {
            if (titleView != null) {
                titleView.setBackgroundResource(R.drawable.ww_wg_bkg);
            }
        }

        linearLayoutStstus = (LinearLayout) parentView.findViewById(R.id.ll_status_change);
        linearLayoutStstus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStatusPop();
            }
        });

        // INVISIBLE, unlike GONE, keeps the view's space in the layout when it is hidden.
        if (getArguments().getBoolean("showLoginStatus")) {
            loginStatusView.setVisibility(View.VISIBLE);
        } else {
            loginStatusView.setVisibility(View.INVISIBLE);
        }
        loginId = getArguments().getString("loginId");
    }

    /**
     * Shows the back button according to the "showBack" argument, adds a contacts icon, and fills
     * the "more" menu with three entries (new friend, scan, my QR code); each entry logs a UT
     * button-click name before navigating.
     */
    protected void initTitleView(ViewGroup parentView) {
        titleView = (AlibabaTitleBarView) parentView.findViewById(R.id.ww_title_bar);
        titleView.setVisibility(View.VISIBLE);
        titleView.setTitleType(1);
        titleView.setTitle("");
        if (getArguments().getBoolean("showBack")) {
            titleView.setBackViewVisibility(View.VISIBLE);
        } else {
            titleView.setBackViewVisibility(View.INVISIBLE);
        }
        titleView.setMoreBtnBackGround(R.drawable.v6_titleview_icon_tianjia);
        MenuInfo contact = new MenuInfo();
        contact.setResId(R.drawable.wave_contact_icon);
        contact.setClickListener(new MenuInfo.MenuClickListener() {
            @Override
            public void OnClickListener(int tag) {
                WWNavUtil.goWWContactActivity(getActivity());
            }
        });
        titleView.setBarMenu(contact);

        ArrayList<MenuInfo> moreList = new ArrayList<MenuInfo>();
        moreList.add(new MenuInfo("添加好友", R.drawable.v6_titleview_icon_newfriend, 0, new MenuInfo.MenuClickListener() {
            @Override
            public void OnClickListener(int tag) {
                //监控页面跳转情况
                UTLog.pageButtonClick("message_v2_conversation_more_add_friend");
                WWNavUtil.goNewFriend(getActivity());
            }
        }));
        moreList.add(new MenuInfo("扫一扫", R.drawable.v6_titleview_icon_sao, 0, new MenuInfo.MenuClickListener() {
            @Override
            public void OnClickListener(int tag) {
                //监控页面跳转情况
                UTLog.pageButtonClick("message_v2_conversation_more_saoyisao");
                WWNavUtil.goMaActivity(getActivity());
            }
        }));
        moreList.add(new MenuInfo("我的二维码", R.drawable.v6_titleview_icon_mycode, 0, new MenuInfo.MenuClickListener() {
            @Override
            public void OnClickListener(int tag) {
                //监控页面跳转情况
                UTLog.pageButtonClick("message_v2_conversation_more_qrcode");
                WWNavUtil.goQrActivity(getActivity());
            }
        }));
        titleView.setBarMoreMenu(moreList);
    }

    private void addOnlineStatus(AlibabaTitleBarView titleViewVice) {//在加入一个小图标。
        if (titleViewVice != null) {
            try {
                Class extendClass = Class.forName("com.alibaba.wireless.widget.layout.AlibabaTitleBarView");
                Field mCenterLayout = extendClass.getDeclaredField("mCenterLayout");
                mCenterLayout.setAccessible(true);
                LinearLayout linearLayout = null;
                linearLayout = (LinearLayout) mCenterLayout.get(titleViewVice);

                //过父类的方法addView（view,position）

                Method method = LinearLayout.class.getSuperclass().getDeclaredMethod("addView", View.class, Integer.class);
//调用addView（view,position）

                AlibabaImageView image = new AlibabaImageView(titleViewVice.getContext());
                image.setBackgroundResource(R.drawable.online_status);
                ViewGroup.LayoutParams params = titleViewVice.getLayoutParams();
                params.height = (int) ChartUtils.px2dp(getContext(), 18.0F);//改变下大小。
                params.width = (int) ChartUtils.px2dp(getContext(), 18.0F);
                image.setLayoutParams(params);
                int position = linearLayout.getChildCount();
                method.invoke(linearLayout, image, position);

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a fresh popup from wave_online_status each time. All three rows pass their own view
     * id to onCheckedChanged, which tells the online, offline and account-switch rows apart, and
     * then dismiss the popup.
     */
    private void showStatusPop() {
        LinearLayout contentView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.wave_online_status, null);
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(contentView);
        LinearLayout online = (LinearLayout) contentView.findViewById(R.id.ll_status_online);
        LinearLayout offline = (LinearLayout) contentView.findViewById(R.id.ll_status_offline);
        LinearLayout accountChange = (LinearLayout) contentView.findViewById(R.id.ll_account_change);
        online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UTLog.pageButtonClick("status_online");
                onCheckedChanged(v.getId());
                if (null != mPopWindow) {
                    mPopWindow.dismiss();
                }
            }
        });
        offline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UTLog.pageButtonClick("status_offline");
                onCheckedChanged(v.getId());
                if (null != mPopWindow) {
                    mPopWindow.dismiss();
                }
            }
        });
        accountChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UTLog.pageButtonClick("status_change_account");
                onCheckedChanged(v.getId());
                if (null != mPopWindow) {
                    mPopWindow.dismiss();
                }
            }
        });
        viewOnlineChecked = contentView.findViewById(R.id.view_online_checked);
        viewOfflineChecked = contentView.findViewById(R.id.view_offline_checked);
        viewChangeAccount = contentView.findViewById(R.id.ll_account_change);

        // Marks the current online/offline choice before the popup becomes visible.
        setPopChecked();
        if (null != partentView) {
            // Anchored below the status row that opened it.
            mPopWindow.showAsDropDown(linearLayoutStstus);
        }
    }


    ////处理登录逻辑/////////////////////////////////////////////////////////////////////////
    private void login() {
        if (WXAliContext.isLoging()) {
            ToastUtil.showToast("阿里旺旺正在登录，请稍等");
            return;
        }
        MultiAccountServiceManager.getInstance().addOrUpdateOnlineStatus(loginId, AccountStatus.STATUS_ONLINE);
        AliMemberHelper.getService().login(true);
    }


    /**
     * Undoes both registrations from onCreate before calling super; unregisterReceiver throws if
     * the receiver is not registered, so the pairing with onCreate must stay intact.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        getActivity().unregisterReceiver(mNetCheckReceiver);
        super.onDestroy();
    }

    /**
     * On every connectivity broadcast only the banner is rechecked; the login-status view is left
     * as it is.
     */
    private BroadcastReceiver mNetCheckReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != yellowBusiness) {
                yellowBusiness.check();
            }
        }
    };

    /**
     * Acts only while the fragment is resumed, so calls made while it is paused are ignored.
     */
    public void scrollToNextUnread() {
        if (isResumed()) {
            channelFrg.scrollToUnread();
        }
    }

    /**
     * Runs on the main thread. It first takes loginId from the main account, keeping the old value
     * when there is none, then for logout and logged-in events posts a banner check and status
     * refresh through Handler_; any other login state changes nothing else.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(LoginEvent loginEvent) {
        wwAccount = MultiAccountServiceManager.getInstance().getMainAccount();
        if (wwAccount != null) {
            loginId = wwAccount.getUserId();
        }

        switch (loginEvent.getLoginState()) {
            case LoginEvent.LOGIN_STATE_LOGOUT:
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != yellowBusiness) {
                            yellowBusiness.check();
                        }
                        showCurrentStatus();
                    }
                });
                break;
            case LoginEvent.LOGIN_STATE_LOGINED:
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != yellowBusiness) {
                            yellowBusiness.check();
                        }
                        showCurrentStatus();
                    }
                });
                break;
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (null != yellowBusiness) {
                yellowBusiness.check();
            }
            channelFrg.setSearchHeader();
            showCurrentStatus();
        }
    }

    private WXType.WXOnlineState getStatByInt(int status) {
        WXType.WXOnlineState wxOnlineState = WXType.WXOnlineState.online;
        switch (status) {
            case 1:
                wxOnlineState = WXType.WXOnlineState.offline;
                break;
            case 0:
                wxOnlineState = WXType.WXOnlineState.online;
                break;
        }
        return wxOnlineState;
    }

    /**
     * Without a network only a toast is shown and nothing changes. The account row opens the
     * multi-login screen and returns; any other id that is not the online row counts as offline.
     * Example: R.id.ll_status_offline gives offline, so the main account gets STATUS_OFFLINE in
     * the manager, the popup marks are updated, the SDK receives offline and the status view is
     * recomputed.
     */
    public void onCheckedChanged(int id) {
        if (!WWAliUtil.isHasNetWork()) {
            ToastUtil.showToast("哎呀，怎么没网络了，切换状态未成功！");
        } else {
            if (id == R.id.ll_account_change) {
                AliMemberHelper.getService().openMultiLogin(getActivity());
                return;
            }
            WXType.WXOnlineState stat = null;
            if (id == R.id.ll_status_online) {
                stat = WXType.WXOnlineState.online;
            } else {
                stat = WXType.WXOnlineState.offline;
            }
            setStatusToManager(stat);
            setPopChecked();
            setStatToSDK(stat);
            showCurrentStatus();
        }
    }

    /**
     * A null state leaves the manager untouched. online maps to STATUS_ONLINE, offline to
     * STATUS_OFFLINE, and any other enum value keeps the STATUS_ONLINE default; the update happens
     * only when a main account exists.
     */
    private void setStatusToManager(WXType.WXOnlineState state) {
        int status = AccountStatus.STATUS_ONLINE;
        if (null != state) {
            switch (state) {
                case online:
                    status = AccountStatus.STATUS_ONLINE;
                    break;
                case offline:
                    status = AccountStatus.STATUS_OFFLINE;
                    break;
            }


            WWAccount mAccount = MultiAccountServiceManager.getInstance().getMainAccount();
            if (null != mAccount) {
                MultiAccountServiceManager.getInstance().addOrUpdateOnlineStatus(mAccount.getUserId(), status);
            }
        }
    }

    /**
     * Passes the main account, which may be null, together with the state to
     * WWAliUtil.setOnlineStat.
     */
    public void setStatToSDK(WXType.WXOnlineState state) {
        WWAccount mAccount = MultiAccountServiceManager.getInstance().getMainAccount();
        WWAliUtil.setOnlineStat(mAccount, state);
    }

    /**
     * No main account gives INVISIBLE. With an account, a null SDK login state gives OFFLINE; when
     * logged in, ONLINE only if the SDK online state is online, otherwise OFFLINE; while logging
     * in, LOGINING; anything else, OFFLINE. Example: account present, logged in, online state
     * offline, so STAT_OFFLINE and showLoginFailedStatus.
     */
    private void showCurrentStatus() {
        boolean isHasAccount = MultiAccountServiceManager.getInstance().getMainAccount() != null;
        int stat;

        if (isHasAccount) {
            stat = STAT_OFFLINE;
            WXType.WXLoginState loginStat = WWAliUtil.getLoginStat();
            if (loginStat != null) {

                if (WXAliContext.isLogin()) {
                    WXType.WXOnlineState onlineStat = WWAliUtil.getOnlineStat();
                    if (onlineStat != null && onlineStat == WXType.WXOnlineState.online) {

                        stat = STAT_ONLINE;
                    } else {
                        stat = STAT_OFFLINE;
                    }
                } else if (WXAliContext.isLoging()) {
                    stat = STAT_LOGINING;
                } else {
                    stat = STAT_OFFLINE;
                }
            }
        } else {
            stat = STAT_INVISIBLE;
        }
        switch (stat) {
            case STAT_ONLINE:
                loginStatusView.showLoginedStatus();
                break;
            case STAT_LOGINING:
                loginStatusView.showLoginingStatus();
                break;
            case STAT_INVISIBLE:
                loginStatusView.showInvisibleStatus();
                break;
            case STAT_OFFLINE:
                loginStatusView.showLoginFailedStatus();
                break;
        }
    }

    /**
     * Exactly one mark is visible: the online mark only when logged in and the SDK reports online,
     * otherwise the offline mark, including whenever the user is not logged in.
     */
    private void setPopChecked() {
        boolean isHasLogin = WXAliContext.isLogin();
        if (isHasLogin) {
            WXType.WXOnlineState wxOnlineState = WWAliUtil.getOnlineStat();
            if (wxOnlineState == WXType.WXOnlineState.online) {
                viewOnlineChecked.setVisibility(View.VISIBLE);
                viewOfflineChecked.setVisibility(View.GONE);
            } else {
                viewOnlineChecked.setVisibility(View.GONE);
                viewOfflineChecked.setVisibility(View.VISIBLE);
            }
        } else {
            viewOfflineChecked.setVisibility(View.VISIBLE);
            viewOnlineChecked.setVisibility(View.GONE);
        }
    }
}
