package com.alibaba.wireless.wangwang.ui2.widget.contacts;

import java.io.Serializable;

/**
 * A row of an indexed contact list. The list sets each row's sort key (its upper-case pinyin, or
 * "#" before it when it does not start with a letter) and sorts the rows by it, so the "#" rows
 * come first and each letter's rows follow in order.
 */
public class BaseContactsModel implements Serializable, Comparable<BaseContactsModel> {

    private static final long serialVersionUID = -1825036017339853162L;

    private String itemSortKey;

    /** The section (index letter) the row is in, and whether it is that section's first row. */
    private String sectionIndex;

    private boolean isFirstItem;

    public String getItemSortKey() {
        return itemSortKey;
    }

    public void setItemSortKey(String itemSortKey) {
        this.itemSortKey = itemSortKey;
    }

    public String getSectionIndex() {
        return sectionIndex;
    }

    public void setSectionIndex(String sectionIndex) {
        this.sectionIndex = sectionIndex;
    }

    public boolean getIsFirstItem() {
        return isFirstItem;
    }

    public void setIsFirstItem(boolean isFirstItem) {
        this.isFirstItem = isFirstItem;
    }

    @Override
    public int compareTo(BaseContactsModel another) {
        return itemSortKey.compareTo(another.itemSortKey);
    }
}
