/*
 * A Serializable plain data holder for one subscription entry. It has an id, a description, two
 * subscription flags and a list of switches, whose element type is also Serializable.
 */
package com.alibaba.wireless.wangwang.uikit.model;

import java.io.Serializable;
import java.util.List;

public class DistributeModel implements Serializable {

    public String id;
    public boolean canCancelSubscribe;
    public boolean subscribeStatus;
    public String description;
    public List<DistributeListItemModel> switchList;

}
