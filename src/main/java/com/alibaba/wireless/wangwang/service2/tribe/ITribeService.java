/*
 * Contract for tribe (group chat) operations: listing tribes and their members, joining and
 * quitting, blocking tribe messages and accepting a recommendation to join. Asynchronous methods
 * report through UIWXResponseRunnable callbacks, while the two FromLocal getters return their
 * result directly.
 */
package com.alibaba.wireless.wangwang.service2.tribe;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.wireless.wangwang.model.TribeModel;
import com.alibaba.wireless.wangwang.model.TribeUserModel;
import com.alibaba.wireless.wangwang.service2.callback.UIWXResponseRunnable;

import java.util.List;

public interface ITribeService {
    void getTribeListFromServer(UIWXResponseRunnable<List<TribeModel>> callback);

    /**
     * In TribeService, fromServer true always fetches from the network; false tries local data
     * first and falls back to the server.
     */
    void getTribeMemberList(long tid, UIWXResponseRunnable<List<TribeUserModel>> callback, boolean fromServer);

    void getTribeUserModel(String tid, String userId, UIWXResponseRunnable<TribeUserModel> callback);

    void joinTribe(long tid, UIWXResponseRunnable<Object> callback);

    void quitTribe(long tid, UIWXResponseRunnable<Object> callback);

    /**
     * In TribeService, status true blocks the tribe's messages and false unblocks them.
     */
    void setTribeRecStatus(TribeModel tribe, boolean status, UIWXResponseRunnable<Boolean> callback);

    TribeModel getTribeByIdFromeLocal(String tribeId);

    List<TribeModel> getTribeListFromLocal();

    void accept(IWxCallback callback, Long tribeId, String recommender);

    void getTribeByIdFromeServer(String tribeId, UIWXResponseRunnable<TribeModel> callback);
}
