// Stand-in for the image loader's model-loader factory: builds a loader from the loaders the registry holds.
package com.alibaba.kitimageloader.glide.load.model;

public interface ModelLoaderFactory<Model, Data> {

    ModelLoader<Model, Data> build(MultiModelLoaderFactory multiFactory);

    void teardown();
}
