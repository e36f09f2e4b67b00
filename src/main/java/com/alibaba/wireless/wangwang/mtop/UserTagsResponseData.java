/*
 * Payload with public fields: the logged-in user's id, and a map from each string key to that
 * key's list of tags.
 */
package com.alibaba.wireless.wangwang.mtop;

import com.alibaba.wireless.wangwang.model.TagModel;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class UserTagsResponseData implements IMTOPDataObject {

    public String loginUserId;
    public Map<String, List<TagModel>> tagMap;
}
