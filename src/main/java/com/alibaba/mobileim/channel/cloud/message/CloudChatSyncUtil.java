/*
 * Turns cloud-synced chat history JSON into lists of IMsg. The entry points walk a "msgs" or
 * "data" array, work out each entry's sender and own id, and pass every entry to
 * parseOneCloudMsgContent or parseOneCloudAtMsgContent. Those two split one entry into one or more
 * MessageItem or TemplateMsg objects. Text segments then go through setTextMessage, which can turn
 * a URL into an image, gif or audio item using parseQueryString and the three domain patterns;
 * picture segments go through setImageMessage. The domain patterns and the protocol-type filter
 * are static state shared by every call, so initDomainCache and setProcotolTypeParser only affect
 * parses that start after them.
 */
package com.alibaba.mobileim.channel.cloud.message;

import android.graphics.Rect;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.helper.ImageMsgPacker;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.message.template.TemplateMsg;
import com.alibaba.mobileim.channel.message.template.TemplateMsgPacker;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.Base64;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.util.OriginalImageRelatedBasicProcesser;
import com.alibaba.wxlib.util.Base64Util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络对象解析辅助类
 * 
 */
public class CloudChatSyncUtil {
  /**
   * Default pattern for image-host URLs. It is used with String.matches, so it must match the
   * whole string: the "http:" scheme is optional, a protocol-relative "//" is accepted, and the
   * trailing ".*" allows any path or query after the host.
   */
  private static final String CDNDOMAIN = "^(http:)?//img[0-9][0-9]\\.((taobaocdn\\.com)|(daily\\.taobaocdn\\.net)).*";

  /**
   * Substring that setImageMessage looks for, together with a "gif" ending, before it marks a
   * picture segment as a gif (subtype 4).
   */
  public static final String IMAGE_CDN = "taobaocdn";
  private static final String TRIBEDOMAIN = "^(http:)?//ftsproxy\\.wangxin\\.((taobao\\.com)|(daily\\.taobao\\.net)).*";
  public static final String MOBILEIMWEBDOMAIN = "^(http:)?//interface\\.((im\\.taobao\\.com)|(im\\.daily\\.taobao\\.net)).*";
  /**
   * setTextMessage replaces this path word with IMAGE_THUMB to build a preview URL from an
   * original-file URL.
   */
  private static final String IMAGE_DOWNLOAD_PRI_FILE = "downloadPriFile";
  private static final String IMAGE_THUMB = "getThumbnail";

  /**
   * Active patterns, which start as the defaults. initDomainCache replaces each one independently,
   * and every later call to parseQueryString and setTextMessage reads the current value.
   */
  private static String sCDNDomainCache = CDNDOMAIN;
  private static String sTribeDomainCache = TRIBEDOMAIN;
  private static String sMobileIMDomainCache = MOBILEIMWEBDOMAIN;

  /**
   * Swaps the shared filter that both single-entry parsers consult. Passing null is accepted
   * because the parsers check for null before calling it.
   */
  public static void setProcotolTypeParser(ProcotolTypeParser procotolTypeParser) {
    _procotolTypeParser = procotolTypeParser;
  }

  /**
   * Default filter that returns 0 for every type, so no message type is skipped until another
   * parser is installed.
   */
  private static ProcotolTypeParser _procotolTypeParser = new ProcotolTypeParser() {

    @Override
    public int parseProcotolType(int msgType) {
      return 0;
    }
  };

  /**
   * A non-zero result for a raw "type" value makes the single-entry parsers return an empty list
   * for that entry.
   */
  public interface ProcotolTypeParser {
    int parseProcotolType(int msgType);
  }

  /**
   * 将 url 中的参数转换成 java 的 map
   * 
   * @param url
   * @return
   */
  public static final Map<String, String> parseQueryString(String url) {
    // Query parameters are extracted only for URLs that match one of the three active domain
    // patterns; any other string, empty or null gives an empty map. Example: a matching URL ending
    // in "?type=1&width=200" gives {type=1, width=200}.
    Map<String, String> qps = new HashMap<String, String>();
    if (!TextUtils.isEmpty(url)
        && (url.matches(sCDNDomainCache) || url.matches(sTribeDomainCache) || url
            .matches(sMobileIMDomainCache))) {
      // Only the part after the first '?' is read. Later pairs with the same name overwrite
      // earlier ones.
      int queryIndex = url.indexOf('?');
      if (queryIndex >= 0) {
        String query = url.substring(queryIndex + 1);
        StringTokenizer pairs = new StringTokenizer(query, "&");

        while (pairs.hasMoreTokens()) {
          String pair = pairs.nextToken();
          if (pair.contains("=")) {
            // StringTokenizer drops empty tokens. For "a=" only "a" exists, so the second
            // nextToken throws NoSuchElementException, which is logged, and the pair is skipped.
            // For "a=b=c" the value is "b" and "c" is ignored.
            StringTokenizer parts = new StringTokenizer(pair, "=");
            try {
              // A bad percent escape makes URLDecoder throw IllegalArgumentException; that pair is
              // logged and skipped while the rest are kept.
              String name = URLDecoder.decode(parts.nextToken(), "UTF-8");
              String value = URLDecoder.decode(parts.nextToken(), "UTF-8");
              qps.put(name, value);
            } catch (NoSuchElementException e) {
              WxLog.e("WxException", e.getMessage(), e);
            } catch (UnsupportedEncodingException e) {
              WxLog.e("WxException", e.getMessage(), e);
            } catch (IllegalArgumentException e) {
              WxLog.e("WxException", e.getMessage(), e);
            }
          }
        }
      }
    }
    return qps;
  }

