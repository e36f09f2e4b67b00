package com.alibaba.wireless.wangwang.ui2.share;

import com.alibaba.mobileim.search.SearchResultData;

/**
 * One row of the all-in-one search: a contact, tribe or conversation hit, with the text shown
 * for it (content) and, for a conversation, the message search result behind it.
 */
public class AllSearchBaseResultData implements Comparable<AllSearchBaseResultData> {
    private String id;
    private String name;
    private String remarkName;
    private String headPath;
    private String content;
    private long time;
    private SearchResultData conversationResultData;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getHeadPath() {
        return headPath;
    }

    public void setHeadPath(String headPath) {
        this.headPath = headPath;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public SearchResultData getConversationResultData() {
        return conversationResultData;
    }

    public void setConversationResultData(SearchResultData conversationResultData) {
        this.conversationResultData = conversationResultData;
    }

    /**
     * Newest first: message results are listed by the time of their latest match.
     */
    @Override
    public int compareTo(AllSearchBaseResultData another) {
        return Long.compare(another.time, time);
    }
}
