package com.alibaba.wireless.wangwang.ui2.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Filter;

import com.alibaba.wireless.wangwang.ui2.share.ExecuteOriginalData;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.ui2.share.ICommandCallBack;
import com.alibaba.wireless.wangwang.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds the full and default lists from the model and filters them off the UI thread. Results are
 * pushed to the view.
 */
public abstract class SearchPresenter {

    protected ISearchView mISearchView;
    /**
     * Matches one CJK unified ideograph.
     */
    private Pattern chinesePattern = Pattern.compile("[\\u4e00-\\u9fa5]");

    private List<IBaseData> mAllData;
    private List<IBaseData> mDefautResult;
    private List<IBaseData> mSearchResult;

    private ISearchModel mISearchModel;
    private SimpleFilter mSimpleFilter;

    public SearchPresenter(ISearchView view) {
        mISearchView = view;
        // createModel runs inside the superclass constructor, before any subclass field
        // initialisers. Implementations must not depend on them.
        mISearchModel = createModel();
        mSimpleFilter = new SimpleFilter();

        loadData();
        // The default list object is shared with the view, not copied.
        mSearchResult = mDefautResult;
        if (!CollectionUtil.isEmpty(mSearchResult)) {
            // Nothing is pushed when there is no default data, so the view keeps its empty state.
            refreshUI("");
        }
    }

    protected Context getContext() {
        return mISearchView.getContext();
    }

    public void clickView(View view, IBaseData data, ExecuteOriginalData originaldata) {
        ICommandCallBack callback = mISearchView.getCallBack();
        if (callback != null) {
            callback.execute(-1, view, data, originaldata);
        }
    }

    public void loadData() {
        mAllData = mISearchModel.getData();
        mDefautResult = mISearchModel.getDefaultData();

        if (mDefautResult == null) {
            // Normalised so that later code can use the default list without null checks.
            mDefautResult = new ArrayList<IBaseData>();
        }
    }

    public void searchKey(String key) {
        if (TextUtils.isEmpty(key)) {
            mSearchResult = mDefautResult;
            refreshUI("");
            // Queued after any pending filter so the default list is published last.
            mSimpleFilter.filter("");
        } else {
            // Filter runs performFiltering on a worker thread and publishResults on the UI thread.
            // An empty key refreshes synchronously and also queues an empty filter.
            mSimpleFilter.filter(key);
        }
    }

    public void refreshUI(String key) {
        mISearchView.setData(mSearchResult, key);
    }

    public abstract ISearchModel createModel();

    private class SimpleFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            // Initiate our results object
            FilterResults results = new FilterResults();

            // If the constraint (search string/pattern) is null
            // or its length is 0, i.e., its empty then
            // we just leave the `values` property empty

            if (TextUtils.isEmpty(prefix)) {
                results.values = null;
            } else {
                // The key is lowercased once, and each candidate is lowercased too, so matching
                // ignores case.
                String prefixStr = prefix.toString().toLowerCase();
                Matcher matcher = chinesePattern.matcher(prefixStr);
                boolean isContainChinese = matcher.find();

                // Without any data to search, fall back to a copy of the default result
                if (prefix == null || prefix.length() == 0 || mAllData == null) {
                    // With no searchable data, a copy of the default list is returned instead.
                    ArrayList<IBaseData> list = new ArrayList<IBaseData>(mDefautResult);
                    results.values = list;
                    results.count = list.size();

                } else {
                    // Some search copnstraint has been passed
                    // so let's filter accordingly
                    prefix.toString().toLowerCase();

                    // We'll start with the ArrayList of all the contacts
                    List<IBaseData> unfilteredValues = mAllData;
                    // mAllData is read here on the worker thread, so loadData should not replace
                    // it during filtering.
                    int count = unfilteredValues.size();

                    // We'll use a new ArrayList to store all the filtered contacts
                    List<IBaseData> newFilteredValues = new ArrayList<IBaseData>(count);

                    // Then we'll start iterating through the List of contacts
                    for (int i = 0; i < count; i++) {
                        IBaseData user = unfilteredValues.get(i);
                        if (user != null) {
                            // The key is matched first against the combined label. If that fails,
                            // it is matched against the bare name.
                            String str = SearchStrUtil.getSearchString(user);
                            if (!isContainChinese) {
                                if (str.toLowerCase().contains(prefixStr)) {
                                    newFilteredValues.add(user);
                                } else {
                                    String username = user.getName();
                                    if (username != null &&
                                        username.toLowerCase().contains(prefixStr)) {
                                        newFilteredValues.add(user);
                                    }
                                }
                            } else {
                                if (str.toLowerCase().contains(prefixStr)) {
                                    newFilteredValues.add(user);
                                } else {
                                    String username = user.getName();
                                    if (username != null &&
                                        username.toLowerCase().contains(prefixStr)) {
                                        newFilteredValues.add(user);
                                    }
                                }
                            }
                        }
                    }

                    results.values = newFilteredValues;
                    results.count = newFilteredValues.size();
                }
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Now we have to inform the adapter about the new list filtered
            if (constraint == null || constraint.length() == 0) {
                // An empty constraint shows the shared default list and ignores the filter output.
                mSearchResult = mDefautResult;
            } else {

                mSearchResult = (List<IBaseData>) results.values;
            }

            refreshUI(constraint.toString());
        }

    }
}
