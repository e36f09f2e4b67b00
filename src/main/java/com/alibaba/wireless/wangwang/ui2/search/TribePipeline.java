/*
 * Search pipeline step that turns the request's key_word parameter into tribe search results,
 * labelled with the source name "tribe".
 */
package com.alibaba.wireless.wangwang.ui2.search;

import android.text.TextUtils;

import com.alibaba.wireless.model.Request;
import com.alibaba.wireless.model.Response;
import com.alibaba.wireless.wangwang.ui2.share.AllSearchBaseResultData;
import com.alibaba.wireless.wangwang.ui2.util.SearchUtil;

import java.util.List;

public class TribePipeline implements ISearchDataPipeline {

    @Override
    public Response call(Request request) {
        String filterKey = (String) request.getParams().get("key_word");
        Response response = null;
        // An empty or absent keyword yields a null response instead of an empty one, so no tribe
        // lookup runs.
        if (!TextUtils.isEmpty(filterKey)) {
            response = new Response();
            List<AllSearchBaseResultData> tribes = SearchUtil.getTribeData(filterKey);
            response.source = "tribe";
            response.data = tribes;
        }
        return response;
    }

}
