// Stand-in for the outside SDK's RPC request: the API name, its version and its parameters.
package com.alibaba.sdk.android.rpc.model;

import java.util.Map;

public class RpcRequest {

    public String target;
    public String version;
    public Map<String, Object> params;
}
