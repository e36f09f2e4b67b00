/*
 * Builds the text that search rows display and that the filter matches against, and colours a key
 * within a text. getSearchString shows the name followed by the ID's WXAliUtil name in full-width
 * parentheses when they differ, or that ID name alone.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.util.WXAliUtil;

public class SearchStrUtil {

    public static String getSearchString(IBaseData user) {
        String name = user.getName();
        String baseText;
        // With name "Tom" and ID name "tom01" the result is "Tom（tom01）"; with name "tom01" or an
        // empty name it is just "tom01".
        if (!TextUtils.isEmpty(name) && !name.equals(WXAliUtil.getName(user.getID()))) {
            baseText = String.format("%s（%s）", name, WXAliUtil.getName(user.getID()));
        } else {
            baseText = WXAliUtil.getName(user.getID());
        }

        return baseText;
    }

    /**
     * Shows text in tv with the first occurrence of key coloured; text without key is shown plain.
     */
    public static void showHighlightText(String text, String key, TextView tv) {
        // A null or empty key also counts as absent, so the text is set plain.
        int index = TextUtils.isEmpty(key) ? -1 : text.indexOf(key);
        if (index < 0) {
            tv.setText(text);
        } else {
            SpannableString textStr = new SpannableString(text);
            textStr.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7300")), index, index + key.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(textStr);
        }
    }
}