  /**
   * Groups the messages of several conversations by peer id. "uid" wins over "fromid" when an
   * entry has both, entries with neither are skipped, and Taobao-style ids are converted first, so
   * both id forms land under one key. selfId is passed through as given.
   */
  public static Map<String, List<IMsg>> parseMulCloudMsgContent(JSONObject jsonResult, String selfId) {
    Map<String, List<IMsg>> maps = new HashMap<String, List<IMsg>>();
    if (jsonResult != null) {
      try {
        JSONArray jsonArray = jsonResult.getJSONArray("msgs");
        for (int i = 0; i < jsonArray.length(); i++) {
          JSONObject jsonObj = jsonArray.getJSONObject(i);
          String fromid = null;
          if (jsonObj.has("fromid")) {
            fromid = Base64Util.fetchDecodeLongUserId(jsonObj.getString("fromid"));
          }
          if (jsonObj.has("uid")) {
            fromid = Base64Util.fetchDecodeLongUserId(jsonObj.getString("uid"));
          }
          if (!TextUtils.isEmpty(fromid)) {
            String cnhhupanId = fromid;
            if (AccountUtils.isCnTaobaoUserId(fromid)) {
              cnhhupanId = AccountUtils.tbIdToHupanId(fromid);
            }
            List<IMsg> subMsgList = parseOneCloudMsgContent(jsonObj, selfId, cnhhupanId);
            // Lists from later entries with the same peer are appended to the existing list, so
            // order within a peer follows the array order.
            List<IMsg> msgs = maps.get(cnhhupanId);
            if (msgs != null) {
              msgs.addAll(subMsgList);
            } else {
              maps.put(cnhhupanId, subMsgList);
            }
          }

        }
      } catch (JSONException e) {
        WxLog.e("WxException", e.getMessage(), e);
      }
    }
    return maps;
  }


  /**
   * Flattens one conversation's "msgs" array into a single list. fromid is the default sender, and
   * because the variable is reassigned, an id read from one entry carries over to later entries
   * that have no "fromid" or "uid".
   */
  static List<IMsg> parseCloudMsgContent(JSONObject jsonResult, String selfId, String fromid) {
    List<IMsg> msgs = new ArrayList<IMsg>();
    if (jsonResult != null) {
      try {
        JSONArray jsonArray = jsonResult.getJSONArray("msgs");
        for (int i = 0; i < jsonArray.length(); i++) {
          JSONObject jsonObj = jsonArray.getJSONObject(i);
          if (jsonObj.has("fromid")) {
            fromid = Base64Util.fetchDecodeLongUserId(jsonObj.getString("fromid"));
          }
          if (jsonObj.has("uid")) {
            fromid = Base64Util.fetchDecodeLongUserId(jsonObj.getString("uid"));
          }
          if (!TextUtils.isEmpty(fromid)) {
            String cnhhupanId = fromid;
            if (AccountUtils.isCnTaobaoUserId(fromid)) {
              cnhhupanId = AccountUtils.tbIdToHupanId(fromid);
            }
            // selfId is converted to the same id form as the peer so the equality checks inside
            // parseOneCloudMsgContent compare ids of one kind.
            if (AccountUtils.isCnTaobaoUserId(selfId)) {
              selfId = AccountUtils.tbIdToHupanId(selfId);
            }
            List<IMsg> subMsgList = parseOneCloudMsgContent(jsonObj, selfId, cnhhupanId);
            msgs.addAll(subMsgList);
          }

        }
      } catch (JSONException e) {
        WxLog.e("WxException", e.getMessage(), e);
      }
    }
    return msgs;
  }

  /**
   * Same flattening as parseCloudMsgContent, but for @-messages. Only "uid" can override the
   * sender, and each entry goes to parseOneCloudAtMsgContent. Note that its argument order is
   * (sender, self).
   */
  static List<IMsg> parseAtCloudMsgContent(JSONObject jsonResult, String fromId, String selfId) {
    List<IMsg> list = new ArrayList<IMsg>();
    if (jsonResult != null) {
      try {
        JSONArray jsonArray = jsonResult.getJSONArray("msgs");
        for (int i = 0; i < jsonArray.length(); i++) {
          JSONObject jsonObj = jsonArray.getJSONObject(i);
          if (jsonObj.has("uid")) {
            fromId = Base64Util.fetchDecodeLongUserId(jsonObj.getString("uid"));
          }
          if (!TextUtils.isEmpty(fromId)) {
            String cnhhupanId = fromId;
            if (AccountUtils.isCnTaobaoUserId(fromId)) {
              cnhhupanId = AccountUtils.tbIdToHupanId(fromId);
            }
            if (AccountUtils.isCnTaobaoUserId(selfId)) {
              selfId = AccountUtils.tbIdToHupanId(selfId);
            }
            List<IMsg> subMsgList = parseOneCloudAtMsgContent(jsonObj, cnhhupanId, selfId);
            list.addAll(subMsgList);

          }

        }
      } catch (JSONException e) {
        WxLog.e("WxException", e.getMessage(), e);
      }
    }
    return list;
  }

