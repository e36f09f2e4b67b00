/*
 * Weex module whose script-callable methods are marked to run on the UI thread. It shows a short
 * toast, shows a list dialog that reports the chosen index, and offers copy and forward entries
 * that validate a string "code" parameter. Replies go through JSCallback as a map whose "result"
 * is "ok" or "false". A dialog reply also carries "which": the tapped index, or -1 when the dialog
 * is cancelled.
 */
package com.alibaba.mobileim.kit.weex;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.taobao.qui.component.CoAlertDialog;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 小卡片Weex的底层能力封装
 */

public class WeexCardContainerModule extends WXModule {

    /**
     * Uses the context of the owning Weex instance; params is not read.
     */
    @WXModuleAnno(runOnUIThread = true)
    public void showToast(Map<String, Object> params, String msg) {
        Toast.makeText(mWXSDKInstance.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * A tap replies result "ok" with the tapped position in "which", counted from 0, and
     * cancelling the dialog replies "which" -1. The callback must be non-null, because invoke is
     * called on it directly.
     */
    @WXModuleAnno(runOnUIThread = true)
    public void showSelectDialog(Map<String, Object> params, List<String> items, final JSCallback callback) {
        // Replies "false" without showing a dialog when params or items is null.
        if(params == null || items == null) {
            Map<String, Object> result = new HashMap<>();
            result.put("result", "false");
            callback.invoke(result);
        } else {
            // toArray with an empty array lets the list allocate a CharSequence array of the right
            // size.
            new CoAlertDialog.Builder(mWXSDKInstance.getContext()).setItems(items.toArray(new CharSequence[]{}), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Map<String, Object> result = new HashMap<>();
                    result.put("result", "ok");
                    result.put("which", Integer.valueOf(which));
                    callback.invoke(result);
                }
            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    Map<String, Object> result = new HashMap<>();
                    result.put("result", "ok");
                    result.put("which", Integer.valueOf(-1));
                    callback.invoke(result);
                }
            }).show();
        }
    }

    /**
     * Replies "false" when params is null, when reading "code" throws, or when "code" is missing,
     * not a string, or empty.
     */
    @WXModuleAnno(runOnUIThread = true)
    public void copy(Map<String, Object> params, final JSCallback callback) {
        if(params == null) {
            Map<String, Object> result = new HashMap<>();
            result.put("result", "false");
            callback.invoke(result);
        } else {
            String code = null;
            try {
                // praseString yields null instead of throwing for a value that is absent or not a
                // string, and the emptiness check below catches that null.
                code = praseString(params, "code");
            } catch (Exception e) {
                Map<String, Object> result = new HashMap<>();
                result.put("result", "false");
                callback.invoke(result);
                return;
            }
            if(TextUtils.isEmpty(code)){
                Map<String, Object> result = new HashMap<>();
                result.put("result", "false");
                callback.invoke(result);
                return;
            }
        }
    }

    /**
     * Validates "code" exactly the way copy does, with the same "false" replies.
     */
    @WXModuleAnno(runOnUIThread = true)
    public void forward(Map<String, Object> params, final JSCallback callback) {
        if(params == null) {
            Map<String, Object> result = new HashMap<>();
            result.put("result", "false");
            callback.invoke(result);
        } else {
            String code = null;
            try {
                code = praseString(params, "code");
            } catch (Exception e) {
                Map<String, Object> result = new HashMap<>();
                result.put("result", "false");
                callback.invoke(result);
                return;
            }
            if(TextUtils.isEmpty(code)){
                Map<String, Object> result = new HashMap<>();
                result.put("result", "false");
                callback.invoke(result);
                return;
            }
        }
    }

    @WXModuleAnno(runOnUIThread = true)
    public void deleteMessage(Map<String, Object> params) {
        return;
    }


    /**
     * 从包含json的map对象中，解析对应key的字符串. 若无，不会报错会返回null.
     */
    public static String praseString(Map<String, Object> opt,
                                     String key) {
        // opt must be non-null, because containsKey is called on it directly.
        if(opt.containsKey(key)){
            Object keyObj = opt.get(key);
            // A value that is present but of any other type, such as a number, also yields null.
            if(keyObj instanceof String){
                return (String)keyObj;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

}
