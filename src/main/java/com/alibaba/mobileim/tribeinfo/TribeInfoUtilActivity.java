/*
 * A no-title trampoline activity that dispatches on the intent action. ACTION_CREATE_ROOM opens
 * the support plugin's friend picker. ACTION_CREATE_TRIBE opens either that picker or
 * CreateTribeActivity directly, and ACTION_SHOW_CREATE_DIALOG lets the user choose between the
 * two. Picker results return to onActivityResult, which turns the chosen contacts into a map and
 * opens CreateTribeActivity or CreateRoomActivity. Every path ends by finishing this activity, and
 * mType carries CREATE_TRIBE_TYPE through to CreateTribeActivity.
 */
package com.alibaba.mobileim.tribeinfo;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.alibaba.mobileim.TribeBaseActivity;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.mobileim.tribeinfo.ui.CreateRoomActivity;
import com.alibaba.mobileim.tribeinfo.ui.CreateTribeActivity;
import com.alibaba.mobileim.xplugin.support.SupportPluginKitFactoryMgr;
import com.alibaba.mobileim.xplugin.support.interfacex.IXSupportKit;
import com.alibaba.mobileim.xplugin.support.interfacex.IXSupportPluginKitFactory;
import com.alibaba.sdk.android.tribe.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TribeInfoUtilActivity extends TribeBaseActivity {
    /**
     * -1 means no type was supplied. The value is forwarded as CREATE_TRIBE_TYPE only when it is
     * not -1.
     */
    private int mType = -1;

	/**
	 * Request codes for the picker, used by onActivityResult to decide between the tribe screen
	 * and the room screen.
	 */
	public static final int GET_CREATE_TRIBE_IDS = 1001;
	public static final int GET_CREATE_ROOM_IDS = 1002;

	/**
	 * Extra keys written by TribeInfoUtils and read in onCreate.
	 */
	public static final String PRESELECTED_LIST = "preselected_list";
	public static final String NEED_CHOOSE_TRIBE_MEMBER = "need_choose_tribe_member";

	/**
	 * Action names, compared case-insensitively in onCreate.
	 */
	public static final String ACTION_SHOW_CREATE_DIALOG="action_show_create_dialog";
	public static final String ACTION_CREATE_TRIBE = "action_create_tribe";
	public static final String ACTION_CREATE_ROOM = "action_create_room";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, which is why this comes
		// ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tribe_info_util);
		String action = getIntent().getAction();
		ArrayList<String> preSelectedIds = getIntent().getStringArrayListExtra(PRESELECTED_LIST);
		boolean needChooseTribeMember = getIntent().getBooleanExtra(NEED_CHOOSE_TRIBE_MEMBER, false);
        if (getIntent() != null && getIntent().hasExtra("CREATE_TRIBE_TYPE")) {
            // Because hasExtra was already checked, the CHATTING_TRIBE default applies only when
            // the extra exists but is not an int.
            mType = getIntent().getIntExtra("CREATE_TRIBE_TYPE", YWTribeType.CHATTING_TRIBE.type);
        }
		// A missing action, like an unknown one below, finishes the activity with nothing shown.
		if (action == null) {
			finish();
		} else if (action.equalsIgnoreCase(ACTION_CREATE_ROOM)) {
			// Without a support plugin factory, onCreate throws IllegalStateException carrying the
			// plugin's hint text.
			IXSupportPluginKitFactory pluginFactory = SupportPluginKitFactoryMgr.getInstance().getPluginFactory();
			if (pluginFactory == null) {
				throw new IllegalStateException(SupportPluginKitFactoryMgr.getInstance().getPluginNotFoundHint());
			}
			IXSupportKit supportKit = pluginFactory.createSupportKit();
			Intent intent = supportKit.getSelectFriendsActivityIntent(this);
			intent.putExtra("user_context", mUserContext);
			intent.putExtra("action_param_flag", "actionGetSelectedFriends");
			intent.putExtra("show_tribe", false);
			intent.putExtra("needMultiChoose", true);
			// pre_select_ids is added only for a non-empty list, so a null or empty list leaves
			// the picker with nothing preselected.
			if(preSelectedIds != null && preSelectedIds.size() > 0) {
				intent.putStringArrayListExtra("pre_select_ids", preSelectedIds);
			}
			// The activity stays open waiting for the picker; onActivityResult finishes it.
			this.startActivityForResult(intent, GET_CREATE_ROOM_IDS);
		} else if (action.equalsIgnoreCase(ACTION_CREATE_TRIBE)) {
			if (needChooseTribeMember) {
				IXSupportPluginKitFactory pluginFactory = SupportPluginKitFactoryMgr.getInstance().getPluginFactory();
				if (pluginFactory == null) {
					throw new IllegalStateException(SupportPluginKitFactoryMgr.getInstance().getPluginNotFoundHint());
				}
				IXSupportKit supportKit = pluginFactory.createSupportKit();
				Intent intent = supportKit.getSelectFriendsActivityIntent(this);
				intent.putExtra("action_param_flag", "actionGetSelectedFriends");
				intent.putExtra("show_tribe", false);
				intent.putExtra("needMultiChoose", true);
				intent.putExtra("user_context", mUserContext);
				if(preSelectedIds != null && preSelectedIds.size() > 0) {
					intent.putStringArrayListExtra("pre_select_ids", preSelectedIds);
				}
				this.startActivityForResult(intent, GET_CREATE_TRIBE_IDS);
			} else {
				// With no member picking, CreateTribeActivity opens without pre_selected_ids and
				// this activity finishes at once.
				Intent intent = new Intent(this, CreateTribeActivity.class);
				intent.putExtra("user_context", mUserContext);
                if (mType != -1) {
                    intent.putExtra("CREATE_TRIBE_TYPE", mType);
                }
				this.startActivity(intent);
				finish();
			}
		} else if (action.equalsIgnoreCase(ACTION_SHOW_CREATE_DIALOG)) {
			// The activity stays alive behind the dialog. A cancel or one of the two choices
			// decides when it finishes.
			showChooseDialog(preSelectedIds,needChooseTribeMember);
		}else {
			finish();
		}

	}
	/**
	 * Shows the room/tribe chooser. Each option repeats the matching onCreate branch, but starts
	 * from TribeInfoUtilActivity.this because the listeners are inner classes.
	 */
	private void showChooseDialog(final ArrayList preSelectedIds, final boolean needChooseTribeMember){
		View content=LayoutInflater.from(this).inflate(R.layout.aliwx_create_tribe_choose_dialog, null);
        View roomChooseView=content.findViewById(R.id.room_layout);
        View tribeChooseView=content.findViewById(R.id.tribe_layout);
        final Dialog dialog=new Dialog(this);
        //设置dialog背景透明并去除Title
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A touch outside cancels the dialog, and the cancel listener then finishes the activity
        // so no empty screen is left behind.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
	               TribeInfoUtilActivity.this.finish();
			}
		});
        dialog.setContentView(content);
        // The activity is launched fresh here, so this guard only protects against showing the
        // dialog twice.
        if(!dialog.isShowing()) {dialog.show();}
        roomChooseView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 IXSupportPluginKitFactory pluginFactory = SupportPluginKitFactoryMgr.getInstance().getPluginFactory();
				 if(pluginFactory==null){
					 throw new IllegalStateException(SupportPluginKitFactoryMgr.getInstance().getPluginNotFoundHint());
				 }
				 IXSupportKit supportKit=pluginFactory.createSupportKit();
				 Intent intent = supportKit.getSelectFriendsActivityIntent(TribeInfoUtilActivity.this);
				 intent.putExtra("user_context", mUserContext);
				 intent.putExtra("action_param_flag", "actionGetSelectedFriends");
				 intent.putExtra("show_tribe", false);
				 intent.putExtra("needMultiChoose", true);
				 if(preSelectedIds != null && preSelectedIds.size() > 0) {
					 intent.putStringArrayListExtra("pre_select_ids", preSelectedIds);
				}
				 TribeInfoUtilActivity.this.startActivityForResult(intent, GET_CREATE_ROOM_IDS);
           	     // dismiss() does not fire the OnCancelListener, so the activity survives to
           	     // receive the picker result.
           	     dialog.dismiss();
			}
		});
        tribeChooseView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (needChooseTribeMember) {
					IXSupportPluginKitFactory pluginFactory = SupportPluginKitFactoryMgr.getInstance().getPluginFactory();
					if (pluginFactory == null) {
						throw new IllegalStateException(SupportPluginKitFactoryMgr.getInstance().getPluginNotFoundHint());
					}
					IXSupportKit supportKit = pluginFactory.createSupportKit();
					Intent intent = supportKit.getSelectFriendsActivityIntent(TribeInfoUtilActivity.this);
					intent.putExtra("action_param_flag", "actionGetSelectedFriends");
					intent.putExtra("show_tribe", false);
					intent.putExtra("needMultiChoose", true);
					intent.putExtra("user_context", mUserContext);
					if(preSelectedIds != null && preSelectedIds.size() > 0) {
						intent.putStringArrayListExtra("pre_select_ids", preSelectedIds);
					}
					TribeInfoUtilActivity.this.startActivityForResult(intent, GET_CREATE_TRIBE_IDS);
				} else {
					Intent intent = new Intent(TribeInfoUtilActivity.this, CreateTribeActivity.class);
					intent.putExtra("user_context", mUserContext);
					if (mType != -1) {
						intent.putExtra("CREATE_TRIBE_TYPE", mType);
					}
					TribeInfoUtilActivity.this.startActivity(intent);
					TribeInfoUtilActivity.this.finish();
				}
           	    // In the direct-create branch the activity has already called finish(); dismissing
           	    // the dialog here still releases its window.
           	    dialog.dismiss();
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any non-OK result, such as backing out of the picker, finishes the activity without
		// creating anything.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case GET_CREATE_TRIBE_IDS:
				Intent intent = new Intent(this, CreateTribeActivity.class);
				if (mType != -1) {
					intent.putExtra("CREATE_TRIBE_TYPE", mType);
				}

				 //壹聊号、群组id，从选择控件获取
				ArrayList<String> contactList = data.getStringArrayListExtra("contactList");
				data.getStringArrayListExtra("tribeList");
				// Keys are the picked ids and values their positions in picker order. For example,
				// ["a","b"] gives {a=0, b=1}, and a repeated id keeps its last index.
				HashMap<String, Integer> selectedMemberIds = new HashMap<String, Integer>();
				intent.putExtra("user_context", mUserContext);
				if (contactList != null) {
					for (int i = 0; i < contactList.size(); i++) {
						selectedMemberIds.put(contactList.get(i), i);
					}
				}
				// The HashMap goes through the intent as a Serializable extra under
				// pre_selected_ids.
				intent.putExtra("pre_selected_ids",
						selectedMemberIds);
				startActivity(intent);
				finish();
				break;
			// Same mapping as the tribe branch, but it targets CreateRoomActivity and never adds
			// CREATE_TRIBE_TYPE.
			case GET_CREATE_ROOM_IDS:
				ArrayList<String> contactList2 = data.getStringArrayListExtra("contactList");
				data.getStringArrayListExtra("tribeList");
				Intent roomIntent = new Intent(this, CreateRoomActivity.class);
				roomIntent.putExtra("user_context", mUserContext);
				HashMap<String, Integer> selectedMemberIds2 = new HashMap<String, Integer>();

				if (contactList2 != null) {
					for (int i = 0; i < contactList2.size(); i++) {
						selectedMemberIds2.put(contactList2.get(i), i);
					}
				}
				roomIntent.putExtra("pre_selected_ids",selectedMemberIds2);
				startActivity(roomIntent);
				finish();
				break;
			}
		}else{
			finish();
		}
	
		// super is still called after finish(), so base-class result handling runs for every
		// request code.
		super.onActivityResult(requestCode, resultCode, data);
	}


}
