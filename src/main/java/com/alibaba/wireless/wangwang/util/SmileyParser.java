/*
 * Turns a text's smiley codes into image spans through one shared instance, built lazily from the
 * application context. The constructor copies each code and its drawable id from Smileys into a
 * map and joins the quoted codes into one alternation regex. addSmileySpans runs that regex over
 * the text and lays a scaled drawable span over each match.
 */
package com.alibaba.wireless.wangwang.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.alibaba.wireless.util.AppUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Draws the smiley codes of a text (Smileys) as their pictures.
 */
public class SmileyParser {

    private static SmileyParser sInstance;

    private final Context mContext;
    private final Pattern mPattern;
    private final Map<String, Integer> mCodeToDraw = new HashMap<>();

    private SmileyParser(Context context) {
        mContext = context;
        Smileys smileys = Smileys.getInstance();
        StringBuilder pattern = new StringBuilder();
        for (int i = 0; i < smileys.getCount(); i++) {
            String code = smileys.getCode(i);
            mCodeToDraw.put(code, smileys.getDraw(i));
            if (pattern.length() > 0) {
                pattern.append('|');
            }
            // Quoting keeps regex characters inside codes, such as ')' or '[', literal.
            pattern.append(Pattern.quote(code));
        }
        mPattern = Pattern.compile(pattern.toString());
    }

    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized SmileyParser getInstance() {
        if (sInstance == null) {
            sInstance = new SmileyParser(AppUtil.getApplication());
        }
        return sInstance;
    }

    /**
     * The text with each smiley code covered by its picture, at the size of a line of text. The
     * characters stay, so the text reads the same when copied.
     */
    public CharSequence addSmileySpans(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // 20 scaled pixels, for example 60 px at a scaledDensity of 3, so the pictures follow the
        // user's font scale.
        int size = (int) (mContext.getResources().getDisplayMetrics().scaledDensity * 20);
        Matcher matcher = mPattern.matcher(text);
        while (matcher.find()) {
            Drawable drawable = mContext.getResources().getDrawable(mCodeToDraw.get(matcher.group()));
            drawable.setBounds(0, 0, size, size);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of a code outside the
            // picture, and ALIGN_BOTTOM aligns the picture with the bottom of the line.
            builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
