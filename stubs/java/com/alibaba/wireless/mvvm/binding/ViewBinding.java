// Part of the MVVM framework stand-in: the bindings of an inflated view tree. A view is bound by
// its android:tag, "attribute=expression" pairs split by ';', e.g. "text=$title;visibility=$picVisibilty".
package com.alibaba.wireless.mvvm.binding;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.sync.ViewSync;

import java.util.ArrayList;
import java.util.List;

public class ViewBinding {

    private final List<View> views = new ArrayList<View>();

    private final List<String[]> pairs = new ArrayList<String[]>();

    public ViewBinding(View root) {
        collect(root);
    }

    private void collect(View view) {
        Object tag = view.getTag();
        if (tag instanceof String) {
            for (String part : ((String) tag).split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    views.add(view);
                    pairs.add(new String[]{part.substring(0, eq).trim(), part.substring(eq + 1).trim()});
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i));
            }
        }
    }

    /** Puts every bound attribute, read from viewModel, on its view. */
    public void apply(IViewModel viewModel) {
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            ViewSync.forView(view).sync(view, pairs.get(i)[0], pairs.get(i)[1], viewModel);
        }
    }
}
