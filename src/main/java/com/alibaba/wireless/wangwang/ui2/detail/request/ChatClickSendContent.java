/*
 * Private holder for a sendrule string and arrays of text and image strings.
 */
package com.alibaba.wireless.wangwang.ui2.detail.request;

public class ChatClickSendContent {

    private String   sendrule;
    private String[] text;
    private String[] image;

}