  /**
   * Parses one @-message entry. "uuid" is required, and a missing one throws JSONException to the
   * caller. When "direction" is absent, userId must be non-null because equals is called on it;
   * direction becomes 0 when the reader is the sender and 1 otherwise.
   */
  static List<IMsg> parseOneCloudAtMsgContent(JSONObject jsonObject, String fromId, String userId) throws JSONException {
    List<IMsg> subMsgList = new ArrayList<IMsg>();
    JSONObject object = null;
    JSONArray msgArray = null;
    int i = 0;
    MessageItem subMsg = null;
    int type = -1;
    long uuid = jsonObject.getLong("uuid");
    long time = 0;
    int direction = -1;
    int atFlag = 0;
    if (jsonObject.has("time"))
      time = jsonObject.getLong("time");
    if (jsonObject.has("direction")) {
      direction = jsonObject.getInt("direction");
    }
    if (direction == -1) {
      if (userId.equals(fromId))
        direction = 0;
      else
        direction = 1;
    }
    if (jsonObject.has("atflag")) {
      atFlag = jsonObject.getInt("atflag");
    }
    if (jsonObject.has("type")) {
      type = jsonObject.getInt("type");
      if (_procotolTypeParser != null && _procotolTypeParser.parseProcotolType(type) != 0)
        return subMsgList;
      // The message kind is the top byte of the raw type. For example, 0x02000005 shifted right by
      // 24 gives 2, which is a template, and 0x04000000 gives 4. The extra 0xFFFF mask does not
      // change the result.
      type = (type >> 24) & 0xFF & 0xFFFF;
      // A template entry becomes one TemplateMsg with subtype 65 whose content is the "msg"
      // object's JSON text. The method returns at once, so any segment array is ignored.
      if (type == 2) {
        object = jsonObject.optJSONObject("msg");
        TemplateMsg message = new TemplateMsg(uuid++);
        message.setTime(time);
        message.setAuthorId(fromId);
        message.setDirection(direction);
        message.setAtFlag(atFlag);
        message.setContent(object.toString());
        message.setSubType(65);
        TemplateMsgPacker packer = new TemplateMsgPacker(message, new ImageMsgPacker(IMChannel.getApplication()));
        // An unpack result of 0 means the packer filled the message from the JSON, and the raw
        // blob is then cleared.
        if (packer.unpackData(object.toString()) == 0) {
          message.setBlob(null);
        } else
          message = null;
        subMsgList.add(message);
        return subMsgList;
      }
    } else
      object = jsonObject.optJSONObject("msg");
    if (jsonObject.has("msg")) {
      // Kind 4 carries a JSON object rather than a segment array, and it becomes one item: subtype
      // 66 when the entry has "from", otherwise 17.
      if (type == 4) {
        object = jsonObject.getJSONObject("msg");
        if (jsonObject.has("from")) {
          type = 66;
        } else {
          type = 17;
        }
      } else {
        // Every other kind expects "msg" to be an array of [code, payload] pairs; an empty array
        // yields an empty list.
        msgArray = jsonObject.getJSONArray("msg");
        if (msgArray.length() <= 0) {
          return subMsgList;
        }
      }
      if (object != null) {
        if (i == 0) {
          subMsg = new MessageItem();

        }
        subMsg.setSubType(type);
        // Ids are the entry uuid plus the position in the list. For example, with uuid 1000, the
        // first item gets 1000, the next 1001, and a warning item takes the following id.
        subMsg.setMsgId(uuid + subMsgList.size());
        subMsg.setTime(time);
        subMsg.setContent(object.toString());
        subMsg.setAuthorId(fromId);
        subMsg.setDirection(direction);
        subMsg.setAtFlag(atFlag);
        subMsgList.add(subMsg);
      } else {
        /** 是否是危险域名 */
        boolean flag = false;
        for (int j = 0; j < msgArray.length(); j++) {
          JSONArray msgContentArray = msgArray.getJSONArray(j);
          // Pairs that do not have exactly two elements, and codes other than T, P, G, A and Z,
          // are ignored.
          if (msgContentArray.length() == 2) {
            String msgType = msgContentArray.getString(0);
            if ("T".equals(msgType) || "P".equals(msgType) || "G".equals(msgType)) {
              String msgContentString = msgContentArray.getString(1).trim();
              if (!TextUtils.isEmpty(msgContentString)) {
                int subType = 0;
                if ("P".equals(msgType)) {
                  subType = 1;
                } else if ("G".equals(msgType)) {
                  subType = 8;
                } else {
                  subType = 0;
                }
                //连续的文本片段合并为一条消息
                if (subType == 0 && subMsg != null && subMsg.getSubType() == subType) {
                  subMsg.setContent(subMsg.getContent() + msgContentString);
                  subMsg.setAtFlag(atFlag);
                  subMsg.setDirection(direction);
                  setTextMessage(subMsg);
                } else {
                  subMsg = new MessageItem();
                  subMsg.setSubType(subType);
                  subMsg.setMsgId(uuid + subMsgList.size());
                  subMsg.setTime(time);
                  subMsg.setContent(msgContentString);
                  subMsg.setAuthorId(fromId);
                  subMsg.setDirection(direction);
                  subMsg.setAtFlag(atFlag);

                  // A location segment discards everything collected so far and returns a single
                  // item that keeps the bare uuid, so any segments after it are never read.
                  if (subType == 8) {
                    subMsgList.clear();
                    subMsg.setMsgId(uuid);
                    WXUtil.convertGeoMsg(msgContentString, subMsg);
                    subMsgList.add(subMsg);
                    return subMsgList;
                  } else if (subType == 0) {
                    setTextMessage(subMsg);
                  } else if (subType == 1) {
                    setImageMessage(subMsg);
                  }
                  subMsgList.add(subMsg);
                }
                //如果消息是危险域名，添加提示消息
                if (flag && subMsg.getSecurity() == 0 && subType == 0) {
                  MessageItem message = new MessageItem(uuid + subMsgList.size());
                  message.setTime(time);
                  message.setAuthorId(fromId);
                  message.setSubType(-3);
                  message.setContent("对方消息中包含的链接安全性未知，请谨慎访问");
                  subMsgList.add(message);
                  flag = false;
                  subMsg.setSecurity(1);
                }


              }
            }
            // 云端消息用‘A‘表示是否是危险域名
            else if ("A".equals(msgType)) {
              // Only the value "0", in any case, raises the flag; any other value leaves it as it
              // is.
              String flagContent = msgContentArray.getString(1).trim();
              if (flagContent.equalsIgnoreCase("0")) {
                flag = true;
              }

            } else if ("Z".equals(msgType)) {
              // The payload is Base64 text holding JSON. "imgSize" w and h overwrite the size of
              // the most recent item, and "atmembers" becomes a list of maps holding "uid" and
              // "displayName" where those keys exist. Any parse failure is logged and the segment
              // is skipped.
              String md5Json = msgContentArray.getString(1).trim();
              if (!TextUtils.isEmpty(md5Json)) {
                try {
                  String json = new String(Base64.decode(md5Json, 0));
                  JSONObject jsonObj = new JSONObject(json);
                  if (jsonObj.has("imgSize")) {
                    JSONObject imageSizeJson = jsonObj.getJSONObject("imgSize");
                    int width = imageSizeJson.getInt("w");
                    int height = imageSizeJson.getInt("h");
                    if (subMsg != null) {
                      subMsg.setWidth(width);
                      subMsg.setHeight(height);
                    }
                  }
                  if (jsonObj.has("atmembers")) {
                    JSONArray atMembersArray = jsonObj.getJSONArray("atmembers");
                    List<HashMap<String, String>> atUserListWithNick = new ArrayList<HashMap<String, String>>(atMembersArray
                        .length());
                    for (int i1 = 0; i1 < atMembersArray.length(); i1++) {
                      HashMap<String, String> map = new HashMap<String, String>();
                      JSONObject atMember = atMembersArray.getJSONObject(i1);
                      if (atMember.has("uid")) {
                        map.put("uid", atMember.getString("uid"));
                      }
                      if (atMember.has("displayName")) {
                        map.put("displayName", atMember.getString("displayName"));
                      }
                      atUserListWithNick.add(map);
                    }
                    subMsg.setAtMemberList(atUserListWithNick);
                  }

                } catch (Exception e) {
                  WxLog.e("WxException", e.getMessage(), e);
                }
              }
            }
          }
        }
      }

    }
    return subMsgList;
  }

