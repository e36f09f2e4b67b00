/*
 * The least a tribe offers, its name; YWTribe builds on it.
 */
package com.alibaba.mobileim.gingko.model.tribe;

public interface ITribe {

	String getTribeName();
}
