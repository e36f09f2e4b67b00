// Stand-in for the host app's base of the screens a bundle hands it.
package com.alibaba.wireless.sharelibrary;

import android.support.v4.app.Fragment;

public abstract class BundleBaseFragment extends Fragment {

    public abstract String getBundleLocation();

    public abstract String getClassName();
}
