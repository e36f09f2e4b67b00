/*
 * Routes each chat-screen customisation hook to registered advice through up to three
 * ChattingFragmentPointcutManager instances, each built around this fragment. registerAdvice sorts
 * advice by interface: page-UI advice goes to a UI manager, page-operation advice goes to an
 * operation manager, and anything else goes to a shared manager that always exists. Most hooks ask
 * getUiPointcutManager or getOpPointcutManager, which fall back to the shared manager until advice
 * of that kind is registered. Other hooks always go to the shared manager. initFragment, onStart
 * and onInitFinished notify the shared manager first and then the UI manager when one exists; the
 * operation manager never receives these three calls.
 */
package com.alibaba.mobileim.aop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.mobileim.aop.custom.IMChattingBizService;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.aop.internal.ChattingFragmentPointcutManager;
import com.alibaba.mobileim.aop.model.GoodsInfo;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.aop.model.YWInputViewPlugin;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomBindChattingOperationAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomBindChattingUIAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingTranslateAdvice;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.fundamental.widget.RecordButton;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.kit.chat.ChattingDetailAdapter;
import com.alibaba.mobileim.kit.chat.presenter.ChattingDetailPresenter;
import com.alibaba.mobileim.kit.common.IMBaseFragment;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;

import java.util.List;

import org.json.JSONArray;

/**
 * 聊天界面的Aspect抽象类，封装Pointcut处理逻辑
 */
public abstract class AspectChattingFragment extends IMBaseFragment implements Pointcut {


    /**
     * Created with the fragment, so it is never null. It holds the advice that is neither page-UI
     * nor page-operation, and it answers the UI and operation hooks until dedicated managers
     * exist.
     */
    private final ChattingFragmentPointcutManager pointcutManager = new ChattingFragmentPointcutManager(this);
    /**
     * Stays null until a page-UI advice is registered. While it is null, every UI hook falls back
     * to the shared manager.
     */
    private ChattingFragmentPointcutManager uiPointcutManager = null;
    /**
     * Stays null until a page-operation advice is registered. It is read directly only by
     * onBuyGoodsClick; every other use goes through getOpPointcutManager.
     */
    private ChattingFragmentPointcutManager opPointcutManager = null;
    
    @Override
	public void registerAdvice(Advice pcd) {
    	// The checks run in order. An advice implementing both IMChattingPageUI and
    	// IMChattingPageOperateion lands only in the UI manager, so without a separate operation
    	// advice the operation hooks fall back to the shared manager, which does not hold it.
    	if(pcd instanceof IMChattingPageUI){
    		// A fresh manager is built on every UI registration. Registering a second UI advice
    		// therefore replaces the first one's manager instead of adding to it.
    		uiPointcutManager = new ChattingFragmentPointcutManager(this);
    		uiPointcutManager.registerAdvice(pcd);
    	} else if(pcd instanceof IMChattingPageOperateion){
    		// Same replacement rule as the UI branch: each operation advice gets a new manager,
    		// and the field then points only at the latest one.
    		opPointcutManager = new ChattingFragmentPointcutManager(this);
    		opPointcutManager.registerAdvice(pcd);
    	} else {
    		// Every other advice goes into the one shared manager, however many are registered.
    		// How that manager combines several advices is decided inside that class.
    		pointcutManager.registerAdvice(pcd);
    	}
    }
   
    /**
     * Example: before any page-UI advice is registered, getMsgBackgroundResId is answered by the
     * shared manager. Once one is registered, only the UI manager is asked, and the shared
     * manager's advice is no longer consulted for that hook.
     */
    private ChattingFragmentPointcutManager getUiPointcutManager(){
    	return uiPointcutManager != null ? uiPointcutManager : pointcutManager;
    }
    
    /**
     * Same fallback rule for operation hooks. After the first operation advice is registered,
     * advice held by the shared manager stops seeing these hooks, except in onBuyGoodsClick, which
     * asks both managers.
     */
    private ChattingFragmentPointcutManager getOpPointcutManager(){
    	return opPointcutManager != null ? opPointcutManager : pointcutManager;
    }
	
	/** Pointcut Advice API 封装*/

    public boolean onUrlClick(YWMessage msg, String url, YWConversation conversation) {
    	// Delegates to the operation manager, or to the shared one when none is registered, and
    	// passes back the manager's boolean unchanged.
    	return getOpPointcutManager().onUrlClick(msg, url, conversation);
    }
    
    public boolean onUpgradeClick(Fragment mFragment, YWMessage msg, String version, YWConversation ywConversation) {
    	return getOpPointcutManager().onUpgradeClick(mFragment, msg, version, ywConversation);
    }

