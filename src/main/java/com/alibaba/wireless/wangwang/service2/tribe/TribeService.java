/*
 * Eagerly created singleton that implements ITribeService by delegating each call to the tribe
 * service from TSYKit. It converts the SDK's WxTribe, YWTribe and WXTribeMember objects into
 * TribeModel and TribeUserModel, and adapts SDK callbacks into UIWXResponseRunnable onSuccess and
 * onFail calls, taking the payload from the first result element. Member lookups go through two
 * private helpers: getAllMemberFromLocal treats an empty member list as a failure and
 * getAllMemberFromServer does not. getTribeMemberList and getTribeUserModel build on these
 * helpers. Its ILoginCallback methods are all empty.
 */
package com.alibaba.wireless.wangwang.service2.tribe;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mobileim.channel.event.ILoginCallback;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.tribe.WXTribeMember;
import com.alibaba.mobileim.gingko.model.tribe.WxTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.presenter.tribe.TribeErrInfo;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.model.TribeModel;
import com.alibaba.wireless.wangwang.model.TribeUserModel;
import com.alibaba.wireless.wangwang.service2.TSYKit;
import com.alibaba.wireless.wangwang.service2.callback.UIWXResponseRunnable;
import com.alibaba.wireless.wangwang.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class TribeService  implements ITribeService, ILoginCallback {
    private TribeService() {
        // nothing
    }

    /**
     * Created at class load, so getInstance needs no locking and always returns the same object.
     */
    private static TribeService instance = new TribeService();

    public static TribeService getInstance() {
        return instance;
    }


    //从本地缓存获取指定tid的群对象,获取的群对象可能不是最新的群信息
    @Override
    public TribeModel getTribeByIdFromeLocal(String tid) {
        TribeModel model = null;
        // A null or empty id returns null without touching the SDK. The "tribe" prefix used by
        // chat ids is stripped first, and Long.valueOf throws NumberFormatException for anything
        // still non-numeric.
        if (!TextUtils.isEmpty(tid)) {
            String tribeId = tid.startsWith("tribe") ? tid.replace("tribe", "") : tid;
            model = TribeModel.transfer(TSYKit.getInstance().getYWTribeService().getTribe(Long.valueOf(tribeId)));
        }
        return model;
    }

    //从服务器获取指定tid的群对象,每次都要网络请求
    @Override
    public void getTribeByIdFromeServer(String tribeId, final UIWXResponseRunnable<TribeModel> callback) {

        // tribeId is parsed with Long.valueOf while the arguments are evaluated, before the
        // request is sent, so an id with a "tribe" prefix or other non-digits throws
        // NumberFormatException instead of reaching onError.
        TSYKit.getInstance().getYWTribeService().getTribeFromServer(new IWxCallback() {
            @Override
            public void onSuccess(Object... objects) {
                if (null != callback) {
                    // The SDK delivers the tribe as the first result element, and it is converted
                    // only when a callback is present.
                    WxTribe tribe = (WxTribe) objects[0];
                    TribeModel model = TribeModel.transfer(tribe);
                    callback.onSuccess(model);
                }
            }

            @Override
            public void onError(int errorCode, String errorDescription) {
                if (null != callback) {
                    callback.onFail(errorCode, errorDescription);
                }
            }

            @Override
            public void onProgress(int i) {

            }
        }, Long.valueOf(tribeId));
    }

    @Override
    public void setTribeRecStatus(final TribeModel tribe, final boolean status, final UIWXResponseRunnable<Boolean> callback) {
        // The toast is shown on the calling thread before the request starts, whatever the
        // outcome.
        ToastUtil.showToast("设置中");
        if (Global.isDebug()) {
            Log.i("TribeServiceManager", "setTribeRecStatus");
        }
        // Both branches report true on success, so the Boolean tells the caller the request
        // succeeded, not which state was set. Unlike most methods here, callback is used without a
        // null check, so callers must pass one.
        if (status == true) {

            TSYKit.getInstance().getYWTribeService().blockTribe(tribe.getYWtribe(), new IWxCallback() {
                @Override
                public void onSuccess(Object... objects) {
                    if (Global.isDebug()) {
                        Log.i("TribeServiceManager", "setTribeRecStatus receiveNotAlertTribeMsg result");
                    }

                    callback.onSuccess(true);
                }

                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    callback.onFail(errorCode, errorMessage);
                }

            });

        } else {

            TSYKit.getInstance().getYWTribeService().unblockTribe(tribe.getYWtribe(), new IWxCallback() {
                @Override
                public void onSuccess(Object... objects) {
                    if (Global.isDebug()) {
                        Log.i("TribeServiceManager", "setTribeRecStatus unblockTribe result");
                    }

                    callback.onSuccess(true);
                }

                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    callback.onFail(errorCode, errorMessage);
                }
            });
        }

    }

    @Override
    public List<TribeModel> getTribeListFromLocal() {
        List<YWTribe> result = TSYKit.getInstance().getYWTribeService().getAllTribes();
        // When CollectionUtil reports the SDK result as empty, this returns null rather than an
        // empty list, so callers must check for null.
        if (CollectionUtil.isEmpty(result)) {
            return null;
        }
        return TribeModel.transfer(result);
    }

    @Override
    public void getTribeListFromServer(final UIWXResponseRunnable<List<TribeModel>> callback) {
        TSYKit.getInstance().getYWTribeService().getAllTribesFromServer(new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                // The first result element holds the server's full tribe list, converted with the
                // same TribeModel.transfer used for the local list.
                List<YWTribe> list = (List<YWTribe>) result[0];
                if (callback != null) {
                    callback.onSuccess(TribeModel.transfer(list));
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onFail(errorCode, errorMessage);
                }
            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }

    @Override
    public void getTribeMemberList(final long tid, final UIWXResponseRunnable<List<TribeUserModel>> callback, boolean refreshData) {

        // Any local failure, including an empty member list, triggers one server fetch whose
        // result goes straight to the caller.
        if (refreshData) {
            getAllMemberFromServer(tid, callback);
        } else {
            this.getAllMemberFromLocal(String.valueOf(tid), new UIWXResponseRunnable<List<TribeUserModel>>() {
                @Override
                public void onSuccess(List<TribeUserModel> result) {
                    if (Global.isDebug()) {
                        Log.d("talkbusinesswangwang", "TribeService getTribeMemberList onSuccess");
                    }
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }

                @Override
                public void onFail(int i, String s) {
                    //如果本地获取不到，从服务器获取一次
                    if (Global.isDebug()) {
                        Log.d("talkbusinesswangwang", "TribeService getTribeMemberList onFail");
                    }
                    // The fallback runs even when callback is null, because getAllMemberFromServer
                    // checks the callback itself.
                    getAllMemberFromServer(tid, callback);
                }
            });
        }
    }

    @Override
    public void getTribeUserModel(String tid, String userId, final UIWXResponseRunnable<TribeUserModel> callback) {
        // An empty userId fails at once with code -1, and no lookup is made.
        if (TextUtils.isEmpty(userId)) {
            if (callback != null) {
                callback.onFail(-1, "参数不正确");
            }
            return;
        }
        // Only local members are searched. The helper parses tid with Long.valueOf and does not
        // strip a "tribe" prefix, so tid must be the bare numeric id.
        this.getAllMemberFromLocal(tid, new UIWXResponseRunnable<List<TribeUserModel>>() {
            @Override
            public void onSuccess(List<TribeUserModel> result) {
                // The first member whose id equals userId triggers onSuccess. If none matches,
                // onFail is called.
                for (int i = 0; i < result.size(); i++) {
                    if (result.get(i).getUserId().equals(userId)) {
                        if (callback != null) {
                            callback.onSuccess(result.get(i));
                        }
                        return;
                    }
                }
                if (callback != null) {
                    callback.onFail(-1, "no people");
                }

            }

            @Override
            public void onFail(int i, String s) {
                // An empty local member list arrives here as code -1 with "no people" and is
                // passed on unchanged, as are SDK errors.
                if (callback != null) {
                    callback.onFail(i, s);
                }
            }
        });
    }

    @Override
    public void joinTribe(long tid, final UIWXResponseRunnable<Object> callback) {
        TSYKit.getInstance().getYWTribeService().joinTribe(new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                if (callback != null) {
                    callback.onSuccess(result[0]);
                }
            }

            @Override
            public void onError(int type, String error) {
                if (callback != null) {
                    // The SDK's description is replaced by the text TribeErrInfo maps from the
                    // code; quitTribe passes the SDK message through unchanged instead.
                    callback.onFail(type, TribeErrInfo.codeToInfo(type));
                }
            }

            @Override
            public void onProgress(int progress) {

            }
        }, tid);
    }

    @Override
    public void quitTribe(long tid, final UIWXResponseRunnable<Object> callback) {
        TSYKit.getInstance().getYWTribeService().exitFromTribe(new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                if (callback != null) {
                    callback.onSuccess(result[0]);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                if (callback != null) {
                    callback.onFail(errorCode, message);
                }
            }

            @Override
            public void onProgress(int progress) {

            }
        }, tid);

    }

    @Override
    public void accept(IWxCallback callback, Long tribeId, String recommender) {
        // Passed straight through, so the caller's IWxCallback receives the SDK's raw results,
        // with no conversion and no null handling.
        TSYKit.getInstance().getYWTribeService().accept(callback, tribeId, recommender);
    }

    private void getAllMemberFromLocal(String tribeId, final UIWXResponseRunnable<List<TribeUserModel>> callback) {
        // The String id is parsed while the arguments are evaluated, so a non-numeric value throws
        // NumberFormatException before the SDK is called.
        TSYKit.getInstance().getYWTribeService().getMembers(new IWxCallback() {
            @Override
            public void onSuccess(Object... objects) {
                List<WXTribeMember> alllocalmember = (List<WXTribeMember>) objects[0];
                List<TribeUserModel> resultlist = new ArrayList<TribeUserModel>();
                if (callback != null) {
                    // An empty local list is reported as onFail(-1, "no people") rather than
                    // onSuccess with an empty list, and this is what makes getTribeMemberList fall
                    // back to the server. With a null callback nothing is converted.
                    if (CollectionUtil.isEmpty(alllocalmember)) {
                        callback.onFail(-1, "no people");
                    } else {
                        for (int i = 0; i < alllocalmember.size(); i++) {
                            resultlist.add(TribeUserModel.transfer(alllocalmember.get(i)));
                        }
                        callback.onSuccess(resultlist);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onFail(errorCode, errorMessage);
                }
            }

            @Override
            public void onProgress(int progress) {

            }
        }, Long.valueOf(tribeId));
    }

    private void getAllMemberFromServer(long tid, final UIWXResponseRunnable<List<TribeUserModel>> callback) {
        TSYKit.getInstance().getYWTribeService().getMembersFromServer(new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                if (Global.isDebug()) {
                    Log.d("talkbusinesswangwang", "TribeService getTribeMemberList onSuccess");
                }
                List<WXTribeMember> alllocalmember = (List<WXTribeMember>) result[0];
                List<TribeUserModel> resultlist = new ArrayList<TribeUserModel>();
                if (callback != null) {
                    // The server result has no empty check, so a tribe with zero members gives
                    // onSuccess with an empty list, unlike the local path.
                    for (int i = 0; i < alllocalmember.size(); i++) {
                        if (Global.isDebug()) {
                            Log.i("TribeUserModel", alllocalmember.get(i).getShowName() + " " + alllocalmember.get(i).getUserId());
                        }
                        resultlist.add(TribeUserModel.transfer(alllocalmember.get(i)));

                    }
                    callback.onSuccess(resultlist);
                }
            }

            @Override
            public void onError(int i, String s) {
                if (Global.isDebug()) {
                    Log.d("talkbusinesswangwang", "TribeService getTribeMemberList onFail, i = " + i + ", s = " + s);
                }
                if (callback != null) {
                    callback.onFail(i, s);
                }
            }

            @Override
            public void onProgress(int i) {

            }
        }, tid);
    }


    /**
     * The ILoginCallback methods from here to the end of the class are empty, so login, logout and
     * disconnect events do not change this service.
     */
    @Override
    public void onServerAddressNotify(String address) {

    }

    @Override
    public void onLoginSuccess(String identify, String userId) {

    }

    @Override
    public void onReLoginSuccess() {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onLogining() {

    }

    @Override
    public void onFail(int code) {

    }

    @Override
    public void onForceDisconnect(byte type, String identify, String reason) {

    }

    @Override
    public void onVersionNotify(String version, String whatsNew) {

    }

    @Override
    public void onEServiceStatusUpdate(byte status) {

    }

    @Override
    public void onOtherPlatformLoginStateChange(int platform, int state, int extraCode) {

    }
}
