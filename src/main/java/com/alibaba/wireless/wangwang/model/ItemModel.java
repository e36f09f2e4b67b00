/*
 * Public-field item with id, title, content, click target URL and an on/off switch.
 */
package com.alibaba.wireless.wangwang.model;

public class ItemModel {

    // item的id
    public String id;

    // item的标题
    public String title;

    // item的内容
    public String content;

    // item的点击url
    public String targetUrl;

    // 开关
    public boolean switchOn;
}
