package com.alibaba.tcms.env;

import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.SysUtil;

/**
 * Server environment the push service works in. It is kept in preferences, so a service process
 * started later (SwitchEnvAction ends the process after a switch) finds the same one.
 */
public class EnvManager {
    private static final String PREFS_NAME = "tcms_env";
    private static final String KEY_ENV_TYPE = "envType";

    private static EnvManager instance = new EnvManager();

    private EnvManager() {
    }

    public static EnvManager getInstance() {
        return instance;
    }

    public void setEnvType(TcmsEnvType envType) {
        IMPrefsTools.getPreferences(SysUtil.sApp, PREFS_NAME).edit()
                .putString(KEY_ENV_TYPE, envType.name())
                .commit();
    }
}
