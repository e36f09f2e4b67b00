package com.alibaba.mobileim.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.WXFileTools;

import java.io.File;

/**
 * File helpers of the kit's caches. Decoding failures, out of memory included, give null.
 */
public class IMFileTools {

    private static final String TAG = "IMFileTools";

    /**
     * Writes content as dirPath/fileName, replacing the file; null or empty content writes nothing.
     */
    public static void writeFile(String dirPath, String fileName, byte[] content) {
        WXFileTools.writeFile(dirPath, fileName, content);
    }

    /**
     * The length of the file in bytes, 0 when it does not exist.
     */
    public static long getFileSize(String filePath) {
        File file = new File(filePath);
        return file.exists() ? file.length() : 0;
    }

    /**
     * The md5 file name of url followed by the extension of the url's file name, e.g.
     * "&lt;md5&gt;.jpg" for "http://host/a.jpg?w=1"; just the md5 name when the file name has no
     * extension.
     */
    public static String getFileNameWithExtension(String url) {
        String md5Name = WXUtil.getMD5FileName(url);
        String name = WXUtil.getFileName(url);
        if (name != null) {
            int dot = name.lastIndexOf('.');
            if (dot >= 0 && dot < name.length() - 1) {
                return md5Name + name.substring(dot);
            }
        }
        return md5Name;
    }

    public static Bitmap decodeBitmap(String filePath) {
        return decodeBitmap(filePath, null);
    }

    public static Bitmap decodeBitmap(String filePath, BitmapFactory.Options options) {
        try {
            return BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError e) {
            WxLog.w(TAG, "decodeBitmap " + filePath, e);
            return null;
        }
    }

    public static Bitmap decodeBitmap(byte[] data) {
        return decodeBitmap(data, null);
    }

    public static Bitmap decodeBitmap(byte[] data, BitmapFactory.Options options) {
        try {
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (OutOfMemoryError e) {
            WxLog.w(TAG, "decodeBitmap", e);
            return null;
        }
    }
}
