package com.alibaba.mobileim.gingko.presenter.contact;

/**
 * A user the account keeps in its contacts (friend or stranger).
 */
public interface IWxContact extends IContact {
}
