/*
 * Customizes a chat screen's title bar, second title, toolbar and quick-reply entry according to
 * who is chatting with whom. The host first hands in the containers, the conversation and the
 * chatting service through the setters. getAliIdentity then requests the peer's identity info.
 * When the data arrives on the UI callback, it picks a title text, fills the shared title view
 * through bindTitleData, and places the views from an AliChatCustomImpl into the containers.
 * Whether the current login is the main account, read from the Activity intent or from login
 * storage, decides which extras appear.
 */
package com.alibaba.wireless.wangwang.uikit.custom;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.custom.IMChattingBizService;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.kit.chat.widget.IYWChattingReplyBar;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.ui.common.clipboard.OnEditTextDrawableClickListener;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.ChattitlebarinfoResponseData;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.WWRequestApi;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.uikit.phase.AliQuickReplyFragment;
import com.alibaba.wireless.wangwang.uikit.view.AliChatTitleView;
import com.alibaba.wireless.wangwang.uikit.view.AliChattingWinportTitleView;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.wangwang.util.WWAliUtil;

/**
 * 1688 业务定制
 * 包括旺旺主标题、副标题、快捷入口自定义
 */
public class AliChatBusiness {
    //卖家
    public static final int PERSON_IDENTITY_SELLER = 1;
    //买家
    public static final int PERSON_IDENTITY_BUYER = 2;
    //阿里员工
    public static final int PERSON_IDENTITY_ALI = 3;

    /**
     * Receives the title view and, for the main account, the second title; it is emptied before
     * each title is added.
     */
    private ViewGroup customTitleContainer;

    /**
     * Receives the toolbar view for the main account; unlike the title container, it is not
     * emptied before a view is added.
     */
    private ViewGroup customSelfHelpViewContainer;

    /**
     * Set by setCustomTitleView; getAliIdentity dereferences it immediately, so that setter must
     * run first.
     */
    private YWConversation conversation;

    /**
     * Supplies the reply bar for the quick-reply entry; it is read in the response callback for
     * seller main accounts and in refreshQuickReply.
     */
    private IMChattingBizService bizService;

    /**
     * Replaced by a fresh fragment on every quick-reply click or refresh.
     */
    private AliQuickReplyFragment aliQuickReplyFragment;

    /**
     * The context is not kept; only the container and the conversation are stored for the later
     * response.
     */
    public void setCustomTitleView(ViewGroup customTitleView, Context context, YWConversation conversation) {
        Log.e("talkbusinesswangwang", "getAliIdentity setCustomTitleView");
        this.customTitleContainer = customTitleView;
        this.conversation = conversation;
    }

    public void setCustomSelfHelpMenu(ViewGroup customContainer) {
        this.customSelfHelpViewContainer = customContainer;
    }

    public void setBizService(IMChattingBizService bizService) {
        this.bizService = bizService;
    }


