// Stand-in for the UI kit's icon-font text cell: a TextView whose text is drawn with an icon font set by subclasses.
package com.taobao.qui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CeIconFontTextView extends TextView {

    public CeIconFontTextView(Context context) {
        super(context);
    }

    public CeIconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CeIconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
