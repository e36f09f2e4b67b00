/*
 * Describes one account's online presence: separate mobile and PC flags, a numeric mobile client
 * status, a suspend flag, the main account it belongs to, and a display nick and avatar.
 */
package com.alibaba.wireless.wangwang.ui2.talking.model;

public class StatusAccount {
    public boolean mobileOnline; // 移动在线标识
    public int mobileClientOnlineStatus;// 主账号0在线,3离开,15断开
    public String mainAccountId;
    public String lastMobileClientOnlineStatusCT; // moblieOnline计算
    public boolean suspend;
    public String accountId;
    public String headPath; // 子账号展示头像地址
    public String nick; // 子账号名称
    public String wxSdkVersion; // 无线sdk版本号
    public boolean pcOnline; // pc在线标识
}
