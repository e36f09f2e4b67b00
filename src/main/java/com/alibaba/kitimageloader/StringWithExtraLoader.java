/*
 * Resolves a StringExtraModel's path string to a Uri and hands loading to a wrapped Uri loader,
 * replacing the cache key when an extra is set. buildLoadData calls parseUri, which tries, in
 * order: an absolute path, a local copy stored under the MD5 of the string, a parsed Uri, and
 * finally a file Uri when no scheme is found. The two nested factories build the same loader for
 * InputStream or ParcelFileDescriptor data.
 */
package com.alibaba.kitimageloader;

import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.kitimageloader.glide.load.Options;
import com.alibaba.kitimageloader.glide.load.model.ModelLoader;
import com.alibaba.kitimageloader.glide.load.model.ModelLoaderFactory;
import com.alibaba.kitimageloader.glide.load.model.MultiModelLoaderFactory;
import com.alibaba.kitimageloader.glide.signature.ObjectKey;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.config.StorageConstant;

import java.io.File;
import java.io.InputStream;

/**
 * Loads {@link StringExtraModel}s by resolving their path to a {@link Uri} and delegating to a given
 * {@link ModelLoader}. A non-empty extra replaces the cache key.
 *
 * @param <Data> The type of data returned by the wrapped loader.
 */
public class StringWithExtraLoader<Data> implements ModelLoader<StringExtraModel, Data> {

    private final ModelLoader<Uri, Data> uriLoader;

    public StringWithExtraLoader(ModelLoader<Uri, Data> uriLoader) {
        this.uriLoader = uriLoader;
    }

    @Override
    public LoadData<Data> buildLoadData(StringExtraModel model, int width, int height, Options options) {
        // A null or empty path gives a null Uri, so the request yields null load data instead of
        // reaching the wrapped loader.
        Uri uri = parseUri(model.path);

        if (uri == null) {
            return null;
        } else {
            LoadData<Data> data = uriLoader.buildLoadData(uri, width, height, options);
            if (data == null) {
                return null;
            } else {
                // The new key is built from the extra alone, so the path no longer takes part in
                // cache lookups; the alternate keys and fetcher stay unchanged.
                if (!TextUtils.isEmpty(model.extra)) {
                    ObjectKey expiredSig = new ObjectKey(model.extra);
                    return new LoadData<Data>(expiredSig, data.alternateKeys, data.fetcher);
                }
                return data;
            }
        }
    }

    @Override
    public boolean handles(StringExtraModel model) {
        // Every model is accepted here; models whose path cannot be resolved are turned away
        // later, when buildLoadData returns null.
        return true;
    }


    @Nullable
    private static Uri parseUri(String model) {
        if (TextUtils.isEmpty(model)) {
            return null;
        } else if (model.startsWith("/")) {
            return toFileUri(model);
        } else {
            // A remote address such as an http string is looked up locally first, so a copy
            // already on disk is loaded from its file rather than through the parsed Uri.
            File uriFile = checkIsFileDownloaded(model);
            if (uriFile != null) {
                WxLog.i("StringLoader", "model=" + model + " find url=" + uriFile.getAbsolutePath());
                return toFileUri(uriFile.getAbsolutePath());
            }
            Uri u = Uri.parse(model);

            String scheme = u.getScheme();
            // A string with no scheme, such as "images/a.png", is treated as a relative file path
            // and wrapped as a file Uri.
            if (scheme == null) {
                u = toFileUri(model);
            }
            return u;
        }
    }

    private static File checkIsFileDownloaded(String uri) {
        // The IM cache directory from the SDK config is used when it is set; otherwise the storage
        // file path is used.
        String fileDir = YWAPI.getYWSDKGlobalConfig().getIMCacheDirectory();
        if (TextUtils.isEmpty(fileDir)) {
            fileDir = StorageConstant.getFilePath();
        }
        String fileName = WXUtil.getMD5Value(uri);
        File file = new File(fileDir + "/" + fileName);
        if (!file.exists()) {
            // 检查是否是自定义表情
            file = new File(StorageConstant.getCustomExpressionPath() + "/" + fileName);
            return file.exists() ? file : null;
        }
        return file;
    }

    private static Uri toFileUri(String path) {
        return Uri.fromFile(new File(path));
    }

    /**
     * Factory for loading {@link InputStream}s from {@link Uri}s.
     */
    public static class StreamFactory implements ModelLoaderFactory<StringExtraModel, InputStream> {

        @Override
        public ModelLoader<StringExtraModel, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // The multi-model factory supplies the Uri-to-InputStream loader that the new instance
            // wraps.
            return new StringWithExtraLoader<InputStream>(
                    multiFactory.build(Uri.class, InputStream.class));
        }

        @Override
        public void teardown() {
            // Nothing to release.
        }
    }

    /**
     * Factory for loading {@link ParcelFileDescriptor}s from {@link Uri}s.
     */
    public static class FileDescriptorFactory implements ModelLoaderFactory<StringExtraModel, ParcelFileDescriptor> {

        @Override
        public ModelLoader<StringExtraModel, ParcelFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
            // This follows the same pattern as StreamFactory, but for file descriptor data.
            return new StringWithExtraLoader<ParcelFileDescriptor>(
                    multiFactory.build(Uri.class, ParcelFileDescriptor.class));
        }

        @Override
        public void teardown() {
            // Nothing to release.
        }
    }
}
