/*
 * Setter contract for a view showing a name, text content and an image.
 */
package com.alibaba.mobileim.kit.common;

import android.graphics.Bitmap;

public interface IColumnView {
    void setName(String name);
    void setContent(String content);
    void setImage(Bitmap bm);
}
