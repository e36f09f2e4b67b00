/*
 * Extracts a chat target from a fixed H5 link: the Base64 segment after "#!dialog-" up to the next
 * "-" is decoded as UTF-8.
 */
package com.alibaba.mobileim;

import android.util.Base64;

import com.alibaba.mobileim.channel.util.WxLog;

import java.io.UnsupportedEncodingException;

class TbWwChatOverrideHandler {
    final private static String TB_WW_OVERRIDE_URL = "http://h5.m.taobao.com/ww/index.htm";

    private String indexStartStr = "#!dialog-";
    /**
     * @param url 待处理的链接
     * @return 解码后的聊天对象，失败时返回空串
     */
    String handle(String url){
        String aliddialogid = "";
        // A non-matching prefix, missing marker, missing closing dash or undecodable Base64 each
        // yield the empty string rather than null.
        if(!url.startsWith(TB_WW_OVERRIDE_URL)){
            return aliddialogid;
        }
        int indexStart = url.indexOf(indexStartStr);
        if(indexStart == -1){
            return aliddialogid;
        }
        // E.g. for ...index.htm#!dialog-ENC-rest, indexEnd points just past the marker and the "-"
        // search starts there, so encodedStr is ENC.
        int indexEnd = indexStart + indexStartStr.length();
        String encodeMark = "-";
        int encodeEndIndex = url.indexOf(encodeMark, indexEnd);
        if(encodeEndIndex == -1){
            return aliddialogid;
        }
        String encodedStr = url.substring(indexEnd, encodeEndIndex);
        try {
            aliddialogid = new String(Base64.decode(encodedStr, Base64.DEFAULT), "utf-8");
        } catch (UnsupportedEncodingException e) {
            WxLog.w("TbWwChatOverrideHandler", "handle", e);
        } catch (IllegalArgumentException e) {
            WxLog.w("TbWwChatOverrideHandler", "handle", e);
        }
        return aliddialogid;
    }
}
