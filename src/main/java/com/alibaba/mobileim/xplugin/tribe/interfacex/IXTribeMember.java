package com.alibaba.mobileim.xplugin.tribe.interfacex;

/**
 * A tribe member as IXTribeManager.createTribeMember makes it.
 */
public interface IXTribeMember {
}
