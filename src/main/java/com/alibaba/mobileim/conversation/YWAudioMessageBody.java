package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.lib.model.message.Message;

/**
 * The body of an audio message (sub type 2): the content is the file's URL or path.
 */
public class YWAudioMessageBody extends YWMessageBody {

    private YWMessageType.DownloadState mHasDownload;

    public YWAudioMessageBody(Message message) {
        super(message);
    }

    /**
     * The size of the audio file in bytes, as the message gives it.
     */
    public int getFileSize() {
        return mMessage.getFileSize();
    }

    public void setHasDownload(YWMessageType.DownloadState hasDownload) {
        mHasDownload = hasDownload;
    }
}
