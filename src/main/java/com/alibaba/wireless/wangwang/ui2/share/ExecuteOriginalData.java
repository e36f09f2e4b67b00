package com.alibaba.wireless.wangwang.ui2.share;

import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5RedPackageModel;

import java.io.Serializable;

/**
 * What is being forwarded: an existing message (model), or, when model is null, a red packet
 * that becomes a new H5 message for the chosen target. Travels in the share screens' intents.
 */
public class ExecuteOriginalData implements Serializable {
    public Message model;
    public H5RedPackageModel h5RedPackageModel;
}
