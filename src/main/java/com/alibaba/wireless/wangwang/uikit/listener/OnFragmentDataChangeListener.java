/*
 * A callback with one no-argument method. Fragments implement it to react when they are told that
 * their data has changed.
 */
package com.alibaba.wireless.wangwang.uikit.listener;

public interface OnFragmentDataChangeListener {

    void onDataChange();

}
