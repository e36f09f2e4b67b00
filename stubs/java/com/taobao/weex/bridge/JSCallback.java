// Stand-in for a page renderer's script callback: a module hands its result back through it.
package com.taobao.weex.bridge;

public interface JSCallback {

    void invoke(Object data);
}
