/*
 * Builds ActionParam objects and hands them to the ActionProxy singleton to run actions named by
 * URIs. The overloads that take a list, or wrap one action in a list, join the URIs into one
 * {"action":[...]} JSON string via getActionParam, while the String actionUri overloads pass the
 * URI unchanged. Beyond that, the overloads differ only in the async flag, the return-intent flag,
 * whether an object parameter is attached, and whether the caller's IActionCallback is used. Those
 * without a caller callback pass one whose methods are empty, or null in callAction(Context,
 * String, EgoAccount). Every overload sets the context and EgoAccount it is given.
 */
package com.alibaba.mobileim.gingko.plugin.action;

import android.content.Context;
import android.content.Intent;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.extra.action.ActionParam;
import com.alibaba.mobileim.extra.action.ActionProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能action工具类
 * 
 */
public class ActionUtils {


    /**
     * 调用功能action
     * 
     * @param actions
     *            实现功能的action
     */

    public static void callActions(Context context, List<String> actions, EgoAccount mEgoAccount) {

        // A null or empty list makes the call a no-op: no ActionParam is built and no callback
        // fires, so the caller gets no error signal.
        if (null != actions && actions.size() > 0) {
            ActionParam actionParam = new ActionParam();
            // PipelineActionExecutor.pipelineCallAction reads the return-intent flag set below:
            // false means a produced Intent is started directly rather than handed back to the
            // callback.
            actionParam.setAsync(true);
            actionParam.setContext(context);
            actionParam.setReturnIntent(false);
            // 遍历actions生成数组格式的json参数
            actionParam.setUri(getActionParam(actions));
            actionParam.setEgoAccount(mEgoAccount);
            ActionProxy proxy = ActionProxy.getInstance();
            // Every method of this callback is empty, so success, result-intent and error outcomes
            // are all dropped; callers that need them use an overload taking an IActionCallback.
            proxy.callAction(actionParam, new IActionCallback() {
                @Override
                public void onSuccess(Map<String, Object> result) {
                }

                @Override
                public void onSuccessResultIntent(int resultCode, Intent intent) {
                }

                @Override
                public void onError(int code, String msg) {
                }
            });
        }
    }
    
    /**
     * 调用功能action
     * 
     * @param action
     *            实现功能的action
     */
    
    public static void callSingleAction(Context context, String action, EgoAccount mEgoAccount) {
        // The single action is wrapped in a one-element list so it goes through the same JSON
        // encoding as callActions, e.g. "a" becomes {"action":["a"]}.
        List<String> actions = new ArrayList<String>();
        actions.add(action);
        if (null != actions && actions.size() > 0) {
            ActionParam actionParam = new ActionParam();
            actionParam.setAsync(true);
            actionParam.setContext(context);
            actionParam.setReturnIntent(false);
            // 遍历actions生成数组格式的json参数
            actionParam.setUri(getActionParam(actions));
            actionParam.setEgoAccount(mEgoAccount);
            ActionProxy proxy = ActionProxy.getInstance();
            proxy.callAction(actionParam, new IActionCallback() {
                @Override
                public void onSuccess(Map<String, Object> result) {
                }
                
                @Override
                public void onSuccessResultIntent(int resultCode, Intent intent) {
                }
                
                @Override
                public void onError(int code, String msg) {
                }
            });
        }
    }
    
    /**
     * 调用功能action
     * 
     * @param action
     *            实现功能的action
     * @param objectParam 对象参数
     */
    