    public boolean onNumberClick(Activity mFragment, String number, View numberTextView, boolean lighted) {
    	return getOpPointcutManager().onNumberClick(mFragment, number, numberTextView, lighted);
    }

    public boolean onEmailClick(Activity mFragment, String email, View emailTextView) {
    	return getOpPointcutManager().onEmailClick(mFragment, email, emailTextView);
    }

    public View getCustomTitleView(YWConversation ywConversation) {
    	// The title hooks above and below use the UI-side manager; the advanced title view below
    	// does not.
    	return getUiPointcutManager().getCustomTitleView(ywConversation);
    }

    public boolean needHideTitleView(Fragment mFragment, YWConversation ywConversation) {
    	return getUiPointcutManager().needHideTitleView(mFragment, ywConversation);
    }

    public View getCustomAdvancedTitleView(YWConversation ywConversation, Intent intent) {

        // Unlike getCustomTitleView, this always asks the shared manager, so an advice that
        // registerAdvice placed in the UI manager is not consulted here.
        return pointcutManager.getCustomAdvancedTitleView(ywConversation, intent);
    }


    public View getCustomSelfHelpMenu(Fragment mFragment, YWConversation ywConversation) {
    	return getUiPointcutManager().getCustomSelfHelpMenu(mFragment, ywConversation);
    }

    public List<ReplyBarItem> getReplyBarItems(YWConversation mConversation, List<ReplyBarItem> selectedList) {
        // This overload passes the caller's current selection and calls getCustomReplyBarItemList
        // on the manager. The one-argument overload below calls getReplyBarItems instead, so the
        // two can be answered differently.
        List<ReplyBarItem> result = getOpPointcutManager().getCustomReplyBarItemList(mConversation, selectedList);
        return result;
    }

    public List<ReplyBarItem> getReplyBarItems(YWConversation ywConversation) {
        List<ReplyBarItem> result = getOpPointcutManager().getReplyBarItems(ywConversation);
        return result;
    }

    public boolean showDefaultBarItems(YWConversation mConversation) {
        return getOpPointcutManager().showDefaultBarItems(mConversation);
    }

    public void onReplyBarItemClick(ReplyBarItem barItem, YWConversation mConversation) {
        getOpPointcutManager().onReplyBarItemClick(barItem, mConversation);
    }

    public ReplyBarItem getCustomPhotoReplyBarItem() {
        // The photo and album reply-bar items come from the operation-side manager, like the rest
        // of the reply-bar hooks here.
        return  getOpPointcutManager().getCustomPhotoReplyBarItem();
    }

    public ReplyBarItem getCustomAlbumReplyBarItem() {
        return getOpPointcutManager().getCustomAlbumReplyBarItem();
    }

    public void openH5Page(String url, boolean needLogin) {
        getOpPointcutManager().openH5Page(url, needLogin);
    }

    public boolean clickTemplateContent(Fragment mFragment, String url, boolean needLogin, View webview, IWxCallback callback) {
        return getOpPointcutManager().clickTemplateContent(mFragment, url, needLogin, webview, callback);
    }

    public boolean needLogin(WebView webview) {
    	// Always asks the shared manager, unlike openH5Page and clickTemplateContent above, which
    	// use the operation-side manager.
    	return pointcutManager.needLogin(webview);
    }

    public int getMsgBackgroundResId(YWConversation conversation, YWMessage message, boolean selfMessage) {
    	// The bubble and background resource-id hooks from here down to getRoundRadiusDps all go
    	// to the UI manager or its fallback. This class does not check or adjust the returned ids.
    	return getUiPointcutManager().getMsgBackgroundResId(conversation, message, selfMessage);
    }

    public int getTBGoodsItemMsgBackgroundResId(YWConversation conversation, YWMessage message, boolean selfMessage) {
    	return getUiPointcutManager().getTBGoodsItemMsgBackgroundResId(conversation, message, selfMessage);
    }

    public int getLeftTextMsgBackgroundResId() {
    	return getUiPointcutManager().getLeftTextMsgBackgroundResId();
    }

    public int getLeftImageMsgBackgroundResId() {
    	return getUiPointcutManager().getLeftImageMsgBackgroundResId();
    }

    public int getLeftGeoMsgBackgroundResId(YWConversation conversation) {
    	return getUiPointcutManager().getLeftGeoMsgBackgroundResId(conversation);
    }

    public int getLeftCustomMsgBackgroundResId(YWConversation conversation) {
    	return getUiPointcutManager().getLeftCustomMsgBackgroundResId(conversation);
    }

    public int getRightTextMsgBackgroundResId() {
    	return getUiPointcutManager().getRightTextMsgBackgroundResId();
    }

    public int getRightImageMsgBackgroundResId() {
    	return getUiPointcutManager().getRightImageMsgBackgroundResId();
    }

