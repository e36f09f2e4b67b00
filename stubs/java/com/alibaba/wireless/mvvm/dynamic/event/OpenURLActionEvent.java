// Stand-in for the host MVVM framework's "open this URL" event, posted on the default EventBus when
// a view bound with onclick is tapped: the bound expression and the view model of the tapped view.
package com.alibaba.wireless.mvvm.dynamic.event;

public class OpenURLActionEvent {

    private final String event;

    private final Object itemData;

    public OpenURLActionEvent(String event, Object itemData) {
        this.event = event;
        this.itemData = itemData;
    }

    public String getEvent() {
        return event;
    }

    public Object getItemData() {
        return itemData;
    }
}
