package com.alibaba.mobileim.tribe;

import com.alibaba.mobileim.gingko.model.tribe.YWTribe;

/**
 * Hears of changes to the logged-in user's tribes, on the thread the server's answer arrives on.
 */
public interface IYWTribeChangeListener {

	/**
	 * The tribe's info was fetched again or changed by the user.
	 */
	void onTribeInfoUpdated(YWTribe tribe);

	/**
	 * The user is no longer in the tribe: it quit, was disbanded, or the user was expelled.
	 */
	void onTribeQuit(YWTribe tribe);
}
