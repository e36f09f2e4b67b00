/*
 * A name/value pair that counts as valid only when TextUtils.isEmpty reports both name and value
 * as non-empty.
 */
package com.alibaba.wireless.wangwang.uikit.model;

import android.text.TextUtils;

public class RecommendItem {
    public String name;
    public String value;

    public boolean isValid() {
        return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(value);
    }
}
