/*
 * Icon-font text view that shares one static Typeface across all attached instances and acts as a
 * two-state toggle. refer lazily loads the font from application assets, picking the asset file by
 * YWChannel.getAppId(), and records the view in a weak set. unRefer removes the view and drops the
 * cached font once the set is empty, so attach and detach must stay paired. Checked state lives in
 * the view tag, and the string resource ids stored by initResId supply the glyph text for each
 * state.
 */
package com.alibaba.mobileim.fundamental.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.mobileim.YWChannel;
import com.taobao.qui.cell.CeIconFontTextView;

import java.util.WeakHashMap;

public class TbInnerIconFontView extends CeIconFontTextView{


    /**
     * Used as a set of views holding the shared font; weak keys let collected views fall out
     * without an unRefer call.
     */
    private static WeakHashMap<View,Void> sReference = new WeakHashMap<>();

    private int checkedResId;
    private int uncheckedResId;

    /**
     * Tag marker for the checked state, though isChecked treats any non-null tag as checked.
     */
    private static final Object CHECKED_VALUE = new Object();

    public TbInnerIconFontView(Context context) {
        super(context);
    }

    public TbInnerIconFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TbInnerIconFontView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Typeface getTypeface() {
        // Goes through refer, so even a plain getTypeface call registers this view in the
        // reference set.
        return refer(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setTypeface(refer(this));
        // Drops the extra top and bottom font padding around the glyph.
        setIncludeFontPadding(false);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The typeface is cleared before unRefer, which may drop the shared font when this was the
        // last registered view.
        setTypeface((Typeface) null);
        unRefer(this);
        super.onDetachedFromWindow();
    }

    private static Typeface sIconfont;
    public static Typeface refer(View view) {
        // If createFromAsset throws, sIconfont stays null after the stack trace is printed, and
        // the next refer call tries the load again.
        if(sIconfont == null){
            try {
                if(YWChannel.getAppId() == 3) {
                    sIconfont = Typeface.createFromAsset(view.getContext().getApplicationContext().getAssets(), "uik_iconfont.ttf");
                } else {
                    sIconfont = Typeface.createFromAsset(view.getContext().getApplicationContext().getAssets(), "iconfont/iconfont.ttf");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The view is registered even when the font failed to load, so callers can receive null.
        sReference.put(view,null);
        return sIconfont;
    }

    /**
     * Call when view detach from window
     * @param view
     */
    public static void unRefer(View view){
        sReference.remove(view);
        // Example: two attached views both call refer, so the size is 2; one detaches and the size
        // becomes 1, keeping the font; the second detaches, the size reaches 0 and the next refer
        // reloads from assets.
        if(sReference.size() == 0){
            sIconfont = null;
        }
    }

    @Override
    public boolean performClick() {
        // The state flips before super.performClick, so a click listener already sees the new
        // checked state.
        setChecked(!isChecked());
        return super.performClick();
    }

    /**
     * checked 的值
     * unchecked 的值
     */
    public void initResId(int checkedResId, int uncheckedResId){
        // Non-positive ids are ignored and the earlier value is kept; both fields start at 0.
        if(checkedResId > 0){
            this.checkedResId = checkedResId;
        }
        if(uncheckedResId > 0){
            this.uncheckedResId = uncheckedResId;
        }
        setText(isChecked() == false? this.uncheckedResId : this.checkedResId);
    }

    public void setChecked(boolean bChecked) {
        // Replaces any other tag set on this view, since the tag doubles as the checked flag.
        setTag(bChecked?CHECKED_VALUE : null);
        setText(bChecked? checkedResId : uncheckedResId);
    }

    public boolean isChecked(){
        return getTag() != null;
    }

    /**
     * Left empty so the view satisfies ITbInnerIconFontView; images are not shown by this
     * text-based view.
     */
    public void setImageResource(@DrawableRes int resId){

    }

    public void setImageBitmap(Bitmap bm){

    }

    public interface ITbInnerIconFontView{
        void initResId(int checkedResId, int uncheckedResId);
        boolean isChecked();
        void setChecked(boolean bChecked);
        boolean performClick();
        void setImageResource(@DrawableRes int resId);
        void setImageBitmap(Bitmap bm);
    }
}
