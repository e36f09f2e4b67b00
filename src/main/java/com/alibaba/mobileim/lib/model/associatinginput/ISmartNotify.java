package com.alibaba.mobileim.lib.model.associatinginput;

/**
 * The suggestions offered while the user types, from which an associating menu is built.
 */
public interface ISmartNotify {
}
