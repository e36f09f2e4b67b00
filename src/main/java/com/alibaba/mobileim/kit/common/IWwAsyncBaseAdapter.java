package com.alibaba.mobileim.kit.common;

/**
 * An adapter that refreshes its views at once and loads its slower data (heads, profiles) in
 * loadAsyncTask a moment later.
 */
public interface IWwAsyncBaseAdapter {

    void loadAsyncTask();

    void notifyDataSetChanged();

    void notifyDataSetChangedWithAsyncLoad();
}
