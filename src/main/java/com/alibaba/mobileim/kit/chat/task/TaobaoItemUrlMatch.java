package com.alibaba.mobileim.kit.chat.task;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.mobileim.utility.UserContext;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tells Taobao and Tmall item pages apart from other links and reads the item id from them.
 */
public class TaobaoItemUrlMatch {

    private static final TaobaoItemUrlMatch sInstance = new TaobaoItemUrlMatch();

    private Pattern mItemPagePattern;
    private Pattern mItemIdPattern;

    public static TaobaoItemUrlMatch getInstance() {
        return sInstance;
    }

    /**
     * Prepares the matcher; called before every use, it does its work once.
     */
    public synchronized void init(Context context) {
        if (mItemPagePattern == null) {
            mItemPagePattern = Pattern.compile(
                    "^(https?://)?([a-z0-9-]+\\.)*(taobao|tmall)\\.com/.*(item|detail)[^?#]*\\.htm.*", Pattern.CASE_INSENSITIVE);
            mItemIdPattern = Pattern.compile("[?&#](item_?id|id)=(\\d+)", Pattern.CASE_INSENSITIVE);
        }
    }

    /**
     * The item id of a Taobao or Tmall item page, null for any other link.
     */
    public synchronized String getItemIDFromUrl(String url) {
        if (TextUtils.isEmpty(url) || mItemPagePattern == null || !mItemPagePattern.matcher(url).matches()) {
            return null;
        }
        Matcher matcher = mItemIdPattern.matcher(url);
        return matcher.find() ? matcher.group(2) : null;
    }

    /**
     * The URL to query the item of an item page with. No other item service is known to the SDK,
     * so this is the page's own URL.
     */
    public String matchItemUrl(UserContext userContext, String url) {
        return url;
    }
}
