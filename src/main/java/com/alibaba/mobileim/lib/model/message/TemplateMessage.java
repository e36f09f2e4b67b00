package com.alibaba.mobileim.lib.model.message;

import com.alibaba.mobileim.channel.message.template.ITemplatePackerMsg;
import com.alibaba.mobileim.channel.message.template.TemplateMsg;
import com.alibaba.mobileim.extra.autoreply.AutoReplyItemParser;
import com.alibaba.mobileim.gingko.model.message.template.BaseTemplateMsg;
import com.alibaba.mobileim.gingko.model.message.template.CloudAutoReplyTemplateMsg;

/**
 * A template message (sub type 65): a template id and the template body, read from the content
 * by TemplateMsgPacker.
 */
public class TemplateMessage extends Message implements ITemplatePackerMsg {

    /** The template of a cloud auto reply. */
    public static final int TMPID_CLOUD_AUTO_REPLY = 20013;

    private int mTmpid;
    private String mTmp;

    public TemplateMessage() {
    }

    public TemplateMessage(TemplateMsg msg) {
        super(msg);
        mTmpid = msg.getTmpid();
        mTmp = msg.getTmp();
    }

    public int getTmpid() {
        return mTmpid;
    }

    @Override
    public void setTmpid(int tmpid) {
        mTmpid = tmpid;
    }

    @Override
    public void setTmp(String tmp) {
        mTmp = tmp;
    }

    /**
     * The template read from the body: a CloudAutoReplyTemplateMsg for a cloud auto reply whose
     * body parses, else the plain template.
     */
    public BaseTemplateMsg getTemplateMsg() {
        if (mTmpid == TMPID_CLOUD_AUTO_REPLY) {
            com.alibaba.mobileim.extra.autoreply.CloudAutoReplyTemplateMsg parsed =
                    AutoReplyItemParser.parseAutoReplyMsg(mTmp);
            if (parsed != null) {
                return new CloudAutoReplyTemplateMsg(mTmpid, mTmp, parsed.getItems());
            }
        }
        return new BaseTemplateMsg(mTmpid, mTmp);
    }
}
