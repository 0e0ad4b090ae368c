package app.bitmapcache;

import android.graphics.Bitmap;

import app.bitmap.cache.BitmapCache;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * A cache bounded by bytes and kept in access order, so the least recently read or written entry
 * is evicted first.
 */
public class LruBitmapCache implements BitmapCache {
    /**
     * The maximum size of the cache in bytes.
     */
    private final int maxSize;
    /**
     * The current size of the cache in bytes.
     */
    private int currentSize;
    private final LinkedHashMap<String, Bitmap> map;

    /**
     * Creates a new LruCache with the maximum size in bytes.
     *
     * @param maxSize in bytes
     */
    public LruBitmapCache(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        this.maxSize = maxSize;
        // true selects access order: get and put move a key to the end, and trimToSize evicts from
        // the front.
        this.map = new LinkedHashMap<>(0, 0.75f, true);
    }

    /**
     * Returns the size in bytes of the Bitmap for {@code key} and {@code value}
     * .
     */
    private int sizeOf(String key, Bitmap value) {
        // Bytes per row times rows, e.g. 400 × 100 = 40,000. It must return the same value for the
        // same bitmap every time, or currentSize drifts.
        return value.getRowBytes() * value.getHeight();
    }

    /**
     * Removes the {@code key} and corresponding Bitmap if it exists.
     *
     * @param key to be retrieved
     * @return value
     * @throws NullPointerException if {@code key == null}.
     */
    @Override
    public final Bitmap remove(String key) {
        Objects.requireNonNull(key, "key == null");

        synchronized (this) {
            Bitmap previous = map.remove(key);
            if (previous != null) {
                currentSize -= sizeOf(key, previous);
            }
            return previous;
        }
    }

    @Override
    public final synchronized String toString() {
        return String.format("LruCache[maxSize=%d]", this.maxSize);
    }

    @Override
    public final Bitmap get(String key) {
        Objects.requireNonNull(key, "key == null");
        synchronized (this) {
            return map.get(key);
        }
    }

    @Override
    public Collection<String> keys() {
        synchronized (this) {
            // Returns a copy, so callers can iterate it without holding the lock.
            return new HashSet<>(map.keySet());
        }
    }

    @Override
    public final boolean put(String key, Bitmap value) {
        if (key == null || value == null) {
            throw new NullPointerException("key == null || value == null");
        }

        synchronized (this) {
            // The new size is added before the put and the replaced bitmap's size is subtracted
            // after it, so replacing a key counts only the difference.
            currentSize += sizeOf(key, value);

            Bitmap previous = map.put(key, value);
            if (previous != null) {
                currentSize -= sizeOf(key, previous);
            }
        }
        // Trimming runs after the lock is released and takes the lock again for each eviction. If
        // the new bitmap alone exceeds maxSize, every entry including the new one is evicted, and
        // put still returns true.
        trimToSize(maxSize);
        return true;
    }

    /**
     * Removes the eldest entries until the total size of the cache is at most
     * {@code maxSize}. This is usually removing the first entry because
     * LinkedHashMap is ordered.
     */
    private void trimToSize(int maxSize) {
        while (true) {
            Map.Entry<String, Bitmap> toEvict;
            synchronized (this) {
                // A negative total, or a nonzero total with no entries, means sizeOf gave
                // different values for the same bitmap.
                if (currentSize < 0 || (map.isEmpty() && currentSize != 0)) {
                    throw new IllegalStateException(getClass().getName()
                            + ".sizeOf() is reporting inconsistent results!");
                }

                if (currentSize <= maxSize || map.isEmpty()) {
                    break;
                }

                // The first entry in access order is the least recently used.
                toEvict = map.entrySet().iterator().next();

                if (toEvict == null) {
                    break;
                }
                String key = toEvict.getKey();
                Bitmap value = toEvict.getValue();
                map.remove(key);
                currentSize -= sizeOf(key, value);
            }
        }
    }
}
