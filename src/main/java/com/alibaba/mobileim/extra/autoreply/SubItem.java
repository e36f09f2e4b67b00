package com.alibaba.mobileim.extra.autoreply;

/**
 * The auto reply parser's line: the same as the SDK's template SubItem.
 */
public class SubItem extends com.alibaba.mobileim.gingko.model.message.template.SubItem {
}
