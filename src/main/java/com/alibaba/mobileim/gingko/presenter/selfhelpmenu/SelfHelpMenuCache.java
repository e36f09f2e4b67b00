package com.alibaba.mobileim.gingko.presenter.selfhelpmenu;

import com.alibaba.mobileim.channel.service.WXContextDefault;
import com.alibaba.mobileim.channel.service.WXContextManager;

/**
 * The timing of cached self-help menus and chat backgrounds.
 */
public class SelfHelpMenuCache {

    /** Five minutes: a menu or background is kept at least this long. */
    private static final long MIN_CACHE_TIME = 5 * 60 * 1000;

    private static final SelfHelpMenuCache sInstance = new SelfHelpMenuCache();

    public static SelfHelpMenuCache getInstance() {
        return sInstance;
    }

    public long getMinCacheTime() {
        return MIN_CACHE_TIME;
    }

    /**
     * The server time in milliseconds as a logged-in account knows it, the local time when no
     * account is logged in.
     */
    public long getServerTime() {
        for (WXContextDefault context : WXContextManager.getInstance().getCTXMap().values()) {
            return context.getServerTime();
        }
        return System.currentTimeMillis();
    }
}
