/*
 * Creates an AssociatingMenu for a context, sets whether it shows a title, then has initMenus fill
 * its entries from the given ISmartNotify before returning it.
 */
package com.alibaba.mobileim.utility;

import android.content.Context;

import com.alibaba.mobileim.lib.model.associatinginput.ISmartNotify;
import com.alibaba.mobileim.ui.selfhelpmenu.AssociatingMenu;

public class ServiceMenuBuilder {

	public static AssociatingMenu buildAssociatingMenu(Context context, ISmartNotify smartNotify, boolean needTitle){
		AssociatingMenu associatingMenu = new AssociatingMenu(context);
		associatingMenu.setNeedTitle(needTitle);
		associatingMenu.initMenus(smartNotify);
		return associatingMenu;
	}
}
