/*
 * Static accessors returning each LibVersion constant unchanged, so callers use methods instead of
 * the fields.
 */
package com.alibaba.wxlib.config;

public class LibVersionWrapper {
    public static String getCommintInfo() {
        return LibVersion.GIT_COMMIT;
    }

    public static String getBranchInfo() {
        return LibVersion.GIT_BRANCH;
    }

    public static String getVersion() {
        return LibVersion.VERSION;
    }

    public static String getInetGitCommit() {
        return LibVersion.INET_GIT_COMMIT;
    }

    public static String getInetGitBranch() {
        return LibVersion.INET_GIT_BRANCH;
    }

    public static String getBuildTime() {
        return LibVersion.BUILD_TIME;
    }

    /**
     * Returns the shared array itself, not a copy, so a caller's writes would be seen by every
     * reader.
     */
    public static long[] getChecksum() {
        return LibVersion.CHECKSUM;
    }
}
