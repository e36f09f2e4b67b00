// Stand-in for the host MVVM framework's expression reader: "$name" is the view model's value of
// that name, anything else is the literal text.
package com.alibaba.wireless.mvvm.sync;

import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.IViewModel;

public class AttributeUtil {

    public static Object getAttrValue(String expression, IViewModel viewModel) {
        if (expression == null || !expression.startsWith("$")) {
            return expression;
        }
        IObserableField field = viewModel.getValue(expression);
        return field == null ? null : field.get();
    }
}