  /**
   * Parses one ordinary history entry into items. "uuid" is required. "readflag" defaults to 1,
   * "atflag" defaults to 0, and the author defaults to the peer id. When "direction" is absent,
   * cnhhupanId must be non-null because equals is called on it.
   */
  public static List<IMsg> parseOneCloudMsgContent(JSONObject jsonObj, String selfId, String cnhhupanId) throws JSONException {
    List<IMsg> subMsgList = new ArrayList<IMsg>();
    JSONObject object = null;
    JSONArray msgArray = null;
    int i = 0;
    MessageItem subMsg = null;
    int type = -1;
    int atFlag = 0;
    if (jsonObj.has("atflag")) {
      atFlag = jsonObj.getInt("atflag");
    }
    int direction = 0;
    long uuid = jsonObj.getLong("uuid");
    // A "groupId" that decodes to a Taobao-style id replaces selfId for the rest of this entry,
    // which changes both the author given to direction-0 items and the self check on "A" segments.
    if (jsonObj.has("groupId")) {
      String groupId = Base64Util.fetchDecodeLongUserId(jsonObj.getString("groupId"));
      if (AccountUtils.isCnTaobaoUserId(groupId)) {
        selfId = AccountUtils.tbIdToHupanId(groupId);
      }
    }
    String authorId = cnhhupanId;
    long time = 0;
    // "from" overrides the peer as author and is converted to the same id form.
    if (jsonObj.has("from")) {
      authorId = Base64Util.fetchDecodeLongUserId(jsonObj.getString("from"));
      if (AccountUtils.isCnTaobaoUserId(authorId)) {
        authorId = AccountUtils.tbIdToHupanId(authorId);
      }
    }
    // An explicit direction of 0 marks the entry as the reader's own, so the author becomes
    // selfId. Without the field, direction is 1 whenever the peer differs from selfId and stays 0
    // otherwise.
    if (jsonObj.has("direction")) {
      direction = jsonObj.getInt("direction");
      if (direction == 0) {
        authorId = selfId;
      }
    } else {
      if (!cnhhupanId.equals(selfId)) {
        direction = 1;
      }
    }

    if (jsonObj.has("time"))
      time = jsonObj.getLong("time");
    int reallyReaded = 1;
    if (jsonObj.has("readflag")) {
      reallyReaded = jsonObj.getInt("readflag");
    }
    if (jsonObj.has("type")) {
      type = jsonObj.getInt("type");
      if (_procotolTypeParser != null && _procotolTypeParser.parseProcotolType(type) != 0)
        return subMsgList;
      // The top byte selects the kind, as in the @ parser; for example, 0x02000000 gives 2, which
      // is a template.
      type = (type >> 24) & 0xFF & 0xFFFF;
      if (type == 2) {
        object = jsonObj.optJSONObject("msg");

        TemplateMsg message = new TemplateMsg(uuid++);
        message.setTime(time);
        message.setAuthorId(authorId);
        message.setContent(object.toString());
        message.setAtFlag(atFlag);
        message.setDirection(direction);
        message.setSubType(65);
        message.setMsgReadStatus(reallyReaded);
        TemplateMsgPacker packer = new TemplateMsgPacker(message, new ImageMsgPacker(IMChannel.getApplication()));
        if (packer.unpackData(object.toString()) == 0) {
          message.setBlob(null);
        } else
          message = null;
        subMsgList.add(message);
        return subMsgList;
      }
    }
    if (jsonObj.has("msg")) {
      // Kind 4 gives a single item built from the "msg" object: subtype 66 when "from" is present,
      // 17 otherwise.
      if (type == 4) {
        object = jsonObj.getJSONObject("msg");
        if (jsonObj.has("from")) {
          type = 66;
        } else {
          type = 17;
        }
      } else {
        msgArray = jsonObj.getJSONArray("msg");
        if (msgArray.length() <= 0) {
          return subMsgList;
        }
      }
      if (object != null) {
        if (i == 0) {
          subMsg = new MessageItem();
        }
        subMsg.setSubType(type);
        subMsg.setMsgId(uuid + subMsgList.size());
        subMsg.setTime(time);
        subMsg.setContent(object.toString());
        subMsg.setAtFlag(atFlag);
        subMsg.setDirection(direction);
        subMsg.setAuthorId(authorId);
        subMsg.setMsgReadStatus(reallyReaded);
        subMsgList.add(subMsg);
      } else {
        /** 是否是危险域名 */
        boolean flag = false;
        for (int j = 0; j < msgArray.length(); j++) {
          JSONArray msgContentArray = msgArray.getJSONArray(j);
          if (msgContentArray.length() == 2) {
            String msgType = msgContentArray.getString(0);
            if ("T".equals(msgType) || "P".equals(msgType) || "G".equals(msgType)) {
              String msgContentString;
              //非@消息去除首尾空白，@消息保留原始内容
              if (atFlag == 0) {
                // Each item is given reallyReaded as its read status below, so read state is per
                // entry, not per segment.
                msgContentString = msgContentArray.getString(1).trim();
              }
              else {
                msgContentString = msgContentArray.getString(1);
              }
              if (!TextUtils.isEmpty(msgContentString)) {
                int subType = 0;
                if ("P".equals(msgType)) {
                  subType = 1;
                } else if ("G".equals(msgType)) {
                  subType = 8;
                } else {
                  subType = 0;
                }
                //连续的文本片段合并为一条消息
                if (subType == 0 && subMsg != null && subMsg.getSubType() == subType) {
                  subMsg.setContent(subMsg.getContent() + msgContentString);
                  subMsg.setAtFlag(atFlag);
                  subMsg.setDirection(direction);
                  subMsg.setMsgReadStatus(reallyReaded);
                  setTextMessage(subMsg);
                } else {
                  subMsg = new MessageItem();
                  subMsg.setMsgReadStatus(reallyReaded);
                  subMsg.setSubType(subType);
                  subMsg.setMsgId(uuid + subMsgList.size());
                  subMsg.setTime(time);
                  subMsg.setAtFlag(atFlag);
                  subMsg.setDirection(direction);
                  subMsg.setContent(msgContentString);
                  subMsg.setAuthorId(authorId);

                  if (subType == 8) {
                    subMsgList.clear();
                    subMsg.setMsgId(uuid);
                    WXUtil.convertGeoMsg(msgContentString, subMsg);
                    subMsgList.add(subMsg);
                    return subMsgList;
                  } else if (subType == 0) {
                    setTextMessage(subMsg);
                  } else if (subType == 1) {
                    setImageMessage(subMsg);
                  }
                  subMsgList.add(subMsg);
                }
                //如果消息是危险域名，添加提示消息
                if (flag && subMsg.getSecurity() == 0 && subType == 0) {
                  MessageItem message = new MessageItem(uuid + subMsgList.size());
                  message.setTime(time);
                  message.setAuthorId(authorId);
                  message.setSubType(-3);
                  message.setContent("对方消息中包含的链接安全性未知，请谨慎访问");
                  message.setMsgReadStatus(reallyReaded);
                  subMsgList.add(message);
                  flag = false;
                  subMsg.setSecurity(1);
                }


              }
            }
            // 云端消息用‘A‘表示是否是危险域名
            else if ("A".equals(msgType)) {
              //自己发出的消息不做危险域名提示
              if(!TextUtils.equals(selfId, authorId)) {
                // Only "0" sets the flag, and only when the author is not the reader, so the
                // reader's own messages never get a warning item.
                String flagContent = msgContentArray.getString(1).trim();
                if (flagContent.equalsIgnoreCase("0")) {
                  flag = true;
                }
              }
            } else if ("Z".equals(msgType)) {
              String md5Json = msgContentArray.getString(1).trim();
              if (!TextUtils.isEmpty(md5Json)) {
                try {
                  String json = new String(Base64.decode(md5Json, 0));
                  JSONObject jsonObject = new JSONObject(json);
                  // Base64-decoded JSON extras are applied to the most recent item; failures are
                  // logged and the segment is skipped.
                  OriginalImageRelatedBasicProcesser.useExtDataToProcessCloudSyncPicMessage(subMsg, jsonObject);
                } catch (Exception e) {
                  WxLog.e("WxException", e.getMessage(), e);
                }
              }
            }
          }
        }
      }
    }
    return subMsgList;
  }

