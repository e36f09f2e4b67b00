/*
 * Shows a buyer-info prompt banner with a fill-in button and a close button. It inflates its
 * layout, finds both image views and lets the owner attach a click listener to each one.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.wireless.wangwang.R;

public class WriteBuyerInfoView extends WWBaseView {

    private ImageView write_user_get;   //填写
    private ImageView write_user_close; //关闭

    private Context mContext;


    public WriteBuyerInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setContentView(R.layout.buyerinfo_write_layout);
        mContext = context;
        initViews();
    }

    private void initViews(){
        write_user_get = (ImageView)findViewById(R.id.write_user_get);
        write_user_close = (ImageView)findViewById(R.id.write_user_close);
    }

    //设置填写按钮点击事件
    public void setWriteUserOnclick(OnClickListener onClickListener){
        if(null!=onClickListener){
            write_user_get.setOnClickListener(onClickListener);
        }
    }

    //设置关闭点击事件
    public void setCloseUserOnclick(OnClickListener onClickListener){
        if(null!=onClickListener){
            write_user_close.setOnClickListener(onClickListener);
        }
    }

}
