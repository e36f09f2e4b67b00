/*
 * Downloads the file behind one account's message: it picks the URL (the original-resolution
 * picture for a gif, the message content otherwise), fetches it through HttpChannel with the
 * account's context inside a runnable handed to the thread pool, writes the bytes under
 * path/fileName and reports progress, success or error to the caller's callback from that
 * runnable.
 */
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.YWEnum;
import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWImageMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.WXFileTools;

/**
 * Fetches the files of an account's messages (pictures, audio, video).
 */
public class YWFileManager {

    private final Account mAccount;

    public YWFileManager(Account account) {
        mAccount = account;
    }

    /**
     * Downloads the file of message (the original picture of a gif message) to path/fileName on
     * a pool thread; callback gets the percent read, then onSuccess() or onError.
     */
    public void downloadFile(final YWMessage message, final String path, final String fileName,
                             final IWxCallback callback) {
        // A gif's content is not the file's URL, so its image body, which this cast requires,
        // gives the original picture's URL.
        final String url = message.getSubType() == WXConstant.SUB_MSG_TYPE.IM_GIF
                ? ((YWImageMessageBody) message.getMessageBody()).getContent(YWEnum.ShowImageResolutionType.ORIGINAL_IMAGE)
                : message.getContent();
        WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
            @Override
            public void run() {
                // Only progress is forwarded from this callback; success or failure is judged by
                // the returned bytes.
                byte[] data = HttpChannel.getInstance().downloadFile(mAccount.getWXContext(), url, new IWxCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                    }

                    @Override
                    public void onError(int code, String info) {
                    }

                    @Override
                    public void onProgress(int progress) {
                        callback.onProgress(progress);
                    }
                });
                // Null bytes mean the download failed: error code 0 with the URL, and nothing is
                // written.
                if (data == null) {
                    callback.onError(0, "download failed: " + url);
                    return;
                }
                // Written before onSuccess, so the file already exists when the caller is told.
                WXFileTools.writeFile(path, fileName, data);
                callback.onSuccess();
            }
        });
    }
}