  /**
   * 处理同步过来的device消息
   * @param jsonObj
   * @param uuid
   * @param time
   * @param authorId
   * @return
   */
  private static MessageItem processDeviceMsg(JSONObject jsonObj, long uuid, long time, String authorId) {
    // Returns null when the object is null or has no "msg". Otherwise an item is always built:
    // fields read after a failing getter keep their defaults, 0 or null, because the exception
    // only stops further reads.
    MessageItem msgItem = null;
    if (jsonObj != null && jsonObj.has("msg")) {
      int subType = 0;
      String data = null;
      int serviceType = 0;
      try {
        JSONObject msgJson = jsonObj.getJSONObject("msg");
        subType = msgJson.getInt("subType");
        serviceType = msgJson.getInt("serviceType");
        data = msgJson.getString("data");
      } catch (Exception e) {
        WxLog.e(CloudChatSyncUtil.class.getSimpleName(),e.toString());
      }
      msgItem = new MessageItem(uuid);
      msgItem.setSubType(subType);
      msgItem.setMsgId(uuid);
      msgItem.setContent(data);
      msgItem.setAuthorId(authorId);
      msgItem.setAuthorName(AccountUtils.getShortUserID(authorId));
      msgItem.setTime(time);
      msgItem.setServiceType(serviceType);
    }
    return msgItem;
  }

