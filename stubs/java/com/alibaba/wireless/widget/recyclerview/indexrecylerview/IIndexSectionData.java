// Stand-in for the host app's indexed-list row: its sort key decides its index section (the key's
// first letter A-Z, or "#" for anything else).
package com.alibaba.wireless.widget.recyclerview.indexrecylerview;

public interface IIndexSectionData {

    String getItemSortKey();
}
