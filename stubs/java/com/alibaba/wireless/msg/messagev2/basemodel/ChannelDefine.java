// Stand-in for the host message centre's channel definition: a channel id known by a code.
package com.alibaba.wireless.msg.messagev2.basemodel;

public class ChannelDefine {
    private String channelDefineId;
    private String code;

    public ChannelDefine(String channelDefineId, String code) {
        this.channelDefineId = channelDefineId;
        this.code = code;
    }

    public String getChannelDefineId() {
        return channelDefineId;
    }

    public String getCode() {
        return code;
    }
}