  /**
   * 设置文本消息预览图大小
   *
   * @param msg
   */
  private static void setTextMessage(MessageItem msg) {
    // Works out the real kind of a text item from its content. A query "type" of 1 gives an image
    // (or a gif when suffix is gif), 4 on the IM web domain gives a gif, and 2 gives audio. A bare
    // URL on the CDN or group-file domain gives an image; anything else stays text. Because
    // parseQueryString only reads URLs on the known domains, ordinary text gives an empty map.
    String msgContent = msg.getContent();
    Map<String, String> queryMap = parseQueryString(msg.getContent());
    String type = queryMap.get("type");
    if (type != null && type.equals("1")) {
      msg.setSubType(1);

      String mediaSize = queryMap.get("mediaSize");
      String suffix = queryMap.get("suffix");
      String width = queryMap.get("width");
      String height = queryMap.get("height");
      // URLs are stored without any whitespace, so text segments that were merged around a URL
      // still form one usable link.
      msgContent = msgContent.replaceAll("\\s", "");
      msg.setContent(msgContent);
      ImageMsgPacker packer = new ImageMsgPacker(IMChannel.getApplication());

      // Default size from the packer configuration, used when width or height is missing or not
      // all digits.
      Rect ori = packer.getOriImageSize();
      int widthPix = ori.width();
      int heightPix = ori.height();
      // Both dimensions must be digits-only to be used. They are scaled to preview size through
      // getPreImageSize, so the stored width and height are preview dimensions. For example,
      // width=800 and height=600 become whatever preview rectangle the packer gives for 800x600.
      if (width != null && TextUtils.isDigitsOnly(width) && height != null && TextUtils.isDigitsOnly(height)) {
        widthPix = Integer.parseInt(width);
        heightPix = Integer.parseInt(height);
        ori.set(0, 0, widthPix, heightPix);
        Rect pre = packer.getPreImageSize(ori);
        widthPix = pre.width();
        heightPix = pre.height();
      }
      msg.setHeight(heightPix);
      msg.setWidth(widthPix);
      if (mediaSize != null && TextUtils.isDigitsOnly(mediaSize)) {
        msg.setFileSize(Integer.parseInt(mediaSize));
      }
      if (suffix != null && suffix.equals("gif")) {
        msg.setSubType(4);
      }
      // The preview URL swaps the download path word for the thumbnail one, and it is resized only
      // when the URL has no "thumb_width" of its own.
      String preUrl = msgContent.replace(IMAGE_DOWNLOAD_PRI_FILE, IMAGE_THUMB);
      if(queryMap.get("thumb_width")==null)
      {
        preUrl = OriginalImageRelatedBasicProcesser.generateNewSizeThumnailImageUrl(preUrl, widthPix, heightPix);
      }
      msg.setPreviewUrl(preUrl);
    } else if (type != null && type.equals("4") && !TextUtils.isEmpty(msgContent)
        && msgContent.matches(sMobileIMDomainCache)) {
      // Here the stored width and height are the raw query values (or the defaults), while only
      // the preview URL uses the scaled rectangle.
      msg.setSubType(4);
      String mediaSize = queryMap.get("mediaSize");
      String width = queryMap.get("width");
      String height = queryMap.get("height");
      msgContent = msgContent.replaceAll("\\s", "");
      msg.setContent(msgContent);
      ImageMsgPacker packer = new ImageMsgPacker(IMChannel.getApplication());
      Rect ori = packer.getOriImageSize();
      int widthPix = ori.width();
      int heightPix = ori.height();
      if (width != null && TextUtils.isDigitsOnly(width) && height != null && TextUtils.isDigitsOnly(height)) {
        widthPix = Integer.parseInt(width);
        heightPix = Integer.parseInt(height);
      }
      msg.setHeight(heightPix);
      msg.setWidth(widthPix);
      if (mediaSize != null && TextUtils.isDigitsOnly(mediaSize)) {
        msg.setFileSize(Integer.parseInt(mediaSize));
      }
      ori.set(0, 0, widthPix, heightPix);
      Rect rect = packer.getPreImageSize(ori);
      String preUrl = msgContent;
      preUrl = OriginalImageRelatedBasicProcesser.generateNewSizeThumnailImageUrl(preUrl, rect.width(), rect.height());
      msg.setPreviewUrl(preUrl);
    } else if (type != null && type.equals("2")) {
      // Audio keeps no dimensions. A mediaSize or duration that is not a number is ignored,
      // leaving those fields unset.
      msg.setSubType(2);

      String mediaSize = queryMap.get("mediaSize");
      if (!TextUtils.isEmpty(mediaSize)) {
        try {
          msg.setFileSize(Integer.parseInt(mediaSize));
        } catch (NumberFormatException e) {

        }
      }

      msg.setContent(msgContent.replaceAll("\\s", ""));
      String duration = queryMap.get("duration");
      if (!TextUtils.isEmpty(duration)) {
        try {
          msg.setPlayTime(Integer.parseInt(duration));
        } catch (NumberFormatException e) {

        }
      }
    } else if (!TextUtils.isEmpty(msgContent) && msgContent.matches(sCDNDomainCache)) {
      msg.setSubType(1);
      msgContent = msgContent.replaceAll("\\s", "");
      msg.setContent(msgContent);
      ImageMsgPacker packer = new ImageMsgPacker(IMChannel.getApplication());
      Rect ori = packer.getOriImageSize();
      int widthPix = ori.width();
      int heightPix = ori.height();
      msg.setHeight(heightPix);
      msg.setWidth(widthPix);
      String preUrl = OriginalImageRelatedBasicProcesser.generateNewSizeThumnailImageUrl(msgContent, widthPix, heightPix);
      msg.setPreviewUrl(preUrl);
    } else if (!TextUtils.isEmpty(msgContent) && msgContent.matches(sTribeDomainCache)) {
      String width = queryMap.get("width");
      String height = queryMap.get("height");
      if (width == null || height == null) {
        width = queryMap.get("thumb_width");
        height = queryMap.get("thumb_height");
      }
      // 默认使用配置的原图大小
      ImageMsgPacker packer = new ImageMsgPacker(IMChannel.getApplication());
      Rect ori = packer.getOriImageSize();
      int widthPix = ori.width();
      int heightPix = ori.height();
      try {
        if (width != null)
          widthPix = Integer.valueOf(width);
        if (height != null)
          heightPix = Integer.valueOf(height);
      } catch (NumberFormatException e) {
        WxLog.e("WxException", e.getMessage(), e);
      }

      String suffix = queryMap.get("suffix");
      if (!TextUtils.isEmpty(suffix) && suffix.equalsIgnoreCase("gif")) {
        msg.setSubType(4);
      } else {
        msg.setSubType(1);
      }
      msgContent = msgContent.replaceAll("\\s", "");
      msg.setContent(msgContent);
      msg.setHeight(heightPix);
      msg.setWidth(widthPix);
      String preUrl = OriginalImageRelatedBasicProcesser.generateNewSizeThumnailImageUrl(msgContent, widthPix, heightPix);
      msg.setPreviewUrl(preUrl);
    } else {
      // Non-matching content is set back to plain text. This also resets a merged item to subtype
      // 0 each time it is reprocessed.
      msg.setSubType(0);
      msg.setContent(msgContent);
    }

  }

