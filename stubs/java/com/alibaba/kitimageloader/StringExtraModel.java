// Stand-in for the image loader's path-with-extra model: an image path plus an extra that, when set, is its cache key.
package com.alibaba.kitimageloader;

public class StringExtraModel {

    public final String path;
    public final String extra;

    public StringExtraModel(String path, String extra) {
        this.path = path;
        this.extra = extra;
    }
}
