/*
 * Sends an add-friend request for the main account and turns the result into toasts, navigation
 * and a WXHandlerCallBack call. The request goes through the main account's contact service with a
 * WWCallBack. Its onSuccess either reports plain success or packs the return code and an optional
 * question into a String map. That map is posted to a UIWXResponseRunnable, which picks a toast
 * and, for some codes, opens the add-friend screen. Errors take the same response object's onFail
 * path, every listener call is posted through Handler_, and AppMonitor times the request until a
 * successful reply.
 */
package com.alibaba.wireless.wangwang.service2.helper;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.service2.callback.UIWXResponseRunnable;
import com.alibaba.wireless.wangwang.service2.callback.WWCallBack;
import com.alibaba.wireless.wangwang.service2.callback.WXHandlerCallBack;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;

import java.util.HashMap;

public class AddFriendHelper {
    /**
     * Held for the toasts and WWNavUtil navigation that happen when the response arrives, after
     * addContact has returned.
     */
    private Context mContext;
    /**
     * Keys of the map built from a non-empty success result; WWNavUtil.startActivityToAddFriend
     * receives that map.
     */
    public final static String key_status = "status"; //添加好友状态
    public final static String key_question = "question";//验证问题

    public AddFriendHelper(Context context) {
        this.mContext = context;
    }

    /**
     * 添加好友
     *
     * @param longUserId
     * @param type
     * @param mWXAddFriendListener
     */
    public void addContact(final String longUserId, final WXType.WXAddContactType type,
                           final WXHandlerCallBack mWXAddFriendListener) {
        // Sends an empty verification message through the four-argument form.
        addContact(longUserId, "", type, mWXAddFriendListener);
    }

