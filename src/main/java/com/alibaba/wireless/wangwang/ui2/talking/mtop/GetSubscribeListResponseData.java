package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import com.alibaba.wireless.wangwang.ui2.talking.model.ChannelInfo;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

// {
//        "channelIdList": [
//        {
//        "desc": "我们",
//        "id": "taobao"
//        },
//        {
//        "desc": "我们",
//        "id": "taobao_visit"
//        },
//        {
//        "desc": "我们",
//        "id": "ali1688c2c"
//        }
//        ]
//        }
public class GetSubscribeListResponseData implements IMTOPDataObject {
    /**
     * Channels from the channelIdList array in the sample above. Each entry becomes one
     * ChannelInfo.
     */
    public List<ChannelInfo> channelIdList;
}
