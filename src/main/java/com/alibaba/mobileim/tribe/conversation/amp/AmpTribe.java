/*
 * Extends WxTribe with its own ampBizSubType and ampTribeId fields. It overrides the parent's
 * getters and the ampTribeId setter, so callers read these locally held values.
 */
package com.alibaba.mobileim.tribe.conversation.amp;

import com.alibaba.mobileim.tribe.WxTribe;

public class AmpTribe extends WxTribe {
    private String ampBizSubType;

    private String ampTribeId;

    @Override
    public String getAmpBizSubType() {
        return ampBizSubType;
    }

    public void setAmpBizSubType(String ampBizSubType) {
        this.ampBizSubType = ampBizSubType;
    }

    @Override
    public String getAmpTribeId() {
        return ampTribeId;
    }

    @Override
    public void setAmpTribeId(String tribeId) {
        this.ampTribeId = tribeId;
    }
}
