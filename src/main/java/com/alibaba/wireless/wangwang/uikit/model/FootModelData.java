/*
 * A plain data holder that pairs a list of FootModelItem entries with a count stored as a string.
 */
package com.alibaba.wireless.wangwang.uikit.model;

import java.util.List;

public class FootModelData {

    public List<FootModelItem> model;
    public String count;

}
