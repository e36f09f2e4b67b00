/*
 * Describes one service group for transfer: its name, the main account status and online count,
 * and its accounts listed twice, with dispatch details and with presence details.
 */
package com.alibaba.wireless.wangwang.ui2.talking.model;

import java.util.List;

public class TransferGroupModel {
    public String id;
    public int status;// 主账号是否在线0在线，3离开，15断开
    public String groupName; // 分组名
    public String userId;
    public int onlineUserNumbersInGroup; // 在线子账号数
    public List<DispatchAccount> accounts;
    public List<StatusAccount> accountStatusList;
}
