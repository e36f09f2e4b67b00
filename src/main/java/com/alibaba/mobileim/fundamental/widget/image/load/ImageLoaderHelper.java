package com.alibaba.mobileim.fundamental.widget.image.load;

/**
 * Which loader the SDK's image views use.
 */
public class ImageLoaderHelper {

    private static boolean sUseDefault = true;

    /**
     * True for the SDK's default loader (memory cache first), false for the other loader.
     */
    public static boolean isUseDefault() {
        return sUseDefault;
    }
}
