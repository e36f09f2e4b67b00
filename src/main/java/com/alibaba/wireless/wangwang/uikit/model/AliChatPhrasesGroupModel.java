/*
 * A plain data holder for a named group of chat phrases. It has identifying strings and a list of
 * AliChatPhrasesModel entries.
 */
package com.alibaba.wireless.wangwang.uikit.model;

import java.util.List;

public class AliChatPhrasesGroupModel {
    public String id;
    public String userId;
    public String name;
    public String status;
    public String type;
    public List<AliChatPhrasesModel> phrasesList;
}
