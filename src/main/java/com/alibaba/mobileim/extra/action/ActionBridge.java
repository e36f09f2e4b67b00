/*
 * Turns an action URL into a reflective call on an object registered in ActionRuleManager.
 * getRequest splits the URL into a CallMethodContext, where the host names the object, the path
 * names the method and the query holds the string parameters. callMethod picks the required
 * annotation by scheme and looks the method up by name and by a parameter list that depends on the
 * bridge context. It then hands the method to startCall or startCallWithContext. Every failure
 * returns a fresh ActionResult whose success flag is false.
 */
package com.alibaba.mobileim.extra.action;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mobileim.gingko.plugin.action.WANGWANG;
import com.alibaba.mobileim.gingko.plugin.action.WANGX;
import com.alibaba.wireless.core.util.Global;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ActionBridge {
    private static final String TAG = ActionBridge.class.getSimpleName();
    private static final String WX_SCHEMA = "wangwang";
    private static final String WANGX_SCHEMA = "wangx";
    private Context mContext;
    private ActionRuleManager mRuleManager;

    public void setContext(Context context) {
        this.mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public ActionBridge(ActionRuleManager manager) {
        mRuleManager = manager;
    }

    /**
     * An empty URL, a URL without a method path, or a scheme other than wangwang or wangx, gives an
     * empty, unsuccessful result. The scheme decides which annotation the target method must carry.
     */
    public ActionResult callMethod(String url, Object objectParam) {
        CallMethodContext request = getRequest(url);
        if (request == null || request.methodName == null) {
            return new ActionResult();
        }
        // A null argument leaves objectParam null, which later selects the (Context, Map)
        // signature instead of (Context, Map, Object).
        if (objectParam != null) {
            request.objectParam = objectParam;
        }
        return WX_SCHEMA.equals(request.schema) ? callMethod(request, WANGWANG.class) :
                WANGX_SCHEMA.equals(request.schema) ? callMethod(request, WANGX.class) : new ActionResult();
    }

    private <T> ActionResult callMethod(CallMethodContext callmethodContext, Class<T> annocation) {
        Object classinstance = mRuleManager.getActionApi(callmethodContext.objectName);
        if (classinstance != null) {
            try {
                Hack.HackedClass<Object> hackclass = Hack.into(classinstance.getClass().getName());
                Hack.HackedMethod hackmethod;
                // With a context and an object argument, the method looked up is (Context, Map,
                // Object); with a context only, it is (Context, Map); without a context, it is
                // (Map). A method with the right name but another parameter list does not match.
                if (mContext != null) {
                    if (callmethodContext.objectParam != null) {
                        hackmethod = hackclass.method(callmethodContext.methodName, Context.class, Map.class, Object.class);
                    } else {
                        hackmethod = hackclass.method(callmethodContext.methodName, Context.class, Map.class);
                    }
                } else {
                    hackmethod = hackclass.method(callmethodContext.methodName, Map.class);
                }
                Method method = hackmethod.getMethod();
                if (method.isAnnotationPresent((Class) annocation)) {
                    Class<?>[] pType = method.getParameterTypes();
                    // A lone Map parameter goes to startCall; Context followed by Map goes to
                    // startCallWithContext.
                    if (pType.length == 1 && pType[0] == Map.class) {
                        callmethodContext.classinstance = classinstance;
                        callmethodContext.hackmethod = hackmethod;
                        return startCall(callmethodContext);
                    } else if (pType.length >= 2 && pType[0] == Context.class && pType[1] == Map.class) {
                        callmethodContext.classinstance = classinstance;
                        callmethodContext.hackmethod = hackmethod;
                        return startCallWithContext(callmethodContext);
                    } else {
                        if (Global.isDebug()) {
                            Log.w(TAG, "callMethod: Method " + callmethodContext.methodName + " must has two parameter at least, Object.class and String.class, obj=" + callmethodContext.objectName);
                        }
                    }
                } else {
                    if (Global.isDebug()) {
                        Log.w(TAG, "callMethod: Method " + callmethodContext.methodName + " didn't has " + annocation.getCanonicalName() + " annotation, obj=" + callmethodContext.objectName);
                    }
                }
            } catch (Hack.HackDeclaration.HackAssertionException t) {
                Log.e(TAG, "callMethod: Object " + callmethodContext.objectName + " didn't found, or Method " + callmethodContext.methodName + " didn't found.");
            }
        }  else {
            if (Global.isDebug()) {
                Log.w(TAG, "callMethod: Object " + callmethodContext.objectName + " didn't found, you should call addJsObject().");
            }
        }
        return new ActionResult();
    }



    /**
     * Passes the parsed query map, which is null when the URL had no query. Target and method are
     * cleared from the request before invoking, so the request keeps no reference to them; a
     * return value that is not an ActionResult becomes an unsuccessful empty result.
     */
    private ActionResult startCall(CallMethodContext callmethod) {
        Object object = callmethod.classinstance;
        Hack.HackedMethod method = callmethod.hackmethod;
        callmethod.hackmethod = null;
        callmethod.classinstance = null;
        Object obj = method.invoke(object, callmethod.params);
        return obj instanceof ActionResult ? (ActionResult) obj : new ActionResult();

    }
    /**
     * Like startCall, but first passes the context that getRequest copied from the bridge, the
     * same one whose presence made callMethod choose this signature.
     */
    private ActionResult startCallWithContext(CallMethodContext callmethod) {
        Object object = callmethod.classinstance;
        Hack.HackedMethod method = callmethod.hackmethod;
        Context context = callmethod.mContext;
        callmethod.mContext = null;
        callmethod.hackmethod = null;
        callmethod.classinstance = null;
        Object obj;
        if (callmethod.objectParam != null) {
            obj = method.invoke(object, context, callmethod.params, callmethod.objectParam);
        } else {
            obj = method.invoke(object, context, callmethod.params);
        }
        return obj instanceof ActionResult ? (ActionResult) obj : new ActionResult();
    }

    private CallMethodContext getRequest(String url) {
        CallMethodContext ctx = null;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            ctx = new CallMethodContext();
            if (getContext() != null) {
                ctx.mContext = getContext();
            }
            /*
             * host + path 合起来就是调用的类和方法 wangwang://taoDemo/startAlimamaUrl/ 那么
             * host为taoDemo path为startAlimamaUrl
             */
            String schema = uri.getScheme();
            if (!TextUtils.isEmpty(schema))
                ctx.schema = schema;
            String host = uri.getHost();
            if (!TextUtils.isEmpty(host))
                ctx.objectName = host;


            //
            // 处理methodName
            //
            String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
            if (!TextUtils.isEmpty(path)) {
                ctx.methodName = path;
            }
            // A path of exactly package is renamed to the method packages.
            if (!TextUtils.isEmpty(path) && "package".equals(path)) {
                ctx.methodName = "packages";
            }

            //
            //处理params
            //
            String paramKeyEntry = uri.getEncodedQuery();
            if (!TextUtils.isEmpty(paramKeyEntry)) {
                ctx.params = new HashMap<String, String>();
                // Pairs split on & and also on ?, so a further ? inside the query starts a new
                // pair. Only values are percent-decoded; pairs without = or with an empty value
                // are dropped, and a repeated key keeps its last value.
                String[] parmeEntry = paramKeyEntry.split("&|\\?");
                for (String s : parmeEntry) {
                    String[] map = s.split("=", 2);
                    if (map.length > 1 && map[1].length() > 0) {
                        String value = Uri.decode(map[1]);
                        ctx.params.put(map[0], value);
                    }
                }
            }
        }

        return ctx;
    }






    /**
     * Per-call state built by getRequest; callMethod fills hackmethod and classinstance only after
     * the annotation and parameter checks pass, and the start methods clear them again.
     */
    public class CallMethodContext {
        public String schema;
        public String objectName;
        public String methodName;
        public Map<String, String> params;
        public Object objectParam;
        public Context mContext;
        Hack.HackedMethod hackmethod;
        Object classinstance;
    }



}
