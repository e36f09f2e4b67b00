/*
 * Contact source for the search engine: reads key_word from the request and, when non-empty, wraps
 * SearchUtil's contact matches in a response tagged "contact", the tag AllSearchActivity
 * dispatches on.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import android.text.TextUtils;

import com.alibaba.wireless.model.Request;
import com.alibaba.wireless.model.Response;
import com.alibaba.wireless.wangwang.ui2.share.AllSearchBaseResultData;
import com.alibaba.wireless.wangwang.ui2.util.SearchUtil;

import java.util.List;

/**
 * 联系人数据
 */
public class ContactPipeline implements ISearchDataPipeline {
    @Override
    public Response call(Request request) {
        Response response = null;
        String word = (String)request.getParams().get("key_word");
        // An empty or missing keyword returns null instead of a response.
        if(!TextUtils.isEmpty(word)){
            response = new Response();
            List<AllSearchBaseResultData> allSearchBaseResultData = SearchUtil.getContactData(word);
            response.source = "contact";
            response.data = allSearchBaseResultData;
        }
        return response;
    }
}
