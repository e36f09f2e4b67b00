// Stand-in for the host MVVM framework's attribute writer: puts one bound attribute on a view.
package com.alibaba.wireless.mvvm.binding;

import android.view.View;

import com.alibaba.wireless.mvvm.IViewModel;

public interface ISyncToView {
    /**
     * @param expression the attribute's binding expression, e.g. "$title"
     * @param value the expression's current value in viewModel
     */
    void syncToView(View view, String expression, IViewModel viewModel, Object value);
}
