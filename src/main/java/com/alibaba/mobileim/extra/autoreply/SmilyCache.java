package com.alibaba.mobileim.extra.autoreply;

import android.content.Context;

import com.alibaba.wireless.wangwang.util.SmileyParser;

/**
 * Turns the smiley codes in an auto-reply label into images. The program keeps one smiley table,
 * the bundle's SmileyParser, which sizes its own images: size and the flag are not used by it.
 */
public class SmilyCache {

    private static SmilyCache sInstance;

    /** Makes the cache getInstance hands out; called before the first getInstance. */
    public static synchronized void prepare(Context context) {
        if (sInstance == null) {
            sInstance = new SmilyCache();
        }
    }

    public static synchronized SmilyCache getInstance() {
        return sInstance;
    }

    public CharSequence getSmilySpan(Context context, String text, int size, boolean flag,
            SmilyDrawableCallback callback) {
        if (text == null) {
            return null;
        }
        return SmileyParser.getInstance().addSmileySpans(text);
    }

    /** Handed through AutoReplyViewCreator's params; no caller gives it members yet. */
    public interface SmilyDrawableCallback {
    }
}
