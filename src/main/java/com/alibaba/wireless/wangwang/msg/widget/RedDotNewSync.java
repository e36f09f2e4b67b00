/*
 * Binds the view-model attribute "num" to a RedDotNew. The value is read as text and parsed to an
 * int; zero hides the whole badge, and any other value shows it and passes the count to setNum.
 */
package com.alibaba.wireless.wangwang.msg.widget;

import android.view.View;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.ViewSync;

public class RedDotNewSync extends ViewSync {
    @Override
    public void buildSyncs() {
        super.buildSyncs();
        this.bind("num", new ISyncToView() {
            @Override
            public void syncToView(View view, String s, IViewModel iViewModel, Object o) {
                final Object num = AttributeUtil.getAttrValue(s, iViewModel);
                // A null value leaves the view untouched. A non-numeric value makes
                // Integer.valueOf throw NumberFormatException.
                if (num != null) {
                    final int unreadCount = Integer.valueOf(num.toString());
                    RedDotNew dot = (RedDotNew) view;
                    if (unreadCount == 0) {
                        dot.setVisibility(View.GONE);
                    } else {
                        dot.setVisibility(View.VISIBLE);
                        dot.setNum(unreadCount);
                    }
                }
            }
        });
    }
}
