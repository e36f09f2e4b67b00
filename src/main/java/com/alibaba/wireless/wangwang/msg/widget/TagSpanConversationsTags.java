/*
 * Replacement span that draws a tag in place of a run of characters: a fixed-height background,
 * either a filled rectangle or a drawable, centred vertically in the line, with text drawn over
 * it. getSize and draw each set the span's text size on the passed paint before measuring, so the
 * reserved width matches the drawn one. The text baseline is taken from the background rect rather
 * than from the line box.
 */
package com.alibaba.wireless.wangwang.msg.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;

public class TagSpanConversationsTags extends ReplacementSpan {

    private int backgroundHeight;// 高度
    private int backgroundColor;
    private int foregroundColor;
    private int type = 0;  //0:矩形框方式 1:图片方式
    private int textSize;  // 文字大小
    private Drawable backgroundDrawable;
    /**
     * Space added on each side of the text. It is zero for the colour constructor and 4 dip for
     * the drawable one, unless a pixel padding is passed.
     */
    private int leftPadding;

    public TagSpanConversationsTags(int textSizeValue, int heightValue) {
        this(Color.parseColor("#bfbfbf"), Color.parseColor("#ffffff"),
                textSizeValue, heightValue, true);
    }


    public TagSpanConversationsTags(int textSizeValue, int foregroundColorValue,
                                    int drawableId, int heightValue) {
        this.textSize = DisplayUtil.dipToPixel(textSizeValue);
        this.backgroundHeight = DisplayUtil.dipToPixel(heightValue);
        this.foregroundColor = foregroundColorValue;
        backgroundDrawable = AppUtil.getApplication().getResources().getDrawable(drawableId);
        this.leftPadding = DisplayUtil.dipToPixel(4f);
        this.type = 1;
    }


    /**
     * Same as the drawable constructor, but the padding is used as given, in pixels, not converted
     * from dip.
     */
    public TagSpanConversationsTags(int textSizeValue, int foregroundColorValue,
                                    int drawableId, int heightValue, int padding) {
        this.textSize = DisplayUtil.dipToPixel(textSizeValue);
        this.backgroundHeight = DisplayUtil.dipToPixel(heightValue);
        this.foregroundColor = foregroundColorValue;
        backgroundDrawable = AppUtil.getApplication().getResources().getDrawable(drawableId);
        this.leftPadding = padding;
        this.type = 1;
    }

    /**
     * Rectangle mode. isDip chooses whether the text size and height are converted from dip or
     * used as pixels.
     */
    public TagSpanConversationsTags(int backgroundColorValue, int foregroundColorValue,
                                    int textSizeValue, int heightValue, boolean isDip) {
        this.backgroundColor = backgroundColorValue;
        this.foregroundColor = foregroundColorValue;
        if (isDip) {
            this.textSize = DisplayUtil.dipToPixel(textSizeValue);
            this.backgroundHeight = DisplayUtil.dipToPixel(heightValue);
        } else {
            this.textSize = textSizeValue;
            this.backgroundHeight = heightValue;
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        paint.setTextSize(textSize);
        // Reserved width is the rounded text width plus padding on both sides, e.g. 30.6 px of
        // text with 8 px padding gives 31 + 16 = 47.
        return Math.round(paint.measureText(text, start, end)) + leftPadding * 2;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        paint.setTextSize(textSize);
        int rectHeight = bottom - top;
        // The vertical margin is half the spare line height, e.g. top 0, bottom 40 and height 20
        // give a rect from 10 to 30. A background taller than the line gives a negative margin, so
        // the rect extends past the line.
        int startY = top + (rectHeight - backgroundHeight) / 2;
        Rect rect = new Rect((int) x, startY, (int) x + (int) paint.measureText(text, start, end) + leftPadding * 2, bottom - (rectHeight - backgroundHeight) / 2);
        if (type == 0) {
            paint.setColor(backgroundColor);
            canvas.drawRect(rect, paint);
        } else {
            backgroundDrawable.setBounds(rect);
            backgroundDrawable.draw(canvas);
        }
        // 文本基线由背景区域与字体度量算出
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Centres the glyphs on the rect's midpoint, e.g. rect 10 to 30 has midpoint 20; with
        // ascent -12 and descent 4 the baseline is 20 - (-8 / 2) = 24.
        float newY = ((rect.top + rect.bottom) / 2F - (fm.ascent + fm.descent) / 2F);

        paint.setColor(foregroundColor);
        canvas.drawText(text, start, end, x + leftPadding, newY, paint);
    }


}
