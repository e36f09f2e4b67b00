package com.alibaba.mobileim.fundamental.widget.image.feature.load;

/**
 * What an IMBaseImageView is asked to show.
 */
public class IMImageViewConfig {

    private final String mUrl;

    public IMImageViewConfig(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }
}
