/*
 * Turns a JSON reply template into a CloudAutoReplyTemplateMsg whose items are display lines.
 * Segments of the "alist" array are merged into one SubItem until a segment carries "br": true,
 * which closes the line and starts a fresh one. Style fields come only from a line's first
 * segment, while labels from later segments are appended.
 */
package com.alibaba.mobileim.extra.autoreply;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoReplyItemParser {
    
    /**
     * Returns null when the text is not valid JSON or an "action" value is not an array. A missing
     * "alist" yields a message whose items stay null. Example:
     * [{label:"a",color:"red"},{label:"b",br:true},{label:"c"}] gives two items, "ab" in red and
     * "c".
     */
    public static CloudAutoReplyTemplateMsg parseAutoReplyMsg(String cloudInfo) {
        CloudAutoReplyTemplateMsg cloudAutoReplyTemplateMsg = new CloudAutoReplyTemplateMsg();
        try {
            JSONObject cloudMsgs = new JSONObject(cloudInfo);
            if (cloudMsgs != null && cloudMsgs.has("alist")) {
                SubItem item;
                ArrayList<SubItem> items = new ArrayList<SubItem>();
                JSONArray msgs = cloudMsgs.getJSONArray("alist");
                item = new SubItem();
                // True while the current item has had no segment yet, so the next segment starts
                // it.
                boolean lineBreak = true;
                for (int i = 0; i < msgs.length(); i++) {
                    JSONObject cloudMsg = msgs.optJSONObject(i);
                    if (cloudMsg != null) {
                        if (cloudMsg.has("label")) {
                            if (lineBreak) {
                                item.setLabel(cloudMsg.optString("label"));
                            } else if (!TextUtils.isEmpty(item.getLabel())) {
                                item.setLabel(item.getLabel() + cloudMsg.optString("label"));
                            } else {
                                item.setLabel(cloudMsg.optString("label"));
                            }
                        }
                        if (cloudMsg.has("color")) {
                            // Color, attr, size and action from non-first segments on a line are
                            // ignored.
                            if (lineBreak) {
                                item.setColor(cloudMsg.optString("color"));
                            }
                        }
                        if (cloudMsg.has("attr")) {
                            if (lineBreak) {
                                item.setAttr(cloudMsg.optString("attr"));
                            }
                        }
                        if (cloudMsg.has("size")) {
                            if (lineBreak) {
                                item.setSize(cloudMsg.optString("size"));
                            }
                        }
                        if (cloudMsg.has("action")) {
                            if (lineBreak) {
                                item.setAction(cloudMsg.getJSONArray("action"));
                            }
                        }
                        if (cloudMsg.has("br")) {
                            if (cloudMsg.optBoolean("br", false)) {
                                lineBreak = true;
                                items.add(item);
                                item = new SubItem();
                            } else {
                                lineBreak = false;
                                // The last segment flushes the pending item, since no later "br"
                                // will. When the last segment has "br": true, the item is already
                                // added above and the fresh empty item is dropped.
                                if (i == msgs.length() - 1) {
                                    items.add(item);
                                }
                            }
                        } else {
                            lineBreak = false;
                            if (i == msgs.length() - 1) {
                                items.add(item);
                            }
                        }
                    }
                }
                cloudAutoReplyTemplateMsg.setItems(items);
            }
        } catch (JSONException e) {
            return null;
        }
        return cloudAutoReplyTemplateMsg;
    }
    
}
