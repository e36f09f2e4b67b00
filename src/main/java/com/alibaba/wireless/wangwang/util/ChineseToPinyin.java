package com.alibaba.wireless.wangwang.util;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * The pinyin a contact list sorts and groups names by.
 */
public class ChineseToPinyin {

    private static Transliterator sToLatin;

    /**
     * The name with its Chinese characters spelt in pinyin, lower-case and without spaces: "王小明"
     * gives "wangxiaoming", "Tom Lee" gives "tomlee". Other characters stay as they are ("3d").
     */
    public static synchronized String getPinyin(String name) {
        if (sToLatin == null) {
            sToLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return sToLatin.transliterate(name).toLowerCase(Locale.ENGLISH).replaceAll("\\s+", "");
    }
}
