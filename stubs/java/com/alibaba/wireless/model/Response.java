// Stand-in for the host app's data response: what one pipeline produced and where it came from.
package com.alibaba.wireless.model;

public class Response {

    public String source;
    public Object data;
}
