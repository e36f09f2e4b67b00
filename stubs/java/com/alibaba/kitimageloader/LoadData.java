// Stand-in for the image loader's load data: the cache keys of one image and the fetcher that gets its data.
package com.alibaba.kitimageloader;

import com.alibaba.kitimageloader.glide.signature.ObjectKey;

import java.util.List;
import java.util.concurrent.Callable;

public class LoadData<Data> {

    public final ObjectKey sourceKey;
    public final List<ObjectKey> alternateKeys;
    public final Callable<Data> fetcher;

    public LoadData(ObjectKey sourceKey, List<ObjectKey> alternateKeys, Callable<Data> fetcher) {
        this.sourceKey = sourceKey;
        this.alternateKeys = alternateKeys;
        this.fetcher = fetcher;
    }
}
