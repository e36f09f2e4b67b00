/*
 * Custom view that shows one coupon's name, condition, type name and valid time, and offers a text
 * view as the acquire button. The child views are looked up once, in the constructor. Callers set
 * a model and then call bindDatas, and attach the acquire listener separately.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.talking.model.CouponInfoModel;

/**
 * Describe : 获取优惠券View
 */

public class AcquireCouponView extends WWBaseView {

    private TextView tv_coupon_name;
    private TextView tv_coupon_condition;
    private TextView tv_coupon_type_name;
    private TextView tv_coupon_avalibleTime;
    private TextView tv_acquire_coupon_info;

    private Context mContext;

    private CouponInfoModel couponInfoModel;

    private View.OnClickListener acquireClickListener;


    public AcquireCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout must be set before initViews, or the lookups there would find no children.
        setContentView(R.layout.coupon_layout);
        mContext = context;
        initViews();
    }

    public AcquireCouponView(Context context) {
        this(context, null);
    }


    private void initViews() {
        tv_coupon_name = (TextView) findViewById(R.id.tv_coupon_name);
        tv_coupon_condition = (TextView) findViewById(R.id.tv_coupon_condition);
        tv_coupon_type_name = (TextView) findViewById(R.id.tv_coupon_type_name);
        tv_coupon_avalibleTime = (TextView) findViewById(R.id.tv_coupon_avalibleTime);

        tv_acquire_coupon_info = (TextView) findViewById(R.id.tv_acquire_coupon_info);
    }


    /**
     * A null model is ignored, so the previous model stays in place.
     */
    public void setCouponInfoModel(CouponInfoModel couponInfoModel) {
        if (null != couponInfoModel) {
            this.couponInfoModel = couponInfoModel;
        }
    }

    /**
     * Does nothing until a model has been set. An empty or null value leaves its text view's
     * current text unchanged, so a value from an earlier model can remain visible.
     */
    public void bindDatas() {
        if (null != couponInfoModel) {

            String time = couponInfoModel.getAvalibleTime();

            String condition = couponInfoModel.getCondition();

            String name = couponInfoModel.getCouponName();

            String typeName = couponInfoModel.getCouponTypeName();

            if (!TextUtils.isEmpty(time)) {
                tv_coupon_avalibleTime.setText(time);
            }
            if (!TextUtils.isEmpty(name)) {
                tv_coupon_name.setText(name);
            }
            if (!TextUtils.isEmpty(condition)) {
                tv_coupon_condition.setText(condition);
            }
            if (!TextUtils.isEmpty(typeName)) {
                tv_coupon_type_name.setText(typeName);
            }
        }

    }

    /**
     * A null listener is ignored, so a listener already set cannot be cleared through this method.
     */
    public void setOnAcauireCouponListener(View.OnClickListener onClickListener) {
        if (onClickListener != null) {
            tv_acquire_coupon_info.setOnClickListener(onClickListener);
        }

    }
}
