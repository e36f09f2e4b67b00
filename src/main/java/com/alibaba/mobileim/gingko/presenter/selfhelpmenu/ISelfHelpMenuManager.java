package com.alibaba.mobileim.gingko.presenter.selfhelpmenu;

import com.alibaba.mobileim.lib.model.selfhelpmenu.SelfHelpMenu;

/**
 * Gives the self-help menus of shops.
 */
public interface ISelfHelpMenuManager {

    /**
     * The menu of the shop, null when there is none.
     */
    SelfHelpMenu getMenuForShop(String shopId);
}
