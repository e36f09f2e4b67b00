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

    public String getItemSortKey() {
        return itemSortKey;
    }

    public void setItemSortKey(String itemSortKey) {
        this.itemSortKey = itemSortKey;
    }

    @Override
    public int compareTo(BaseContactsModel another) {
        return itemSortKey.compareTo(another.itemSortKey);
    }
}
