/*
 * Recognizes dialog links that start with any of the listed prefixes and returns the
 * Base64-decoded to_user query parameter, read as GBK text.
 */
package com.alibaba.mobileim;

import android.net.Uri;
import android.util.Base64;

import com.alibaba.mobileim.channel.util.WxLog;

import java.io.UnsupportedEncodingException;

class TmallWwChatOverrideHandler {
    final private static String[] TMALL_WW_OVERRIDE_URL = {
        "http://im.waptest.taobao.com/ww/ad_ww_dialog.htm",
        "http://im.m.taobao.com/ww/ad_ww_dialog.htm",
        "http://im.wapa.taobao.com/ww/ad_ww_dialog.htm",
        "http://im.waptest.taobao.com/ww/ad_ww_dialog.htm"};

    /**
     * @param url 待处理的链接
     *
     * @return 解码后的to_user参数，失败时返回空串
     */
    String handle(String url){
        String nick = "";
        // The url must start with one of the array entries; anything else returns the empty string
        // without being parsed.
        if(!url.startsWith(TMALL_WW_OVERRIDE_URL[0])
           && !url.startsWith(TMALL_WW_OVERRIDE_URL[1])
           && !url.startsWith(TMALL_WW_OVERRIDE_URL[2])
           && !url.startsWith(TMALL_WW_OVERRIDE_URL[3])){
            return nick;
        }
        Uri uri = Uri.parse(url);
        nick = uri.getQueryParameter("to_user");
        // An absent parameter, bad Base64 (IllegalArgumentException) or an unsupported charset
        // each produce an empty string, so this method never returns null.
        if(nick == null){
            return "";
        }
        try {
            nick = new String(Base64.decode(nick, Base64.DEFAULT), "GBK");
        } catch (UnsupportedEncodingException e) {
            WxLog.w("TmallWwChatOverrideHandler", "handle", e);
            nick = "";
        } catch (IllegalArgumentException e) {
            WxLog.w("TmallWwChatOverrideHandler", "handle", e);
            nick = "";
        }
        return nick;
    }

}
