// Stand-in for the host app's contact section indexer: from a list sorted by sort key it computes
// the sections (first letter A-Z, "#" for others) and where each section starts.
package com.alibaba.wireless.widget.recyclerview.indexrecylerview;

import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.List;

public class ContactsSectionIndexer implements SectionIndexer {

    private final String[] mSections;
    private final int[] mPositions;

    public ContactsSectionIndexer(List<? extends IIndexSectionData> data) {
        List<String> sections = new ArrayList<String>();
        List<Integer> positions = new ArrayList<Integer>();
        for (int i = 0; i < data.size(); i++) {
            String section = sectionOf(data.get(i).getItemSortKey());
            if (sections.isEmpty() || !sections.get(sections.size() - 1).equals(section)) {
                sections.add(section);
                positions.add(i);
            }
        }
        mSections = sections.toArray(new String[sections.size()]);
        mPositions = new int[positions.size()];
        for (int i = 0; i < mPositions.length; i++) {
            mPositions[i] = positions.get(i);
        }
    }

    private static String sectionOf(String sortKey) {
        if (sortKey != null && sortKey.length() > 0) {
            char c = Character.toUpperCase(sortKey.charAt(0));
            if (c >= 'A' && c <= 'Z') {
                return String.valueOf(c);
            }
        }
        return "#";
    }

    @Override
    public Object[] getSections() {
        return mSections;
    }

    /** First data position of the section, -1 when there is no such section. */
    @Override
    public int getPositionForSection(int section) {
        if (section < 0 || section >= mPositions.length) {
            return -1;
        }
        return mPositions[section];
    }

    /** The section holding the data position (the last one starting at or before it). */
    @Override
    public int getSectionForPosition(int position) {
        int section = 0;
        for (int i = 0; i < mPositions.length && mPositions[i] <= position; i++) {
            section = i;
        }
        return section;
    }
}
