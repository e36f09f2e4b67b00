package com.alibaba.mobileim.contact;

/**
 * A contact kept in the SDK's database.
 */
public interface IYWDBContact extends IYWContact {
}
