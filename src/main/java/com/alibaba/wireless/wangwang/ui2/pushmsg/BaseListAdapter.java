/*
 * Base adapter that keeps its rows in one list, group, which subclasses read when building rows.
 * setList replaces the list and echoList appends to it, while clearDatas, remove and insert edit
 * it in place; each change that touches the list calls notifyDataSetChanged so the attached view
 * refreshes. onDestroy empties the list and then drops the context and inflater.
 */
package com.alibaba.wireless.wangwang.ui2.pushmsg;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.widget.layout.LinearLayoutListView;

import java.util.List;

/**
 * 列表数据加载适配器抽象基类
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    
    /**
     * Held by reference and not copied, so edits made here also change the caller's list, and the
     * other way round.
     */
    protected List<T> group = null;
    protected LayoutInflater mInflater;
    protected LinearLayoutListView.OnListItemClickListener mCustomerListItemClickListener;
    protected ImageService imageService = ServiceManager.get(ImageService.class);
    protected Context mContext;
    
    public BaseListAdapter(Context context){
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }
    
    public void setCustomerListItemClickListener(LinearLayoutListView.OnListItemClickListener l){
        mCustomerListItemClickListener = l;
    }

    @Override
    public int getCount() {
        return (group == null) ? 0 : group.size();
    }

    @Override
    public T getItem(int position) {
        // A null list or a position at or beyond the list size gives null instead of throwing.
        return (group != null && group.size() > position) ? group.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isEmpty() {
        return (group == null) ? true : group.isEmpty();
    }

    public void setList(List<T> g) {
        group = g;
        notifyDataSetChanged();
    }
    public List<T> getList(){
        return group;
    }

    /**
     * Appends into the current list object when there is one, otherwise adopts g itself; a null g
     * is ignored and triggers no refresh.
     */
    public void echoList(List<T> g) {
        if(g != null){
            if(group != null){
                group.addAll(g);
            }else{
                group = g;
            }
            notifyDataSetChanged();
        }
    }


    public void onDestroy() {
        // Clearing runs first, while context and inflater are still set, and refreshes the view
        // with an empty count.
        clearDatas();
        mContext = null;
        mInflater = null;
    }
    
    public void clearDatas(){
        List<T> t = getList();
        if( t != null && t.size() > 0 ){
            t.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Acts only on a non-empty list; pos must lie within 0 to size minus 1.
     */
    public void remove(int pos) {
        List<T> t = getList();
        if( t != null && t.size() > 0){
        	t.remove(pos);
            notifyDataSetChanged();
        }

	}
       

        /**
         * Does nothing when the list is null or empty, so the first row cannot be added this way;
         * position must lie within 0 to size.
         */
        public void insert(int position, T t) {
        	List<T> t1 = getList();
    		if( t1 != null && t1.size() > 0 ){
    		   t1.add(position, t);
    		   notifyDataSetChanged();
    		}
    	}
        
}
