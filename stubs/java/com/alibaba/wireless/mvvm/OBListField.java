// Stand-in for the host MVVM framework's list field: holds a view model's rows and tells its
// observers (the bound list view's adapter) when they are replaced.
package com.alibaba.wireless.mvvm;

import java.util.ArrayList;
import java.util.List;

public class OBListField implements IObserableField {

    public interface Observer {
        void onChanged(OBListField field);
    }

    private final List<Object> items = new ArrayList<Object>();

    private final List<Observer> observers = new ArrayList<Observer>();

    @Override
    public List<Object> get() {
        return items;
    }

    public void set(List<?> newItems) {
        items.clear();
        items.addAll(newItems);
        for (Observer observer : new ArrayList<Observer>(observers)) {
            observer.onChanged(this);
        }
    }

    public void addObserver(Observer observer) {
        observers.add(observer);
    }
}
