package com.alibaba.mobileim;

import android.content.Intent;

import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wireless.wangwang.constant.WWActions;
import com.alibaba.wxlib.util.SysUtil;

/**
 * Intents of the screens beside the chat.
 */
public class YWExtraActivity {

    /**
     * The settings screen of tribe tribeId, the host's tribe detail screen.
     */
    public static Intent getTribeSettingActivity(UserContext userContext, long tribeId) {
        Intent intent = new Intent(WWActions.ACTION_TRIBE_DETAIL);
        intent.setPackage(SysUtil.getApplication().getPackageName());
        intent.putExtra("id", "tribe" + tribeId);
        intent.putExtra("user_context", userContext);
        return intent;
    }
}
