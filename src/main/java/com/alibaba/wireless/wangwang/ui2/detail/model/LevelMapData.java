/*
 * Plain data holder pairing a level id with its display name.
 */
package com.alibaba.wireless.wangwang.ui2.detail.model;

public class LevelMapData {
    public String levelId;
    public String levelName;
}
