/*
 * Turns a tribe image push into one MessageItem whose content is a fetch URL for the full image
 * and whose preview URL points at a thumbnail. Both URLs are built from
 * HttpChannel.getTribeMediaDomain(), the uid and tid given to the constructor, and the file server
 * fields in msgContent. ImageMsgPacker supplies the default format and size and computes the
 * thumbnail size. A JSONException is swallowed, leaving getMsgItem() as it was before the call
 * (null on a new instance), and an encoding failure is logged. unpackData always returns 0.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import android.graphics.Rect;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.mobileim.channel.helper.ImageMsgPacker;
import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.service.IImageMsgPacker;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 {
 "extData": "{\"biz_account\":...,\"is_keyboard\":false}",
 "uuid": "1374649307291",
 "msgReadStatus": 0,
 "msgSendTime": 1374649307,
 "pushStatus": 0,
 "msgType": 34,
 "propertyDic": null,
 "stype": 0,
 "stpye": 0,
 "msgStatus": 0,
 "pushBadge": false,
 "cDbId": 0, "groupExt": null,
 "msgContent": "{\"fileextend\":\".png\",\"filelen\":\"22623\",\"filehash\":...,\"ftsip\":...,\"fileuploadttl\":\"1449932422\",\"ftsport\":\"7019\",\"ssession\":...}",
 "msgSendTms": 1374649307528,
 "fromId": ...,
 "atflag": 0,
 "readflag": 1
 }
 */

public class PushTribeImageMsgPacker implements JsonPacker {
    private static final String TAG = "PushTribeImageMsgPacker";

    /**
     * userId and tribeId are kept because every URL built in unpackData carries them.
     */
    public PushTribeImageMsgPacker(IImageMsgPacker service, String userId, long tribeId) {
        this.uid = userId;
        this.tid = tribeId;
    }

    private MessageItem msgItem;
    private IImageMsgPacker service = new ImageMsgPacker(IMChannel.getApplication());
    private String uid;
    private long tid;

    @Override
    public String packData() {
        return null;
    }


    @Override
    public int unpackData(String reqData) {

        JSONObject obj = null;
        try {
            try {
                obj = new JSONObject(reqData);
                // fromId is stored as received, without the Base64Util decoding the audio and
                // custom packers apply.
                String fromId = obj.getString("fromId");
                int time = obj.getInt("msgSendTime");
                long timeMillis = obj.getLong("msgSendTms");
                long uuid = obj.getLong("uuid");
                if (uuid == 0) {
                    uuid = WXUtil.getUUID();
                }

                int tribeType = obj.optInt("tribeType");
                // msgContent may arrive as an object or, as in the sample, as a JSON string, so
                // the string form is parsed when optJSONObject returns null.
                JSONObject object = obj.optJSONObject("msgContent");
                if (object == null) {
                    object = new JSONObject(obj.getString("msgContent"));
                }
                String fileextend = object.getString("fileextend");
                // The file name is the hash with the extension appended, e.g. hash abc and ".png"
                // give abc.png. The same value is stored as the item's md5.
                String filehash = object.getString("filehash") + fileextend;
                int filelen = object.getInt("filelen");
                String ftsip = object.getString("ftsip");
                int ftsport = object.getInt("ftsport");
                String ssession = object.getString("ssession");
                String domain = HttpChannel.getTribeMediaDomain() + "fetch?";
                ImageMsgPacker packer = new ImageMsgPacker(IMChannel.getApplication());
                String originalformat = packer.getDefaultImageFormat();
                // Width and height default to ImageMsgPacker's original size and are overridden
                // when msgContent carries them.
                Rect oriR = packer.getOriImageSize();
                int wthumb = oriR.width();
                int hthumb = oriR.height();
                if (object.has("width")) {
                    wthumb = object.getInt("width");
                }
                if (object.has("height")) {
                    hthumb = object.getInt("height");
                }

                // With ".png" both the full and the thumbnail format become png. With ".gif" the
                // full format is gif but the thumbnail keeps the default. With an empty extension
                // both use the default. substring(1) strips the leading dot.
                String format = fileextend;
                String thumbformat = originalformat;
                if (TextUtils.isEmpty(format)) {
                    format = originalformat;
                } else if (".gif".equals(format)) {
                    thumbformat = originalformat;
                    format = format.substring(1, format.length());
                } else {
                    format = format.substring(1, format.length());
                    thumbformat = format;
                }

                // oriR is reused as a rectangle of (0, 0, width, height) so getPreImageSize scales
                // the actual image size, not the default.
                oriR.left = 0;
                oriR.right = wthumb;
                oriR.top = 0;
                oriR.bottom = hthumb;
                Rect thumbR = packer.getPreImageSize(oriR);
                StringBuilder urlRecv = new StringBuilder(128);
                // The content URL carries thumbnail=0 with the full width, height and format. Only
                // uid is URL-encoded as UTF-8; the other values are appended as they are.
                urlRecv.append(domain)
                        .append("uid=").append(URLEncoder.encode(uid,"UTF-8"))
                        .append("&tid=").append(tid)
                        .append("&ftsip=").append(ftsip)
                        .append("&ftsport=").append(ftsport)
                        .append("&ssession=").append(ssession)
                        .append("&filesize=").append(filelen)
                        .append("&filename=").append(filehash)
                        .append("&thumbnail=").append(0)
                        .append("&width=").append(wthumb)
                        .append("&height=").append(hthumb)
                        .append("&format=").append(format);

                StringBuilder url = new StringBuilder();
                // The preview URL differs by thumbnail=2, the thumbnail format, and the
                // thumb_width and thumb_height from getPreImageSize.
                url.append(domain)
                        .append("uid=").append(URLEncoder.encode(uid,"UTF-8"))
                        .append("&tid=").append(tid)
                        .append("&ftsip=").append(ftsip)
                        .append("&ftsport=").append(ftsport)
                        .append("&ssession=").append(ssession)
                        .append("&filesize=").append(filelen)
                        .append("&filename=").append(filehash)
                        .append("&thumbnail=").append(2)
                        .append("&width=").append(wthumb)
                        .append("&height=").append(hthumb)
                        .append("&format=").append(thumbformat)
                        .append("&thumb_width=").append(thumbR.width())
                        .append("&thumb_height=").append(thumbR.height());


                msgItem = new MessageItem();
                msgItem.setAuthorId(fromId);
                msgItem.setTime(time);
                msgItem.setMsgSendTimeMillis(timeMillis);
                // The post-increment makes the real message id one more than the message id, e.g.
                // uuid 1374649307291 gives msgId 1374649307291 and realMsgId 1374649307292.
                msgItem.setMsgId(uuid++);
                msgItem.setRealMsgId(uuid);
                msgItem.setFileSize(filelen);
                msgItem.setMd5(filehash);
                msgItem.setSubType(WXConstant.SUB_MSG_TYPE.IM_WW_IMAGE);
                msgItem.setWidth(wthumb);
                msgItem.setHeight(hthumb);
                msgItem.setContent(urlRecv.toString());
                msgItem.setPreviewUrl(url.toString());
                msgItem.setTribeType(tribeType);
            } catch (JSONException e) {

            }

        } catch (UnsupportedEncodingException e) {
            // URLEncoder with "UTF-8" declares this exception; catching it here skips building the
            // item.
            WxLog.e( TAG, e.getMessage(), e);
        }
        return 0;
    }


    public MessageItem getMsgItem() {
        return msgItem;
    }

}
