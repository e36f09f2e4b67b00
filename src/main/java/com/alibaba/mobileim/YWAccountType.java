package com.alibaba.mobileim;

/**
 * Kind of account an IM core or kit is made for: open for OpenIM accounts, wx for the Ali group's
 * own accounts (prefix from the app id).
 */
public enum YWAccountType {
    open,
    wx
}
