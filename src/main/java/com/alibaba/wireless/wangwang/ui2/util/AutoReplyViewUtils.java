/*
 * Builds the view for a cloud auto-reply template message and wires up its clicks.
 * getAutoReplyView checks the message type and template id, then creates one TextView per SubItem,
 * tags it with that item's flattened action list and fills it through setItemDetail. Items with
 * actions become clickable: a single p2sconversation package URI is turned into an auto-reply
 * response sent through the target conversation, and anything else is handed to ActionUtils using
 * the tagged list. Items without actions get their web URLs turned into clickable spans. Small dp,
 * sp and px conversion helpers sit alongside.
 */
package com.alibaba.wireless.wangwang.ui2.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.gingko.model.message.template.BaseTemplateMsg;
import com.alibaba.mobileim.gingko.model.message.template.CloudAutoReplyTemplateMsg;
import com.alibaba.mobileim.gingko.model.message.template.SubItem;
import com.alibaba.mobileim.gingko.plugin.action.ActionUtils;
import com.alibaba.mobileim.gingko.plugin.action.IActionCallback;
import com.alibaba.mobileim.lib.model.message.TemplateMessage;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.service2.TSYKit;
import com.alibaba.wireless.wangwang.util.WXAliUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoReplyViewUtils {
    private static final String TAG = "AutoReplyViewUtils";



    /**
     * Patterns.WEB_URL is used to find links in labels of items that have no actions.
     */
    private static Pattern webPattern = Patterns.WEB_URL;
    /**
     * This static matcher is shared by every call to setItemDetail and is reassigned for each
     * label that is scanned.
     */
    private static Matcher matcher;

    /**
     * Always returns a non-null vertical LinearLayout. It gets children only when the message is a
     * TemplateMessage with template id 20013 holding a CloudAutoReplyTemplateMsg, one child per
     * item in item order; every other case logs and returns the empty layout.
     */
    public static View getAutoReplyView(Context mContext, YWIMCore imCore, YWMessage message) {

        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        if (message instanceof TemplateMessage) {
            TemplateMessage templateMsg = (TemplateMessage) message;
            BaseTemplateMsg templateMsgTemp = templateMsg.getTemplateMsg();
            if (templateMsg.getTmpid() == 20013) {
                if (templateMsgTemp instanceof CloudAutoReplyTemplateMsg) {
                    CloudAutoReplyTemplateMsg autoReplyTemplateMsg = (CloudAutoReplyTemplateMsg) templateMsgTemp;
                    ArrayList<SubItem> items = autoReplyTemplateMsg.getItems();
                    for (int i = 0; i < items.size(); i++) {
                        TextView textView = new TextView(mContext);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // The margins go through dip2px, so at density 2.0 the 10dp side margin
                        // becomes (int)(10*2+0.5) = 20px and the 15dp bottom margin becomes 30px.
                        layoutParams.leftMargin = dip2px(mContext, 10);
                        layoutParams.rightMargin = dip2px(mContext, 10);
                        layoutParams.bottomMargin = dip2px(mContext, 15);
                        // The item's action array is passed as a single varargs element; null and
                        // empty strings are dropped from the list.
                        List<String> actions = getAllActions(items.get(i).getAction());
                        // The click handler reads this tag later for every action other than the
                        // single p2sconversation case.
                        setTag(textView, actions);
                        setItemDetail(mContext, items.get(i), textView, imCore);
                        linearLayout.addView(textView, layoutParams);

                    }

                } else {
                    WxLog.e(TAG, "getView: not supported TemplateMsg  type" + message);

                }
            } else {
                WxLog.e(TAG, "getView: not supported content type" + message);
            }
        } else {
            WxLog.e(TAG, "getView: msg is not TemplateMsg" + message);
        }

        return linearLayout;
    }


    /**
     * Does nothing when the item or view is null or the label is empty, leaving the TextView
     * blank.
     */
    public static void setItemDetail(final Context mContext, final SubItem item, TextView textView, final YWIMCore imCore) {
        if (item != null && textView != null && !TextUtils.isEmpty(item.getLabel())
            ) {
            CharSequence label = item.getLabel();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(label);
            textView.setTextSize(15);
            // A non-empty action array selects the clickable colored style; otherwise the label is
            // scanned for web links.
            if(item.getAction() != null && item.getAction().length>0){
                textView.setTextColor(Color.parseColor("#0F93FF"));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A single p2sconversation action is answered directly with an auto-reply message
                        if (item.getAction().length == 1 && !TextUtils.isEmpty(item.getAction()[0]) &&
                                item.getAction()[0].startsWith("wangwang://p2sconversation/package")) {

                            // The URI's query carries serviceType, toId and any extra fields for
                            // the response.
                            Uri uri = Uri.parse(item.getAction()[0]);
                            if (uri != null) {
                                String serviceType = null;
                                String toId = null;
                                JSONObject contentJson = new JSONObject();
                                Set<String> queryNames = getQueryParameterNames(uri);
                                if (!queryNames.isEmpty()){
                                    for(String queryName : queryNames){
                                        // Names are matched case-insensitively. For example,
                                        // "?serviceType=x&toId=a:b&k=v" gives serviceType "x",
                                        // toId "a:b" and contentJson {"k":"v"}.
                                        if (queryName.equalsIgnoreCase("serviceType")) {
                                            serviceType = uri.getQueryParameter(queryName);
                                        } else if (queryName.equalsIgnoreCase("toId")) {
                                            toId = uri.getQueryParameter(queryName);
                                        } else {
                                            String queryValue = uri.getQueryParameter(queryName);
                                            try {
                                                contentJson.put(queryName, queryValue);
                                            } catch (JSONException e) {
                                                WxLog.e("WxException", e.getMessage(), e);
                                            }
                                        }
                                    }
                                }

                                // Without a toId nothing is sent and the click has no effect.
                                if (!TextUtils.isEmpty(toId)) {
                                    // The sender id is the logged-in user id converted through
                                    // AccountUtils, and the full toId goes into the response.
                                    YWMessage message = YWMessageChannel.createAutoReplyRsp(serviceType,
                                            contentJson,
                                            AccountUtils.hupanIdToTbId(imCore.getLongLoginUserId()),
                                            toId);
                                    // Only the part before the first ':' picks the conversation,
                                    // so "abc:123" looks up "abc". A toId of ":" splits into zero
                                    // parts and nothing is sent.
                                    String[] splits = toId.split(":");
                                    if (splits != null && splits.length > 0) {
                                        String realToId = splits[0];
                                        // Each link of the chain (message, core, service,
                                        // conversation, sender) is checked for null before
                                        // sending; the conversation is looked up by WXAliUtil name
                                        // and prefix of realToId.
                                        if (message != null && imCore != null && imCore.getConversationService() != null &&
                                                imCore.getConversationService().getConversationByUserId(WXAliUtil.getName(realToId), WXAliUtil.getPrefix(realToId)) != null &&
                                                imCore.getConversationService().getConversationByUserId(WXAliUtil.getName(realToId), WXAliUtil.getPrefix(realToId)).getMessageSender() != null) {
                                            imCore.getConversationService().getConversationByUserId(WXAliUtil.getName(realToId), WXAliUtil.getPrefix(realToId)).getMessageSender().sendMessage(message, 120, null);
                                        }


                                    }
                                }
                            }


                        } else {
                            // A view without the tag, or with a non-list tag, ignores the click.
                            Object tag = v.getTag(R.id.auto_reply);
                            if (tag != null && tag instanceof List) {
                                List<String> actions = (List<String>) tag;
                                // Only onSuccessResultIntent acts, starting the returned intent;
                                // errors and plain successes are ignored.
                                ActionUtils.callActions(mContext, actions, TSYKit.getInstance().getIMCore().getWxAccount().getWXContext(), new IActionCallback() {
                                    @Override
                                    public void onError(int i, String s) {

                                    }

                                    @Override
                                    public void onSuccess(Map<String, Object> map) {

                                    }

                                    @Override
                                    public void onSuccessResultIntent(int i, Intent intent) {
                                        // Catching ActivityNotFoundException keeps a result intent
                                        // with no handler from crashing the click.
                                        try {
                                            mContext.startActivity(intent);
                                        } catch (ActivityNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }

                    }
                });
            }else{
                textView.setLinksClickable(true);
                textView.setTextColor(Color.BLACK);
                matcher = webPattern.matcher(spannableStringBuilder);
                // Each WEB_URL match gets a MyUrlSpan over the same range, holding the matched
                // text as its URL.
                while (matcher.find()) {
                    String tempUrl = spannableStringBuilder.subSequence(matcher.start(),matcher.end()).toString();
                    MyUrlSpan myURLSpan = new MyUrlSpan(mContext, tempUrl);
                    spannableStringBuilder.setSpan(myURLSpan,
                            matcher.start(),
                            matcher.end(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                }
                // LinkMovementMethod is needed for taps on the spans to reach their onClick.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }


            textView.setVisibility(View.VISIBLE);

            // The text is set after the spans are attached, so the links are part of what is
            // displayed.
            textView.setText(spannableStringBuilder);


        }
    }

    /**
     * Flattens any number of action arrays into one list, skipping null arrays and empty entries.
     * For example, ["a", "", null, "b"] becomes ["a", "b"], and a null outer array gives an empty
     * list.
     */
    private static List<String> getAllActions(String[]... actions) {
        List<String> allActions = new ArrayList<String>();
        if (actions != null) {
            for (String[] actionArray : actions) {

                if (actionArray != null && actionArray.length > 0) {
                    for (String action : actionArray) {
                        if (!TextUtils.isEmpty(action)) {
                            allActions.add(action);
                        }
                    }
                }

            }

        }

        return allActions;
    }

    private static void setTag(View v, List<String> actions) {
        // Using the R.id.auto_reply key leaves the view's other tags untouched.
        v.setTag(R.id.auto_reply, actions);
    }

    public static int dip2px(Context context, float dpValue) {

        // A null context yields 0 instead of reading display metrics.
        if (context == null) {
            return 0;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values: 15dp at density 3.0 gives 45.5,
        // which truncates to 45.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        // Unlike dip2px there is no null check. 45px at density 3.0 gives 15.5, which truncates to
        // 15.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 转换sp为px
     */
    public static int sp2px(Context context, final float sp) {
        // applyDimension scales by the display's font-scaled density, and the result is rounded
        // the same way.
        float fontScale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());

        return (int) (fontScale + 0.5f);

    }

    /**
     * A URLSpan that keeps a reference to the context; clicks behave exactly as URLSpan's own
     * onClick.
     */
    static class MyUrlSpan extends URLSpan {
        public MyUrlSpan(Context context, String url) {
            super(url);
            this.fragment = context;
        }

        private Context fragment;

        @Override
        public void onClick(View widget) {
            super.onClick(widget);
        }
    }

    // Collects the decoded names of all query parameters, keeping their order
    private static Set<String> getQueryParameterNames(Uri uri) {
        if (uri.isOpaque()) {
            // Opaque URIs such as "mailto:x" have no query to split and are rejected.
            throw new UnsupportedOperationException("This isn't a hierarchical URI.");
        } else {
            String query = uri.getEncodedQuery();
            if (query == null) {
                return Collections.emptySet();
            } else {
                Set names = new LinkedHashSet();
                int start = 0;

                // Each segment runs up to the next '&', and its name ends at the first '=' inside
                // that segment or at the segment end. For example, "a=1&b&c=3" gives {a, b, c}.
                do {
                    int next = query.indexOf('&', start);
                    int end = next == -1 ? query.length() : next;
                    int separator = query.indexOf('=', start);
                    // An '=' found past the segment end belongs to a later parameter, so the whole
                    // segment is treated as the name.
                    if (separator > end || separator == -1) {
                        separator = end;
                    }

                    String name = query.substring(start, separator);
                    // Duplicate names collapse into one entry, and the LinkedHashSet keeps
                    // first-seen order.
                    names.add(Uri.decode(name));
                    // Stepping past the '&' means a trailing '&' ends the loop without adding an
                    // empty name, while an empty query still adds one empty name.
                    start = end + 1;
                } while (start < query.length());

                return Collections.unmodifiableSet(names);
            }
        }
    }
}
