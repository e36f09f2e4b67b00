/*
 * A size-capped map that keeps recently read or written entries and trims the oldest in batches.
 * get and put re-insert keys so that insertion order tracks recency, and put trims from the head
 * of that order once the map is over its cap. All overridden methods lock on the map itself.
 */
package com.alibaba.mobileim.utility;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * LRU实现，通过继承LinkedHashMap实现
 */
public class IMLRUMap<K, V> extends LinkedHashMap<K, V> {
	
	private static final long serialVersionUID = 281711306317157895L;
	/**
	 * Cap checked in put; the map may hold maxCount + 1 entries, because trimming runs before the
	 * new entry is added.
	 */
	private int maxCount = 30;
	
	public IMLRUMap(){
	}
	
	public IMLRUMap(int count){
		maxCount = count;
	}
	
	/**
	 * Removing and re-putting a present key moves it to the tail, where it is trimmed last.
	 */
	@Override
	public synchronized V get(Object key) {
		V ret = null;
		if (containsKey(key)) {
            V value = remove(key);
            put((K)key, value);
            ret = super.get(key);
        }
        return ret;
	}
	
	@Override
	public synchronized V put(K key, V value) {
		if(size() > maxCount){
			Iterator<K> its	= keySet().iterator();
			// Trims the excess plus a quarter of the cap: maxCount 30 and size 31 give 1 + 7 = 8
			// oldest keys removed.
			int leftSize = (size() - maxCount) + (maxCount/4);
			ArrayList<K> list = new ArrayList<K>();
			int count = 0;
			if (its != null) {
				while (its.hasNext()) {
					count++;
					if(count <= leftSize){
						list.add(its.next());
					}else{
						break;
					}
				}
				for(K oldKey:list){
					remove(oldKey);
				}
			}
		}
		// LinkedHashMap keeps an existing key's position on put, so removing it first sends it to
		// the tail.
		if (containsKey(key)) {
            remove(key);
        }
        return super.put(key, value);
	}
	
	@Override
	public synchronized void clear() {
		super.clear();
	}
	
	@Override
	public synchronized V remove(Object key) {
		return super.remove(key);
	}
	
	public void setMaxCount(int maxCount){
		this.maxCount = maxCount;
	}
}
