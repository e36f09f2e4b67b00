/*
 * Public holder for content text, an int showrule, a btnheader string and ChatHeaderClick data.
 */
package com.alibaba.wireless.wangwang.ui2.detail.request;

public class ChatHeaderInfo {

    public String  content;
    public int     showrule;
    public String  btnheader;
    public ChatHeaderClick click;

}
