/*
 * Wraps cached content with its creation time so time-limited caches can expire it, and on clear
 * drops the content and deletes the file at path when one is set.
 */
package com.alibaba.mobileim.kit.weex;

import android.text.TextUtils;

import java.io.File;

public class MemCacheObject<C> implements Cache.TimeTrackable, Clearable {
    private static final long serialVersionUID = -3460131285240053548L;

    private C content;
    private long created;
    private String path;

    public MemCacheObject(C content) {
        this.content = content;
        // Stamped once at construction; created() returns this wall-clock time in milliseconds.
        this.created = System.currentTimeMillis();
    }

    public C getContent() {
        return getMemContent();
    }

    public C getMemContent() {
        return this.content;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        MemCacheObject that = (MemCacheObject)o;
        // Equality depends only on content, with two null contents counting as equal; creation
        // time and path are ignored.
        return !(this.content != null ? !this.content.equals(that.content) : that.content != null);
    }

    @Override
    public void onClear() {
        this.content = null;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    @Override
    public long created() {
        return created;
    }

}
