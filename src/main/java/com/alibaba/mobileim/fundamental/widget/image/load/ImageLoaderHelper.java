package com.alibaba.mobileim.fundamental.widget.image.load;

/**
 * Which loader the SDK's image views use.
 */
public class ImageLoaderHelper {

    /**
     * Always true (the default loader, memory cache first): nothing in the SDK switches loaders.
     */
    public static boolean isUseDefault() {
        return true;
    }
}
