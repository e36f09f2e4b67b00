// Stand-in for the host message centre's message: one pushed message of a channel, read from the
// push's JSON by its field names.
package com.alibaba.wireless.msg.messagev2.businessmodel;

public class AgooPullMessage {
    private String channelId;
    private String templateId;
    private String title;
    private String content;
    private String targetUrl;
    private String imageUrl;
    private String headPath;
    private String scene;
    private String type;
    private String jobId;
    private String orderId;
    private String orderPic;
    private boolean important;
    /** Epoch milliseconds. */
    private long sendTime;

    public String getChannelId() {
        return channelId;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getHeadPath() {
        return headPath;
    }

    public String getScene() {
        return scene;
    }

    public String getType() {
        return type;
    }

    public String getJobId() {
        return jobId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderPic() {
        return orderPic;
    }

    public boolean isImportant() {
        return important;
    }

    public long getSendTime() {
        return sendTime;
    }
}