    /**
     * Sends one identity request for the peer and does all view work in the response callback, so
     * the containers and, for seller main accounts, the biz service must be set before the data
     * arrives. A null response changes nothing.
     */
    public void getAliIdentity(final Context context) {
        // Computed once before the request, so the callback uses the account state from the time
        // of the call.
        final boolean isMain = isMainAccount(context);
        // Passes the peer name taken from the conversation id, plus 1 when that id belongs to an
        // internal member and 0 otherwise.
        WWRequestApi.getAliIdentity(WWAliUtil.getName(conversation.getConversationId()), WWAliUtil.isAliMember(conversation.getConversationId()) ? 1L : 0L, new V5RequestListener<ChattitlebarinfoResponseData>() {
            @Override
            public void onUIDataArrive(Object tag, ChattitlebarinfoResponseData data) {
                Log.e("talkbusinesswangwang", "getAliIdentity onUIDataArrive");
                if (data != null) {
                    String title;
                    String url = "";
                    // A fresh customizer for each response; its getters cache their views, so
                    // every getCustomTitle call below returns the same title view that
                    // bindTitleData fills.
                    final IAliChatCustom chatCustom = new AliChatCustomImpl();
                    // Picks the title from the logged-in user's tag and the peer's tag. Example:
                    // loginUserTag 2 with personalTag 1 shows companyName linked to companyUrl,
                    // while loginUserTag 1 with personalTag 2 falls through to getLable.
                    switch (data.loginUserTag) {
                        case PERSON_IDENTITY_SELLER:
                            if (PERSON_IDENTITY_ALI == data.personalTag) {
                                Log.v("talkbusinesswangwang", "主标题卖家看小二");
                                title = "阿里巴巴集团";
                            } else if (PERSON_IDENTITY_SELLER == data.personalTag) {
                                Log.v("talkbusinesswangwang", "主标题卖家看卖家");
                                title = data.companyName;
                                url = data.companyUrl;
                            } else {
                                Log.v("talkbusinesswangwang", "主标题卖家看其他");
                                title = getLable(data);
                            }

                            // The title view is filled before it is attached to the container.
                            bindTitleData(context, chatCustom.getCustomTitle(context, conversation), data.shopUrl, data.logoUrl, title, url);
                            if (chatCustom != null) {
                                // Emptying the container drops any earlier title before the newly
                                // bound one is added.
                                customTitleContainer.removeAllViews();
                                if (chatCustom.getCustomTitle(context, conversation) != null) {
                                    customTitleContainer.addView(chatCustom.getCustomTitle(context, conversation));
                                }
                                // Only the main account gets the toolbar.
                                if (isMain) {
                                    if (chatCustom.getCustomToolbar(context, conversation) != null) {
                                        customSelfHelpViewContainer.addView(chatCustom.getCustomToolbar(context, conversation));
                                    }
                                }
                            }

                            break;
                        // Buyers and any unrecognized login tag share this branch; here a peer
                        // with no known tag is labelled friend or stranger instead of going
                        // through getLable.
                        case PERSON_IDENTITY_BUYER:
                        default:
                            // url stays empty in this branch, so the fixed group title carries no
                            // link.
                            if (PERSON_IDENTITY_ALI == data.personalTag) {
                                Log.v("talkbusinesswangwang", "主标题买家看阿里");
                                title = "阿里巴巴集团";
                                bindTitleData(context,chatCustom.getCustomTitle(context, conversation), data.shopUrl, data.logoUrl, title, url);
                                if (chatCustom != null) {
                                    customTitleContainer.removeAllViews();
                                    if (chatCustom.getCustomTitle(context, conversation) != null) {
                                        customTitleContainer.addView(chatCustom.getCustomTitle(context, conversation));
                                    }
                                    if (isMain) {
                                        if (chatCustom.getCustomToolbar(context, conversation) != null) {
                                            customSelfHelpViewContainer.addView(chatCustom.getCustomToolbar(context, conversation));
                                        }
                                    }
                                }
                            } else if (PERSON_IDENTITY_SELLER == data.personalTag) {
                                Log.v("talkbusinesswangwang", "主标题买家看卖家");
                                title = data.companyName;
                                url = data.companyUrl;
                                bindTitleData(context,chatCustom.getCustomTitle(context, conversation), data.shopUrl, data.logoUrl, title, url);
                                if (chatCustom != null) {
                                    customTitleContainer.removeAllViews();
                                    if (chatCustom.getCustomTitle(context, conversation) != null) {
                                        customTitleContainer.addView(chatCustom.getCustomTitle(context, conversation));
                                    }
                                    if (isMain) {
                                        if (chatCustom.getCustomToolbar(context, conversation) != null) {
                                            customSelfHelpViewContainer.addView(chatCustom.getCustomToolbar(context, conversation));
                                        }
                                    }
                                }
                            } else {
                                Log.v("talkbusinesswangwang", "主标题买家看其他");
                                // Friend status comes from the conversation id, not from the
                                // response.
                                if (WWAliUtil.isFriend(conversation.getConversationId())) {
                                    title = "好友";
                                } else {
                                    title = "陌生人";
                                }
                                bindTitleData(context,chatCustom.getCustomTitle(context, conversation), data.shopUrl, data.logoUrl, title,url);
                                if (chatCustom != null) {
                                    customTitleContainer.removeAllViews();
                                    if (chatCustom.getCustomTitle(context, conversation) != null) {
                                        customTitleContainer.addView(chatCustom.getCustomTitle(context, conversation));
                                    }
                                    if (isMain) {
                                        if (chatCustom.getCustomToolbar(context, conversation) != null) {
                                            customSelfHelpViewContainer.addView(chatCustom.getCustomToolbar(context, conversation));
                                        }
                                    }
                                }

                            }
                    }
                    // Added after the title in the same container, and only for the main account.
                    if (isMain && chatCustom.getCustomSecondTitle(context, conversation) != null) {
                        customTitleContainer.addView(chatCustom.getCustomSecondTitle(context, conversation));
                    }
                    // Only seller main accounts get the quick-reply icon on the input field;
                    // buyers and other tags get nothing.
                    switch (data.loginUserTag) {
                        case PERSON_IDENTITY_SELLER:
                            if (isMain) {
                                Log.v("talkbusinesswangwang", "工具栏卖家要展示快捷短语入口");
                                // Needs bizService to be set, because the reply bar is fetched
                                // from it here.
                                IYWChattingReplyBar chattingReplyBar = bizService.getChattingReplyBar();
                                chattingReplyBar.setInputEditTextRightDrawable(context.getResources()
                                        .getDrawable(R.drawable.ali_chat_tool_bar_quick_reply), new OnEditTextDrawableClickListener() {
                                    @Override
                                    public void onClick() {
                                        UTLog.pageButtonClick("page_talk_quick_reply");
                                        // Each click builds a new fragment and shows it 300 dp
                                        // tall, converted to pixels.
                                        aliQuickReplyFragment = new AliQuickReplyFragment();
                                        bizService.getChattingReplyBar().showReplyFragment(aliQuickReplyFragment, DisplayUtil.dipToPixel(300));
                                    }
                                });
                            }
                            break;
                        case PERSON_IDENTITY_BUYER:
                        default:
                            break;
                    }
                }
            }

            // Progress updates are ignored.
            public void onUIProgress(Object o, String s, int i, int i1) {

            }
        });
    }

