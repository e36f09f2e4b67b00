/*
 * Base activity that lets a customization advice restyle title bars. onCreate looks up the advice
 * for COMMON_WIDGET_POINTCUT and keeps it only when it is a CustomCommonWidgetAdvice. Until that
 * lookup succeeds, both setTitleTheme methods return early.
 */
package com.alibaba.mobileim;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mobileim.aop.Advice;
import com.alibaba.mobileim.aop.AdviceObjectInitUtil;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.pointcuts.widget.CustomCommonWidgetAdvice;
import com.alibaba.mobileim.kit.chat.widget.YWTitleBarTheme;
import com.alibaba.mobileim.kit.common.IMBaseActivity;

public class TribeBaseActivity extends IMBaseActivity implements Pointcut {

    protected CustomCommonWidgetAdvice mCommonWidgetAdvice;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any other Advice type, or none, leaves mCommonWidgetAdvice null.
        Advice advice = AdviceObjectInitUtil.initAdvice(PointCutEnum.COMMON_WIDGET_POINTCUT,this);
        if(advice instanceof CustomCommonWidgetAdvice){
            mCommonWidgetAdvice = (CustomCommonWidgetAdvice)advice;
        }
    }

    @Override
    public void registerAdvice(Advice advice) {

    }

    public void setTitleTheme(View titleBar) {

        if (mCommonWidgetAdvice == null) {
            return;
        }
        mCommonWidgetAdvice.getTitleBarTheme();
    }
    protected void setTitleTheme(){
        if (mCommonWidgetAdvice == null) {
            return;
        }
        mCommonWidgetAdvice.getTitleBarTheme();
    }

    /**
     * A non-zero drawable id takes priority over text styling. With flag set, the drawable goes on
     * the left with getMarginLeft as left padding; otherwise it becomes the background. Only when
     * the id is 0 are text color and size applied, each skipped when it is 0. A null item changes
     * nothing.
     */
    private void setTitleItem(YWTitleBarTheme.YWTitleBarItem titleBarItem,TextView textView,boolean flag){
        if (titleBarItem != null) {
            if (titleBarItem.getDrawableId() != 0) {
                if (flag) {
                    Drawable drawable = getResources().getDrawable(titleBarItem.getDrawableId());
                    textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    textView.setPadding(titleBarItem.getMarginLeft(), 0, 0, 0);
                } else {
                    textView.setBackgroundResource(titleBarItem.getDrawableId());
                }
            } else {
                if (titleBarItem.getTextColorId() != 0) {
                    textView.setTextColor(getResources().getColor(titleBarItem.getTextColorId()));
                }
                if (titleBarItem.getTextSize() != 0) {
                    textView.setTextSize(titleBarItem.getTextSize());
                }
            }
        }
    }
}
