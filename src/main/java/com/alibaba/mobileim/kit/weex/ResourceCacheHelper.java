/*
 * Maps path keys to local file paths inside caches that CacheManager provides, each identified by
 * a key and an optional group, and downloads remote files into those caches. Caches opened
 * explicitly are kept in mCacheMap. Caches resolved on demand from CacheConfig group defaults go
 * into mConfigCacheMap, but only while config(true) is in effect. loadFileObjectCache is the
 * shared lookup behind get and every save method, so a cache must be opened first or have group
 * defaults configured; otherwise those calls store nothing and return null. asyncGetRemotePath
 * reuses a stored, non-empty file or downloads it, moves it into the cache directory and records
 * it through asyncSaveLocalPath, with listeners called on the main thread.
 */
package com.alibaba.mobileim.kit.weex;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import anetwork.channel.download.DownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The only instance is reached through getInstance; the private constructor and SingletonHolder
 * create it when getInstance first touches the holder class.
 */
public class ResourceCacheHelper {
    /**
     * While true, caches found through CacheManager or opened from CacheConfig defaults are
     * remembered in mConfigCacheMap; config(false) clears that map.
     */
    private boolean mConfigCacheFlag = false;
    private static final String TAG = "Cachehelper";
    private static final String APPMONITOR_MODULE = "im_amp";

    private static final String APPMONITOR_CHAIN_POINT = "template_helper";

    /**
     * Caches opened by openCache, keyed by CacheManager.calcUniqueKey(key, group).
     * loadFileObjectCache checks this map first, and closeCache commits and removes entries from
     * it.
     */
    private @NonNull
    Map<String, Cache<String, FilePathCacheObject>> mCacheMap = new ConcurrentHashMap<String, Cache<String, FilePathCacheObject>>();

    /**
     * Bound to the main looper, so every listener call that asyncGetRemotePath posts here runs on
     * the UI thread.
     */
    private @NonNull
    Handler mHandler = new Handler(Looper.getMainLooper());

    private ResourceCacheHelper() {
    }

    public static ResourceCacheHelper getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Second lookup tier for caches that were not opened explicitly; entries are written only
     * while mConfigCacheFlag is set.
     */
    @Nullable
    Map<String, Cache<String, FilePathCacheObject>> mConfigCacheMap = new ConcurrentHashMap<String, Cache<String, FilePathCacheObject>>();

    /**
     * Turning the flag off drops every remembered config cache, so later lookups go back to
     * CacheManager; turning it on keeps existing entries.
     */
    public synchronized void config(boolean value){
        mConfigCacheFlag = value;
        if(!mConfigCacheFlag && mConfigCacheMap != null){
            mConfigCacheMap.clear();
        }
    }

    /**
     * Receives the requested key and the resulting path. The path is null in the failure branches
     * of asyncGetRemotePath and when asyncGet finds no entry.
     */
    public interface CacheListener {
        void onGetFinished(@NonNull String pathKey, @Nullable String path);
    }

    /**
     * Forwards group setup to CacheManager; configFileObjectCache calls this before it opens a
     * cache in a configured group.
     */
    public synchronized void initGroup(@NonNull String group, int type, int maxSize) {
        CacheManager cm = CacheManager.getInstance();
        cm.initGroup(group, type, maxSize);
    }

    public void openCache(@NonNull String key, int type, int maxSize) {
        openCache(key, null, type, maxSize);
    }

    /**
     * Registers the opened cache in mCacheMap, so later lookups find it without asking
     * CacheManager again.
     */
    public synchronized void openCache(@NonNull String key, @Nullable String group, int type, int maxSize) {
        openCacheImpl(key, group, type, maxSize, mCacheMap);
    }


