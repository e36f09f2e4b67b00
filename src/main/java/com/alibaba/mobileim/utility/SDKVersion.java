/*
 * Holds constant build identifiers: a release version string plus commit and branch names.
 */
package com.alibaba.mobileim.utility;

public class SDKVersion {

    public final static String VERSION="201712";

    public final static String GIT_COMMIT="6ed923fe80450394d3ba8f59d8d3615ced299879";

    public final static String GIT_BRANCH="dev-cbu-201712";


}