  /**
   * Sets preview URL and size for picture segments. Gifs are detected by the CDN marker plus a
   * "gif" ending and use the packer's gif defaults; other pictures use the normal defaults. Null
   * content skips the gif check but is still passed to the URL rework.
   */
  private static void setImageMessage(MessageItem msg) {
    String msgContent = msg.getContent();
    if (msgContent != null && msgContent.contains(IMAGE_CDN) && msgContent.endsWith("gif")) {
      msg.setSubType(4);
    }
    if (msg.getSubType() == 4) {
      msg.setPreviewUrl(OriginalImageRelatedBasicProcesser.reworkGifThumnailUrl(msgContent));
      ImageMsgPacker packer = new ImageMsgPacker(IMChannel.getApplication());
      int widthPix = packer.getDefaultGifWidth();
      int heightPix = packer.getDefaultGifHeight();
      msg.setWidth(widthPix);
      msg.setHeight(heightPix);
    } else {
      msg.setPreviewUrl(OriginalImageRelatedBasicProcesser.reworkImageThumnailUrl(msgContent));
      ImageMsgPacker packer = new ImageMsgPacker(IMChannel.getApplication());
      int widthPix = packer.getDefaultWidth();
      int heightPix = packer.getDefaultHeight();
      msg.setWidth(widthPix);
      msg.setHeight(heightPix);
    }
  }