    public int getRightGeoMsgBackgroundResId(YWConversation conversation) {
    	return getUiPointcutManager().getRightGeoMsgBackgroundResId(conversation);
    }

    public int getRightCustomMsgBackgroundResId(YWConversation conversation) {
    	return getUiPointcutManager().getRightCustomMsgBackgroundResId(conversation);
    }

    public boolean needRoundChattingImage() {
    	// Rounding of chat images and its radius come from the same UI-side manager, so both
    	// answers come from whichever manager is current.
    	return getUiPointcutManager().needRoundChattingImage();
    }

    public float getRoundRadiusDps() {
        return getUiPointcutManager().getRoundRadiusDps();
    }

    public View getCustomMessageView(Fragment fragment, YWMessage mMessage) {
    	// Custom message views and their click and long-click hooks use the operation-side
    	// manager, not the UI manager, even though they produce views.
    	return getOpPointcutManager().getCustomMessageView(fragment, mMessage);
    }

    public void onCustomMessageClick(Fragment fragment, YWMessage msg) {

    	getOpPointcutManager().onCustomMessageClick(fragment, msg);
    }

    public void onCustomMessageLongClick(Fragment fragment, YWMessage msg) {
    	// Relays to the manager's onCustomMesageLongClick; the public name here differs from the
    	// manager method it calls.
    	getOpPointcutManager().onCustomMesageLongClick(fragment, msg);
    }

    public View getCustomGeoMessageView(Fragment fragment, YWMessage mMessage) {
    	return getOpPointcutManager().getCustomGeoMessageView(fragment, mMessage);
    }

    public void onGeoMessageClick(Fragment fragment, YWMessage mMessage) {
    	getOpPointcutManager().onGeoMessageClick(fragment, mMessage);
    }

    public void onGeoMessageLongClick(Fragment fragment, YWMessage mMessage) {
    	getOpPointcutManager().onGeoMessageLongClick(fragment, mMessage);
    }


    public int getFastReplyResId(YWConversation ywConversation) {
        // The fast-reply, record, send-button and touch hooks below always use the shared manager.
        // An advice that registerAdvice placed in the UI or operation manager never sees them.
        return pointcutManager.getFastReplyResId(ywConversation);
    }

    public boolean onFastReplyClick(Fragment mFragment, YWConversation ywConversation) {
        return pointcutManager.onFastReplyClick(mFragment, ywConversation);
    }

    public int getRecordResId(YWConversation ywConversation) {
        return pointcutManager.getRecordResId(ywConversation);
    }

    public boolean onRecordItemClick(Fragment mFragment, YWConversation ywConversation) {
        return pointcutManager.onRecordItemClick(mFragment, ywConversation);
    }

    public boolean onSendButtonClick(Fragment mFragment, YWConversation ywConversation, String text) {
        return pointcutManager.onSendButtonClick(mFragment, ywConversation, text);
    }

    public boolean onChattingTouchEvent(Fragment mFragment, YWConversation ywConversation, MotionEvent event) {
        return pointcutManager.onChattingTouchEvent(mFragment, ywConversation, event);
    }

    public boolean onMessageClick(Fragment mFragment, YWMessage message) {
    	// Message click, long click and the long-click menu hooks go to the operation-side
    	// manager.
    	return getOpPointcutManager().onMessageClick(mFragment, message);
    }

    public boolean onMessageLongClick(Fragment mFragment, YWMessage message) {
    	return getOpPointcutManager().onMessageLongClick(mFragment, message);
    }

    public void onMessageLongClickForShowMenu(Fragment mFragment, YWMessage message, List<String> defaultMenu) {
		getOpPointcutManager().onMessageLongClickForShowMenu(mFragment, message, defaultMenu);
	}

    public boolean onMessageMenuClick(Fragment mFragment, YWMessage message, String menu) {
		return getOpPointcutManager().onMessageMenuClick(mFragment, message, menu);
	}

    public void loadAsyncTask() {
        // Always runs on the shared manager, whatever advice is registered.
        pointcutManager.loadAsyncTask();
    }

    public void initFragment(Fragment fragment, YWConversation ywconversation) {
        // The shared manager is initialised first, then the UI manager if one exists. The
        // operation manager receives no fragment or conversation from this call.
        pointcutManager.onFragmentInit(fragment, ywconversation);
        if(uiPointcutManager != null){
        	uiPointcutManager.onFragmentInit(fragment, ywconversation);
        }
    }

    public boolean onBackPressed(Fragment fragment) {
    	// Back presses are offered to the UI-side manager only, and its boolean is returned
    	// unchanged.
    	return getUiPointcutManager().onBackPressed(fragment);
    }
    
    public int getChattingBackgroundResId() {
    	return getUiPointcutManager().getChattingBackgroundResId();
    }

