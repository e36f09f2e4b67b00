package com.alibaba.mobileim.gingko.model.message.template;

import java.util.ArrayList;

/**
 * The template of a cloud auto reply: one item per line of the reply.
 */
public class CloudAutoReplyTemplateMsg extends BaseTemplateMsg {

    private ArrayList<SubItem> items;

    /**
     * items may be null when the body had no "alist"; it is then taken as empty.
     */
    public CloudAutoReplyTemplateMsg(int tmpid, String tmp, ArrayList<? extends SubItem> items) {
        super(tmpid, tmp);
        this.items = items == null ? new ArrayList<SubItem>() : new ArrayList<SubItem>(items);
    }

    public ArrayList<SubItem> getItems() {
        return items;
    }
}
