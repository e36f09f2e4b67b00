// Stand-in for the host MVVM framework's bound value: what a view model exposes under a binding name.
package com.alibaba.wireless.mvvm;

public interface IObserableField {
    Object get();
}