    public int getChattingBackgroundColorId() {
    	return getUiPointcutManager().getChattingBackgroundColorId();
    }

    public void onFragmentDestory() {
        // Only the shared manager receives onFragmentDestory. The UI manager's teardown goes
        // through onDestroy_, which calls its onDestroy.
        pointcutManager.onFragmentDestory();
    }

    public void beforeSendMessage(YWConversation conversation,YWMessage msg) {
        // The before-send and after-send notifications both reach only the shared manager.
        pointcutManager.beforeSendMessage(conversation,msg);
    }

    public void afterSendMessage(YWConversation conversation,YWMessage msg) {
        pointcutManager.afterSendMessage(conversation, msg);
    }

    public int getCustomBottomLayoutId(Fragment mFragment, YWConversation conversation, Intent intent) {
        // The layout id and the inflated-view callback below both go to the shared manager, so the
        // manager that supplies the layout id is the one that receives the inflated view.
        return pointcutManager.getCustomBottomLayoutId(mFragment, conversation, intent);
    }

    public void onCustomBottomLayoutInflated(Fragment fragment, YWConversation ywConversation, View view) {
         pointcutManager.onCustomBottomLayoutInflated(fragment, ywConversation, view);
    }

    public void onStart(Fragment fragment, Intent intent, ChattingDetailPresenter chattingDetailPresenter) {
        // Same order as initFragment: the shared manager first, then the UI manager when present.
        // The operation manager is not notified.
        pointcutManager.onStart(fragment, intent, chattingDetailPresenter);
        if(uiPointcutManager != null){
        	uiPointcutManager.onStart(fragment, intent, chattingDetailPresenter);
        }
    }

    public void onInitFinished(IMChattingBizService chattingBizService) {
        // Both the shared manager and, when present, the UI manager receive the finished business
        // service.
        pointcutManager.onInitFinished(chattingBizService);
        if(uiPointcutManager != null){
        	uiPointcutManager.onInitFinished(chattingBizService);
        }
    }

    public void onInitStarted(IMChattingBizService imChattingBizService) {
    	// Unlike onInitFinished, this reaches exactly one manager: the UI manager when one is
    	// registered, otherwise the shared one. With a UI advice registered, the shared manager
    	// gets onInitFinished without a matching onInitStarted.
    	getUiPointcutManager().onInitStarted(imChattingBizService);
    }

    public View getChattingFragmentCustomViewAdvice(Fragment fragment, Intent intent) {
        // The decision to use a custom fragment view and the view itself come from the same
        // UI-side manager.
        return getUiPointcutManager().getChattingFragmentCustomViewAdvice(fragment, intent);
    }

    public boolean isUseChattingCustomViewAdvice(Fragment fragment, Intent intent) {
        return getUiPointcutManager().isUseChattingCustomViewAdvice(fragment, intent);
    }

    public GoodsInfo getGoodsInfoFromUrl(Fragment fragment, YWMessage ywMessage, String url, YWConversation ywConversation) {
        // Goods info and custom URL views are resolved by the operation-side manager.
        return getOpPointcutManager().getGoodsInfoFromUrl(fragment, ywMessage, url, ywConversation);
    }

    public View getCustomUrlView(Fragment fragment, YWMessage ywMessage, String url, YWConversation ywConversation) {
        return getOpPointcutManager().getCustomUrlView(fragment, ywMessage, url, ywConversation);
    }

    public View getCustomMessageViewWithoutHead(Fragment fragment, YWMessage mMessage, YWConversation conversation) {
    	return getOpPointcutManager().getCustomMessageViewWithoutHead(fragment, mMessage, conversation);
    }

    public boolean useInCallMode(Fragment fragment, YWMessage mMessage) {
    	return getOpPointcutManager().useInCallMode(fragment, mMessage);
    }
    
    public boolean onImagePreviewTitleButtonClick(Fragment fragment, Drawable imageDrawable, YWMessage msg){
    	return getUiPointcutManager().onImagePreviewTitleButtonClick(fragment, imageDrawable, msg);
    }

    public List<String> getMenuList(List<String> defaultList, IYWContact contact, YWMessage ywMessage) {
    	return getUiPointcutManager().getMenuList(defaultList, contact, ywMessage);
    }

    public boolean onItemClick(IYWContact contact, YWMessage ywMessage, String itemName) {
    	return getUiPointcutManager().onItemClick(contact, ywMessage, itemName);
    }

    public void configureChattingSystemTipsLayout(Fragment fragment, BaseAdapter baseAdapter, YWMessage ywMessage, YWConversation ywConversation, View view) {

        // The system-tips layout is always configured through the shared manager.
        pointcutManager.configureChattingSystemTipsLayout(fragment, baseAdapter, ywMessage, ywConversation, view);

    }