    /**
     * Creates the cache in CacheManager when it is absent, then loads it. With a non-null
     * cacheMap, the loaded cache is stored under calcUniqueKey(key, group); passing null only
     * opens and returns it. Returns null when CacheManager yields no cache.
     */
    private synchronized Cache openCacheImpl(@NonNull String key, @Nullable String group, int type, int maxSize, @Nullable Map<String, Cache<String, FilePathCacheObject>> cacheMap){
        CacheManager cm = CacheManager.getInstance();
        cm.createIfNotExist(key, group, type, maxSize);
        Cache cache = cm.loadCache(key, group);
        if(cache != null && cacheMap != null) {
            cacheMap.put(cm.calcUniqueKey(key, group), cm.loadCache(key, group));
        } else if(cm.isExisted(key, group)) {
            // cache is existed, but return is null.
        }
        return cache;
    }

    /**
     * Opens a cache from per-group settings in CacheConfig. The group is initialised only when
     * both its type and its max size are configured. The cache itself is opened only when both
     * content defaults exist; otherwise null is returned.
     */
    private synchronized Cache configFileObjectCache(@NonNull String key, @Nullable String group){
        Cache cache = null;
        Integer type = CacheConfig.mGroupTypeMap.get(group);
        Integer maxSize = CacheConfig.mGroupMaxSize.get(group);
        if(type != null && maxSize != null){
            //校验group是否配置
            initGroup(group, type, maxSize);
        }
        Integer cacheType = CacheConfig.mGroupContentDefaultTypeMap.get(group);
        Integer cacheMaxSize = CacheConfig.mGroupContentDefaultMaxSizeMap.get(group);
        if(cacheType != null && cacheMaxSize != null){
            // The opened cache is remembered in mConfigCacheMap only while config(true) is active.
            if(mConfigCacheFlag) {
                cache = openCacheImpl(key, group, cacheType, cacheMaxSize, mConfigCacheMap);
            } else {
                cache = openCacheImpl(key, group, cacheType, cacheMaxSize, null);
            }
        }
        return cache;
    }

    /**
     * Resolves a cache in this order: mCacheMap, then mConfigCacheMap, then
     * CacheManager.loadCache, and last, creation from CacheConfig defaults. A miss on every step
     * is reported through errorPoint and null is returned.
     */
    private synchronized Cache<String, FilePathCacheObject> loadFileObjectCache(@NonNull String key, @Nullable String group) {
        CacheManager cm = CacheManager.getInstance();
        Cache<String, FilePathCacheObject> cache = mCacheMap.get(cm.calcUniqueKey(key, group));
        if(cache == null && mConfigCacheMap != null) {
            cache = mConfigCacheMap.get(cm.calcUniqueKey(key, group));
        }
        if(cache == null) {
            cache = cm.loadCache(key, group);
            // A cache that CacheManager already knows is remembered only while the flag is on, so
            // the next call can skip loadCache.
            if(cache != null && mConfigCacheFlag && mConfigCacheMap != null){
                mConfigCacheMap.put(cm.calcUniqueKey(key, group), cache);
            }
        }
        if(cache == null && mConfigCacheMap != null) {
            cache = configFileObjectCache(key, group);
        }
        if (cache == null) {
            errorPoint("cache is not existed, please create cache. will use temp cache.", "key: ", key, " group: ", group);
        }
        return cache;
    }

