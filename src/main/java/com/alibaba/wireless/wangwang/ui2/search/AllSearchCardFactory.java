/*
 * Maps a source tag to a new search card, configures it with setParams and then builds it with the
 * data. An unknown tag falls back to a contact card, so it still yields a card.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import android.app.Activity;
import android.view.LayoutInflater;

import java.util.Map;

/**
 * 生成卡片
 * contact,conversation,tribe,net
 */
public class AllSearchCardFactory {
    public static AllSearchActivity.ISearchCard getCard(String type, Object data, Activity context, LayoutInflater layoutInflater, String key, Map<String,Boolean> params) {
        AllSearchActivity.ISearchCard card;
        switch (type) {
            case "contact":
                card = new ContactSearchCard();
                break;
            case "conversation":
                card = new ConversationSearchCard();
                break;
            case "tribe":
                card = new TribeSearchCard();
                break;
            case "net":
                card = new NetSearchCard();
                break;
            default:
                card = new ContactSearchCard();
                break;
        }
        // setParams runs before build so build can read the map; callers may pass null, as
        // AllSearchActivity does.
        card.setParams(params);
        card.build(context, data, layoutInflater, key);
        return card;
    }

}
