package com.alibaba.mobileim.kit.weex;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.mobileim.channel.IMChannel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A cache of at most mMaxCount values, kept across runs in PersistentStore under its unique id
 * (commit writes it, load reads it back).
 */
public abstract class Cache<K, V> implements Serializable {
    private static final long serialVersionUID = 5312486432749872154L;
    private static final String STORE_GROUP = "msgcenter_cache";

    private final String mKeyImpl;
    protected final int mMaxCount;
    /**
     * Milliseconds a TimeTrackable value stays valid; not above zero: forever.
     */
    protected final long mTimeLimit;

    public Cache(String keyImpl, int maxCount) {
        this(keyImpl, maxCount, -1);
    }

    public Cache(String keyImpl, int maxCount, long timeLimit) {
        mKeyImpl = keyImpl;
        mMaxCount = maxCount;
        mTimeLimit = timeLimit;
    }

    public abstract void put(@NonNull K key, @NonNull V value);

    public abstract V get(@NonNull K key);

    /**
     * The value whether or not it has expired.
     */
    public V getIgnoreState(@NonNull K key) {
        return get(key);
    }

    public abstract void clear();

    public String getUniqueId() {
        return mKeyImpl;
    }

    protected void ifClearable(Object value) {
        if (value instanceof Clearable) {
            ((Clearable) value).onClear();
        }
    }

    protected boolean isTimeInvalid(long created) {
        return mTimeLimit > 0 && System.currentTimeMillis() - created > mTimeLimit;
    }

    /**
     * Writes the cache to PersistentStore; false when it could not be written.
     */
    public synchronized boolean commit() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(this);
            out.close();
        } catch (IOException e) {
            return false;
        }
        return PersistentStore.getInstance(IMChannel.getApplication()).store(STORE_GROUP, mKeyImpl, bytes.toByteArray());
    }

    /**
     * The cache last committed under keyImpl, null when there is none or it can't be read.
     */
    @Nullable
    public static Cache load(@NonNull String keyImpl) {
        byte[] data = PersistentStore.getInstance(IMChannel.getApplication()).load(STORE_GROUP, keyImpl);
        if (data == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            return (Cache) in.readObject();
        } catch (IOException e) {
            return null;
        } catch (ClassNotFoundException e) {
            return null;
        } catch (ClassCastException e) {
            return null;
        }
    }

    /**
     * A value that knows when it was made, so a cache with a time limit can expire it.
     */
    public interface TimeTrackable extends Serializable {

        long created();
    }
}
