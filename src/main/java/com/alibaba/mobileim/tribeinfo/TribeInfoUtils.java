/*
 * Static launchers for TribeInfoUtilActivity. Each one builds an intent with an action plus the
 * extras that onCreate reads: the preselected list, the choose-member flag and the user context.
 * Only showCreateTribe sets CREATE_TRIBE_TYPE, so the other entries leave the activity's type at
 * -1 and nothing is forwarded.
 */
package com.alibaba.mobileim.tribeinfo;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.mobileim.utility.UserContext;

import java.util.ArrayList;

public class TribeInfoUtils {

	/**
	 * 弹出您主动创建的群组的窗口（包含群和直播间）
	 * @param activity
	 * @param chooseTribeMember 是否需要先选择群成员
	 * @param preSelectedIds 已经选择好的成员
	 * @param userContext 登录用户的UserContext
	 */
    public static void showCreateTribeDialog(Activity activity, boolean chooseTribeMember, ArrayList preSelectedIds, UserContext userContext){
        Intent intent = new Intent(activity,TribeInfoUtilActivity.class);
        intent.setAction(TribeInfoUtilActivity.ACTION_SHOW_CREATE_DIALOG);
        // A null list arrives as null, and the activity then skips pre_select_ids.
        intent.putStringArrayListExtra(TribeInfoUtilActivity.PRESELECTED_LIST, preSelectedIds);
        intent.putExtra(TribeInfoUtilActivity.NEED_CHOOSE_TRIBE_MEMBER, chooseTribeMember);
        intent.putExtra("user_context", userContext);
        activity.startActivity(intent);
    }
    /**
     * 显示创建直播间的窗口
     * @param activity
     * @param preSelectedIds 已经选择好的成员
     * @param userContext 登录用户的UserContext
     */
    public static void showCreateRoom(Activity activity, ArrayList preSelectedIds, UserContext userContext){
        Intent intent = new Intent(activity,TribeInfoUtilActivity.class);
        // No NEED_CHOOSE_TRIBE_MEMBER extra is set, because the room branch in onCreate always
        // opens the picker.
        intent.setAction(TribeInfoUtilActivity.ACTION_CREATE_ROOM);
        intent.putStringArrayListExtra(TribeInfoUtilActivity.PRESELECTED_LIST, preSelectedIds);
        intent.putExtra("user_context", userContext);
        activity.startActivity(intent);
    }

    /**
     * Opens the tribe flow directly without the chooser. tribeType reaches CreateTribeActivity
     * with or without the member picker.
     */
    public static void showCreateTribe(Activity activity, boolean chooseTribeMember, ArrayList preSelectedIds, UserContext userContext, int tribeType) {
        Intent intent = new Intent(activity, TribeInfoUtilActivity.class);
        intent.setAction(TribeInfoUtilActivity.ACTION_CREATE_TRIBE);
        intent.putStringArrayListExtra(TribeInfoUtilActivity.PRESELECTED_LIST, preSelectedIds);
        intent.putExtra(TribeInfoUtilActivity.NEED_CHOOSE_TRIBE_MEMBER, chooseTribeMember);
        intent.putExtra("user_context", userContext);
        // Any int passes through unchanged. A value of -1 becomes mType = -1, which fails the !=
        // -1 check, so no type reaches CreateTribeActivity.
        intent.putExtra("CREATE_TRIBE_TYPE", tribeType);
        activity.startActivity(intent);
    }
}
