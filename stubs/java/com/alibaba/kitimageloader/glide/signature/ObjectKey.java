// Stand-in for the image loader's cache key: wraps an object; keys over equal objects are equal.
package com.alibaba.kitimageloader.glide.signature;

public class ObjectKey {

    private final Object object;

    public ObjectKey(Object object) {
        this.object = object;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ObjectKey && object.equals(((ObjectKey) o).object);
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }
}
