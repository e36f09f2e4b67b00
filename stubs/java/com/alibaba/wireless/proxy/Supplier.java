// Stand-in for the host app's factory interface.
package com.alibaba.wireless.proxy;

public interface Supplier<T> {

    T get();
}
