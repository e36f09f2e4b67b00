/*
 * Answers a conversation search request: call reads the keyword, result type and conversation id
 * from the request params, asks SearchUtil for the matching conversation data and wraps it in a
 * Response whose source is conversation.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import android.text.TextUtils;

import com.alibaba.wireless.model.Request;
import com.alibaba.wireless.model.Response;
import com.alibaba.wireless.wangwang.ui2.share.AllSearchBaseResultData;
import com.alibaba.wireless.wangwang.ui2.util.SearchUtil;

import java.util.List;

/**
 * search conversation pipeline
 */
public class ConversationPipeline implements ISearchDataPipeline {
    @Override
    public Response call(Request request) {
        String word = (String) request.getParams().get("key_word");
        String type = (String) request.getParams().get("search_result_type");
        String conversationId = (String) request.getParams().get("key_conversation_id");


        // No keyword means no search: null is returned instead of an empty Response.
        if (TextUtils.isEmpty(word)) {
            return null;
        }

        Response response = new Response();
        List<AllSearchBaseResultData> allSearchBaseResultData =  SearchUtil.getConversationData(word, type, conversationId);
        response.source = "conversation";
        response.data = allSearchBaseResultData;
        return response;
    }
}
