package com.alibaba.mobileim.lib.model.selfhelpmenu;

/**
 * A shop's self-help menu as it is stored: the menu JSON, the chat background JSON and when they
 * were fetched.
 */
public class SelfHelpMenuDBModel {

    private String shopId;
    private String menuJson;
    private String chatBgJson;
    private long lastUpdateTime;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getMenuJson() {
        return menuJson;
    }

    public void setMenuJson(String menuJson) {
        this.menuJson = menuJson;
    }

    public void setChatBgJson(String chatBgJson) {
        this.chatBgJson = chatBgJson;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
