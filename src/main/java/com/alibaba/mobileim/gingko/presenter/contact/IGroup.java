package com.alibaba.mobileim.gingko.presenter.contact;

import java.util.List;

/**
 * A contact group of the account with the friends in it.
 */
public interface IGroup {

    long getId();

    String getName();

    long getParentId();

    List<IWxContact> getContacts();
}
