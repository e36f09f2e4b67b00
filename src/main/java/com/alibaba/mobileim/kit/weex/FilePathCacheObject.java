/*
 * Holds the path of a cached file so the file can be deleted when its cache entry is cleared.
 * Entries are compared by that path.
 */
package com.alibaba.mobileim.kit.weex;

import android.text.TextUtils;

import java.io.File;

/**
 * A cached file, known by its path; the file is deleted when the cache drops the entry.
 */
public class FilePathCacheObject implements Clearable {
    private static final long serialVersionUID = -1887163529735125338L;

    private String mFilePath;

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    @Override
    public void onClear() {
        // An empty or unset path deletes nothing.
        if (!TextUtils.isEmpty(mFilePath)) {
            File file = new File(mFilePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Two objects that name the same path are equal, including two whose paths are both null, and
     * hashCode below agrees with this.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return TextUtils.equals(mFilePath, ((FilePathCacheObject) o).mFilePath);
    }

    @Override
    public int hashCode() {
        return mFilePath != null ? mFilePath.hashCode() : 0;
    }
}