    /**
     * Whenever the context is an Activity, its "loginId" extra replaces the stored login id, even
     * when that extra is absent and yields null.
     */
    private boolean isMainAccount(Context context) {
        String loginId = LoginStorage.getInstance().getLoginId();
        if (context instanceof Activity) {
            loginId = ((Activity) context).getIntent().getStringExtra("loginId");
        }
        return MultiAccountServiceManager.getInstance().isMainAccount(loginId);
    }

    /**
     * This joins the level name and tags with " | ". For example, level "A" and tags ["x","y"]
     * give "A | x | y". Only the first position goes without a separator, so ["x","y","x"] gives
     * "x | y | x".
     */
    private String getLable(ChattitlebarinfoResponseData data) {
        // Stays empty when both the level and the tags are empty and the contact lookup does not
        // yield a Contact.
        String title = "";
        String tagContent = "";
        if (!CollectionUtil.isEmpty(data.tagList)) {
            boolean firstTag = true;
            for (String tag : data.tagList) {
                if (firstTag) {
                    firstTag = false;
                    tagContent += tag;
                } else {
                    tagContent += " | " + tag;
                }
            }
        }
        // Example: levelName "A" with an empty or missing tag list gives just "A"; an empty level
        // with tags "x" and "y" gives "x | y".
        if (!TextUtils.isEmpty(data.levelName) && !TextUtils.isEmpty(tagContent)) {
            title = data.levelName + " | " + tagContent;
        } else if (!TextUtils.isEmpty(data.levelName) && TextUtils.isEmpty(tagContent)) {
            title = data.levelName;
        } else if (TextUtils.isEmpty(data.levelName) && !TextUtils.isEmpty(tagContent)) {
            title = tagContent;
        } else if (TextUtils.isEmpty(data.levelName) && TextUtils.isEmpty(tagContent)) {
            // With no level and no tags, the contact is looked up through the main account's IM
            // kit by the conversation's prefix and name; type 1 is labelled friend.
            IYWContact contact = MultiAccountServiceManager.getInstance().getMainAccount().getYWIMKit()
                    .getContactService().getWXIMContact(WWAliUtil.getPrefix(conversation.getConversationId()), WWAliUtil.getName(conversation.getConversationId()));
            if (contact instanceof Contact) {
                if (contact != null && 1 == ((Contact) contact).getType()) {
                    title = "好友";
                } else {
                    title = "陌生人";
                }
            }
        }
        return title;
    }

