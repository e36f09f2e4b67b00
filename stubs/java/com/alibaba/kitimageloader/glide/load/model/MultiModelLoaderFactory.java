// Stand-in for the image loader's loader registry (the loading engine that fills it can't be had here):
// gives the loader for a model class and a data class.
package com.alibaba.kitimageloader.glide.load.model;

public abstract class MultiModelLoaderFactory {

    public abstract <Model, Data> ModelLoader<Model, Data> build(Class<Model> modelClass, Class<Data> dataClass);
}
