// Stand-in for the host app's base activity of the bundle's screens.
package com.alibaba.wireless;

import android.support.v4.app.FragmentActivity;

public class AlibabaBaseLibActivity extends FragmentActivity {
}
