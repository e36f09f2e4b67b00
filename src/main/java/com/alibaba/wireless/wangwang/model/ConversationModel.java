package com.alibaba.wireless.wangwang.model;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWCustomConversationBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.presenter.conversation.Conversation;
import com.alibaba.mobileim.lib.presenter.conversation.P2PConversation;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;

import java.util.Map;

/**
 * Wraps a Conversation set through setProxy. Most getters read it, so it must be set before use.
 * Sorting puts pinned conversations first.
 */
public class ConversationModel extends WXBaseModel implements Comparable<ConversationModel>,
    IBaseData {

  protected String conversationId;
  protected String conversationName;

  protected String content;
  protected long timestamp;
  protected int unReadCount;
  protected long top;

  protected int onLineStatus;

  protected String headPath;

  protected long onLineStatusTimeStamp;

  protected YWConversationType conversationType;

  public String getConversationId() {
    // The cast holds only because Custom conversations carry a custom body; their id is that
    // body's identity.
    if (getConversationType() == YWConversationType.Custom) {
      YWCustomConversationBody body = (YWCustomConversationBody) proxy.getConversationBody();
      return body.getIdentity();
    } else {
      return proxy.getConversationId();
    }
  }

  public String getConversationName() {
    // Custom names come from the field filled in transferConversationToConversation.
    if (getConversationType() == YWConversationType.Custom) {
      return conversationName;
    } else {
      return proxy.getConversationName();
    }
  }

  public String getContent() {
    // For this conversation the text is built from the latest author id, e.g. author "abc" gives
    // "abc申请成为你的好友".
    if ("sysfrdreq".equals(getConversationId())) {
      return proxy.getLatestMessageAuthorId() + "申请成为你的好友";
    } else if ("sysTribe".equals(getConversationId())) {

      // Uses the latest message's content, falling back to the conversation's latest content when
      // there is no message.
      return (proxy.getLastestMessage() != null) ? proxy.getLastestMessage().getContent() : proxy
          .getLatestContent();
    } else {
      return proxy.getLatestContent();
    }
  }

  public YWMessage getLatestMessage() {
    return proxy.getLastestMessage();
  }

  public String getLatestMessageAuthorId() {
    return proxy.getLatestMessageAuthorId();
  }

  public long getTimestamp() {
    return proxy.getLatestTimeInMillisecond();
  }

  public int getUnReadCount() {
    return proxy.getUnreadCount();
  }

  public long getTop() {
    return proxy.getConversationModel().getSetTopTime();
  }

  public boolean isTop() {
    return proxy.getConversationModel().isTop();
  }

  /**
   * 接收消息类型
   */
  protected int recType = 2;
  /**
   * 会话类型
   */
  protected int type = 1;
  /**
   * 会话模式：number 或 point
   */
  protected String displayMode;

  @Override
  public String getName() {
    return getConversationName();
  }

  @Override
  public int getDataType() {
    // Data-type tag for IBaseData; TribeModel uses 2.
    return Conversion_Type;
  }

  @Override
  public String getHeadPath() {
    // Never returns null; a missing head path reads as "".
    return headPath == null ? "" : headPath;
  }

  @Override
  public String getID() {
    return getConversationId();
  }

  /**
   * The remark the account gave the peer, from the peer's contact; null for a tribe or a peer who
   * is no contact.
   */
  public String getRemarkName() {
    IYWContact contact = proxy instanceof P2PConversation ? ((P2PConversation) proxy).getContact() : null;
    return contact instanceof Contact ? ((Contact) contact).getRemarkName() : null;
  }

  public void setHeadPath(String headPath) {
    this.headPath = headPath;
  }

  public int getMessageType() {
    // 0 when there is no latest message.
    return proxy.getLastestMessage() != null ? proxy.getLastestMessage().getSubType() : 0;

  }

  public int getOnLineStatus() {
    return onLineStatus;
  }

  public void setOnLineStatus(int onLineStatus) {
    this.onLineStatus = onLineStatus;
  }

  public YWConversationType getConversationType() {
    return proxy.getConversationType();
  }

  /**
   * Changing this stops previously serialized instances from being read.
   */
  private static final long serialVersionUID = -5835215346059921904L;

  @SuppressWarnings("unchecked")
  public static ConversationModel transferConversationToConversation(Conversation conversation) {
    ConversationModel model = null;
    // Returns null for a null conversation or one whose id starts with "cnanonym".
    if (conversation != null && !conversation.getConversationId().startsWith("cnanonym")) {
      model = new ConversationModel();
      model.setProxy(conversation);

      if (conversation.getConversationType() == YWConversationType.Custom) {
        // Two fixed ids get fixed display names. Other Custom conversations read displayMode,
        // conversationName and headPath from the JSON in extraData.
        if ("sysfrdreq".equals(conversation.getConversationId())) {
          model.conversationName = "新的好友";
        } else if ("sysTribe".equals(conversation.getConversationId())) {
          model.conversationName = "群系统消息";
        } else {
          String jsonStr = conversation.getConversationModel().getExtraData();
          Map<String, Object> map = (Map<String, Object>) JSON.parse(jsonStr);
          model.displayMode = (String) map.get("displayMode");
          model.conversationName = (String) map.get("conversationName");
          model.headPath = (String) map.get("headPath");
        }
      } else {
        // Writes into the proxy's extraData, which getDisplayMode reads back for non-Custom
        // conversations.
        model.setDisplayMode("number");
      }


    }
    return model;
  }

  public int getRecType() {
    // Tribe conversations report the tribe's current receive type. All others use the local field,
    // which defaults to 2.
    if (proxy != null && getConversationType() == YWConversationType.Tribe) {
      YWTribeConversationBody body = (YWTribeConversationBody) getProxy().getConversationBody();
      YWTribe tribe = body.getTribe();
      return tribe.getMsgRecType();
    }
    return recType;
  }

  public void setRecType(int recType) {
    this.recType = recType;
    // 0 and 1 map to "point" and 2 maps to "number". Any other value leaves the display mode as it
    // was.
    if (recType == 1) {
      setDisplayMode("point");
    } else if (recType == 2) {
      setDisplayMode("number");
    } else if (recType == 0) {
      setDisplayMode("point");
    }
  }


  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }


  public String getDisplayMode() {
    // Custom conversations keep the display mode in the field; others keep it in the proxy model's
    // extraData.
    return getConversationType() == YWConversationType.Custom ? displayMode : proxy
        .getConversationModel().getExtraData();
  }

  public void setDisplayMode(String extraData) {
    proxy.getConversationModel().setExtraData(extraData);
  }


  /**
   * 置顶 > 时间
   */
  @Override
  public int compareTo(@NonNull ConversationModel another) {
    // Pinned sorts before unpinned, and larger set-top time comes first among pinned. Unpinned
    // entries sort newest first. E.g. tops 0 and 5: the 5 sorts first; timestamps 100 and 200: 200
    // sorts first.
    if (this.getTop() == 0 && another.getTop() == 0) {
      return this.getTimestamp() >= another.getTimestamp() ? this.getTimestamp() == another
          .getTimestamp() ? 0 : -1 : 1;
    } else if (this.getTop() > 0 && another.getTop() == 0) {
      return -1;
    } else if (this.getTop() == 0 && another.getTop() > 0) {
      return 1;
    } else if (this.getTop() > 0 && another.getTop() > 0) {
      return this.getTop() >= another.getTop() ? this.getTop() == another.getTop() ? 0 : -1 : 1;
    } else {
      // Reached only when either set-top time is negative; falls back to newest first.
      return this.getTimestamp() >= another.getTimestamp() ? this.getTimestamp() == another
          .getTimestamp() ? 0 : -1 : 1;
    }
  }

  public long getOnLineStatusTimeStamp() {
    return onLineStatusTimeStamp;
  }

  public void setOnLineStatusTimeStamp(long onLineStatusTimeStamp) {
    this.onLineStatusTimeStamp = onLineStatusTimeStamp;
  }

  public Conversation getProxy() {
    return proxy;
  }

  public void setProxy(Conversation proxy) {
    this.proxy = proxy;
  }

  private Conversation proxy;
}
