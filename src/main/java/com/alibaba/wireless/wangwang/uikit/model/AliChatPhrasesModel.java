/*
 * A plain data holder for one chat phrase: its content, identifiers and two boolean flags.
 */
package com.alibaba.wireless.wangwang.uikit.model;

public class AliChatPhrasesModel {
    public String id;
    public String content;
    public boolean canModify;
    public String modifiedFrom;
    public boolean teamData;
}
