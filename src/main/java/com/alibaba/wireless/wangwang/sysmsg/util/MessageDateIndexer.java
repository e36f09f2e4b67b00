package com.alibaba.wireless.wangwang.sysmsg.util;

import com.alibaba.wireless.wangwang.sysmsg.model.SystemMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Sections of a message list by day (SystemMessage.getMessageDateTag): a new section starts where
 * the tag changes, so the list is expected in date order.
 */
public class MessageDateIndexer {
    private final List<String> sections = new ArrayList<String>();
    /** Position of each section's first message. */
    private final List<Integer> sectionStarts = new ArrayList<Integer>();
    /** Section of each position. */
    private final int[] positionSections;

    public MessageDateIndexer(List<SystemMessage> messages) {
        positionSections = new int[messages.size()];
        for (int i = 0; i < messages.size(); i++) {
            String tag = messages.get(i).getMessageDateTag();
            if (sections.isEmpty() || !sections.get(sections.size() - 1).equals(tag)) {
                sections.add(tag);
                sectionStarts.add(i);
            }
            positionSections[i] = sections.size() - 1;
        }
    }

    public Object[] getSections() {
        return sections.toArray(new String[sections.size()]);
    }

    /**
     * -1 for a section that doesn't exist.
     */
    public int getPositionForSection(int section) {
        if (section < 0 || section >= sectionStarts.size()) {
            return -1;
        }
        return sectionStarts.get(section);
    }

    /**
     * -1 for a position outside the list.
     */
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= positionSections.length) {
            return -1;
        }
        return positionSections[position];
    }
}
