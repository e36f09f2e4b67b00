/*
 * Process-wide singleton that saves byte arrays as files under a persistent_store directory in the
 * app's external files directory, falling back to internal storage. Each group gets its own
 * subdirectory, and each file is named by the uppercase hex MD5 of its name. A null or empty group
 * maps to default_store, except in deleteDir, where only null does. store and load serialise on a
 * per-path lock object, while existence checks and deletes call FileAccesser without it. The first
 * getInstance call must pass a non-null context.
 */
package com.alibaba.mobileim.kit.weex;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 文件持久化
 */

public class PersistentStore {
    private static final String TAG = "PersistentStore";
    private static Context mContext;

    private static String mPath = "";
    /**
     * Holds one monitor object per full file path, added lazily by store and load; no method here
     * removes entries.
     */
    private static volatile Map<String, ReadAndWriteMarket> mLocks;
    private static final String ROOT_DIR = "persistent_store";
    private static final String DEFAULT_GROUP = "default_store";

    private static volatile PersistentStore mSelf = null;

    private PersistentStore() {
    }

    /**
     * Runs only from the first getInstance call; a null context leaves mPath empty and mLocks
     * null.
     */
    private static void init(Context context) {
        if (context != null) {
            mContext = context.getApplicationContext();
            if (mContext.getExternalFilesDir(null) != null) {
                mPath = mContext.getExternalFilesDir(null).getAbsolutePath() + File.separator + ROOT_DIR;
            } else {
                mPath = mContext.getFilesDir().getAbsolutePath() + File.separator + ROOT_DIR;
            }
            mLocks = new ConcurrentHashMap<String, ReadAndWriteMarket>();
        }
    }

    /**
     * Double-checked locking on the class with a volatile field makes init and construction happen
     * once; the context passed to later calls is ignored.
     */
    public static PersistentStore getInstance(Context context) {
        if (mSelf == null) {
            synchronized (PersistentStore.class) {
                if (mSelf == null) {
                    init(context);
                    mSelf = new PersistentStore();
                }
            }
        }
        return mSelf;
    }

    public boolean isExist(String name) {
        return isExist(null, name);
    }

    public boolean isExist(String group, String name) {
        String path;

        if (group == null || group.length() == 0) {
            path = mPath + File.separator + DEFAULT_GROUP + File.separator + MD5(name);
        } else {
            path = mPath + File.separator + group + File.separator + MD5(name);
        }

        return FileAccesser.hasFile(path);
    }

    public boolean store(String name, byte[] data) {
        return store(null, name, data);
    }

    public boolean store(String group, String name, byte[] data) {
        boolean result = false;
        String path;
        // A null or empty name returns false before any hashing or locking.
        if (name == null || name.length() == 0) {
            return result;
        }
        String nameMD5 = MD5(name);
        if (group == null || group.length() == 0) {
            path = mPath + File.separator + DEFAULT_GROUP + File.separator + nameMD5;
        } else {
            path = mPath + File.separator + group + File.separator + nameMD5;
        }

        // The check is repeated under this so two threads storing to a new path cannot install
        // different monitors and then lock different objects.
        if (mLocks.get(path) == null) {
            synchronized (this) {
                if (mLocks.get(path) == null) {
                    mLocks.put(path, new ReadAndWriteMarket());
                }
            }
        }

        // Holding the per-path monitor keeps a store and a load of the same file from
        // interleaving, while other paths proceed in parallel.
        synchronized (mLocks.get(path)) {
            ByteBuffer buf;
            try {
                buf = ByteBuffer.wrap(data);
            } catch (OutOfMemoryError e) {
                return false;
            }
            try {
                // On NotEnoughSpace the failure is logged with the hashed name and result stays
                // false.
                result = FileAccesser.write(path, buf);
            } catch (NotEnoughSpace e) {
                Log.e(TAG, e.getMessage() + " to store " + nameMD5);
            }
        }
        return result;
    }

    public byte[] load(String name) {
        return load(null, name);
    }

