package com.alibaba.mobileim.gingko.model.tribe;

/**
 * A tribe as the SDK hands it to an app.
 */
public interface YWTribe extends ITribe {

	long getTribeId();

	/**
	 * The bulletin.
	 */
	String getTribeNotice();

	String getTribeIcon();

	/**
	 * Long user id of the tribe's host.
	 */
	String getMasterId();

	/**
	 * The receive flag the server keeps for the logged-in user: 0 blocked, 1 received without an
	 * alert, 2 received.
	 */
	int getMsgRecType();
}
