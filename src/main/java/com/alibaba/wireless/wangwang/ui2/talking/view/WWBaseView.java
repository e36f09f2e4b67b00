/*
 * Base layout that keeps its Context so subclasses can call setContentView with a layout id,
 * inflating that layout as children of this RelativeLayout.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class WWBaseView extends  RelativeLayout{
	  protected final String TAG = getClass().getSimpleName();
	  private Context context;	
	  
	public WWBaseView(Context context) {
		super(context);
		this.context = context;
	}
	
	
	public WWBaseView (Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	} 
	
	public void setContentView(int res) {
		inflate(context, res, this);
	}
	
}