    public static void callSingleAction(Context context, String action,
                                        EgoAccount mEgoAccount, Object objectParam) {
        List<String> actions = new ArrayList<String>();
        actions.add(action);
        if (null != actions && actions.size() > 0) {
            ActionParam actionParam = new ActionParam();
            actionParam.setAsync(true);
            actionParam.setContext(context);
            actionParam.setReturnIntent(false);
            // 遍历actions生成数组格式的json参数
            actionParam.setUri(getActionParam(actions));
            // Only this overload attaches an object parameter; every other overload leaves it
            // unset on its new ActionParam.
            actionParam.setObjectParam(objectParam);
            actionParam.setEgoAccount(mEgoAccount);
            ActionProxy proxy = ActionProxy.getInstance();
            proxy.callAction(actionParam, new IActionCallback() {
                @Override
                public void onSuccess(Map<String, Object> result) {
                }
                
                @Override
                public void onSuccessResultIntent(int resultCode, Intent intent) {
                }
                
                @Override
                public void onError(int code, String msg) {
                }
            });
        }
    }
    
    /**
     * 调用功能action
     * 
     * @param action
     *            实现功能的action
     */
    
    public static void callSingleAction(Context context, String action, boolean isAsync, boolean isReturnIntent,
        EgoAccount mEgoAccount, IActionCallback iActionCallback) {
        // Unlike the other single-action overloads, the caller chooses both the async and
        // return-intent flags and receives every outcome through its own callback.
        List<String> actions = new ArrayList<String>();
        actions.add(action);
        if (null != actions && actions.size() > 0) {
            ActionParam actionParam = new ActionParam();
            actionParam.setAsync(isAsync);
            actionParam.setContext(context);
            actionParam.setReturnIntent(isReturnIntent);
            // 遍历actions生成数组格式的json参数
            actionParam.setUri(getActionParam(actions));
            actionParam.setEgoAccount(mEgoAccount);
            ActionProxy proxy = ActionProxy.getInstance();
            proxy.callAction(actionParam, iActionCallback);
        }
    }
    
    /**
     * 调用功能action
     * 
     * @param action
     *            实现功能的action
     */
    
    public static void callSingleAction(Context context, String action,
        EgoAccount mEgoAccount, IActionCallback iActionCallback) {
        List<String> actions = new ArrayList<String>();
        actions.add(action);
        if (null != actions && actions.size() > 0) {
            ActionParam actionParam = new ActionParam();
            actionParam.setAsync(true);
            actionParam.setContext(context);
            // Return intent is true here, so in PipelineActionExecutor a produced Intent goes to
            // the callback's onSuccessResultIntent instead of being started.
            actionParam.setReturnIntent(true);
            // 遍历actions生成数组格式的json参数
            actionParam.setUri(getActionParam(actions));
            actionParam.setEgoAccount(mEgoAccount);
            ActionProxy proxy = ActionProxy.getInstance();
            proxy.callAction(actionParam, iActionCallback);
        }
    }
    
    /**
     * 调用功能action
     * 
     * @param actions
     *            实现功能的action
     */

    public static void callActions(Context context, List<String> actions, EgoAccount mEgoAccount,
                                   IActionCallback iActionCallback) {

        // Builds exactly the same parameters as callAction(Context, List, EgoAccount,
        // IActionCallback) below.
        if (null != actions && actions.size() > 0) {
            ActionParam actionParam = new ActionParam();
            actionParam.setAsync(true);
            actionParam.setContext(context);
            actionParam.setReturnIntent(true);
            // 遍历actions生成数组格式的json参数
            actionParam.setUri(getActionParam(actions));
            actionParam.setEgoAccount(mEgoAccount);
            ActionProxy proxy = ActionProxy.getInstance();
            proxy.callAction(actionParam, iActionCallback);
        }
    }

    /**
     * 调用功能action
     * 
     * @param actionUri
     *            实现功能的action
     */

    public static void callAction(Context context, String actionUri, EgoAccount mEgoAccount,
                                  IActionCallback iActionCallback) {

        // Delegates to the five-argument overload with isAsync set to true.
        if (null != actionUri) {
            callAction(context, actionUri, mEgoAccount, iActionCallback, true);
        }
    }


    /**
     * 调用功能action
     *
     * @param actionUri
     *            实现功能的action
     */

