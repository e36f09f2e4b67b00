// Stand-in for the image loader's model loader: turns a model (path, URI, ...) into the data to decode.
package com.alibaba.kitimageloader.glide.load.model;

import com.alibaba.kitimageloader.LoadData;
import com.alibaba.kitimageloader.glide.load.Options;

public interface ModelLoader<Model, Data> {

    /** Returns null when the model can't be loaded. */
    LoadData<Data> buildLoadData(Model model, int width, int height, Options options);

    boolean handles(Model model);
}
