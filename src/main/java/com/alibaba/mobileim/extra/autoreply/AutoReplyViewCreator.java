/*
 * Builds an Android view from a reply template. The text is parsed into lines, each line becomes a
 * TextView stacked in a vertical LinearLayout, and emoticon spans come from SmilyCache, which the
 * constructor prepares. A line carrying actions is tinted and clickable: its action strings are
 * stored as the TextView's tag, and a click wraps them in a JSON URI passed to ActionProxy.
 * AutoReplyParams lets the caller supply an emoticon drawable callback and a long-click listener.
 */
package com.alibaba.mobileim.extra.autoreply;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mobileim.extra.action.ActionParam;
import com.alibaba.mobileim.extra.action.ActionProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoReplyViewCreator {

    private Context mContext;

    /**
     * Prepares SmilyCache for this context before setItemDetail asks its instance for spans.
     */
    public AutoReplyViewCreator(Context context) {
        this.mContext = context;
        SmilyCache.prepare(context);
    }

    /**
     * Returns null only when parsing fails. A template with no "alist" or no lines gives an empty
     * container. Each line gets 10dp side margins and a 15dp bottom margin.
     */
    public ViewGroup getView(String cloudInfo, AutoReplyParams params) {
        CloudAutoReplyTemplateMsg cloudAutoReplyTemplateMsg = AutoReplyItemParser.parseAutoReplyMsg(cloudInfo);
        if (cloudAutoReplyTemplateMsg == null) {
            return null;
        }
        ArrayList<SubItem> items = cloudAutoReplyTemplateMsg.getItems();
        LinearLayout containerView = new LinearLayout(mContext);
        containerView.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; items != null && i < items.size(); i++) {
            TextView tv = new TextView(mContext);
            LinearLayout.LayoutParams tvParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tvParam.leftMargin = dip2px(mContext, 10);
            tvParam.rightMargin = dip2px(mContext, 10);
            tvParam.bottomMargin = dip2px(mContext, 15);
            // Null or empty action strings are dropped. The click listener added in setItemDetail
            // reads this tag only when clicked, so replacing the tag later changes what a click
            // runs.
            List<String> actions = getAllActions(new String[][]{items.get(i).getAction()});
            setTag(tv, actions);
            setItemDetail(items.get(i), tv, params);
            containerView.addView(tv, tvParam);
            // The listener goes on the container, not on each TextView, and is reassigned with the
            // same value on every pass.
            if (params != null && params.getOnLongClickListener() != null) {
                containerView.setOnLongClickListener(params.getOnLongClickListener());
            }
        }
        return containerView;
    }

    /**
     * Emoticons are drawn at 20dp, which is 60 px at density 3.0. If the span comes back empty,
     * the TextView is left untouched and shows no text.
     */
    public void setItemDetail(SubItem item, final TextView tv, AutoReplyParams params) {
        if (item == null || tv == null) {
            return;
        }
        int imageSizeInDip = 20;
        int imageSize = dip2px(mContext, imageSizeInDip);
        SmilyCache.SmilyDrawableCallback smilyDrawableCallback = null;
        if (params != null) {
            smilyDrawableCallback = params.getSmilyDrawableCallback();
        }
        CharSequence smilySpan = SmilyCache.getInstance().getSmilySpan(mContext, item.getLabel(), imageSize, true, smilyDrawableCallback);
        if (!TextUtils.isEmpty(smilySpan)) {
            SpannableStringBuilder sb = new SpannableStringBuilder(smilySpan);
            tv.setTextSize(15);
            // Lines with at least one action are blue and clickable; the others are black with no
            // listener. Size 15 is in the scaled-pixel unit that TextView.setTextSize(float)
            // applies.
            if (item.getAction() != null && item.getAction().length > 0) {
                tv.setTextColor(Color.parseColor("#0F93FF"));
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object tag = tv.getTag();
                        if (tag != null && tag instanceof List) {
                            List<String> actions = (List<String>) tag;
                            callAction(actions);
                        }
                    }
                });
            } else {
                tv.setTextColor(Color.BLACK);
            }
            tv.setText(sb);
            tv.setVisibility(View.VISIBLE);
        }
    }

    private void setTag(View view, List<String> actions) {
        view.setTag(actions);
    }

    /**
     * Flattens any number of arrays into one list, skipping null arrays and null or empty strings.
     * Null input gives an empty list.
     */
    private List<String> getAllActions(String[]... actions) {
        List<String> allActions = new ArrayList<String>();
        if (actions != null) {
            for (String[] action : actions) {
                if (action != null && action.length > 0) {
                    for (String innerAction : action) {
                        if (!TextUtils.isEmpty(innerAction)) {
                            allActions.add(innerAction);
                        }
                    }
                }
            }
        }
        return allActions;
    }

    /**
     * Rounds to nearest by adding 0.5 before truncating: 14sp at scaledDensity 1.5 gives 21.
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * For example, 10dp at density 2.75 is 27.5, plus 0.5 is 28.0, giving 28 px.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Inverse of dip2px with the same rounding: 30 px at density 2.0 gives 15.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Callback pair for a reply request. Success carries a model, an action type and action info;
     * error carries a code and a message.
     */
    public interface ReqAutoReplyCallback {
        public void onSuccess(String model, String actionType, String actionInfo);

        public void onError(int code, String info);
    }

    /**
     * Does nothing for a null or empty list. Otherwise it hands ActionProxy an async request whose
     * URI is the JSON from getActionParam.
     */
    private void callAction(List<String> actions) {
        if (actions != null && actions.size() > 0) {
            //处理actions...
            ActionParam actionParam = new ActionParam();
            actionParam.setAsync(true);
            actionParam.setContext(mContext);
            actionParam.setUri(getActionParam(actions));
            ActionProxy actionProxy = ActionProxy.getInstance();
            actionProxy.callAction(actionParam);
        }
    }

    /**
     * Produces {"action":[...]} in list order, so ["a","b"] becomes {"action":["a","b"]}. If a put
     * fails, the exception is printed and the partly built object is still returned.
     */
    private String getActionParam(List<String> actions) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < actions.size(); i++) {
                jsonArray.put(i, actions.get(i));
            }
            jsonObject.put("action", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Optional settings for getView. Both fields may stay null, in which case no long-click
     * listener is set and SmilyCache gets a null callback.
     */
    public static class AutoReplyParams {
        public SmilyCache.SmilyDrawableCallback getSmilyDrawableCallback() {
            return smilyDrawableCallback;
        }

        public void setSmilyDrawableCallback(SmilyCache.SmilyDrawableCallback smilyDrawableCallback) {
            this.smilyDrawableCallback = smilyDrawableCallback;
        }

        public SmilyCache.SmilyDrawableCallback smilyDrawableCallback;

        public View.OnLongClickListener onLongClickListener;

        public View.OnLongClickListener getOnLongClickListener() {
            return onLongClickListener;
        }

        public void setOnLongClickListener(View.OnLongClickListener onLongClickListener) {
            this.onLongClickListener = onLongClickListener;
        }
    }
}
