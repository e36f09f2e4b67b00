/*
 * Builds the display text for tribe system messages such as quits, kicks, renames, admin changes
 * and joins. getMessageInfo first resolves the author and changer ids to names through getShowName
 * and getShowNameNoSelf, then picks a localized template by the message's tribe system type. For
 * most types it chooses between group and tribe wording by passing the tribe, looked up from the
 * current account's tribe manager, to TribeMessageUtil.isShowRoomMessage. Name lookup tries the
 * tribe nickname (when the showTribeMemberNick preference allows), then the contact profile, then
 * the short user id. The IM kit is fetched again on each call from the user context's long id.
 */
package com.alibaba.mobileim.xplugin.tribe;

import android.text.TextUtils;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.callback.YWProfileCallbackParam;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.tribe.util.TribeMessageUtil;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.IMBaseProfileUtil;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeItem;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeManager;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeSystemMsgInfo;
import com.alibaba.sdk.android.tribe.R;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.SysUtil;

import org.json.JSONArray;
import org.json.JSONException;

public class XTribeSystemMsgInfoImpl implements IXTribeSystemMsgInfo{
	
	private static final String TAG="TribeSystemMsgInfo";
	/**
	 * Its long user id does two jobs: it selects the YWIMKit instance, and it is compared with
	 * member ids so the current user is shown as "you".
	 */
	private UserContext mUserContext;

	public XTribeSystemMsgInfoImpl(UserContext userContext){
		mUserContext = userContext;
	}

