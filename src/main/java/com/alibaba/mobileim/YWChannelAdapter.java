package com.alibaba.mobileim;

/**
 * Switches of the SDK that an integrating app adapts.
 */
public class YWChannelAdapter {

    private static final YWChannelAdapter sInstance = new YWChannelAdapter();

    private YWChannelAdapter() {
    }

    public static YWChannelAdapter getInstance() {
        return sInstance;
    }

    /**
     * Whether a chat link clicked in a web view opens the IM chat (LoginByIM); always, as nothing
     * switches it off.
     */
    public boolean getEnableOpenWWFromIconClick() {
        return true;
    }
}
