package com.alibaba.wireless.wangwang.ui2.search;

import android.text.TextUtils;

import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.util.WXAliUtil;

/**
 * Builds the text that search matches against and that the adapter highlights.
 */
public class SearchStrUtil {

    public static String getSearchString(IBaseData user) {
        String name = user.getName();
        String baseText;
        // The bare ID-derived name is used when the name is empty or identical to it. Otherwise
        // the result is "name（idName）" with full-width parentheses, e.g. "Tom（tom123）".
        if (!TextUtils.isEmpty(name) && !name.equals(WXAliUtil.getName(user.getID()))) {
            baseText = String.format("%s（%s）", name, WXAliUtil.getName(user.getID()));
        } else {
            baseText = WXAliUtil.getName(user.getID());
        }

        return baseText;
    }
}
