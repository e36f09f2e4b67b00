// Stand-in for the host app's contract with the chat bundle: the calls the host makes on WWImpl.
package com.alibaba.wireless.sharelibrary.wwbundle;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.sharelibrary.CommonCallBack;

import java.util.ArrayList;
import java.util.Map;

public interface IWW {

    void preInit(JSONObject params);

    void init();

    ArrayList<String> getInitDependency();

    String getLocation();

    void startWWPage(Context context, String cid, int pageid);

    void startWWPage(Context context, String cid, int pageid, Intent i);

    void conversationMarkReaded(String cid);

    void sendMessage(Context context, String targetId, int type, String content, boolean isTribe,
                     CommonCallBack<String> uiResponseRunnable);

    void requestInfo(NetDataListener listener);

    boolean getIfTipWhenNewMsg();

    int getNoRedPointNum();

    int getRedPointNum();

    void setReceiveAnonym(boolean flag);

    void isUserOpenWinPort(CommonCallBack<Integer> result);

    void setAccountHeadUrl(String account, String headUrl);

    Fragment getWWHomeFragment();

    void WWFragmentscrollToNextUnread();

    void login();

    void setBusinessParams(Map<String, Boolean> params);
}
