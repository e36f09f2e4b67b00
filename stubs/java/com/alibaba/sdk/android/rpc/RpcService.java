// Stand-in for the outside SDK's RPC service. There is no server for it here: every call fails.
package com.alibaba.sdk.android.rpc;

import com.alibaba.sdk.android.rpc.model.RpcRequest;

public class RpcService {

    public String invoke(RpcRequest request) {
        throw new IllegalStateException("no RPC server for " + request.target + " " + request.version);
    }
}
