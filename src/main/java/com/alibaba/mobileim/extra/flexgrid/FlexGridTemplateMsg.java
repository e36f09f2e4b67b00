/*
 * Wraps the root Box that parseFlexGridMsg builds from a template.
 */
package com.alibaba.mobileim.extra.flexgrid;

public class FlexGridTemplateMsg {
    private Box view = null;

    public Box getView() {
        return view;
    }

    public void setView(Box view) {
        this.view = view;
    }

}
