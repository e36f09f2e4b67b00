// Stand-in for the host MVVM framework's screen view model: knows its view and owns the event bus
// that the screen's overlay and refresh widgets listen on.
package com.alibaba.wireless.mvvm.support.extra.viewmodel;

import com.alibaba.wireless.mvvm.support.ViewModel;
import com.alibaba.wireless.mvvm.support.extra.view.IView;

import de.greenrobot.event.EventBus;

public abstract class ABaseVM extends ViewModel {

    private final EventBus eventBus = new EventBus();

    private IView view;

    public void setView(IView view) {
        this.view = view;
    }

    protected void notifyView(IView.DataEvent event) {
        if (view != null) {
            view.onDataEvent(event);
        }
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    public abstract void loadData();

    public void retryLoadData() {
        loadData();
    }

    public abstract boolean emptyData();
}
