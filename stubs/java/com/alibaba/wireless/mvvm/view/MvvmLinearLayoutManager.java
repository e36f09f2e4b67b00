// Stand-in for the host MVVM framework's list layout manager: a plain vertical/horizontal
// LinearLayoutManager.
package com.alibaba.wireless.mvvm.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class MvvmLinearLayoutManager extends LinearLayoutManager {

    public MvvmLinearLayoutManager(Context context) {
        super(context);
    }

    public MvvmLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
