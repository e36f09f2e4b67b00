/*
 * Wraps a MessageItem in a DynamicMsg and lets DynamicMsgPacker parse the card data into it.
 * unpackData returns 0 whatever happens, so success shows only as a non-null getMsgItem() and
 * failure as null.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.message.dynamic.DynamicMsg;
import com.alibaba.mobileim.channel.message.dynamic.DynamicMsgPacker;
import com.alibaba.mobileim.channel.util.WxLog;

public class PushTribeDynamicMsgPacker implements JsonPacker {

    private DynamicMsg msgItem;

    public PushTribeDynamicMsgPacker() {

    }

    @Override
    public String packData() {
        return null;
    }

    public int unpackData(MessageItem item, String data) {
        WxLog.i("PushTribeDynamicMsgPacker", "data= " + data);
        msgItem = new DynamicMsg(item);
        msgItem.setContent(data);
        msgItem.setContent(data);
        DynamicMsgPacker pack = new DynamicMsgPacker(msgItem);
        // On success the blob is cleared. On a non-zero result the message is discarded, which is
        // how callers detect failure.
        if (pack.unpackData(data) == 0) {
            msgItem.setBlob(null);
        } else {
            msgItem = null;
        }
        return 0;
    }

    @Override
    public int unpackData(String reqData) {
        return 0;
    }

    public DynamicMsg getMsgItem() {
        return msgItem;
    }

}
