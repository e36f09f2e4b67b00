package com.alibaba.mobileim.gingko.model.message.template;

import org.json.JSONArray;

/**
 * One line of a cloud auto reply: its label, style and the actions a tap runs.
 */
public class SubItem {

    private String label;
    private String color;
    private String attr;
    private String size;
    private String[] action;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public void setSize(String size) {
        this.size = size;
    }

    /**
     * The action URIs, null when the line has none.
     */
    public String[] getAction() {
        return action;
    }

    /**
     * Takes the entries of a JSON array as strings.
     */
    public void setAction(JSONArray actions) {
        action = new String[actions.length()];
        for (int i = 0; i < actions.length(); i++) {
            action[i] = actions.optString(i);
        }
    }
}
