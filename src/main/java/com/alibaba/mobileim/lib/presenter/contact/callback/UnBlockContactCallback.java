/*
 * Handles the reply to a request that removes a contact from the blacklist and forwards the
 * outcome to the caller's callback. A CntRspDelblack with return code 0 changes the contact's type
 * in the cache, writes its row to the WXContacts table, and passes the black id to
 * result.onSuccess. Any other reply goes to result.onError with -1. Errors from onError are passed
 * on with their own code and info.
 */
package com.alibaba.mobileim.lib.presenter.contact.callback;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.CntRspDelblack;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.gingko.presenter.contact.cache.ContactsCache;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.provider.ContactsConstract;
import com.alibaba.mobileim.lib.presenter.contact.ContactManager;

public class UnBlockContactCallback implements IWxCallback {
	private EgoAccount mWxContext;
	private IWxCallback result;
	private Contact wxContact;
	private ContactManager mManager;
	private ContactsCache mContactCache;
	
	public UnBlockContactCallback(EgoAccount wxContext,IWxCallback result,Contact wxContact,ContactsCache cache,ContactManager manager) {
		mWxContext = wxContext;
		this.result = result;
		this.wxContact = wxContact;
		mContactCache = cache;
		mManager = manager;
	}
	@Override
	public void onProgress(int progress) {

	}

	@Override
	public void onSuccess(Object... obj) {
		// The instanceof check guards the cast. A null array, the wrong argument count or the
		// wrong type all fall through to the failure path.
		if (obj != null && obj.length == 1 && obj[0] instanceof CntRspDelblack) {
			CntRspDelblack rspDelblack = (CntRspDelblack) obj[0];
			if(rspDelblack.getRetcode() == 0){
				if(IMChannel.DEBUG){
					WxLog.d("test", "移出黑名单成功");
				}
				//更新数据库
				if(wxContact != null){
					// The cache is changed before the replace, so the row written is built from
					// the contact after changeUserType.
					mContactCache.changeUserType(wxContact, 0);
					DataBaseUtils.replaceValue(IMChannel.getApplication(),
							ContactsConstract.WXContacts.CONTENT_URI,
							mWxContext.getID(),
							wxContact.getContentValues());
				}
				// The black id comes from the reply, so success is reported even when no contact
				// was given and nothing was stored.
				String blackId = rspDelblack.getBlackId();
				// 移除黑名单
				if (result != null) {
					result.onSuccess(blackId);
				}
				// Returning here keeps a success from also reaching the failure path below.
				return;
			}
		}
		//移除黑名单失败
		if (IMChannel.DEBUG) {
			WxLog.d("test", "移出黑名单失败");
		}
		if (result != null) {
			// A non-zero return code is reported as -1 with empty info, so the server's actual
			// code is not passed to the caller.
			result.onError(-1, "");
		}
	}

	@Override
	public void onError(int code, String info) {
		//移除黑名单失败
		if (result != null) {
			result.onError(code, info);
		}
	}
}
