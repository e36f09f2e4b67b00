package com.alibaba.mobileim.channel;

/**
 * Build metadata of the channel library; it comes from the same branch as SDKVersion and
 * LibVersion.
 */
public class ChannelVersionWrapper {

    private final static String VERSION = "201712";

    private final static String GIT_COMMIT = "6ed923fe80450394d3ba8f59d8d3615ced299879";

    private final static String GIT_BRANCH = "dev-cbu-201712";

    public static String getCommintInfo() {
        return GIT_COMMIT;
    }

    public static String getBranchInfo() {
        return GIT_BRANCH;
    }

    public static String getVersion() {
        return VERSION;
    }
}
