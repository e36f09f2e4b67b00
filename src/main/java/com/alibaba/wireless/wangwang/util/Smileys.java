/*
 * Maps each smiley's position to its drawable id and to its text code through one shared instance.
 * Position i in DRAWS pairs with the code built from i + 1, so the array order alone decides which
 * picture each code shows. Callers walk positions 0 to getCount() - 1, calling getCode and getDraw
 * for each, or take the whole picture list from getDmileDraws.
 */
package com.alibaba.wireless.wangwang.util;

import android.content.Context;

import com.alibaba.wireless.wangwang.R;

import java.util.Locale;

/**
 * The smiley set of the chat: smiley i is written in text as its code "/:" plus its number in
 * three digits ("/:001" for the first) and drawn as its picture.
 */
public class Smileys {

    /**
     * Start of every smiley code; the three-digit number follows it directly.
     */
    private static final String CODE_PREFIX = "/:";

    /**
     * Order is the mapping: the entry at index i is the picture for code i + 1. Inserting or
     * removing an entry in the middle shifts every later code. The 99 entries give codes "/:001"
     * to "/:099", so three digits always suffice.
     */
    private static final int[] DRAWS = {
            R.drawable.aliwx_s001,
            R.drawable.aliwx_s002,
            R.drawable.aliwx_s003,
            R.drawable.aliwx_s004,
            R.drawable.aliwx_s005,
            R.drawable.aliwx_s006,
            R.drawable.aliwx_s007,
            R.drawable.aliwx_s008,
            R.drawable.aliwx_s009,
            R.drawable.aliwx_s010,
            R.drawable.aliwx_s011,
            R.drawable.aliwx_s012,
            R.drawable.aliwx_s013,
            R.drawable.aliwx_s014,
            R.drawable.aliwx_s015,
            R.drawable.aliwx_s016,
            R.drawable.aliwx_s017,
            R.drawable.aliwx_s018,
            R.drawable.aliwx_s019,
            R.drawable.aliwx_s020,
            R.drawable.aliwx_s021,
            R.drawable.aliwx_s022,
            R.drawable.aliwx_s023,
            R.drawable.aliwx_s024,
            R.drawable.aliwx_s025,
            R.drawable.aliwx_s026,
            R.drawable.aliwx_s027,
            R.drawable.aliwx_s028,
            R.drawable.aliwx_s029,
            R.drawable.aliwx_s030,
            R.drawable.aliwx_s031,
            R.drawable.aliwx_s032,
            R.drawable.aliwx_s033,
            R.drawable.aliwx_s034,
            R.drawable.aliwx_s035,
            R.drawable.aliwx_s036,
            R.drawable.aliwx_s037,
            R.drawable.aliwx_s038,
            R.drawable.aliwx_s039,
            R.drawable.aliwx_s040,
            R.drawable.aliwx_s041,
            R.drawable.aliwx_s042,
            R.drawable.aliwx_s043,
            R.drawable.aliwx_s044,
            R.drawable.aliwx_s045,
            R.drawable.aliwx_s046,
            R.drawable.aliwx_s047,
            R.drawable.aliwx_s048,
            R.drawable.aliwx_s049,
            R.drawable.aliwx_s050,
            R.drawable.aliwx_s051,
            R.drawable.aliwx_s052,
            R.drawable.aliwx_s053,
            R.drawable.aliwx_s054,
            R.drawable.aliwx_s055,
            R.drawable.aliwx_s056,
            R.drawable.aliwx_s057,
            R.drawable.aliwx_s058,
            R.drawable.aliwx_s059,
            R.drawable.aliwx_s060,
            R.drawable.aliwx_s061,
            R.drawable.aliwx_s062,
            R.drawable.aliwx_s063,
            R.drawable.aliwx_s064,
            R.drawable.aliwx_s065,
            R.drawable.aliwx_s066,
            R.drawable.aliwx_s067,
            R.drawable.aliwx_s068,
            R.drawable.aliwx_s069,
            R.drawable.aliwx_s070,
            R.drawable.aliwx_s071,
            R.drawable.aliwx_s072,
            R.drawable.aliwx_s073,
            R.drawable.aliwx_s074,
            R.drawable.aliwx_s075,
            R.drawable.aliwx_s076,
            R.drawable.aliwx_s077,
            R.drawable.aliwx_s078,
            R.drawable.aliwx_s079,
            R.drawable.aliwx_s080,
            R.drawable.aliwx_s081,
            R.drawable.aliwx_s082,
            R.drawable.aliwx_s083,
            R.drawable.aliwx_s084,
            R.drawable.aliwx_s085,
            R.drawable.aliwx_s086,
            R.drawable.aliwx_s087,
            R.drawable.aliwx_s088,
            R.drawable.aliwx_s089,
            R.drawable.aliwx_s090,
            R.drawable.aliwx_s091,
            R.drawable.aliwx_s092,
            R.drawable.aliwx_s093,
            R.drawable.aliwx_s094,
            R.drawable.aliwx_s095,
            R.drawable.aliwx_s096,
            R.drawable.aliwx_s097,
            R.drawable.aliwx_s098,
            R.drawable.aliwx_s099
    };

    /**
     * Created eagerly when the class loads; the only state it reads is the static DRAWS table.
     */
    private static final Smileys sInstance = new Smileys();

    public static Smileys getInstance() {
        return sInstance;
    }

    /**
     * The smileys' pictures (drawable ids), in the order of their codes.
     */
    public int[] getDmileDraws(Context context) {
        // A clone is returned, so a caller that writes into the array cannot change the shared
        // table.
        return DRAWS.clone();
    }

    int getCount() {
        // Gives 99, the exclusive upper bound of the indexes getDraw accepts.
        return DRAWS.length;
    }

    public String getCode(int index) {
        // Index 0 gives "/:001" and index 41 gives "/:042". Locale.ENGLISH keeps the digits ASCII
        // whatever the device locale. The index is not checked: 99 gives "/:100", which has no
        // picture.
        return String.format(Locale.ENGLISH, "%s%03d", CODE_PREFIX, index + 1);
    }

    int getDraw(int index) {
        // An index outside 0 to getCount() - 1 throws ArrayIndexOutOfBoundsException.
        return DRAWS[index];
    }
}