    public byte[] load(String group, String name) {
        if (name == null || name.length() == 0) {
            return null;
        }

        byte[] data;

        String nameMD5 = MD5(name);
        String path;
        if (group == null || group.length() == 0) {
            path = mPath + File.separator + DEFAULT_GROUP + File.separator + nameMD5;
        } else {
            path = mPath + File.separator + group + File.separator + nameMD5;
        }

        if (mLocks.get(path) == null) {
            synchronized (this) {
                if (mLocks.get(path) == null) {
                    mLocks.put(path, new ReadAndWriteMarket());
                }
            }
        }

        // Same monitor as store, so a load waits for any store to this path that currently holds
        // it.
        synchronized (mLocks.get(path)) {
            data = FileAccesser.read(path);
        }

        return data;
    }

    public boolean delete(String name) {
        return delete(null, name);
    }

    public boolean delete(String group, String name) {
        String path;
        if (group == null || group.length() == 0) {
            path = mPath + File.separator + DEFAULT_GROUP + File.separator + MD5(name);
        } else {
            path = mPath + File.separator + group + File.separator + MD5(name);
        }

        // Deletes without taking the path's monitor and without the empty-name check used by store
        // and load.
        return (FileAccesser.delete(path));
    }

    /**
     * 删除指定的group分组下的所有文件
     *
     * @return 是否删除成功
     */
    public boolean deleteDir() {
        return deleteDir(null);
    }

    public boolean deleteDir(String group) {
        boolean result = true;
        String groupPath;
// 要删除的分组的路径
        if (group == null) {
            groupPath = mPath + File.separator + DEFAULT_GROUP;
        } else {
            groupPath = mPath + File.separator + group;
        }

        // 指向分组文件夹的引用
        File groupFile = new File(groupPath);
        if (groupFile.exists()) {
            String[] children = groupFile.list();
            // Because && short-circuits, once one delete fails the remaining children are not
            // attempted and the group directory is kept.
            for (String child : children) {
                result = (result && FileAccesser.delete(groupPath + File.separator + child));
            }

            result = (result && groupFile.delete());
        } else {
            // A missing group directory counts as failure.
            result = false;
        }

        return result;
    }

    /**
     * 删除全部的文件, 包括所有的分组和分组下的文件
     *
     * @return 是否删除成功
     */
    public boolean deleteAll() {
        // Walks the root's entries, removing subdirectories through deleteDir and plain files
        // through FileAccesser. The root directory itself is kept, and the same short-circuit
        // stops deleting after the first failure.
        boolean result = true;
        File dir = new File(mPath);
        if (dir.exists()) {
            String[] groups = dir.list();
            for (String groupDir : groups) {
                File f = new File(mPath + File.separator + groupDir);
                if (f.isDirectory()) {
                    result = (result && deleteDir(groupDir));
                } else {
                    result = (result && FileAccesser.delete(f.getAbsolutePath()));
                }
            }
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Used by store and load only as the object they synchronise on.
     */
    class ReadAndWriteMarket {
        volatile int read;
        volatile int write;
    }

    /**
     * Hashes the string's bytes in the platform default charset and returns 32 uppercase hex
     * characters, or null if MD5 is unavailable.
     */
    public static String MD5(String s) {
        String outStr = null;
        try{
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] input = s.getBytes();
            md.update(input);
            byte[] output = md.digest();
            outStr = byteArrayToHex(output);
        }catch(NoSuchAlgorithmException e){
        }

        return outStr;
    }

    public static String byteArrayToHex(byte[] byteArray) {
// 首先初始化一个字符数组，用来存放每个16进制字符
        char[] hexDigits = {'0','1','2','3','4','5','6','7','8','9', 'A','B','C','D','E','F' };
// new一个字符数组，这个就是用来组成结果字符串的（解释一下：一个byte是八位二进制，也就是2位十六进制字符（2的8次方等于16的2次方））
        char[] resultCharArray =new char[byteArray.length * 2];
// 遍历字节数组，通过位运算（位运算效率高），转换成字符放到字符数组中去
        int index = 0;
        for (byte b : byteArray) {
            // The mask after the shift discards sign extension: for byte 0xA7 (-89) the int shift
            // gives 0x0FFFFFFA, masked to 10 and so 'A', then 0xA7 & 0xf gives 7, producing "A7".
            resultCharArray[index++] = hexDigits[b>>> 4 & 0xf];
            resultCharArray[index++] = hexDigits[b& 0xf];
        }
// 字符数组组合成字符串返回
        return new String(resultCharArray);

    }
}
