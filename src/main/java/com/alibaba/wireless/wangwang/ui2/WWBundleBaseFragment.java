/*
 * Supplies the bundle location for fragments by asking a new WWImpl on each call.
 */
package com.alibaba.wireless.wangwang.ui2;

import com.alibaba.wireless.sharelibrary.BundleBaseFragment;
import com.alibaba.wireless.wangwang.WWImpl;

public abstract class WWBundleBaseFragment extends BundleBaseFragment {
    @Override
    public String getBundleLocation() {
        WWImpl ww = new WWImpl();
        return ww.getLocation();
    }
}
