// Stand-in for the host MVVM framework's row view model: wraps one item of a list's data and
// fills its @UIField fields from it before the row is bound.
package com.alibaba.wireless.mvvm.support.extra.viewmodel;

import com.alibaba.wireless.mvvm.support.ViewModel;

public abstract class AItemVM<T> extends ViewModel {

    private final T data;

    public AItemVM(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public abstract void buildObservableFields();
}