    /**
     * Gives the shared manager the first chance. Only if it returns false is the operation manager
     * asked. When no operation advice is registered, the shared manager's answer is final and
     * its advice is asked only once.
     */
    public boolean onBuyGoodsClick(Fragment fragment, String goodsId, YWConversation conversation) {
        if(!pointcutManager.onBuyGoodsClick(fragment, goodsId, conversation)){
            // Example: if the shared manager returns false and no operation manager exists, the
            // result is false. If the shared manager returns false and the operation manager
            // returns true, the result is true.
            return opPointcutManager != null && opPointcutManager.onBuyGoodsClick(fragment, goodsId, conversation);
        }
        return true;
    }

    public String messageToSendWhenOpenChatting(Fragment fragment, YWConversation conversation) {
        // The four messageToSendWhenOpenChatting and ywMessageToSendWhenOpenChatting overloads all
        // use the operation-side manager. They differ only in what they return and in the creation
        // flag and previous-message time they pass on.
        return getOpPointcutManager().messageToSendWhenOpenChatting(fragment, conversation);
    }

    public YWMessage ywMessageToSendWhenOpenChatting(Fragment fragment, YWConversation conversation) {
        return getOpPointcutManager().ywMessageToSendWhenOpenChatting(fragment, conversation);
    }

    public YWMessage ywMessageToSendWhenOpenChatting(Fragment fragment, YWConversation conversation, boolean isConversationFirstCreated) {
        return getOpPointcutManager().ywMessageToSendWhenOpenChatting(fragment, conversation, isConversationFirstCreated);
    }

       public List<YWMessage> messageToSendWhenOpenChatting(Fragment fragment, YWConversation conversation, boolean isConversationFirstCreated, long previousChattingMsgTime) {
         return getOpPointcutManager().messageToSendWhenOpenChatting(fragment, conversation, isConversationFirstCreated, previousChattingMsgTime);
     }

    public String getTipsForSendingMsgToBlackContact(Fragment fragment, YWConversation conversation) {
        // The black-contact tips, time string, system message text and offline-send hooks all go
        // to the operation-side manager.
        return getOpPointcutManager().getTipsForSendingMsgToBlackContact(fragment, conversation);
    }

    public String getCustomTimeString(Fragment fragment, YWConversation conversation, long messageStartSendTime, String timeString) {
        return getOpPointcutManager().getCustomTimeString(fragment, conversation, messageStartSendTime, timeString);
    }

    public String getSystemMessageContent(Fragment fragment, YWConversation conversation, String content) {
        return getOpPointcutManager().getSystemMessageContent(fragment, conversation, content);
    }

    public boolean onSendMessageOffline(Fragment fragment, YWConversation conversation, YWMessage message) {
        return getOpPointcutManager().onSendMessageOffline(fragment, conversation, message);
    }

    public String getImageSavePath(Fragment fragment, YWMessage ywMessage) {
    	// The image save path and the left-item and right-item view adjustments come from the
    	// UI-side manager.
    	return getUiPointcutManager().getImageSavePath(fragment, ywMessage);
    }

    public void modifyLeftItemParentViewAfterSetValue(YWMessage msg, RelativeLayout leftItemParentView, Fragment fragment, YWConversation conversation) {
    	getUiPointcutManager().modifyLeftItemParentViewAfterSetValue(msg, leftItemParentView, fragment, conversation);
    }
    public void modifyRightItemParentViewAfterSetValue(YWMessage msg, RelativeLayout rightItemParentView , Fragment fragment, YWConversation conversation) {
    	getUiPointcutManager().modifyRightItemParentViewAfterSetValue(msg, rightItemParentView, fragment, conversation);
    }

	public void setChattingReplyBarVisibility(int visibility) {
		// Reply-bar visibility, and the show-menu button toggles further down, act on the shared
		// manager only.
		pointcutManager.setChattingReplyBarVisibility(visibility);
	}

	public int getCustomViewTypeCount() {
		// The view-type count, the per-message type, left/right placement, head and name hiding,
		// and getCustomView all go to the same operation-side manager. The count and the types a
		// message is given therefore come from one place.
		return getOpPointcutManager().getCustomViewTypeCount();
	}

	public int getMessageShowAtLeftOrRight(Fragment fragment,
			YWMessage ywMessage, YWConversation conversation, String localUserId) {
		return getOpPointcutManager().getMessageShowAtLeftOrRight(fragment, ywMessage, conversation, localUserId);
	}

	public int getCustomViewType(YWMessage ywMessage) {
		return getOpPointcutManager().getCustomViewType(ywMessage);
	}

	public boolean needHideHead(int customViewType) {
		return getOpPointcutManager().needHideHead(customViewType);
	}

