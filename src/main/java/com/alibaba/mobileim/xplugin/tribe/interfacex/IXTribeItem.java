package com.alibaba.mobileim.xplugin.tribe.interfacex;

import android.content.ContentValues;

import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;

/**
 * A tribe as the SDK keeps it, with what the tribe screens and the database need.
 */
public interface IXTribeItem extends YWTribe {

	/**
	 * The logged-in user's role name in the tribe (see YWTribeRole).
	 */
	String getRole();

	String getShowName();

	/**
	 * Null for a type YWTribeType has no constant for.
	 */
	YWTribeType getTribeType();

	void setTribeIcon(String tribeIcon);

	void setFormalIconUrl(String formalIconUrl);

	/**
	 * The row of TribesConstract.Tribes.
	 */
	ContentValues getContentValues();
}
