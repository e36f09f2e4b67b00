/*
 * Decides once per process whether the device runs EMUI, and keeps the answer and the EMUI API
 * level both in memory and in the "RomPref" preferences. isEMUI first checks the static flag, then
 * the stored preference, and only then reads ROM build properties. The device counts as EMUI if
 * any of three property keys exists. On Huawei or Honor brands it also reports those property
 * values to a monitor counter, on the first run after install only. If reading fails, it falls
 * back to the launcher package and the brand. isHigherThanEMUI5 reads emuiLevel, so its answer
 * depends on isEMUI having run first.
 */
package com.alibaba.wxlib.util;

import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import java.util.Map;
import java.util.Set;

/**
 * Utils for check EMUI version.
 */
public class EMUICheckUtil {

    private static final String KEY_CONFIG_HW_SYS_VERSION = "ro.confg.hw_systemversion";

    private static final String KEY_HONOR_BRAND = "honor";
    private static final String KEY_HUAWEI_BRAND = "huawei";
    private static final String KEY_EMUI_LEVEL = "ro.build.hw_emui_api_level";

    /**
     * Set as a side effect of isEMUI, from the stored preference, from the level property (which
     * may be absent), or to "12" in the fallback; it stays null until then.
     */
    public static String emuiLevel;

    // -1: not checked yet, 0: not EMUI, 1: EMUI
    private static int flag = -1;

    private static final String KEY_EMUI_VERSION = "ro.build.version.emui";
    private static final String KEY_BRAND = "ro.product.brand";


    /**
     * After the first call, flag holds 0 or 1 on every path that returns normally, so later calls
     * answer at once without touching preferences or properties.
     */
    public static boolean isEMUI() {
        if (flag != -1) {
            return flag == 1;
        }

        SharedPreferences sharedPreferences = null;
        RomBuildProperties prop = null;

        try {
            // If getting the preferences throws, sharedPreferences stays null and the result is
            // not persisted below.
            sharedPreferences = IMPrefsTools.getPreferences(SysUtil.sApp, "RomPref");
            int prefFlag = sharedPreferences.getInt("emuiflag", -1);
            if (prefFlag != -1) {
                flag = prefFlag;
                emuiLevel = sharedPreferences.getString("emuiLevel", "0");
                return prefFlag == 1;
            }

            prop = RomBuildProperties.getInstance();

            emuiLevel = prop.getProperty(KEY_EMUI_LEVEL);
            if (KEY_HONOR_BRAND.equalsIgnoreCase(Build.BRAND)
                    || KEY_HUAWEI_BRAND.equalsIgnoreCase(Build.BRAND)) {
                // FirstTimeUtil stores the HW_EMUI_MONITOR key, so the property values are
                // reported only on the first call after installation.
                boolean isFirstTime = FirstTimeUtil.isFirstTimeAfterInstallation(FirstTimeUtil.FirstTimeAction.HW_EMUI_MONITOR);
                if (isFirstTime) {
                    Set<Map.Entry<Object, Object>> entrySets = prop.entrySet();
                    for (Map.Entry<Object, Object> entry : entrySets) {
                        if (KEY_EMUI_LEVEL.equals(entry.getKey())
                                || KEY_EMUI_VERSION.equals(entry.getKey())
                                || KEY_CONFIG_HW_SYS_VERSION.equals(entry.getKey())) {
                            AppMonitorWrapper.counterCommit("System",
                                    "EMUI",
                                    entry.getKey() + "_" + entry.getValue(), 1.0);
                        }

                    }
                }
            }

            // One present key is enough, whatever its value; for example, a device with only the
            // level property still counts as EMUI.
            if (prop.getProperty(KEY_EMUI_VERSION, null) != null
                    || prop.getProperty(KEY_CONFIG_HW_SYS_VERSION, null) != null
                    || prop.getProperty(KEY_EMUI_LEVEL, null) != null) {
                flag = 1;
            } else {
                flag = 0;
            }
        } catch (Exception e) {
            // Fallback when preferences or properties fail: a launcher package starting with
            // com.huawei, or a Huawei or Honor brand, counts as EMUI.
            String romLauncher = RomBuildProperties.getRomLauncher();

            if (TextUtils.isEmpty(romLauncher) ==  false
                    && romLauncher.toLowerCase().startsWith("com.huawei")
                || KEY_HONOR_BRAND.equalsIgnoreCase(Build.BRAND)
                || KEY_HUAWEI_BRAND.equalsIgnoreCase(Build.BRAND)) {
                flag = 1;
                emuiLevel = "12";   //make it bigger than 11
            } else {
                flag = 0;
                // Returns before the persistence step, so a negative fallback answer is kept only
                // in memory and the next process checks again.
                return false;
            }
        } finally {
            // Runs on every exit path, including the early return in the catch; prop is null only
            // when the preference already answered or getInstance failed.
            if (prop != null){
                prop.close();
            }

        }

        // Stores the result so later processes answer from the preference without reading
        // properties; apply writes asynchronously.
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("emuiflag", flag);
            editor.putString("emuiLevel", emuiLevel);
            editor.apply();
        }

        return flag == 1;
    }

    /**
     * Compares by length, then as strings, e.g. "12" passes and "10" or "9" fails. A null or empty emuiLevel gives false.
     */
    public static boolean isHigherThanEMUI5() {
        return !TextUtils.isEmpty(emuiLevel) && (emuiLevel.length() > 2
                || emuiLevel.length() == 2 && emuiLevel.compareTo("11") >= 0);
    }

}
