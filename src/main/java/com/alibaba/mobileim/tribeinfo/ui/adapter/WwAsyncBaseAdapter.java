package com.alibaba.mobileim.tribeinfo.ui.adapter;

import com.alibaba.mobileim.kit.common.AsyncBaseAdapter;

/**
 * The tribe screens' adapter base: refreshes at once and runs its slower loading (loadAsyncTask)
 * a moment later, as the kit's AsyncBaseAdapter does.
 */
public abstract class WwAsyncBaseAdapter extends AsyncBaseAdapter {
}
