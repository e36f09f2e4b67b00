package com.alibaba.wireless.wangwang.ui2.talking.model;

import java.util.List;

//{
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

public class ChannelInfo {
    /**
     * One subscription channel entry. Only id and desc appear in the sample JSON above.
     */
    public String id; // 订阅id
    public String title; // 订阅标题
    public String desc; // 订阅名
    public List<String> tagList; // 订阅tag
}
