/*
 * Holds the result of a service call: a success flag, error code and error details, plus the list
 * of service groups a chat can be transferred to.
 */
package com.alibaba.wireless.wangwang.ui2.talking.model;

import java.util.List;

public class GroupContact {
    public boolean success;
    public String errorMap;
    public String errorCode;
    public List<TransferGroupModel> module; // 可转移客服分组数据
}
