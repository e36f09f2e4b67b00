// Stand-in for the host app's member helper: hands out the one member service.
package com.alibaba.wireless.user;

public class AliMemberHelper {

    private static final AliMemberService SERVICE = new AliMemberService();

    public static AliMemberService getService() {
        return SERVICE;
    }
}
