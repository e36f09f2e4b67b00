/*
 * Holds one conversation-list row built from a system message, filling the conversation fields
 * inherited from ConversationModel through either the three-argument constructor or the static
 * converter. Both conversion paths set the type to YWConversationType.Custom. The message id,
 * title and detail URL go into fields declared in this class.
 */
package com.alibaba.wireless.wangwang.model;

import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.wireless.wangwang.sysmsg.model.SystemMessage;

public class AgooConversationModel extends ConversationModel {
  private long messageId;
  private String title;
  private String detailUrl;

  /**
   * A null message leaves every field at its default, so the display mode and unread count passed
   * in are ignored too. The message title is stored twice, once as the list content and once in
   * the title field.
   */
  public AgooConversationModel(SystemMessage sysMsg, String displayMode, int unreadCount) {
    if (sysMsg != null) {
      setConversationId(sysMsg.getChannelId());
      setContent(sysMsg.getTitle());
      setConversationName(sysMsg.getChannelName());
      setConversationType(YWConversationType.Custom);
      setHeadPath(sysMsg.getNotifyIconUrl());
      setTimestamp(sysMsg.getTimeModified());
      setDisplayMode(displayMode);
      setUnReadCount(unreadCount);
      setMessageId(sysMsg.getMessageId());
      setTitle(sysMsg.getTitle());
      setDetailUrl(sysMsg.getDetailUrl());
    }
  }

  public AgooConversationModel() {
  }

  @Override
  public String getConversationId() {
    return conversationId;
  }

  public void setConversationId(String conversationId) {
    this.conversationId = conversationId;
  }

  @Override
  public String getConversationName() {
    return conversationName;
  }

  public void setConversationName(String conversationName) {
    this.conversationName = conversationName;
  }

  @Override
  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  @Override
  public long getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  @Override
  public int getUnReadCount() {
    return unReadCount;
  }

  public void setUnReadCount(int unReadCount) {
    this.unReadCount = unReadCount;
  }

  @Override
  public long getTop() {
    return top;
  }

  public void setTop(long top) {
    this.top = top;
  }

  /**
   * Any positive top value counts as pinned; zero or a negative value does not.
   */
  @Override
  public boolean isTop() {
    return top > 0;
  }

  /**
   * Returns an empty string in place of null, so callers never receive a null head path from this
   * getter.
   */
  @Override
  public String getHeadPath() {
    return headPath == null ? "" : headPath;
  }

  @Override
  public YWConversationType getConversationType() {
    return conversationType;
  }

  public void setConversationType(YWConversationType conversationType) {
    this.conversationType = conversationType;
  }

  /**
   * Sets only the fields the list row shows. Unlike the three-argument constructor, it leaves
   * display mode, unread count, message id, title and detail URL at their defaults.
   */
  public static AgooConversationModel transferSysMsgToConversation(SystemMessage sysMsg) {
    AgooConversationModel model = new AgooConversationModel();
    model.setConversationId(sysMsg.getChannelId());// 会话ID
    model.setContent(sysMsg.getTitle());// 内容
    model.setConversationName(sysMsg.getChannelName());// 会话名
    model.setConversationType(YWConversationType.Custom);// 会话类型
    model.setHeadPath(sysMsg.getNotifyIconUrl());// 会话头像
    model.setTimestamp(sysMsg.getTimeModified());
    return model;
  }

  @Override
  public int getRecType() {
    return recType;
  }

  @Override
  public void setRecType(int recType) {
    this.recType = recType;
  }

  @Override
  public int getType() {
    return type;
  }

  @Override
  public void setType(int type) {
    this.type = type;
  }

  @Override
  public String getDisplayMode() {
    return displayMode;
  }

  @Override
  public void setDisplayMode(String extraData) {
    this.displayMode = extraData;
  }

  public long getMessageId() {
    return messageId;
  }

  public void setMessageId(long messageId) {
    this.messageId = messageId;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getDetailUrl() {
    return detailUrl;
  }

  public void setDetailUrl(String detailUrl) {
    this.detailUrl = detailUrl;
  }
}