    /**
     * Records localPath under pathKey and returns the stored path, or null when the move fails or
     * no cache resolves. A path already under CacheConfig.DISK_BASE is stored as is. Any other
     * file is moved to getLocalDir(key, group)/URLtoFileName(localPath), and that new path is what
     * gets stored.
     */
    @Nullable
    public synchronized String saveLocalPath(@NonNull String key, @Nullable String group, @NonNull String pathKey, @NonNull String localPath) {
        String result = null;
        String path;
        // The path must be strictly longer than DISK_BASE and start with it, so a path equal to
        // DISK_BASE itself takes the move branch.
        if (localPath.length() > CacheConfig.DISK_BASE.length() && CacheConfig.DISK_BASE.equals(localPath.substring(0, CacheConfig.DISK_BASE.length()))) {
            path = localPath;
        } else {
            path = makeLocalPath(key, group, URLtoFileName(localPath));
            File pathFile = new File(path);
            File localPathFile = new File(localPath);
            // If the move fails, nothing is stored and null is returned.
            if (!localPathFile.renameTo(pathFile)) {
                return result;
            }
        }
        Cache<String, FilePathCacheObject> cache = loadFileObjectCache(key, group);
        if (cache != null) {
            FilePathCacheObject obj = new FilePathCacheObject();
            obj.setFilePath(path);
            cache.put(pathKey, obj);
            // Only this cache is committed here; the list and async variants also call
            // CacheManager.commit().
            cache.commit();
            result = path;
        }
        return result;
    }

    /**
     * Batch variant in which each entry uses its own final path as the cache key. The returned
     * list matches the input by index and holds null where a move failed. The whole result is null
     * when no cache resolves, and in that case no file is moved.
     */
    @Nullable
    public synchronized List<String> saveLocalPath(@NonNull String key, @Nullable String group, @NonNull List<String> localPathList) {
        List<String> list = null;
        Cache<String, FilePathCacheObject> cache = loadFileObjectCache(key, group);
        if(cache != null){
            list = new ArrayList<String>();
            for(int i = 0; i < localPathList.size(); ++i) {
                String item = localPathList.get(i);
                String localPath = localPathList.get(i);
                String path;
                if (localPath.length() > CacheConfig.DISK_BASE.length() && CacheConfig.DISK_BASE.equals(localPath.substring(0, CacheConfig.DISK_BASE.length()))) {
                    path = localPath;
                } else {
                    path = makeLocalPath(key, group, URLtoFileName(localPath));
                    File pathFile = new File(path);
                    File localPathFile = new File(localPath);
                    if (!localPathFile.renameTo(pathFile)) {
                        // Keeps each output slot aligned with its input index.
                        list.add(null);
                        continue;
                    }
                }
                FilePathCacheObject obj = new FilePathCacheObject();
                obj.setFilePath(path);
                cache.put(path, obj);
                list.add(path);
            }
            // Both commits run once after the loop and cover all entries.
            cache.commit();
            CacheManager.getInstance().commit();
        }
        return list;
    }

    public void asyncSaveLocalPath(@NonNull String key, @NonNull String pathKey, @NonNull String path) {
        asyncSaveLocalPath(key, null, pathKey, path, null);
    }

    public void asyncSaveLocalPath(@NonNull String key, @Nullable String group, @NonNull String pathKey, @NonNull String path) {
        asyncSaveLocalPath(key, group, pathKey, path, null);
    }

    public void asyncSaveLocalPath(@NonNull String key, @NonNull String pathKey, @NonNull String path, @Nullable CacheListener listener) {
        asyncSaveLocalPath(key, null, pathKey, path, listener);
    }