    /**
     * 添加好友
     *
     * @param longUserId
     * @param msg
     * @param type
     * @param mWXAddFriendListener
     */
    public void addContact(final String longUserId, String msg, final WXType.WXAddContactType type,
                            final WXHandlerCallBack mWXAddFriendListener) {
        // Built first so the WWCallBack below can hand it the translated result; its callbacks run
        // only from those posts, never from the contact service directly.
        final UIWXResponseRunnable<HashMap<String, String>> mAddContactResponse = new UIWXResponseRunnable<HashMap<String, String>>() {
            @Override
            public void onSuccess(final HashMap<String, String> result) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // A null map does nothing, leaving the listener uncalled.
                        if (result != null) {
                            // The status is the string form of the code, compared with
                            // String.valueOf of each known number.
                            final String statusCode = result.get(key_status);
                            // Codes 5, 35 and 34 show a toast, open the add-friend screen with the
                            // whole result map, then report fail; 253, 4, 3 and any other code
                            // only toast and fail. Example: status "35" with question "q" opens
                            // the screen carrying {status=35, question=q}.
                            if (statusCode.equals(String.valueOf(5))) {
                                Toast.makeText(mContext, "需要输入验证信息", Toast.LENGTH_SHORT).show();
                                WWNavUtil.startActivityToAddFriend(mContext, longUserId, result);
                                // The fail call is posted again, so it is queued after the toast
                                // and the navigation request.
                                if (mWXAddFriendListener != null) {
                                    Handler_.getInstance().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mWXAddFriendListener.fail(longUserId, statusCode, "需要输入验证信息");
                                        }
                                    });
                                }
                            } else if (statusCode.equals(String.valueOf(35))) {
                                Toast.makeText(mContext, "需要输入验证码", Toast.LENGTH_SHORT).show();
                                WWNavUtil.startActivityToAddFriend(mContext, longUserId, result);
                                if (mWXAddFriendListener != null) {
                                    Handler_.getInstance().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mWXAddFriendListener.fail(longUserId, statusCode, "需要输入验证码");
                                        }
                                    });
                                }
                            } else if (statusCode.equals(String.valueOf(34))) {
                                Toast.makeText(mContext, "需要回答问题", Toast.LENGTH_SHORT).show();
                                WWNavUtil.startActivityToAddFriend(mContext, longUserId, result);
                                if (mWXAddFriendListener != null) {
                                    Handler_.getInstance().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mWXAddFriendListener.fail(longUserId, statusCode, "需要回答问题");
                                        }
                                    });
                                }
                            } else if (statusCode.equals(String.valueOf(253))) {
                                Toast.makeText(mContext, "不可以添加黑名单为好友！", Toast.LENGTH_SHORT).show();
                                if (mWXAddFriendListener != null) {
                                    Handler_.getInstance().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mWXAddFriendListener.fail(longUserId, statusCode, "不可以添加黑名单为好友！");
                                        }
                                    });
                                }
                            } else if (statusCode.equals(String.valueOf(4))) {
                                Toast.makeText(mContext, "您今天添加好友数已达上限！！！", Toast.LENGTH_SHORT).show();
                                if (mWXAddFriendListener != null) {
                                    Handler_.getInstance().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mWXAddFriendListener.fail(longUserId, statusCode, "您今天添加好友数已达上限！！！");
                                        }
                                    });
                                }
                            } else if (statusCode.equals(String.valueOf(3))) {
                                Toast.makeText(mContext, "您添加好友总数已达上限！！！", Toast.LENGTH_SHORT).show();
                                if (mWXAddFriendListener != null) {
                                    Handler_.getInstance().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mWXAddFriendListener.fail(longUserId, statusCode, "您添加好友总数已达上限！！！");
                                        }
                                    });
                                }
                            } else {
                                Toast.makeText(mContext, "添加好友失败,请您稍候再试！！！", Toast.LENGTH_SHORT).show();
                                if (mWXAddFriendListener != null) {
                                    Handler_.getInstance().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mWXAddFriendListener.fail(longUserId, statusCode, "添加好友失败,请您稍候再试！！！");
                                        }
                                    });
                                }
                            }
                        }
                    }
                });

            }

            @Override
            public void onFail(final int errorCode, final String errorMsg) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "添加好友失败,请您稍候再试！", Toast.LENGTH_SHORT).show();
                        if (mWXAddFriendListener != null) {
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    mWXAddFriendListener.fail(longUserId, errorCode + "", errorMsg);
                                }
                            });
                        }
                    }
                });
            }
        };

        WWCallBack wxCallback = new WWCallBack() {
            @Override
            public void onSuccess(final Object... result) {
                // Stops the timer started just before the request.
                AppMonitor.Stat.end("WangWang", "addContact", "requestTime");
                // A null or empty result counts as plain success: a toast and the listener's
                // success call, with no map built.
                if (result == null || result.length < 1) {
                    ToastUtil.showToast("添加成功");
                    if (mWXAddFriendListener != null) {
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                mWXAddFriendListener.success(longUserId);
                            }
                        });
                    }
                    return;
                }
                // result[0] must be the Integer code. For 34 the question is read from result[2],
                // for 35 from result[1], otherwise it stays empty: {34, x, "Why?"} gives "Why?",
                // {35, "Code?"} gives "Code?".
                final int retCode = (Integer) result[0];
                String question = "";
                if (retCode == 34) {
                    question = (String) result[2];//2:回答问题
                } else if (retCode == 35) {
                    question = (String) result[1];
                }
                // The keys are key_status and key_question, which the response
                // side reads. question + "" turns a null element into the text "null".
                final HashMap<String, String> mResult = new HashMap<String, String>();
                mResult.put(key_status, retCode + "");
                mResult.put(key_question, question + "");
                // The map is handed on through Handler_, and the response object posts once more
                // before deciding, so the toast comes two posts after this callback.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        mAddContactResponse.onSuccess(mResult);
                    }
                });

            }

            @Override
            public void onError(final int errorCode, final String errorString) {
                // Errors pass the contact service's code and text through unchanged to the
                // response's onFail.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        mAddContactResponse.onFail(errorCode, errorString);
                    }
                });
            }
        };
        // A main account must exist, since its contact service is used without a check; the
        // AppMonitor timer begins just before the request.
        AppMonitor.Stat.begin("WangWang", "addContact", "requestTime");
        MultiAccountServiceManager.getInstance().getMainAccount().getContactService().addContact(longUserId, msg, wxCallback, type);

    }


}