	public boolean needHideName(int customViewType) {
		return getOpPointcutManager().needHideName(customViewType);
	}

	public View getCustomView(Fragment fragment, YWMessage ywMessage, View view,
			int customViewType, YWContactHeadLoadHelper portraitLoadHelper) {
		return getOpPointcutManager().getCustomView(fragment, ywMessage, view, customViewType, portraitLoadHelper);
	}

	
	public void onDestroy_(Fragment fragment, YWConversation ywConversation) {
		// These relays, whose names end in an underscore, go to the UI manager or its fallback
		// only. Unlike onStart, they do not also notify the shared manager when a UI manager
		// exists.
		getUiPointcutManager().onDestroy(fragment, ywConversation);
	}
	
	public void onStop_(Fragment fragment, YWConversation ywConversation) {
		getUiPointcutManager().onStop(fragment, ywConversation);
	}
	
	public void initChattingReplyBar(Fragment fragment, View view, YWConversation ywConversation) {
		// Always goes to the shared manager, while the reply-bar visibility queries further down
		// go to the UI side.
		pointcutManager.initChattingReplyBar(fragment, view, ywConversation);
	}	
	
	public void onActivityCreated_(Bundle savedInstanceState, Fragment fragment, YWConversation ywConversation) {
		getUiPointcutManager().onActivityCreated(savedInstanceState, fragment, ywConversation);
	}
	
	public void onResume_(Fragment fragment, YWConversation ywConversation) {
		getUiPointcutManager().onResume(fragment, ywConversation);
	}
	
	public void hideReplyBarShowMenuButton() {
		pointcutManager.hideChattingReplyBarShowMenuButton();
	}
	
	public void showReplyBarShowMenuButton() {
		pointcutManager.showChattingReplyBarShowMenuButton();
	}
	
	
	public void onActivityResult_(Fragment fragment, YWConversation ywConversation, int requestCode, int resultCode,  Intent intent) {
		// Sends the result to the UI side along with the fragment and conversation.
		// onActivityResult further down sends its result to the operation side along with the
		// message list.
		getUiPointcutManager().onActivityResult(fragment, ywConversation, requestCode, resultCode, intent);
	}
	
	public boolean needHideChattingReplyBar() {
		// Both needHideChattingReplyBar overloads use the UI-side manager; one of them also passes
		// the conversation.
		return getUiPointcutManager().needHideChattingReplyBar();
	}
	
	public boolean needHideFaceView() {
		return getUiPointcutManager().needHideFaceView();
	}
	
	public boolean needHideExpandView(Fragment fragment, YWConversation ywConversation) {
		return getUiPointcutManager().needHideExpandView(fragment, ywConversation);
	}
	
	public boolean needHideVoiceView() {
		return getUiPointcutManager().needHideVoiceView();
	}
	
	public boolean needHideChattingReplyBar(YWConversation ywConversation) {
		return getUiPointcutManager().needHideChattingReplyBar(ywConversation);
	}
	
	public View getCustomReplyBarView(Fragment fragment, YWConversation ywConversation) {
		// The custom reply-bar view, its height and the input height are all supplied by the
		// UI-side manager.
		return getUiPointcutManager().getCustomReplyBarView(fragment, ywConversation);
	}
	
	public int getCustomChattingReplyBarHeight() {
		return getUiPointcutManager().getCustomChattingReplyBarHeight();
	}
	
	public int getCustomChattingInputEditTextHeight() {
		return getUiPointcutManager().getCustomChattingInputEditTextHeight();
	}
	
	public int getGoneViewWhenSendBtnVisible() {
		return getUiPointcutManager().getGoneViewWhenSendBtnVisible();
	}
	
	public int getCustomRightTextColorId() {
		// Text and link colour ids for the left and right sides are resolved by the UI manager or
		// its fallback.
		return getUiPointcutManager().getCustomRightTextColorId();
	}
	
	public int getCustomLeftTextColorId() {
		return getUiPointcutManager().getCustomLeftTextColorId();
	}
	
    public int getCustomRightLinkTextColorId() {
        return getUiPointcutManager().getCustomRightLinkTextColorId();
    }

    public int getCustomLeftLinkTextColorId() {
        return getUiPointcutManager().getCustomLeftLinkTextColorId();
    }
    
    public int getCustomTextColor(YWConversation ywConversation, boolean isRight, int styleSpanTextColor) {
        return getUiPointcutManager().getCustomTextColor(ywConversation, isRight, styleSpanTextColor);
    }
    
    public boolean enableDoubleClickEnlargeMessageText(Fragment mFragment) {
    	// Double-click text enlarging is an operation-side setting, not a UI one.
    	return getOpPointcutManager().enableDoubleClickEnlargeMessageText(mFragment);
    }
    
