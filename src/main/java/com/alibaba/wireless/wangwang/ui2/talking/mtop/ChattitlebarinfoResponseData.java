/*
 * Payload of the title bar call: the other party's nick, avatar, login id and company and shop
 * links, plus tags for both sides and a level name.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ChattitlebarinfoResponseData implements IMTOPDataObject {
    public String userNick; // 对方昵称
    public String companyName; // 公司名称
    public String shopUrl;
    public String logoUrl; // 对方头像地址
    public String loginId;
    public String companyUrl; // 公司url

    /**
     * Both sides' tags are plain ints, while tagList carries the other party's tags as text.
     */
    public int loginUserTag; // 我自己的标签
    public int personalTag; // 对方标签
    public List<String> tagList;// 对方标签文字
    public String levelName; // 等级
}
