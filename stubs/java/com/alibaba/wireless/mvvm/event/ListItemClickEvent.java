// Stand-in for the host MVVM framework's row tap event, posted on the default EventBus: the tapped
// row's adapter, which holds the row's view model.
package com.alibaba.wireless.mvvm.event;

import com.alibaba.wireless.mvvm.view.OBListAdapter;

public class ListItemClickEvent {

    private final OBListAdapter.ItemAdapter listAdapter;

    public ListItemClickEvent(OBListAdapter.ItemAdapter listAdapter) {
        this.listAdapter = listAdapter;
    }

    public OBListAdapter.ItemAdapter getListAdapter() {
        return listAdapter;
    }
}
