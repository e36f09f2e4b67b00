// Stand-in for the host app's title bar menu entry: title, icon, tag and the listener called with
// the tag when the entry is tapped.
package com.alibaba.wireless.widget.layout;

public class MenuInfo {

    public interface MenuClickListener {
        void OnClickListener(int tag);
    }

    private String title;
    private int resId;
    private int tag;
    private MenuClickListener clickListener;

    public MenuInfo() {
    }

    public MenuInfo(String title, int resId, int tag, MenuClickListener clickListener) {
        this.title = title;
        this.resId = resId;
        this.tag = tag;
        this.clickListener = clickListener;
    }

    public String getTitle() {
        return title;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getTag() {
        return tag;
    }

    public MenuClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(MenuClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
