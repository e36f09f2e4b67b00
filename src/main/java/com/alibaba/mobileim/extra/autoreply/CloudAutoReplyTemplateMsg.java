/*
 * Holds the lines parsed from a reply template; items stays null when the template has no "alist".
 */
package com.alibaba.mobileim.extra.autoreply;

import java.util.ArrayList;

public class CloudAutoReplyTemplateMsg {
    private ArrayList<SubItem> items;

    public ArrayList<SubItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<SubItem> items) {
        this.items = items;

    }
}
