/*
 * Describes a share target (user, group or conversation) by type code, id, avatar path and name.
 */
package com.alibaba.wireless.wangwang.ui2.share;

/**
 * 基本分享数据
 *
 */
public interface IBaseData {

    /**
     * Type codes returned by getDataType; WWShareCallBack uses them to choose between group and
     * single-user sending.
     */
    public int User_Type = 1;
    public int Trible_Type = 2;
    public int Conversion_Type = 3;

    public int getDataType();
    public String getID();
    public String getHeadPath();
    public String getName();
}
