/*
 * Holds one page of pulled messages and a flag telling whether more pages exist.
 */
package com.alibaba.wireless.wangwang.msg.ui.data;

import com.alibaba.wireless.msg.messagev2.businessmodel.AgooPullMessage;

import java.util.List;

public class MessageData {
    public List<AgooPullMessage> messageList;
    /**
     * Defaults to true, so a result that never sets the flag counts as the final page.
     */
    public boolean isLastPage = true;
}
