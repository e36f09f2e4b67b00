// Stand-in for the host app's config: the server environment the host chose (0 online, 1 pre, 2 daily).
package com.alibaba.wireless.util;

public class AliConfig {

    private static int sEnvKey;

    public static void setENV_KEY(int envKey) {
        sEnvKey = envKey;
    }

    public static int getENV_KEY() {
        return sEnvKey;
    }
}
