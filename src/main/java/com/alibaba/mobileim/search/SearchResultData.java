package com.alibaba.mobileim.search;

/**
 * One search result: what matched, the object found, and whatever the searcher attaches to it.
 */
public class SearchResultData {

    private String matched;
    private Object result;
    private Object extra;

    public SearchResultData(String matched, Object result) {
        this.matched = matched;
        this.result = result;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }
}
