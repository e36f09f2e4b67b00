package com.alibaba.wireless.wangwang.ui2.talking.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 回调实体
 */
public class OfferModelUrlToCard implements IMTOPDataObject {

    /**
     * 图片地址
     */
    public String picUrl;

    /**
     * 名字
     */
    public String name;

    /**
     * 价格
     */
    public String price;
}
