package com.alibaba.wxlib.util;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The ROM's build properties, read from /system/build.prop. Each getInstance reads the file anew;
 * close the instance when done.
 */
public class RomBuildProperties extends Properties {

    private final InputStream mIn;

    private RomBuildProperties() throws IOException {
        mIn = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
        load(mIn);
    }

    /**
     * @throws IOException when build.prop cannot be opened or read
     */
    public static RomBuildProperties getInstance() throws IOException {
        return new RomBuildProperties();
    }

    public void close() {
        try {
            mIn.close();
        } catch (IOException e) {
        }
    }

    /**
     * Package name of the default home app (the ROM's launcher), or null when none resolves.
     */
    public static String getRomLauncher() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = SysUtil.sApp.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null || info.activityInfo == null) {
            return null;
        }
        return info.activityInfo.packageName;
    }
}
