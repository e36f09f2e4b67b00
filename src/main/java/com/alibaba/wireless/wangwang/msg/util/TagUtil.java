/*
 * Builds styled text for tags. It can draw a list of plain tag strings with a TagSpan, put one
 * bracketed coloured tag in front of content text, or draw a list of TagModel entries, each with
 * its own colours and font size. Null or empty input yields an empty builder.
 */
package com.alibaba.wireless.wangwang.msg.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.model.TagModel;
import com.alibaba.wireless.wangwang.msg.widget.TagSpan;
import com.alibaba.wireless.wangwang.msg.widget.TagSpanConversationsTags;

import java.util.List;

public class TagUtil {

    public static SpannableStringBuilder getContentWithTagList(List<String> tags) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // start tracks where the next tag's text begins. For tags "ab" and "c" the text becomes "
        // ab c", with spans over offsets 1–3 and 4–5, so the leading spaces stay unstyled. Empty
        // tags are skipped before any offset moves.
        int start = 0;
        if (tags != null) {
            for (String str : tags) {
                if (!TextUtils.isEmpty(str)) {
                    sb.append(" ").append(str);
                    start += 1;
                    int width = 10;
                    sb.setSpan(new TagSpan(width, Color.parseColor("#FF6000"), R.drawable.darwin_tag_bg, 16),start, start+ str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    start = start+ str.length();
                }
            }
        }
        return sb;
    }


    /**
     * Produces "[tag] content". The span length str.length()+2 covers the tag and both brackets
     * but not the following space, so a two-character tag colours offsets 0–4. An empty tag
     * returns an empty builder even when content is not empty.
     */
    public static SpannableStringBuilder getContentWithLightTag(String str, CharSequence content) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(str)) {
            sb.append("[").append(str).append("]").append(" ");
            if (!TextUtils.isEmpty(content)) {
                sb.append(content);
            }
            sb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6000")), 0, str.length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }

    /**
     * Same layout and span range as getContentWithLightTag, in grey instead.
     */
    public static SpannableStringBuilder getContentWithDarkTag(String str, CharSequence content) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(str)) {
            sb.append("[").append(str).append("]").append(" ");
            if (!TextUtils.isEmpty(content)) {
                sb.append(content);
            }
            sb.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, str.length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }


    public static SpannableStringBuilder getContentWithTags(List<TagModel> tags) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if(tags != null) {
            for (TagModel tagModel : tags) {
                if(tagModel != null && !TextUtils.isEmpty(tagModel.value)){
                    // Each tag is padded with a space on both sides, and its span of length
                    // value+2 covers that padding too. An extra unstyled space is put before each
                    // tag.
                    SpannableStringBuilder tag = new SpannableStringBuilder();
                    tag.append(" ").append(tagModel.value).append(" ");
                    tag.setSpan(getTagSpan(tagModel), 0, tagModel.value.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sb.append(" ").append(tag);
                }
            }
        }
        return sb;
    }

    /**
     * Background colour, font colour and font size each fall back to a default when missing, empty
     * or zero. Color.parseColor throws IllegalArgumentException for a colour string it cannot
     * parse.
     */
    private static TagSpanConversationsTags getTagSpan(TagModel tagModel) {
        String bgColor = "#FFEFE5";
        String fontColor = "#FF8F4C";
        int fontSize = 11;
        if(tagModel != null) {
            if(!TextUtils.isEmpty(tagModel.backgroundColor)) {
                bgColor = tagModel.backgroundColor;
            }
            if(!TextUtils.isEmpty(tagModel.fontColor)) {
                fontColor = tagModel.fontColor;
            }
            if(tagModel.fontSize != 0) {
                fontSize = tagModel.fontSize;
            }
        }
        TagSpanConversationsTags tagSpan = new TagSpanConversationsTags(Color.parseColor(bgColor), Color.parseColor(fontColor), fontSize, 16, true);
        return tagSpan;
    }
}
