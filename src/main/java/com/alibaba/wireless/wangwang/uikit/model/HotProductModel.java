/*
 * A plain data holder for a list of ProductModel entries and a total number stored as a string.
 */
package com.alibaba.wireless.wangwang.uikit.model;

import java.util.List;

public class HotProductModel {
    public List<ProductModel> productList;
    public String totalNum;
}
