package com.alibaba.mobileim.ui.selfhelpmenu;

import android.content.Context;
import android.widget.LinearLayout;

import com.alibaba.mobileim.lib.model.associatinginput.ISmartNotify;

/**
 * The menu of suggestions offered while the user types in a service chat. ISmartNotify carries
 * no members yet, so the menu has nothing to show and its setters keep nothing.
 */
public class AssociatingMenu extends LinearLayout {

    public AssociatingMenu(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setNeedTitle(boolean needTitle) {
    }

    public void initMenus(ISmartNotify smartNotify) {
    }
}
