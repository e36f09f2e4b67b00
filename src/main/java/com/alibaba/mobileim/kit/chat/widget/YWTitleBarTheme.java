package com.alibaba.mobileim.kit.chat.widget;

/**
 * An app's look of the SDK's title bars, one item per title bar element.
 */
public class YWTitleBarTheme {

    /**
     * The look of one element: a drawable (0: none), or else a text colour and size (0: the
     * SDK's own).
     */
    public static class YWTitleBarItem {
        private int mDrawableId;
        private int mMarginLeft;
        private int mTextColorId;
        private int mTextSize;

        public YWTitleBarItem(int drawableId, int marginLeft, int textColorId, int textSize) {
            mDrawableId = drawableId;
            mMarginLeft = marginLeft;
            mTextColorId = textColorId;
            mTextSize = textSize;
        }

        public int getDrawableId() {
            return mDrawableId;
        }

        public int getMarginLeft() {
            return mMarginLeft;
        }

        public int getTextColorId() {
            return mTextColorId;
        }

        public int getTextSize() {
            return mTextSize;
        }
    }
}