    /****************************************以下是底部UI插件所需接口*****************************************************************/
	public int getFaceViewBgResId() {
		// The bottom input-area resources from here to onSetAudioContentImage all come from the
		// UI-side manager.
		return getUiPointcutManager().getFaceViewBgResId();
	}
	
	public int getExpandViewCheckedBgResId() {
		return getUiPointcutManager().getExpandViewCheckedBgResId();
	}
	public int getExpandViewUnCheckedBgResId() {
		return getUiPointcutManager().getExpandViewUnCheckedBgResId();
	}
	
	public int getSendButtonBgId() {
		return getUiPointcutManager().getSendButtonBgId();
	}
    
	public int getVoiceViewBgResId() {
		return getUiPointcutManager().getVoiceViewBgResId();
	}
	
	public int getKeyboardViewBgResId() {
		return getUiPointcutManager().getKeyboardViewBgResId();
	}
	
	public boolean onlySupportAudio() {
		return getUiPointcutManager().onlySupportAudio();
	}
	
	public void onCustomDrawRecordButton(Canvas canvas, RecordButton recordButton) {
		// The canvas and button are passed straight through; any drawing is done by the UI
		// manager's advice.
		getUiPointcutManager().onCustomDrawRecordButton(canvas, recordButton);
	}
	
	public void onSetAudioContentImage(ImageView imageView, int lastDegree, int degree) {
		getUiPointcutManager().onSetAudioContentImage(imageView, lastDegree, degree);
	}
	/**
	 * 交给UI插件调整自定义输入插件列表
	 */
	public List<YWInputViewPlugin> adjustCustomInputViewPlugins(Fragment fragment, YWConversation ywConversation, List<YWInputViewPlugin> ywInputViewPlugins) {
		return getUiPointcutManager().adjustCustomInputViewPlugins(fragment, ywConversation, ywInputViewPlugins);
	}
    /**
     * 交给业务插件处理onActivityResult事件
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data, List<YWMessage> validMsgList){
    	return getOpPointcutManager().onActivityResult(requestCode, resultCode, data, validMsgList);
    }

    public boolean needShowName(YWConversation conversation, boolean needShowName) {
        // needShowName receives the default flag and returns whatever the UI-side manager decides.
        return getUiPointcutManager().needShowName(conversation, needShowName);
    }
    
    public boolean needHideSelfHelpMenu(Fragment fragment, YWConversation ywConversation) {
    	return getUiPointcutManager().needHideSelfHelpMenu(fragment, ywConversation);
    }
    
    public boolean needCustomBubbleImageView() {
    	return getUiPointcutManager().needCustomBubbleImageView();
    }
    
    public int getBubbleRoundRadius(){
    	return getUiPointcutManager().getBubbleRoundRadius();
    }
    
    public boolean sendMsgOnReturnKeyPressed() {
    	// Sending on the return key is an operation-side setting, unlike the reply-bar alignment
    	// below.
    	return getOpPointcutManager().sendMsgOnReturnKeyPressed();
    }
    
    public boolean needAlignReplyBar() {
    	return getUiPointcutManager().needAlignReplyBar();
    }
    
    public void handleViewHolderForDeviceImageView(ChattingDetailAdapter.SimpleViewHolder holder, YWMessage msg, boolean userInfoVisibile, int itemViewType) {
    	getUiPointcutManager().handleViewHolderForDeviceImageView(holder, msg, userInfoVisibile, itemViewType);
    }
    
    /**
	 * 支持绑定UI和业务插件，开发者自行检查UI插件和业务插件
	 */
	public void bindChattingOperationAndUI(BaseAdvice chattingUIAdvice, BaseAdvice chattingOperationAdvice){
		// Each side is linked only if it implements the matching binding interface. A null or
		// non-binding advice fails instanceof and is skipped. Nothing is registered here, so both
		// advices still need registerAdvice.
		if(chattingUIAdvice instanceof CustomBindChattingOperationAdvice){
			CustomBindChattingOperationAdvice tChattingUIAdvice = (CustomBindChattingOperationAdvice)chattingUIAdvice;
			// The UI advice is given a reference to the operation advice.
			tChattingUIAdvice.setIMChattingOperation(chattingOperationAdvice);
		}
		if(chattingOperationAdvice instanceof CustomBindChattingUIAdvice){
			CustomBindChattingUIAdvice tChattingOperationAdvice = (CustomBindChattingUIAdvice)chattingOperationAdvice;
			// The reverse link: the operation advice is given a reference to the UI advice.
			tChattingOperationAdvice.setIMChattingUI(chattingUIAdvice);
		}
	}
	public boolean onResendMessage(Fragment fragment, YWMessage ywMessage, YWConversation ywConversation){
		// Resending is handled by the operation-side manager, and its boolean is returned
		// unchanged.
		return getOpPointcutManager().onResendMessage(fragment, ywMessage, ywConversation);
	}
	public boolean handleMyComputerChatUILeftHead(WXNetworkImageView leftHead, YWMessage msg, String leftUrl, YWConversation cvs, Fragment mFragment){
		// The head-handling hooks and the click listeners below are all answered by the UI-side
		// manager. This class keeps no reference to the listeners it returns.
		return getUiPointcutManager().handleMyComputerChatUILeftHead(leftHead, msg, leftUrl, cvs, mFragment);
	}
	
