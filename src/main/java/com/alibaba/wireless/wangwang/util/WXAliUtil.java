package com.alibaba.wireless.wangwang.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.pref.WXDataPreferences;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Ids, dates, files and dialogs of the bundle. A long user id is an 8-letter domain prefix
 * followed by the short id: "cnalichn" for 1688 accounts, "cntaobao"/"cnhhupan" for Taobao ones.
 */
public class WXAliUtil {

    private static final int PREFIX_LENGTH = 8;
    private static final String ALI_PREFIX = "cnalichn";
    private static final String TAOBAO_PREFIX = "cntaobao";
    private static final Set<String> KNOWN_PREFIXES = new HashSet<>(
            Arrays.asList(ALI_PREFIX, TAOBAO_PREFIX, "cnhhupan", "cnbotbot"));

    /**
     * Callback of the dialogs that ask before deleting.
     */
    public interface DialogCallback {
        /** The user chose to delete. */
        void onNegative();
    }

    private static boolean hasPrefix(String id) {
        if (id == null || id.length() <= PREFIX_LENGTH) {
            return false;
        }
        String prefix = id.substring(0, PREFIX_LENGTH);
        return KNOWN_PREFIXES.contains(prefix) || AccountInfoTools.getAppKey(prefix).length() > 0;
    }

    /**
     * The short id: the long id without its domain prefix; an id without one as it is.
     */
    public static String getName(String id) {
        return hasPrefix(id) ? id.substring(PREFIX_LENGTH) : id;
    }

    /**
     * The domain prefix of a long id, "" for an id without one.
     */
    public static String getPrefix(String id) {
        return hasPrefix(id) ? id.substring(0, PREFIX_LENGTH) : "";
    }

    /**
     * The 1688 long id of a short id; an empty id stays as it is.
     */
    public static String getNameWithAliPrefix(String name) {
        if (name == null || name.length() == 0) {
            return name;
        }
        return ALI_PREFIX + name;
    }

    public static String getNameWithTaoBaoPrefix(String name) {
        return TAOBAO_PREFIX + name;
    }

    /**
     * "cntaobaoX" becomes "cnhhupanX", the form the SDK keeps Taobao accounts in.
     */
    public static String TbIdIdTohupan(String id) {
        return AccountUtils.tbIdToHupanId(id);
    }

    public static WXDataPreferences getWXDataPreference() {
        return WXDataPreferences.getInstance(AppUtil.getApplication());
    }

    /**
     * True when the logged-in user turned new-message notifications off.
     */
    public static boolean getHasOff(Application application) {
        return !WXDataPreferences.getInstance(application).getIfTipWhenNewMsg(LoginStorage.getInstance().getLoginId());
    }

    /**
     * A file of that name in the app's cache directory.
     */
    public static File getCacheFile(String fileName, Application application) {
        return new File(application.getCacheDir(), fileName);
    }

    /**
     * A time (milliseconds) as "HH:mm" today, "MM-dd HH:mm" this year, else "yyyy-MM-dd HH:mm".
     */
    public static String formatDate(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String pattern;
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd HH:mm";
        } else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * Asks for confirmation; the listener runs when the user confirms.
     */
    public static void showDeleteDialog(Activity activity, String message, final View.OnClickListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClick(((AlertDialog) dialog).getButton(which));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Asks whether to delete a friend request; the callback's onNegative runs on "删除".
     */
    public static void showNewFriendAddDelete(Activity activity, final DialogCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("删除该好友请求？")
                .setNegativeButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onNegative();
                    }
                })
                .setPositiveButton("取消", null)
                .show();
    }

    /**
     * A list of the names; a click closes it and goes to the listener with the name's position.
     */
    public static void showPopUpDialog(Activity activity, ArrayList<String> names,
                                       final AdapterView.OnItemClickListener listener) {
        ListView listView = new ListView(activity);
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names));
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(listView).create();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                listener.onItemClick(parent, view, position, id);
            }
        });
        dialog.show();
    }
}
