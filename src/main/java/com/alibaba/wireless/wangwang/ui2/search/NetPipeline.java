package com.alibaba.wireless.wangwang.ui2.search;

import com.alibaba.wireless.model.Request;
import com.alibaba.wireless.model.Response;

/**
 * The network-search entry: answers "net", on which the activity offers the network search for
 * its keyword.
 */
public class NetPipeline implements ISearchDataPipeline {

    @Override
    public Response call(Request request) {
        Response response = new Response();
        response.source = "net";
        return response;
    }
}