	public boolean handleMyComputerChatUIRightHead(WXNetworkImageView rightHead, YWMessage msg, String rightUrl, YWConversation cvs, Fragment mFragment){
		return getUiPointcutManager().handleMyComputerChatUIRightHead(rightHead, msg, rightUrl, cvs, mFragment);
	}
	
    public View.OnClickListener getMyComputerChatUILeftHeadClickListener(YWMessage msg, String leftUrl, YWConversation cvs, Fragment mFragment){
    	return getUiPointcutManager().getMyComputerChatUILeftHeadClickListener(msg, leftUrl, cvs, mFragment);
    }
	
    public View.OnClickListener getMyComputerChatUIRightHeadClickListener(YWMessage msg, String rightUrl, YWConversation cvs, Fragment mFragment){
    	 return getUiPointcutManager().getMyComputerChatUIRightHeadClickListener(msg, rightUrl, cvs, mFragment);
    }
	
	public boolean isEnableFavorGoods(){
		return getUiPointcutManager().isEnableFavorGoods();
	}

	public View getCustomGoodsFoucusView(String itemUrl, BaseAdapter baseAdapter) {
		// Two focus-view overloads exist: one takes the item URL, the other the message list and a
		// position. Both go to the UI-side manager.
		return getUiPointcutManager().getCustomGoodsFoucusView(itemUrl, baseAdapter);
	}

	public View getCustomGoodsFocusView(List<YWMessage> ywMessages, int position, BaseAdapter baseAdapter) {
		return getUiPointcutManager().getCustomGoodsFocusView(ywMessages, position, baseAdapter);
	}

	public boolean enableCustomFocusAdvice() {
		return getUiPointcutManager().enableCustomFocusAdvice();
	}
	
	public void startGetGoodsInfo(final String currentUrl, final BaseAdapter baseAdapter) {
		// Starts the goods-info lookup on the UI-side manager and hands it the adapter.
		getUiPointcutManager().startGetGoodsInfo(currentUrl, baseAdapter);
	}	
	public void onAudioStartPlay(Fragment fragment, YWMessage ywMessage) {
		// Audio playback start and time-message long clicks go to the operation-side manager.
		getOpPointcutManager().onAudioStartPlay(fragment, ywMessage);
	}
	
	public boolean onTimeMsgLongClick(Fragment fragment, IYWContact contract) {
		return getOpPointcutManager().onTimeMsgLongClick(fragment, contract);
	}
	
	public boolean syncDoTranslate(JSONArray jsonArray, String sourceLanguage, com.alibaba.wxlib.util.IWxCallback callback) {
		// Becomes true as soon as the advice is of the translate type, whatever syncDoTranslate
		// does with the request. Any result is for the advice to deliver through callback.
		boolean syncDoTranslateFlag = false;
		// The advices are read from the operation manager, or from the shared manager when no
		// operation advice is registered. Only a CustomChattingTranslateAdvice is used; any other
		// type leaves the flag false.
		Advice callbackAdvice = getOpPointcutManager().getAdvices();
		if(callbackAdvice instanceof CustomChattingTranslateAdvice){
			CustomChattingTranslateAdvice customCallbackAdviceBase = (CustomChattingTranslateAdvice)callbackAdvice;
			customCallbackAdviceBase.syncDoTranslate(jsonArray, sourceLanguage, callback);
			syncDoTranslateFlag = true;
		}
		return syncDoTranslateFlag;
	}
	public boolean enableSingleMsgTranslate() {
		Advice callbackAdvice = getOpPointcutManager().getAdvices();
		// Stays false unless the advice from the operation-side manager is a
		// CustomChattingTranslateAdvice, so single-message translation is off by default.
		boolean singleMsgTranslateAble = false;
		if(callbackAdvice instanceof CustomChattingTranslateAdvice){
			CustomChattingTranslateAdvice customCallbackAdviceBase = (CustomChattingTranslateAdvice)callbackAdvice;
			singleMsgTranslateAble = customCallbackAdviceBase.enableSingleMsgTranslate();
		}
		return singleMsgTranslateAble;
	
	}
	
}
