/*
 * A tribe member usable as the core model and as IXTribeMember, built from a long uid.
 */
package com.alibaba.mobileim.tribe;

import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeMember;

public class WXTribeMember extends com.alibaba.mobileim.gingko.model.tribe.WXTribeMember implements IXTribeMember {

	public WXTribeMember(String longUid) {
		setUid(longUid);
	}
}
