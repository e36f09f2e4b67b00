/*
 * Public-field display tag: colors, font size, type and value text.
 */
package com.alibaba.wireless.wangwang.model;

public class TagModel {

    public String backgroundColor;
    public String fontColor;
    public int fontSize;
    public String type;
    public String value;

}
