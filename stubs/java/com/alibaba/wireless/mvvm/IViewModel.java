// Stand-in for the host MVVM framework's view model contract: looks up a bound value by its
// expression ("$name" or "${name}").
package com.alibaba.wireless.mvvm;

public interface IViewModel {
    IObserableField getValue(String path);
}
