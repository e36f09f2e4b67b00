/*
 * Keeps one process-wide registry of caches. A serializable CacheRecorder, saved as bytes through
 * PersistentStore, lists ungrouped keys in simpleSupport and, for each group, a group cache whose
 * values are CacheObject entries. Loaded Cache objects are held as soft references under the
 * combined key from CacheStrategy, and Cache.load brings them back once a reference is cleared.
 * Each method that reads the recorder first loads it if it is still null, so callers need no setup
 * step, but changes reach storage only through commit. When a group cache drops or clears a
 * CacheObject, its onClear clears that cache and tries to delete its folder.
 */
package com.alibaba.mobileim.kit.weex;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.mobileim.channel.IMChannel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * CacheManager类
 * 读取、写入二进制数据
 */

public class CacheManager {
    /**
     * Type codes for create. TYPE_CACHE_LRU builds an LRUCache with a size and a time limit, and
     * TYPE_CACHE_FIFO builds a FIFOCache with a size only. TYPE_CACHE_QUICK, or any other value,
     * builds a QuickCache.
     */
    public static final int TYPE_CACHE_LRU = 0;
    public static final int TYPE_CACHE_FIFO = 1;
    public static final int TYPE_CACHE_QUICK = 2;
    private static final String TAG = "CacheManager";
    @NonNull
    private CacheStrategy mStrategy = new CacheStrategy();
    @NonNull
    private Map<String, SoftReference<Cache>> mCacheMap = new HashMap<>();
    @NonNull
    private CacheRecorder mRecorder = null;


