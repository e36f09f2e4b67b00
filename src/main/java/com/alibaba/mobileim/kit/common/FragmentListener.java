/*
 * Callbacks a fragment uses to hand back a result and close image fragments.
 */
package com.alibaba.mobileim.kit.common;

import android.content.Intent;

public interface FragmentListener {
	void onFragmentResult(int requestCode, int resultCode, final Intent intent);
	void removeImageFragment();
	void removeMultiImageFragment();
}
