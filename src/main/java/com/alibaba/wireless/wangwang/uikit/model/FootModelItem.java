/*
 * A plain data holder for one item, with its image URL, action time, title, price and sale count,
 * all strings.
 */
package com.alibaba.wireless.wangwang.uikit.model;

public class FootModelItem {

    public String imgUrl;
    public String actionTime;
    public String offerTitle;
    public String price;
    public String saleCount;

}
