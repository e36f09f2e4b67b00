package com.alibaba.wireless.wangwang.ui2.talking.model;

/**
 * One account in a transfer group. owedStatus and accountStatus use the same status codes.
 */
public class DispatchAccount {
    public boolean merchantAccount; // 是否是主账号
    public int owedStatus; // 主账号状态：0-在线； 3-离线； 14-等待确认； 15-断开； 16-忙碌； 17-隐身；
    public String userId;
    public String accountId;
    public String accountNick;
    public int dispatchStatus;
    public boolean subAccountServiceOpen; // 子账号签约状态
    public String nickName;
    public boolean dispatch; // 当前选中状态
    public int accountStatus; // 账号状态：0-在线； 3-离线； 14-等待确认； 15-断开； 16-忙碌； 17-隐身；
}
