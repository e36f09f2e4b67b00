// Stand-in for the second messaging SDK's picture message: the picture's location and size.
package com.taobao.wireless.amp.im.api.model;

import org.json.JSONException;
import org.json.JSONObject;

public class AMPPictureMessage extends AMPMessage {

    private String url;
    private Integer width;
    private Integer height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    @Override
    public void parseThisString(String content) {
        try {
            JSONObject json = new JSONObject(content);
            url = json.optString("url", null);
            width = json.has("width") ? Integer.valueOf(json.getInt("width")) : null;
            height = json.has("height") ? Integer.valueOf(json.getInt("height")) : null;
        } catch (JSONException e) {
            throw new IllegalArgumentException(content, e);
        }
    }

    @Override
    public String toThisString() {
        try {
            JSONObject json = new JSONObject();
            json.put("url", url);
            json.put("width", width);
            json.put("height", height);
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