    public static void callAction(Context context, String actionUri, EgoAccount mEgoAccount,
                                   IActionCallback iActionCallback, boolean isAsync) {

        if (null != actionUri) {
            ActionParam actionParam = new ActionParam();
            actionParam.setAsync(isAsync);
            actionParam.setContext(context);
            actionParam.setReturnIntent(true);
            // The URI string is sent as is, not wrapped in the JSON array;
            // PipelineActionExecutor.parseAction treats a string that is not JSON as a single
            // pipeline entry.
            actionParam.setUri(actionUri);
            actionParam.setEgoAccount(mEgoAccount);
            ActionProxy proxy = ActionProxy.getInstance();
            proxy.callAction(actionParam, iActionCallback);
        }
    }

    /**
     * 调用功能action
     * 
     * @param actions
     *            实现功能的action
     */

    public static void callAction(Context context, List<String> actions, EgoAccount mEgoAccount) {

        // Same parameters as the first callActions overload: async, no return intent, and all
        // results discarded.
        if (null != actions && actions.size() > 0) {
            ActionParam actionParam = new ActionParam();
            actionParam.setAsync(true);
            actionParam.setContext(context);
            actionParam.setReturnIntent(false);
            // 遍历actions生成数组格式的json参数
            actionParam.setUri(getActionParam(actions));
            actionParam.setEgoAccount(mEgoAccount);
            ActionProxy proxy = ActionProxy.getInstance();
            proxy.callAction(actionParam, new IActionCallback() {
                @Override
                public void onSuccess(Map<String, Object> result) {
                }

                @Override
                public void onSuccessResultIntent(int resultCode, Intent intent) {
                }

                @Override
                public void onError(int code, String msg) {
                }
            });
        }
    }

    /**
     * 调用功能action
     * 
     * @param actions
     *            实现功能的action
     */

    public static void callAction(Context context, List<String> actions, EgoAccount mEgoAccount,
                                  IActionCallback iActionCallback) {

        // Same parameters as callActions with a callback: async, return intent on, and results
        // delivered to the caller.
        if (null != actions && actions.size() > 0) {
            ActionParam actionParam = new ActionParam();
            actionParam.setAsync(true);
            actionParam.setContext(context);
            actionParam.setReturnIntent(true);
            // 遍历actions生成数组格式的json参数
            actionParam.setUri(getActionParam(actions));
            actionParam.setEgoAccount(mEgoAccount);
            ActionProxy proxy = ActionProxy.getInstance();
            proxy.callAction(actionParam, iActionCallback);
        }
    }

    /**
     * 调用功能action
     * 
     * @param actionUri
     *            实现功能的action
     */

    public static void callAction(Context context, String actionUri, EgoAccount mEgoAccount) {

        if (null != actionUri) {
            ActionParam actionParam = new ActionParam();
            actionParam.setAsync(true);
            actionParam.setContext(context);
            actionParam.setReturnIntent(false);
            actionParam.setUri(actionUri);
            actionParam.setEgoAccount(mEgoAccount);
            ActionProxy proxy = ActionProxy.getInstance();
            // A null callback is passed rather than an empty one; in PipelineActionExecutor,
            // pipelineCallAction returns before its final callbacks when the callback is null, and
            // its receiver checks for null before each call.
            proxy.callAction(actionParam, null);
        }
    }

    /**
     * 组织功能action参数
     * 
     * @param actions
     *            实现功能的action
     */

    public static String getActionParam(List<String> actions) {
        // Each list element is stored at its own index in a JSON array under the key action, e.g.
        // ["a","b"] yields {"action":["a","b"]}, the shape parseAction reads back.
        JSONObject obj = new JSONObject();
        JSONArray uriArray = new JSONArray();
        try {
            // The list must not be null: size() on null throws, and only JSONException is caught.
            for (int i = 0; i < actions.size(); i++) {
                uriArray.put(i, actions.get(i));
            }
            obj.put("action", uriArray);
        } catch (JSONException e) {
            // On a JSON error the trace is printed and the object built so far is still returned,
            // which can lack the action key.
            e.printStackTrace();
        }
        return obj.toString();
    }
}