    /**
     * Moves the file on the calling thread, stores the entry in a background AsyncTask, and
     * reports on the main thread. Unlike saveLocalPath, a failed move does not abort: the original
     * localPath is stored instead.
     */
    public void asyncSaveLocalPath(@NonNull final String key, @Nullable final String group, @NonNull final String pathKey, @NonNull final String localPath, final CacheListener listener) {
        final String path;
        if (localPath.length() > CacheConfig.DISK_BASE.length() && CacheConfig.DISK_BASE.equals(localPath.substring(0, CacheConfig.DISK_BASE.length()))) {
            path = localPath;
        } else {
            String tmp = makeLocalPath(key, group, URLtoFileName(localPath));
            File pathFile = new File(tmp);
            File localPathFile = new File(localPath);
            if (!localPathFile.renameTo(pathFile)) {
                // mv failed, use original path to keep going
                path = localPath;
            } else {
                path = tmp;
            }
        }
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Takes the same monitor as the synchronized methods, so this write does not
                // interleave with them when they run on other threads.
                synchronized (ResourceCacheHelper.this) {
                    CacheManager cacheManager = CacheManager.getInstance();
                    Cache<String, FilePathCacheObject> cache = loadFileObjectCache(key, group);
                    if (cache != null) {
                        FilePathCacheObject obj = new FilePathCacheObject();
                        obj.setFilePath(path);
                        cache.put(pathKey, obj);
                        cache.commit();
                        CacheManager.getInstance().commit();
                    }
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Called whether or not a cache resolved, with the path that was meant to be
                // stored.
                if (listener != null) {
                    listener.onGetFinished(pathKey, path);
                }
            }
        }.execute();
    }

    public void asyncGetRemotePath(@NonNull String key, @NonNull final String url) {
        asyncGetRemotePath(key, null, url, null);
    }

    public void asyncGetRemotePath(@NonNull String key, @NonNull final String url, @Nullable final CacheListener listener) {
        asyncGetRemotePath(key, null, url, listener);
    }

    public void asyncGetRemotePath(@NonNull String key, @Nullable String group, @NonNull final String url) {
        asyncGetRemotePath(key, group, url, null);
    }

    /**
     * The expected path is getLocalDir(key, group)/URLtoFileName(url), and the URL itself serves
     * as the path key. The file is served from the cache only when the stored entry equals that
     * path and the file exists with non-zero length; otherwise it is downloaded. Each listener
     * call is posted to the main thread, either directly or through asyncSaveLocalPath.
     */
    public void asyncGetRemotePath(@NonNull final String key, @Nullable final String group, @NonNull final String url, @Nullable final CacheListener listener) {
        CacheManager cm = CacheManager.getInstance();
        final String fileName = URLtoFileName(url);
        final String localPath = cm.getLocalDir(key, group) + File.separator + fileName;
        final File file = new File(localPath);
        // All three checks must pass; a stored entry whose file is missing or empty triggers a
        // fresh download.
        if(localPath.equals(get(key, group, url)) && file.exists() && file.length() > 0) {
            if(listener != null){
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onGetFinished(url, localPath);
                    }
                });
            }
        } else {
            synchronized (ResourceCacheHelper.this) {
                DownloadManager.getInstance().enqueue(url, fileName, new DownloadManager.DownloadListener() {
                    @Override
                    public void onSuccess(int taskId, String filePath) {
                        // Here this is the anonymous download listener, not the helper, so this
                        // block does not exclude the helper's synchronized methods.
                        synchronized (this) {
                            File tempFile = new File(filePath);
                            // The download landed at filePath; it is moved to the expected cache
                            // path and then recorded. A failed move reports null.
                            if (tempFile.exists()) {
                                if(tempFile.renameTo(file)) {
                                    asyncSaveLocalPath(key, group, url, localPath, listener);
                                } else {
                                    errorPoint("rename failed", "key: ", key, " group: ", group);
                                    if (listener != null) {
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.onGetFinished(url, null);
                                            }
                                        });
                                    }
                                }
                            } else if(file.exists()) {
                                // The downloaded file is gone but the target path exists, so the
                                // existing path is reported; no cache entry is written on this
                                // branch.
                                if (listener != null) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onGetFinished(url, localPath);
                                        }
                                    });
                                }
                            } else {
                                // Neither file exists, so the result is reported as a failure with
                                // a null path.
                                errorPoint("asyncGetRemotePath: mut-thread or rename failed", "key: ", key, " group: ", group);
                                if (listener != null) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onGetFinished(url, null);
                                        }
                                    });
                                }
                            }
                        }
                    }

                    @Override
                    public void onProgress(int taskId, long current, long total) {

                    }

                    @Override
                    public void onFail(int taskId, int errorCode, String errorMsg) {
                        // errorCode and errorMsg are not passed on; the listener only receives a
                        // null path.
                        errorPoint("download failed.", "key: ", key, " group: ", group);
                        if (listener != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onGetFinished(url, null);
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    public String makeLocalPath(@NonNull String key, @NonNull String name){
        return makeLocalPath(key, null, name);
    }

    /**
     * Joins CacheManager's directory for the key and group with the name, using the platform
     * separator.
     */
    public String makeLocalPath(@NonNull String key, String group, @NonNull String name){
        CacheManager cacheManager = CacheManager.getInstance();
        return cacheManager.getLocalDir(key, group) + File.separator + name;
    }

    public String get(@NonNull String key, @NonNull String pathKey) {
        return get(key, null, pathKey);
    }

    /**
     * Returns the stored path for pathKey, or null when no cache resolves or the key is absent. It
     * does not check that the file still exists.
     */
    public String get(@NonNull String key, @Nullable String group, @NonNull String pathKey) {
        String result = null;
        CacheManager cm = CacheManager.getInstance();
        Cache<String, FilePathCacheObject> cache = loadFileObjectCache(key, group);
        if(cache != null) {
            FilePathCacheObject obj = cache.get(pathKey);
            if (obj != null) {
                result = obj.getFilePath();
            }
        }
        return result;
    }

    /**
     * Runs get in a background AsyncTask and hands the result, which may be null, to the listener
     * on the main thread.
     */
    public void asyncGet(@NonNull final String key, @Nullable final String group, @NonNull final String pathKey, @Nullable final CacheListener listener) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return ResourceCacheHelper.this.get(key, group, pathKey);
            }

            @Override
            protected void onPostExecute(String path) {
                if (listener != null) {
                    listener.onGetFinished(pathKey, path);
                }
            }
        }.execute();
    }

    /**
     * The name comes from MD5Util applied to the URL's bytes in the platform default charset, so
     * it does not depend on which characters the URL contains.
     */
    public String URLtoFileName(@NonNull String url){
        return MD5Util.getInstance().getMD5String(url.getBytes());

    }

    public String SimpleURLtoFileName(@NonNull String url){
        String name;
        int offset = url.lastIndexOf('/');
        if (offset == -1 || offset >= url.length()) {
            name = url;
        } else {
            name = url.substring(offset + 1);
        }
        name = URLUtil.encode(name, "UTF-8");
        return name;
    }

    public void closeCache(@NonNull String key) {
        closeCache(key, null);
    }

    /**
     * Commits the cache before dropping it from mCacheMap; caches held only in mConfigCacheMap are
     * left alone.
     */
    public synchronized void closeCache(@NonNull String key, @Nullable String group) {
        String uniqueKey = CacheManager.getInstance().calcUniqueKey(key, group);
        if(mCacheMap.containsKey(uniqueKey)) {
            Cache<String, FilePathCacheObject> cache = null;
            cache = mCacheMap.get(uniqueKey);
            if(cache != null) {
                cache.commit();
            }
            mCacheMap.remove(uniqueKey);
        }
    }

    /**
     * Any exception thrown while joining the message parts is caught, so the caller's flow
     * continues.
     */
    private void errorPoint(String errCode, Object... errMsgs){
        //监控异常状况
        if(errMsgs != null){
            try {
                String errMsg = buildString(errMsgs);

            } catch (Exception e) {
            }
        }
    }

    /**
     * Concatenates the parts with no separator; a null part appears as "null" through
     * StringBuilder.append.
     */
    private static String buildString(Object... messages) {
        StringBuilder msg = new StringBuilder();
        if (messages != null) {
            for (Object message : messages) {
                msg.append(message);
            }
        }
        return msg.toString();
    }

    /**
     * Holder idiom: the JVM initialises this class, and with it the instance, lazily and
     * thread-safely on first access.
     */
    private static class SingletonHolder {
        private static ResourceCacheHelper instance = new ResourceCacheHelper();
    }
}
