package com.alibaba.mobileim.utility;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.callback.YWProfileCallbackParam;
import com.alibaba.mobileim.conversation.YWMessage;

/**
 * The profile (show name, avatar ...) shown for a user, looked up through the account's contact
 * service.
 */
public class IMBaseProfileUtil {

    /**
     * The contact of param's user and app key as the contact service knows it, or null.
     */
    public static IYWContact getContactProfileInfoEx(IYWContactService service, YWProfileCallbackParam param) {
        return service.getWXIMContact(param.getAppKey(), param.getUserId());
    }

    /**
     * The profile of msg's author, for a screen of type, through the contact service of
     * userContext's account.
     */
    public static IYWContact getCustomProfileInfo(UserContext userContext, YWMessage msg,
            YWProfileCallbackParam.ProfileType type) {
        return getContactProfileInfoEx(userContext.getIMCore().getContactService(),
                new YWProfileCallbackParam(msg.getAuthorUserId(), msg.getAuthorAppkey(), type));
    }
}