    /**
     * Private, so getInstance is the only source; the holder class, and with it the instance, is
     * initialised on the first getInstance call.
     */
    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return SingletonHolder.instance;
    }

    @NonNull
    public synchronized CacheRecorder load() {
        CacheRecorder obj = null;
        byte[] data = PersistentStore.getInstance(IMChannel.getApplication()).load("msgcenter_sys", "msgcenter_cache_manager");
        if (data != null) {
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
            try {
                ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
                obj = (CacheRecorder) objectInputStream.readObject();
            } catch (OptionalDataException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (obj == null) {
            obj = new CacheRecorder();
        }
        return obj;
    }

    /**
     * Serializes mRecorder into memory first and passes the bytes to PersistentStore only if that
     * worked, so a failed serialization leaves the stored copy as it was. The outcome is not
     * reported to the caller.
     */
    public void commit() {
        synchronized (this) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            boolean result = true;
            if (mRecorder == null) {
                mRecorder = load();
            }
            synchronized (this) {
                try {
                    ObjectOutputStream OutputStream = new ObjectOutputStream(byteArrayOutputStream);
                    OutputStream.writeObject(this.mRecorder);
                } catch (Exception e) {
                    result = false;
                }
            }
            if (result) {
                try {
                    result = PersistentStore.getInstance(IMChannel.getApplication()).store("msgcenter_sys", "msgcenter_cache_manager", byteArrayOutputStream.toByteArray());
                } catch (Exception e) {
                    result = false;
                }
            }
        }
    }

    @Nullable
    public Cache loadCache(@NonNull String key) {
        return loadCache(key, null);
    }

    @Nullable
    public Cache loadCache(@NonNull String key, String group) {
        Cache cache = null;
        // This is the same combined key that calcUniqueKey returns: key "img" in group "chat"
        // gives "img[#]chat".
        String keyImpl = mStrategy.calcImplKey(key, group);
        if (mRecorder == null) {
            mRecorder = load();
        }
        synchronized (this) {
            // Only keys registered through createIfNotExist are served; an unregistered key
            // returns null without touching storage.
            if (isExisted(key, group)) {
                if (mCacheMap.containsKey(keyImpl)) {
                    // get() returns null once the collector has cleared the reference, which falls
                    // through to the reload below.
                    cache = mCacheMap.get(keyImpl).get();
                }
                if (cache == null) {
                    cache = Cache.load(mStrategy.calcImplKey(key, group));
                    if (cache != null) {
                        mCacheMap.put(keyImpl, new SoftReference<>(cache));
                    } else {
                        mRecorder = new CacheRecorder();
                        commit();
                    }
                }
            }
            return cache;
        }
    }

    public synchronized void initGroup(@NonNull String group, int type, int maxSize) {
        initGroup(group, type, maxSize, -1);
    }

    /**
     * Sets up the group cache that records which keys belong to a group, and must run before
     * createIfNotExist uses that group. Its key comes from calcImplSystemKey, so group "chat"
     * gives "chat[#]system". In debug builds user keys cannot take that form, because
     * CacheStrategy rejects "system". A second call for the same group is ignored, even with
     * another type or size.
     */
    public synchronized void initGroup(@NonNull String group, int type, int maxSize, long timeLimit) {
        if (null == mRecorder) {
            mRecorder = load();
        }

        Cache cache;
        if (!mRecorder.groupSupport.containsKey(group)) {
            cache = create(mStrategy.calcImplSystemKey(group, "system"), type, maxSize, timeLimit);
            cache.commit();
            mCacheMap.put(cache.getUniqueId(), new SoftReference<>(cache));
            // Only the in-memory recorder changes here; commit must run for the group to outlast
            // the process.
            mRecorder.groupSupport.put(group, cache);

        }
    }

    public void createIfNotExist(@NonNull String key, int type, int maxSize) {
        createIfNotExist(key, null, type, maxSize);
    }

    public void createIfNotExist(String key, String group, int type, int maxSize) {
        createIfNotExist(key, group, type, maxSize, -1);
    }

    /**
     * Creates, commits and registers a cache unless isExisted already reports it. With a group,
     * the CacheObject goes into that group's cache, where inserting may evict an older entry and
     * run its onClear. If the group never went through initGroup, the cache is still created and
     * committed but not recorded, so isExisted stays false.
     */
    public synchronized void createIfNotExist(@NonNull String key, String group, int type, int maxSize, long timeLimit) {
        if (null == mRecorder) {
            mRecorder = load();
        }
        Cache cache;
        if (!isExisted(key, group)) {
            cache = create(key, group, type, maxSize, timeLimit);
            cache.commit();
            mCacheMap.put(cache.getUniqueId(), new SoftReference<>(cache));
            CacheObject obj = new CacheObject();
            obj.group = group;
            obj.key = key;
            if (group != null) {
                if (mRecorder.groupSupport.containsKey(group)) {
                    Cache<String, CacheObject> cacheGroup = mRecorder.groupSupport.get(group);
                    if (cacheGroup != null) {
                        cacheGroup.put(key, obj);
                    }
                }
            } else {
                mRecorder.simpleSupport.put(key, obj);
            }
        }
    }

    /**
     * A grouped key exists when its group's cache returns a non-null entry for it; a missing group
     * gives false. Ungrouped keys are checked only in simpleSupport, so the same key can exist in
     * one form and not in the other.
     */
    public synchronized boolean isExisted(@NonNull String key, String group) {
        if (null == mRecorder) {
            mRecorder = load();
        }
        if (group != null) {
            if (mRecorder.groupSupport.containsKey(group)) {
                Cache<String, CacheObject> cache = mRecorder.groupSupport.get(group);
                if (cache != null) {
                    if (cache.get(key) != null) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            if (mRecorder.simpleSupport.containsKey(key)) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    private Cache create(@NonNull String key, String group, int type, int maxSize, long timeLimit) {
        String keyImpl = mStrategy.calcImplKey(key, group);
        Cache cache;
        cache = create(keyImpl, type, maxSize, timeLimit);
        return cache;
    }

    @NonNull
    private Cache create(@NonNull String keyImpl, int type, int maxSize, long timeLimit) {
        Cache cache;
        if (type == TYPE_CACHE_LRU) {
            cache = new LRUCache(keyImpl, maxSize, timeLimit);
        } else if (type == TYPE_CACHE_FIFO) {
            cache = new FIFOCache(keyImpl, maxSize);
        } else if (type == TYPE_CACHE_QUICK) {
            cache = new QuickCache(keyImpl);
        } else {
            cache = new QuickCache(keyImpl);
        }
        return cache;
    }

    @NonNull
    public String getLocalDir(@NonNull String key) {
        return getLocalDir(key, null);
    }

    @NonNull
    public String getLocalDir(@NonNull String key, String group) {
        // With a null group the path is CacheConfig.DISK_BASE + "/common/" + the first six
        // characters of MD5Util's string for the key. Keys sharing those six characters share a
        // folder.
        String path = CacheConfig.DISK_BASE;
        if (group == null) {
            path += File.separator + "common" + File.separator + MD5Util.getInstance().getMD5String(key).substring(0, 6);
        } else {
            path += File.separator + group + File.separator + MD5Util.getInstance().getMD5String(key).substring(0, 6);
        }
        File dir = new File(path);
        if (!dir.exists()) {
            // The mkdirs result is ignored, so the path is returned even if the folder could not
            // be made.
            if (dir.mkdirs()) {

            }
        }
        return path;
    }

    @NonNull
    public String calcUniqueKey(@NonNull String key) {
        return calcUniqueKey(key, null);
    }

    @NonNull
    public String calcUniqueKey(@NonNull String key, String group) {
        return mStrategy.calcImplKey(key, group);
    }

    /**
     * Empties the group's cache but keeps the group listed in groupSupport. A null or unknown
     * group does nothing, and nothing is persisted until commit.
     */
    public synchronized void removeGroup(@Nullable String group) {
        if (null == mRecorder) {
            mRecorder = load();
        }
        if (mRecorder.groupSupport.containsKey(group)) {
            Cache<String, CacheObject> cache = mRecorder.groupSupport.get(group);
            if (cache != null) {
                cache.clear();
            }
        }
    }

    private static class SingletonHolder {
        private static CacheManager instance = new CacheManager();
    }

    /**
     * Holds everything commit persists. The static version field is not part of the serialized
     * form, and the fixed serialVersionUID lets saved bytes still load after compatible class
     * changes.
     */
    private static class CacheRecorder implements Serializable {
        private static final long serialVersionUID = 7230629563435315240L;
        public static int version = 1;
        public String ext;
        public int id = 0;
        @NonNull
        public Map<String, Cache<String, CacheObject>> groupSupport = new HashMap<>();
        @NonNull
        public Map<String, CacheObject> simpleSupport = new HashMap<>();

        public CacheRecorder() {

        }
    }

    /**
     * Names one registered cache and is stored as a value in a group cache, which calls onClear
     * when it drops the entry.
     */
    private static class CacheObject implements Clearable {
        private static final long serialVersionUID = 3154595520262366867L;
        public String group;
        public String key;

        @Override
        public void onClear() {
            // Clears and commits the named cache, then tries to delete its folder. File.delete
            // fails on a non-empty folder, and that result is ignored. A cache that is
            // unregistered or cannot be loaded is left alone.
            if (key != null) {
                CacheManager cm = CacheManager.getInstance();
                Cache cache = cm.loadCache(key, group);
                if (cache != null) {
                    cache.clear();
                    cache.commit();
                    File dir = new File(cm.getLocalDir(key, group));
                    if (dir.exists()) {
                        if (dir.delete()) {

                        }
                    }
                }
            }
        }
    }
}
