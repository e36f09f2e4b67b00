/*
 * Entry point that runs an action string through a PipelineActionExecutor, either on a new thread
 * or on the caller's thread as the ActionParam says. getInstance returns a new proxy on each call;
 * each proxy has its own executor and bridge, but all share the process-wide ActionRuleManager, so
 * registered objects are visible to every proxy.
 */
package com.alibaba.mobileim.extra.action;

import android.content.Context;
import android.text.TextUtils;

public class ActionProxy {

    private static ActionRuleManager ruleManager = ActionRuleManager
            .getAcitonRuleManager();
    private PipelineActionExecutor pipelineExecutor = new PipelineActionExecutor(
            new ActionBridge(ruleManager));

    private ActionProxy() {

    }

    public void setContext(Context context) {
        this.pipelineExecutor.getActionBridge().setContext(context);
    }

    public static synchronized ActionProxy getInstance() {
        return new ActionProxy();
    }

    public void callAction(final ActionParam param) {
        callAction(param, null);
    }

    public void callAction(final ActionParam param, final IActionCallback callback) {

        if (param.isAsync()) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    doAction(param, callback);
                }
            }).start();
        } else {
            doAction(param, callback);
        }

    }

    /**
     * A null context keeps whatever context the executor already had, and an empty URI returns
     * without calling the callback at all.
     */
    private void doAction(final ActionParam param,
            final IActionCallback callback) {
        Context context = param.getContext();
        if (context != null) {
            pipelineExecutor.setContext(context);
        }
        String uriString = param.getUri();
        if (!TextUtils.isEmpty(uriString)) {
            if (callback == null) {
                param.setReturnIntent(false);
            }
            pipelineExecutor.pipelineCallAction(uriString, callback,
                    param.isReturnIntent(), param.getObjectParam());
        }
    }

}
