/*
 * Private holder for a clicktype, a startto value and a nested ChatClickSendContent.
 */
package com.alibaba.wireless.wangwang.ui2.detail.request;

public class ChatHeaderClick {

    private String               clicktype;
    private String               startto;
    private ChatClickSendContent sendcontent;

}
