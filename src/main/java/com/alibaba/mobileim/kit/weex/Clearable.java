package com.alibaba.mobileim.kit.weex;

import java.io.Serializable;

/**
 * A cached value that frees what it holds (memory, files) when its cache drops it.
 */
public interface Clearable extends Serializable {

    void onClear();
}
