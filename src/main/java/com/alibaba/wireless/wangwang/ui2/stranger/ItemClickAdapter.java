package com.alibaba.wireless.wangwang.ui2.stranger;

import android.content.Context;
import android.view.View;

/**
 * A list adapter whose rows report taps, long presses and taps on their button to the listeners
 * set here; the subclass wires its row views to them.
 */
public abstract class ItemClickAdapter<T> extends BaseRecylerListAdapter<T> {

	protected OnItemClickListener<T> mOnItemClickListener;
	protected OnItemLongClickListener<T> mOnItemLongClickListener;
	protected OnItemButtonClickListener<T> OnItemButtonClickListener;

	public ItemClickAdapter(Context context) {
		super(context);
	}

	public void setOnItemClickListener(OnItemClickListener<T> listener) {
		mOnItemClickListener = listener;
	}

	public void setOnItemLongClickListener(OnItemLongClickListener<T> listener) {
		mOnItemLongClickListener = listener;
	}

	public void setOnItemButtonClickListener(OnItemButtonClickListener<T> listener) {
		OnItemButtonClickListener = listener;
	}

	public interface OnItemClickListener<T> {
		void onItemClick(View view, int position);
	}

	public interface OnItemLongClickListener<T> {
		void onItemLongClick(View view, int position);
	}

	public interface OnItemButtonClickListener<T> {
		void onItemButtonClick(View view, int position);
	}
}
