package com.alibaba.mobileim.gingko.presenter.tribe;

import com.alibaba.mobileim.gingko.model.tribe.ITribe;

import java.util.List;

public interface ITribeManager {

	/**
	 * The tribes of the logged-in user as the SDK keeps them.
	 */
	<T extends ITribe> List<T> getTribes();
}
