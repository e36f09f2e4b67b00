/*
 * Fetches Weex template text by URL into an in-memory LRU cache. Files are kept in
 * ResourceCacheHelper's "common"/"weex_tpl" disk cache, and per-URL store times are kept in
 * SharedPreferences. renderRemote checks once per URL per helper whether the disk copy has
 * expired; if so, it moves the file aside to a ".tmp" name so the next lookup downloads it again.
 * Concurrent requests for one URL queue in mRecordMap, so only the first starts a fetch. Once the
 * text is in memory, every queued listener runs and the entry is cleared. The ".tmp" copy is the
 * fallback when the download fails.
 */
package com.alibaba.mobileim.kit.weex;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.LruCache;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WeexTemplateHelper {
    /**
     * Template text by URL; capacity counts entries, because sizeOf is not overridden.
     */
    private LruCache<String, String> mTplMemCache;
    private boolean mIsDestory = false;
    /**
     * URLs whose expiry this helper has already checked; later renderRemote calls for them skip
     * the check.
     */
    private Set<String> mFirstUrlSet = new HashSet<String>();
    private long mTimeout = WEEX_ALL_TIMEOUT_DEFAULT;

    private final static String TAG = "WeexTemplateHelper";
    private static final String SP_NAME_MSGCENTER_WEEX_TEMPLATE = "msgcenter_weex_tpl";
    private static final String KEY_MSGCENTER_WEEX_TEMPLATE_STORE_TIME_PRIX = "msgcenter_weex_tpl_s#";
    /**
     * 30 × 24 × 60 × 60 = 2,592,000 seconds, which is 30 days.
     */
    private static final long WEEX_ALL_TIMEOUT_DEFAULT = 30 * 24 * 60 * 60L;//单位：s
    private SharedPreferences mSharedPreferences;

    /**
     * Listeners waiting on each URL. An entry exists only while a fetch for that URL is running,
     * and its presence stops recordTask from starting a second fetch.
     */
    private Map<String, List<TaskListener>> mRecordMap = new HashMap<String, List<TaskListener>>();

    public WeexTemplateHelper(int capacity) {
        mTplMemCache = new LruCache<String, String>(capacity);
    }

    public WeexTemplateHelper() {
        this(50);
    }

    public interface TaskListener {
        void onFinish(String mark);
    }

    /**
     * 渲染远端的weex模板接口
     *
     * @param context     上下文，用于Android底层API的访问
     * @param url         weex模板文件在远端的网络地址，如：http://xxx
     * @param force       是否强制从网络中更新weex模板，通常情况为false
     * @param outListener 任务异步执行结果的回调
     */
    public void renderRemote(final Context context, final String url, boolean force, final TaskListener outListener) {
        // Set only when an existing disk copy was moved aside, and only then does a successful
        // load write a store time. On a first download the flag stays false, so no time is stored;
        // a new helper later finds the URL expired, moves the file aside and sets the flag.
        boolean needReflush = false;
        if (!mFirstUrlSet.contains(url)) {
            // force skips the store-time check, but either way something happens only when a disk
            // copy exists.
            if (force || !isInCacheTime(context, url)) {
                String fileName = ResourceCacheHelper.getInstance().URLtoFileName(url);
                String localPath = CacheManager.getInstance().getLocalDir("common", "weex_tpl") + File.separator + fileName;
                File file = new File(localPath);
                if (file.exists()) {
                    //超过cache时间, 需要重新获取远端文件，这时先把本地文件换个名字来表明价值。
                    String tmp = CacheManager.getInstance().getLocalDir("common", "weex_tpl") + File.separator + fileName + ".tmp";
                    // Once the file is moved, ResourceCacheHelper's existence check fails and the
                    // fetch downloads a new copy; if the rename fails, the old copy stays in use.
                    if (file.renameTo(new File(tmp))) {
                        needReflush = true;
                    }
                }
            }
            // The URL is added whether or not the check moved anything.
            mFirstUrlSet.add(url);
        }

        final boolean finalNeedReflush = needReflush;
        recordTask(url, new TaskListener() {
            @Override
            public void onFinish(String url) {
                // The url argument is the one notifyTask passes, which matches the outer url.
                String tpl = mTplMemCache.get(url);
                if (!TextUtils.isEmpty(tpl)) {
                    if (finalNeedReflush) {
                        if (mSharedPreferences == null) {
                            mSharedPreferences = context.getSharedPreferences(SP_NAME_MSGCENTER_WEEX_TEMPLATE, Context.MODE_PRIVATE);
                        }
                        SharedPreferences.Editor editor = mSharedPreferences.edit();
                        // The store time is in milliseconds, under the prefix plus MD5Util's
                        // string for the URL, which is the same key isInCacheTime reads.
                        editor.putLong(KEY_MSGCENTER_WEEX_TEMPLATE_STORE_TIME_PRIX + MD5Util.getInstance().getMD5String(url),
                                System.currentTimeMillis());
                        editor.apply();
                    }
                    if (outListener != null) {
                        outListener.onFinish(url);
                    }
                }
            }
        });
    }

    /**
     * The first listener for a URL creates its list and starts the fetch; later listeners join
     * that list while the fetch runs.
     */
    private void recordTask(String url, TaskListener listener) {
        if (mRecordMap.containsKey(url)) {
            List<TaskListener> nowList = mRecordMap.get(url);
            nowList.add(listener);
        } else {
            List<TaskListener> nowList = new ArrayList<TaskListener>();
            nowList.add(listener);
            mRecordMap.put(url, nowList);
            getRemoteTextTask(url);
        }
    }

    /**
     * Runs the listeners in registration order, then removes the entry so the next request starts
     * a new fetch.
     */
    private void notifyTask(String url) {
        List<TaskListener> nowList = mRecordMap.get(url);
        for (TaskListener listener : nowList) {
            listener.onFinish(url);
        }
        mRecordMap.remove(url);
    }


    /**
     * Fetches through the shared cache with key "common" and group "weex_tpl". On a null or empty
     * path, it falls back to the ".tmp" copy that renderRemote may have moved aside.
     */
    private void getRemoteTextTask(final String url) {
        ResourceCacheHelper.getInstance().asyncGetRemotePath("common", "weex_tpl", url, new ResourceCacheHelper.CacheListener() {
            @Override
            public void onGetFinished(@NonNull String pathKey, @Nullable String path) {
                if (!TextUtils.isEmpty(path)) {
                    asyncReadFileToMem(url, path);
                } else {
                    String fileName = ResourceCacheHelper.getInstance().URLtoFileName(url);
                    String tmp = CacheManager.getInstance().getLocalDir("common", "weex_tpl") + File.separator + fileName + ".tmp";
                    asyncReadFileToMem(url, tmp);
                }
            }
        });
    }

    /**
     * Reads the file on a background thread; onPostExecute then updates the cache and the
     * listeners on the main thread.
     */
    private void asyncReadFileToMem(final String url, @NonNull final String localPath) {
        new AsyncTask<Void, Void, Void>() {
            String text;
            @Override
            protected Void doInBackground(Void... params) {
                text = FileUtil.readTextFile(localPath);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Empty text or a destroyed helper notifies no one, and the url is dropped from
                // mRecordMap, so a later request for it starts a new fetch.
                if(!TextUtils.isEmpty(text) && !mIsDestory) {
                    mTplMemCache.put(url, text);
                    notifyTask(url);
                } else {
                    mRecordMap.remove(url);
                }
            }
        }.execute();

    }

    /**
     * A URL with no stored time gets Long.MIN_VALUE, so the sum stays far below the current time
     * and the URL counts as expired. For example, a copy stored at T ms with the default 2,592,000
     * s stays fresh until T + 2,592,000,000 ms.
     */
    private boolean isInCacheTime(Context context, String url) {
        if (mSharedPreferences == null) {
            mSharedPreferences = context.getSharedPreferences(SP_NAME_MSGCENTER_WEEX_TEMPLATE, Context.MODE_PRIVATE);
        }
        long storeTime = mSharedPreferences.getLong(KEY_MSGCENTER_WEEX_TEMPLATE_STORE_TIME_PRIX
                + MD5Util.getInstance().getMD5String(url), Long.MIN_VALUE);
        // storeTime is in milliseconds, mTimeout in seconds
        return System.currentTimeMillis() < (storeTime + mTimeout * 1000L);
    }

    /**
     * 设置weex模板的失效时间
     *
     * @param timeout 单位：s
     */
    public void setTimeout(long timeout) {
        // Applies to checks made after this call; URLs already in mFirstUrlSet are not checked
        // again.
        mTimeout = timeout;
    }

    public long getTimeout() {
        return mTimeout;
    }

    public boolean isDestory(){
        return mIsDestory;
    }

    /**
     * 获取将weex模板的内容（模板代码）
     *
     * @param url weex模板文件在远端的网络地址，如：http://xxx
     * @return 将weex模板的内容（模板代码）
     */
    public String getMemTpl(String url) {
        // Returns null until a fetch for the url has finished, and again after LRU eviction.
        return mTplMemCache.get(url);
    }

    public void destroy() {
        // Fetches already started keep running, but once this is set their text is not cached and
        // their listeners are dropped.
        mIsDestory = true;
    }
}