	@Override
	public String getMessageInfo(long tribeId, YWMessage msg, IWxCallback callback){
		String msgContent = "";
		if(msg instanceof Message){
			Message imMsg = (Message) msg;
			String authorName = getShowName(tribeId, imMsg.getAuthorId(),true,callback);
			String authorNameNoSelf = getShowNameNoSelf(tribeId, imMsg.getAuthorId(),callback);
			String changerName = getShowName(tribeId, imMsg.getChangerId(),true,callback);
			// An empty author id makes getShowName return null, so a message with no author falls
			// back to the server-sent content, as type 0 does.
			if(imMsg.getTribeSysMsgType()==0||TextUtils.isEmpty(authorName))
			{
				msgContent = msg.getContent();
			}else{
				IXTribeItem tribeItem = null;
				// If the kit, core or account is missing, tribeItem stays null and is passed to
				// isShowRoomMessage that way.
				if(getIMkit()!=null && getIMkit().getIMCore()!=null && getIMkit().getIMCore().getWxAccount()!=null ){
					tribeItem = getIMkit().getIMCore().getWxAccount().getTribeManager().getSingleTribe(tribeId);
				}
				switch (imMsg.getTribeSysMsgType()) {
				case 1:
					// 退出。 
						if(TribeMessageUtil.isShowRoomMessage(tribeItem)){
							msgContent = authorName + SysUtil.getApplication().getString(R.string.kit_quit_group);
							}else{
								msgContent = authorName + SysUtil.getApplication().getString(R.string.kit_quit_tribe);
							}
						break;
				case 2:
					
					//踢人
					if(!TextUtils.isEmpty(changerName)){
						// Both names come from getShowName with quoting on, e.g. author A and
						// changer B give "A" + kick text + "B"; when the author is the current
						// user the "you" string is used unquoted.
						msgContent = authorName
								+ SysUtil.getApplication().getString(R.string.kit_quit_people_info)
									+ changerName;
					}else{
						msgContent =imMsg.getContent();
					}
					break;
				case 3:
					//群名称改了
						if(TribeMessageUtil.isShowRoomMessage(tribeItem)){
							// getTribeInfo carries the new value, so it is wrapped in literal
							// quotes here rather than by the name lookup.
							msgContent = authorName + SysUtil.getApplication().getString(R.string.kit_update_group_name_)+"\""+imMsg.getTribeInfo()+"\"";
						}else{
							msgContent = authorName + SysUtil.getApplication().getString(R.string.kit_update_tribe_name_)+"\""+imMsg.getTribeInfo()+"\"";
						}
						
					break;
				case 4:
					//公告改了
						if(TribeMessageUtil.isShowRoomMessage(tribeItem)){
							msgContent = authorName + SysUtil.getApplication().getString(R.string.kit_update_group_announcement);
						}else{
							msgContent = authorName + SysUtil.getApplication().getString(R.string.kit_update_tribe_announcement);
						}
						
					break;
				case 5:
					//验证方式改了
					if(TribeMessageUtil.isShowRoomMessage(tribeItem)){
						msgContent = authorName
								+ SysUtil.getApplication().getString(
										R.string.kit_update_group_verify_mode)
								+ "\""+imMsg.getTribeInfo()+"\"";
					}else {
						msgContent = authorName
								+ SysUtil.getApplication().getString(
										R.string.kit_update_tribe_verify_mode)
								+ "\""+imMsg.getTribeInfo()+"\"";
					}
					
					break;
					case 6:
						//我改了群显示的昵称
						if(TribeMessageUtil.isShowRoomMessage(tribeItem)){
							msgContent = authorName + SysUtil.getApplication().getString(R.string.kit_update_nick_)+"\""+imMsg.getTribeInfo()+"\"";	
						}else{
							msgContent = authorName + SysUtil.getApplication().getString(R.string.kit_update_tribe_nick_)+"\""+imMsg.getTribeInfo()+"\"";	
						}
						 
						break;
				case 7:
					// 提升管理员
					 if(!TextUtils.isEmpty(changerName))
					 {
						 if(TribeMessageUtil.isShowRoomMessage(tribeItem)){
							 // The order is reversed from the other cases: the changer comes first
							 // and the author second.
							 msgContent =changerName + SysUtil.getApplication().getString(R.string.kit_bei_)+authorName+SysUtil.getApplication().getString(R.string.kit_set_as_admin);
						 }else{
							 msgContent =changerName + SysUtil.getApplication().getString(R.string.kit_of_admin) +authorName + SysUtil.getApplication().getString(R.string.kit_set_as_admin); 
						 }
						 
					 }else{
						 msgContent =imMsg.getContent();	 
					 }
					
					break;
				case 8:
					// 撤销管理员
					 if(!TextUtils.isEmpty(changerName))
					 {
						 if(TribeMessageUtil.isShowRoomMessage(tribeItem)){
							 msgContent =changerName + SysUtil.getApplication().getString(R.string.kit_bei_)+authorName+SysUtil.getApplication().getString(R.string.aliyw_tribe_kit_cancel_admin);
						 }else{
							 msgContent =changerName + SysUtil.getApplication().getString(R.string.kit_of_admin) +authorName + SysUtil.getApplication().getString(R.string.aliyw_tribe_kit_cancel_admin); 

						 }	 
					 }else {
						 msgContent =imMsg.getContent();
					}
					break;
				case 9:
					// 加群
					StringBuilder strBuilder = new StringBuilder();
					// Extra info is parsed as a JSON array of member ids; e.g. ["a","b"] becomes
					// "NameA、NameB", with one pair of quotes around the whole list because
					// per-name quoting is turned off.
					String temp = imMsg.getTribeExtraInfo();
					if(!TextUtils.isEmpty(temp)){
						try {
							JSONArray jsonArray = new JSONArray(temp);
							if(jsonArray != null && jsonArray.length()!=0){
								strBuilder.append("\"");
								for(int i=0;i<jsonArray.length();i++){
									strBuilder.append(getShowName(tribeId, jsonArray.optString(i),false,callback));
									if(i!=jsonArray.length()-1){
										strBuilder.append("、");
									}
								}
								strBuilder.append("\"");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					// This runs only when extra info is non-empty; if parsing fails or the array
					// is empty the builder is still empty, so the name becomes "". With no extra
					// info the quoted author name from getShowNameNoSelf is kept.
					authorNameNoSelf = strBuilder.toString();
					}
					
					if(TribeMessageUtil.isShowRoomMessage(tribeItem)){
						// The resource string is a format template, and the joined names fill its
						// placeholder.
						msgContent = String.format(SysUtil.getApplication().getString(R.string.kit_welcome_join_group), authorNameNoSelf);	
					}else{
						msgContent = String.format(SysUtil.getApplication().getString(R.string.kit_welcome_join_tribe), authorNameNoSelf);
					}
					
						
					break;
					 case 10:
						// 群身份证改了
							if(!TextUtils.isEmpty(authorName))
							{
								if(TribeMessageUtil.isShowRoomMessage(tribeItem)){
									msgContent = authorName + SysUtil.getApplication().getString(R.string.kit_update_group_info)+"\""+imMsg.getTribeInfo()+"\"";	
								}else{
									msgContent = authorName + SysUtil.getApplication().getString(R.string.kit_update_tribe_info)+"\""+imMsg.getTribeInfo()+"\"";
								}
								
								
							}else{
								msgContent =imMsg.getContent();
							}
							break;
					 case 11:
						 // For this type the changer's name, not the author's, is placed in the
						 // text.
						 if(TribeMessageUtil.isShowRoomMessage(tribeItem)){
							 	msgContent = String.format(SysUtil.getApplication().getString(R.string.kit_welcome_join_group), changerName)  ;
						 }else{
						 		msgContent = changerName + SysUtil.getApplication().getString(R.string.kit_launch_group_chat);
						 }
							
							break;
				// Unknown types give an empty string rather than the raw content.
				default:
					msgContent = "";
					break;
				}
			}	
		}else{
			msgContent = msg.getContent();
		}
		
		return msgContent;
	}
	
	
	/**
	 * Returns null for an empty id. The current user becomes the "you" string, which is never
	 * quoted. Any other id goes through the fallback chain and is quoted only when isShowQuotation
	 * is true.
	 */
	private String getShowName(long tribeId,  String groupMemberFmt , boolean isShowQuotation, IWxCallback callback){
		if (TextUtils.isEmpty(groupMemberFmt)) {
			return null;
		} else {
			String shortId = null;
			if (groupMemberFmt
					.equals(mUserContext.getLongUserId())) {
				shortId = SysUtil.getApplication().getString(R.string.kit_you);
			} else {
				// The preference is read on every call and defaults to true when unset.
				boolean isShowTribeMemberNick = IMPrefsTools.
						getBooleanPrefs(IMChannel.getApplication(), "showTribeMemberNick", true);
				
				if(isShowTribeMemberNick && getIMkit() != null){
					IXTribeManager manager = getIMkit().getAccount().getWXTribeManager();
					if(manager != null){
						shortId = manager.getTribeShowName(tribeId,groupMemberFmt,callback);
					}
				}
				
				// Runs as a fallback when the tribe nickname is empty or was skipped; the profile
				// request uses the short id and the appkey taken from the full id.
				if(TextUtils.isEmpty(shortId) && getIMkit() != null){
					IYWContactService service = getIMkit().getContactService();
		    		IYWContact contact = IMBaseProfileUtil.getContactProfileInfoEx(service, new YWProfileCallbackParam
		    				(AccountUtils.getShortUserID(groupMemberFmt),  
		    				AccountInfoTools.getAppkeyFromUserId(groupMemberFmt),YWProfileCallbackParam.ProfileType.TribeChat));
					if(contact!=null)
					{
						shortId=(contact).getShowName();
					}
				}
			// The short id is the last resort, used when neither lookup gave a name.
			if (TextUtils.isEmpty(shortId))
					shortId = AccountUtils.getShortUserID(groupMemberFmt);
				
				if(isShowQuotation){
					shortId = "\"" + shortId + "\"";
				}
			}
			return shortId;
		}
	}
	/**
	 * Uses the same lookup chain as getShowName but with no check for the current user and always
	 * with quotes, so the user's own id is rendered as a name instead of "you".
	 */
	private String getShowNameNoSelf(long tribeId,  String groupMemberFmt , IWxCallback callback){
		if (TextUtils.isEmpty(groupMemberFmt)) {
			return null;
		} else {
			String shortId = null;
			boolean isShowTribeMemberNick = IMPrefsTools.
					getBooleanPrefs(IMChannel.getApplication(), "showTribeMemberNick", true);
			
			if(isShowTribeMemberNick && getIMkit() != null){
				IXTribeManager manager = getIMkit().getAccount().getWXTribeManager();
				if(manager != null){
					shortId = manager.getTribeShowName(tribeId,groupMemberFmt,callback);
				}
			}
			
			if(TextUtils.isEmpty(shortId) && getIMkit() != null){
				IYWContactService service = getIMkit().getContactService();
				IYWContact contact = IMBaseProfileUtil.getContactProfileInfoEx(service, new YWProfileCallbackParam
						(AccountUtils.getShortUserID(groupMemberFmt),  
								AccountInfoTools.getAppkeyFromUserId(groupMemberFmt),YWProfileCallbackParam.ProfileType.TribeChat));
				if(contact!=null)
				{
					shortId=(contact).getShowName();
				}
			}
			if (TextUtils.isEmpty(shortId))
				shortId = AccountUtils.getShortUserID(groupMemberFmt);
			shortId="\""+shortId+"\"";
			return shortId;
		}
	}
	
	
	/**
	 * Callers check the result for null before using it.
	 */
	private YWIMKit getIMkit(){
	    return (YWIMKit) YWAPI.getIMKitInstance(mUserContext.getLongUserId());
	}
	
}
