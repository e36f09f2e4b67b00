package com.alibaba.mobileimexternal.ui.aop.pointcuts.tribeat;

import android.content.Context;
import android.view.View;

/**
 *  群at功能的@人列表界面的切面
 */
public interface CustomTribeAtSelectMemberAdvice {

    /**
     * 自定义@人列表界面的ok按钮颜色,返回0取默认值
     */
    int getCustomAtOkButtonColor(Context context);


    /**
     * 提供自定义搜索view,返回null取默认值
     */
    View getCustomSearchView(Context context);


}
