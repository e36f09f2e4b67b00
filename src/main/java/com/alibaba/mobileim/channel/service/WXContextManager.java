/*
 * Keeps one WXContextDefault per normalized account in a static concurrent map, creating each one
 * on its first request through getWXContext.
 */
package com.alibaba.mobileim.channel.service;

import com.alibaba.mobileim.channel.constant.B2BConstant;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 *
 *         登录状态缓存管理类
 */
public class WXContextManager {

    private static Map<String, WXContextDefault> sCTXMap = new ConcurrentHashMap<String, WXContextDefault>(1);
    private static WXContextManager sManager = new WXContextManager();

    public static WXContextManager getInstance() {
        return sManager;
    }

    /**
     * The account is normalized first, so different forms of one account share a context.
     * Get-or-create runs under the map lock, so two threads cannot create two contexts for one
     * account. An empty normalized account makes creation throw.
     */
    WXContextDefault getWXContext(String lAccount) {
        WXContextDefault localContext;
        String account = B2BConstant.getAccount(lAccount);
        synchronized (sCTXMap) {
            localContext = sCTXMap.get(account);
            if (localContext == null) {
                localContext = new WXContextDefault(account);
                sCTXMap.put(account, localContext);
            }
        }
        return localContext;
    }

    /**
     * Returns the live shared map, not a copy.
     */
    public Map<String, WXContextDefault> getCTXMap() {
        return sCTXMap;
    }
}
