/*
 * Holds the click and exposure names as constants, each string being the lowercase form of its own
 * constant name. The plain click on the card stands alone, and the two guides each get their own
 * group of events.
 */
package com.alibaba.wireless.wangwang.ui2.talking;

/**
 * UT click names for the buyer-info (采购名片) cards of the chat screen.
 */
public class BuyerInfoLog {
    /**
     * The fill guide has show, click and close events. The send guide has show, send, edit and
     * close events, so it records which of its two actions was chosen.
     */
    public static final String WW_CHAT_WINDOW_BUYERINFO_CLICK = "ww_chat_window_buyerinfo_click";
    public static final String WW_CHAT_WINDOW_BUYERINFO_FILL_GUIDE_SHOW = "ww_chat_window_buyerinfo_fill_guide_show";
    public static final String WW_CHAT_WINDOW_BUYERINFO_FILL_GUIDE_CLICK = "ww_chat_window_buyerinfo_fill_guide_click";
    public static final String WW_CHAT_WINDOW_BUYERINFO_FILL_GUIDE_CLOSE = "ww_chat_window_buyerinfo_fill_guide_close";
    public static final String WW_CHAT_WINDOW_BUYERINFO_SEND_GUIDE_SHOW = "ww_chat_window_buyerinfo_send_guide_show";
    public static final String WW_CHAT_WINDOW_BUYERINFO_SEND_GUIDE_SEND = "ww_chat_window_buyerinfo_send_guide_send";
    public static final String WW_CHAT_WINDOW_BUYERINFO_SEND_GUIDE_EDIT = "ww_chat_window_buyerinfo_send_guide_edit";
    public static final String WW_CHAT_WINDOW_BUYERINFO_SEND_GUIDE_CLOSE = "ww_chat_window_buyerinfo_send_guide_close";
}
