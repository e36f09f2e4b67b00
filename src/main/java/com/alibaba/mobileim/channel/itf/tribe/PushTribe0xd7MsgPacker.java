/*
 * Converts one pushed template message, like the sample above, into MessageItems, one per entry of
 * msgContent.message_list, and appends them to a list held by the instance. Every item takes the
 * outer uuid, fromId, msgSendTime, tribeType, atflag and readflag. The entry's sub_type decides
 * how its content is filled: 112 goes through PushTribeDynamicMsgPacker unless config disables it,
 * 113 goes through the file transfer helper, 114 keeps the whole entry JSON, and any other value
 * keeps degrade_text. Nothing in the class clears the list, so repeated calls on one instance
 * append to the same list that getMsgItems returns.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.service.InetPush;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.config.ConfigUtils;
import com.alibaba.util.FileTransferWxSdkProcesser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// {"extData":null,"uuid":865450584816,"groupExt":null,"atflag":0,"msgContent":{"app_id":0,"min_version":"1.0","msg_id":865450589966,"template_type":3,"content_version":"1.0","uuid":865450584799,"message_list":[{"degrade_text":"我是文本","jval":"{\"name1\":\"alpha\",\"name2\":\"beta\"}","value":"我是文本","sub_type":1}],"template_id":"taobao_template_22"},"propertyDic":null,"msgStatus":0,"pushBadge":false,"cid":"4125557519","cDbId":0,"msgReadStatus":1,"msgSendTime":1483621106,"pushStatus":0,"msgType":215,"fromId":"...","stype":0}

public class PushTribe0xd7MsgPacker implements JsonPacker {

	public static final String TAG = "PushTribe0xd7MsgPacker";

    public PushTribe0xd7MsgPacker() {
    }

    /**
     * Accumulates every item built by unpackData across all calls on this instance.
     */
    private List<MessageItem> msgItems = new ArrayList<MessageItem>();

    @Override
    public String packData() {
        return null;
    }

    /**
     * Parses obj, the already decoded push JSON. msgs is passed only to the file transfer helper
     * for sub_type 113, and extData supplies biz_account for dynamic cards. It returns 0 in every
     * case, including when a JSONException stops parsing, and items added before the exception
     * stay in the list.
     */
    public int unpackData(List<MessageItem> msgs, JSONObject obj, String extData) {
        // 解析得到messageList

        try {
            // msgContent must be an object. If it is absent or not an object, getJSONObject
            // throws JSONException, which the handler below catches.
            JSONObject content = obj.getJSONObject("msgContent");
            WxLog.d("myg_test", "unpackData, content = " + content.toString());
            // uuid, msgSendTime and tribeType use opt reads, so a missing key gives 0, while a
            // missing fromId or message_list throws and adds no items.
            long templateMsgId = obj.optLong("uuid");
            String authorId = obj.getString("fromId");
            long time = obj.optLong("msgSendTime");
            int tribeType = obj.optInt("tribeType");
            JSONArray messageList = content.getJSONArray("message_list");

            // Each entry becomes its own item, built from the same outer uuid, author and time.
            for (int k = 0; k < messageList.length(); k++) {
                JSONObject msgObj = messageList.getJSONObject(k);
                WxLog.d("myg_test", "messageJson = " + msgObj.toString());
                long objSubtype = msgObj.optLong("sub_type");
                String value = msgObj.optString("value");
                String degradeText = msgObj.optString("degrade_text");
                msgObj.optString("jval");

                MessageItem msgItem = new MessageItem(templateMsgId);
                msgItem.setAuthorId(authorId);
                msgItem.setTime(time);
                msgItem.setTribeType(tribeType);

                // atflag and readflag are taken from the outer object, so every entry in one push
                // gets the same values.
                int atflag = 0;
                if(obj.has("atflag")){
                    atflag = obj.getInt("atflag");
                }

                // 读取readflag，缺省为1
                int readMsgStatus = 1;
                if(obj.has("readflag")){
                    readMsgStatus = obj.getInt("readflag");
                }
                // sub_type is read as a long and narrowed to int. The content starts as the
                // entry's value and is replaced below for 114 and for the default branch.
                msgItem.setSubType((int) objSubtype);
                msgItem.setContent(value);
                msgItem.setAtFlag(atflag);
                msgItem.setMsgReadStatus(readMsgStatus);

                msgItem.setBlob(null);

                //如果是动态卡片消息
                if (objSubtype == 112L &&
                        !ConfigUtils.disableTaoBaoDynamicCardMessage(InetPush.getInstance().getWxContext().getId())) {

                    // Sub-type 112 is treated as a dynamic card only when ConfigUtils does not
                    // disable it for the current account id; when it is disabled, the entry falls
                    // through to the default branch and shows degrade_text.
                    PushTribeDynamicMsgPacker dynamicMsgPacker = new PushTribeDynamicMsgPacker();
                    // biz_account is copied only when the dynamic packer returns 0 and extData is
                    // non-empty. An extData string that is not JSON throws and ends the loop for
                    // all remaining entries.
                    if (dynamicMsgPacker.unpackData(msgItem, value) == 0) {
                        if (!TextUtils.isEmpty(extData)) {
                            JSONObject extDataJsonObject = new JSONObject(extData);
                            dynamicMsgPacker.getMsgItem().setBizAccount(
                                    extDataJsonObject
                                            .optString("biz_account"));
                        }
                    }

                    if (dynamicMsgPacker.getMsgItem() != null) {
                        WxLog.i(TAG, "群 收到dynamic消息,msg id="
                                + dynamicMsgPacker.getMsgItem()
                                .getMsgId()
                                + ",op="
                                + dynamicMsgPacker.getMsgItem()
                                .getOpType()
                                + ",bizType="
                                + dynamicMsgPacker.getMsgItem()
                                .getBizType()
                                + ",BizUuid="
                                + dynamicMsgPacker.getMsgItem()
                                .getBizUuid());
                    }
                    // The item stored is the DynamicMsg produced by the dynamic packer, not
                    // msgItem.
                    msgItems.add(dynamicMsgPacker.getMsgItem());
                } else if (objSubtype == 113L)  {
                    // For 113 the helper receives msgs, msgItem and the entry value, and msgItem
                    // is added afterwards regardless.
                    FileTransferWxSdkProcesser.unpackTribeFileTransferMessage(msgs, msgItem, value);
                    msgItems.add(msgItem);
                }
                else if (objSubtype == 114L) {
                    WxLog.d("myg_test", "subType = " + objSubtype);
                    // For 114 the content becomes the full entry JSON, so value, degrade_text and
                    // jval all remain available to the consumer.
                    msgItem.setContent(msgObj.toString());
                    msgItems.add(msgItem);
                } else {
                    // Any other sub_type, including 112 when dynamic cards are disabled, shows the
                    // entry's degrade_text, e.g. "我是文本" in the sample.
                    msgItem.setContent(degradeText);
                    msgItem.setMsgReadStatus(readMsgStatus);
                    msgItems.add(msgItem);
                }
            }
        } catch (JSONException e) {
            WxLog.e("WxException", e.getMessage(), e);
        }

        return 0;
    }

    @Override
    public int unpackData(String reqData) {
        // Parsing happens only in the three-argument overload; this one ignores its input.
        return 0;
    }

    public List<MessageItem> getMsgItems() {
        return msgItems;
    }

}
