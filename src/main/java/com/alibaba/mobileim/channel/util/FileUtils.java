/*
 * Copies files through a 1 KB buffer, deletes files and directory trees, and clears or measures
 * the storage base directory on a background pool thread, reporting through an IWxCallback.
 * deleteFile walks a tree depth first and removes each entry through deleteFileSafely, which
 * renames the entry to a timestamp-named sibling before deleting it so the original name is freed
 * at once. getDirSize sums file lengths recursively for getCacheSize. clearCache and getCacheSize
 * read the base path on the calling thread, then do the work in a pooled task and call back only
 * when a callback is given.
 */
package com.alibaba.mobileim.channel.util;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.wxlib.config.StorageConstant;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件管理工具
 * 
 */
public class FileUtils {
    private static final String TAG = "FileUtils";

    /**
     * Returns true only when the whole copy and flush finish without IOException; any IOException
     * is logged and yields false. createNewFile makes dest if it is missing, and FileOutputStream
     * then truncates any existing content.
     */
    public static boolean copyFile(File source, File dest) {
        boolean result = false;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            dest.createNewFile();
            fis = new FileInputStream(source);
            if (fis == null) {
                return result;
            }
            fos = new FileOutputStream(dest);
            // read reports how many bytes it filled, so only len bytes are written each pass, e.g.
            // a 2500-byte file goes out as 1024, 1024 and 452.
            byte[] bytes = new byte[1024];
            int len = 0;
            while ((len = fis.read(bytes)) != -1) {
                fos.write(bytes, 0, len);
            }
            fos.flush();
            result = true;
        } catch (IOException e) {
            WxLog.e("WxException", e.getMessage(), e);
        } finally {
            // Each stream is closed in its own try, so a failure closing one still lets the other
            // close.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    WxLog.e("WxException", e.getMessage(), e);
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    WxLog.e("WxException", e.getMessage(), e);
                }
            }
        }
        return result;
    }

    /**
     * 清空缓存
     */
    public static void clearCache(final IWxCallback callback) {
        final String path = StorageConstant.getBasePath();
        WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
            @Override
            public void run() {
                File file = new File(path);
                deleteFile(file);
                // onSuccess is called once deleteFile returns, whatever it returned.
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Deprecated
    public static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children == null || children.length == 0) {
                dir.delete();
            } else {
                for (int i = 0; i < children.length; i++) {
                    deleteDir(new File(dir, children[i]));
                }
                return dir.delete();
            }
        } else {
            return dir.delete();
        }
        return true;
    }

    /**
     * 删除文件.
     * 
     * @param file
     *            the file
     * @return true, if successful
     */
    public static boolean deleteFile(File file) {
        // Starts true, so a path that is neither file nor directory, such as a missing one,
        // returns true with nothing done.
        boolean ret = true;
        if (file.isFile()) { // 指定路基位为文件
            ret = deleteFileSafely(file);
        } else if (file.isDirectory()) { // 指定路径为文件夹
            File files[] = file.listFiles();
            if (files == null || files.length == 0) {
                ret = deleteFileSafely(file);
            } else {
                for (int i = 0; i < files.length; i++) {
                    // Each child's result overwrites ret, so the value returned is that of
                    // deleting the directory itself.
                    ret = deleteFile(files[i]);
                }
                // 文夹件下面的文件都删掉了，最后删除文件夹自己
                ret = deleteFileSafely(file);
            }
        }
        return ret;
    }

    /**
     * 删除文件，释放文件名给其他的文件使用.
     * 
     * @param file
     *            the file
     * @return true, if successful
     */
    public static boolean deleteFileSafely(File file) {
        boolean deleted = false;
        if (file != null) {
            String dir = file.getParent();
            long deleteTime = System.currentTimeMillis();
            File to = new File(dir + File.separator + deleteTime);
            file.renameTo(to);
            deleted = to.delete();
        }
        return deleted;
    }

    /**
     * 异步获取缓存目录大小
     */
    public static void getCacheSize(final IWxCallback callback) {
        final File file = new File(StorageConstant.getBasePath());
        WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
            @Override
            public void run() {
                // Size is in bytes, held as a double.
                double size = 0;
                size = getDirSize(file);
                if (callback != null) {
                    callback.onSuccess(size);
                }
            }
        });
    }

    /**
     * 根据指定文件路径，获取文件夹大小
     */
    @SuppressWarnings("javadoc")
    private static double getDirSize(File file) {
        // 判断文件是否存在
        double size = 0;
        // A missing path adds 0 to the total and is logged at verbose level.
        if (file.exists()) {
            // 如果是目录则递归计算其内容的总大小
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                // listFiles returns null when the directory cannot be read, and such a directory
                // adds 0.
                if (children != null) {
                    for (File f : children) {
                        size = size + getDirSize(f);
                    }
                }
            } else {
                // 如果是文件则直接返回其大小,以字节为单位
                size = file.length();
            }
        } else {
            WxLog.v(TAG, "文件或者文件夹不存在，请检查路径是否正确！");
        }
        return size;
    }
}
