package com.alibaba.mobileim.lib.model.selfhelpmenu;

/**
 * One item of a shop's self-help menu.
 */
public class MenuItemNew {

    private String id;
    private String title;
    private String action;
    private String type;
    private String iconUrl;
    /** The shop the menu belongs to. */
    private String owner;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The action run when the item is tapped.
     */
    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }
}
