/*
 * A Serializable plain data holder for one switch entry. It has a key, a label, tips and two
 * boolean flags.
 */
package com.alibaba.wireless.wangwang.uikit.model;

import java.io.Serializable;

public class DistributeListItemModel implements Serializable {

    public String key;
    public String label;
    public boolean canSet;
    public boolean status;
    public String tips;

}