  /**
   * 解析最近联系人消息
   *
   * @param jsonResult
   * @return
   */
  static List<IMsg> parseCloudRecentMsgContent(JSONObject jsonResult, String selfId, String fromid) {
    // Unlike parseCloudMsgContent, the sender is read once from the top-level object and used for
    // every element. An empty array is used when neither "data" nor "msgs" exists, and any
    // exception ends parsing with the items collected so far.
    List<IMsg> msgs = new ArrayList<IMsg>();
    if (jsonResult != null) {
      try {
        if (jsonResult.has("fromid")) {
          fromid = Base64Util.fetchDecodeLongUserId(jsonResult.getString("fromid"));
        }
        if (jsonResult.has("uid")) {
          fromid = Base64Util.fetchDecodeLongUserId(jsonResult.getString("uid"));
        }
        JSONArray jsonArray = new JSONArray();
        if (jsonResult.has("data")) {
          jsonArray = jsonResult.getJSONArray("data");
        } else if (jsonResult.has("msgs")) {
          jsonArray = jsonResult.getJSONArray("msgs");
        }

        for (int i = 0; i < jsonArray.length(); i++) {
          JSONObject jsonObj = jsonArray.getJSONObject(i);
          if (!TextUtils.isEmpty(fromid)) {
            String cnhhupanId = fromid;
            if (AccountUtils.isCnTaobaoUserId(fromid)) {
              cnhhupanId = AccountUtils.tbIdToHupanId(fromid);
            }
            if (AccountUtils.isCnTaobaoUserId(selfId)) {
              selfId = AccountUtils.tbIdToHupanId(selfId);
            }
            List<IMsg> subMsgList = parseOneCloudMsgContent(jsonObj, selfId, cnhhupanId);
            msgs.addAll(subMsgList);
          }
        }
      } catch (Exception e) {
        WxLog.e("WxException", e.getMessage(), e);
      }
    }
    return msgs;

  }

  /**
   * Installs server-provided URL patterns. Each must be a full-string regex for String.matches,
   * and a null or empty argument keeps the current pattern for that domain.
   */
  public static void initDomainCache(String cdnDomainCache, String tribeDomainCache, String mobileDomainCache) {
    if (!TextUtils.isEmpty(cdnDomainCache)) {
      sCDNDomainCache = cdnDomainCache;
    }
    if (!TextUtils.isEmpty(tribeDomainCache)) {
      sTribeDomainCache = tribeDomainCache;
    }
    if (!TextUtils.isEmpty(mobileDomainCache)) {
      sMobileIMDomainCache = mobileDomainCache;
    }

  }

}