    /**
     * Fills the shared title view in order: name and detail click, label, online status, then the
     * shop entrance and logo for the main account or the account switcher for a sub-account.
     */
    private void bindTitleData(final Context context, AliChatTitleView titleView, String entranceUrl, String logoUrl, String specialLable, String lableUrl) {
        String loginId = LoginStorage.getInstance().getLoginId();
        // Treated as the main account with the stored login id when the context is not an
        // Activity.
        boolean isMain = true;
        if (context instanceof Activity) {
            loginId = ((Activity) context).getIntent().getStringExtra("loginId");
            isMain = MultiAccountServiceManager.getInstance().isMainAccount(loginId);
        }
        // Always the main account's kit, even for sub-account logins; its presence only gates the
        // name and the detail click.
        final YWIMKit mIMKit = MultiAccountServiceManager.getInstance().getMainAccount().getYWIMKit();
        // Without a conversation id, the title name and detail navigation are left unset.
        if (conversation != null && mIMKit != null && !TextUtils.isEmpty(conversation.getConversationId())) {
            titleView.setTitle(WWAliUtil.getShowName(loginId, conversation));
            titleView.setDetailViewClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WWNavUtil.goFriendDetail(context, conversation.getConversationId());
                }
            });
        }

        // Example: a main account viewing a seller sees the company name linked to companyUrl; a
        // sub-account always sees its own login id with no link.
        if (isMain && !TextUtils.isEmpty(specialLable)) {
            Log.v("talkbusinesswangwang", "主标题展示副标题公司入口");
            titleView.setLabel(specialLable, lableUrl);
        } else {
            titleView.setLabel(loginId, null);
        }

        // The contact is resolved for this login; the status is set only when the result is a
        // Contact, and passes true when its status value is 0.
        IYWContact contact = WWAliUtil.getContactById(loginId, conversation.getConversationId());
        if (contact instanceof Contact) {
            titleView.setOnlineStatus(((Contact) contact).getOnlineStatus() == 0);
        }

        //主账号可以设店铺
        if (isMain) {
            // The entrance and logo exist only on the winport title view; other title views skip
            // them.
            if (titleView instanceof AliChattingWinportTitleView) {
                if (!TextUtils.isEmpty(entranceUrl)) {
                    Log.v("talkbusinesswangwang", "主标题展示进店入口");
                    ((AliChattingWinportTitleView) titleView).setEntranceUrl(entranceUrl);
                }

                if (!TextUtils.isEmpty(logoUrl)) {
                    Log.v("talkbusinesswangwang", "主标题展示店铺logo");
                    ((AliChattingWinportTitleView) titleView).setLogoView(logoUrl);
                }

            }
        } else {
            //副账号可以切换自己
            if (titleView instanceof AliChattingWinportTitleView) {
                ((AliChattingWinportTitleView) titleView).setChangeAccountView(context, loginId);
            }

        }
    }

    /**
     * Reopens the quick-reply panel with a new fragment 300 dp tall; does nothing until
     * setBizService has supplied a service.
     */
    public void refreshQuickReply() {
        if (bizService != null) {
            aliQuickReplyFragment = new AliQuickReplyFragment();
            bizService.getChattingReplyBar().showReplyFragment(aliQuickReplyFragment, DisplayUtil.dipToPixel(300));
        }
    }


}
