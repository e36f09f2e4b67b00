package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The chosen offers and the page url an offers card opens.
 */
public class Mtop1688KaleServiceOfferResponseData implements IMTOPDataObject {
    private List<Mtop1688KaleServiceResponseOffer> data;
    private String url;

    public List<Mtop1688KaleServiceResponseOffer> getData() {
        return data;
    }

    public String getUrl() {
        return url;
    }
}
