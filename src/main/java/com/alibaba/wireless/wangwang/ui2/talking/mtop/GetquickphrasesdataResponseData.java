/*
 * Payload of the quick phrases call: a list of phrase groups and a configuration URL string.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import com.alibaba.wireless.wangwang.uikit.model.AliChatPhrasesGroupModel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetquickphrasesdataResponseData implements IMTOPDataObject {
    public List<AliChatPhrasesGroupModel> groups;
    public String configUrl;
}
