/*
 * Declares hooks that return resource ids for the indicator bars and text of the received-@ and
 * sent-@ tabs, plus whether those bars are drawn.
 */
package com.alibaba.mobileimexternal.ui.aop.pointcuts.tribeat;

/**
 *  群自定义@消息界面的自定义功能的切面
 */
public interface CustomTribeAtTabAdvice {
    /**
     * 在群展示发送的@消息和被at的消息，会有两个tab,每个tab对应的TextView上面都有个条状图，以此来显示当前选择的tab.
     * 下面四方法可以设置对应的条状图的颜色和tab的字体颜色
     * 注意：颜色需要在对应的资源id的color文件中添加
     */
    int getCustomRecAtMsgTabIndicatorImageSrcId();
    /**
     * Sent-@ counterpart of the received-@ indicator above.
     */
    int getCustomSendAtMsgTabIndicatorImageSrcId();
    int getCustomAtMsgTabIndicatorColorId();
    int getCustomAtMsgTabTextColorId();
    /**
     * 如果要显示条状图返回true,否则返回false.
     * return 如果为true,条状图的颜色为自定义的或者默认的.
     */
    boolean isNeedDrawIndicatorLine();
}
