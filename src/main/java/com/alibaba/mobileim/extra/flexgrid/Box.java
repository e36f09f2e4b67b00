package com.alibaba.mobileim.extra.flexgrid;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * A container of a flex-grid card: its layout (type, flex direction, frame, padding), style and
 * action, and the boxes and items inside it in order. The style is the id under which the card's
 * global layout and style entries for this box are found; null when the body names none.
 */
public class Box {
    private boolean root;
    private String style;
    private JSONArray action;
    private String type;
    private String flexDirection;
    private String justifyContent;
    private String alignItems;
    private String align;
    private String xLocation;
    private String yLocation;
    private String xSpan;
    private String ySpan;
    private String zIndex;
    private String paddingTop;
    private String paddingLeft;
    private String paddingDown;
    private String paddingRight;
    private String bgColor;
    private List<Box> items = new ArrayList<Box>();

    public void setRoot(boolean root) {
        this.root = root;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setAction(JSONArray action) {
        this.action = action;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFlexDirection(String flexDirection) {
        this.flexDirection = flexDirection;
    }

    public void setJustifyContent(String justifyContent) {
        this.justifyContent = justifyContent;
    }

    public void setAlignItems(String alignItems) {
        this.alignItems = alignItems;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    public void setxLocation(String xLocation) {
        this.xLocation = xLocation;
    }

    public void setyLocation(String yLocation) {
        this.yLocation = yLocation;
    }

    public void setxSpan(String xSpan) {
        this.xSpan = xSpan;
    }

    public void setySpan(String ySpan) {
        this.ySpan = ySpan;
    }

    public void setzIndex(String zIndex) {
        this.zIndex = zIndex;
    }

    public void setPaddingTop(String paddingTop) {
        this.paddingTop = paddingTop;
    }

    public void setPaddingLeft(String paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public void setPaddingDown(String paddingDown) {
        this.paddingDown = paddingDown;
    }

    public void setPaddingRight(String paddingRight) {
        this.paddingRight = paddingRight;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void addItem(Box item) {
        items.add(item);
    }
}
