// Stand-in for the second messaging SDK's content types: what a message carries, with the code it is stored under.
package com.taobao.wireless.amp.im.api.enu;

public enum MessageContentType {
    text, picture, audio, video;

    public String code() {
        return name();
    }
}
