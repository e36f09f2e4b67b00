package com.alibaba.wireless.wangwang.ui2.search;

import android.text.TextUtils;

import com.alibaba.wireless.model.Request;
import com.alibaba.wireless.model.Response;

/**
 * The network-search entry: answers "net" with the keyword, which the network search is then
 * started with.
 */
public class NetPipeline implements ISearchDataPipeline {

    @Override
    public Response call(Request request) {
        String word = (String) request.getParams().get("key_word");
        if (TextUtils.isEmpty(word)) {
            return null;
        }
        Response response = new Response();
        response.source = "net";
        response.data = word;
        return response;
    }
}
