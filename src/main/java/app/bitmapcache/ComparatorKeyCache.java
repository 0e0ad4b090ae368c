/*
 * Wraps another BitmapCache so that a put first drops any stored key that the comparator ranks
 * equal to the new key, which lets an entry be replaced under a differently spelled key. get, keys
 * and remove go straight to the delegate.
 */
package app.bitmapcache;

import android.graphics.Bitmap;

import app.bitmap.cache.BitmapCache;

import java.util.Collection;
import java.util.Comparator;

/**
 * 入れ替えに対応する。
 */
public class ComparatorKeyCache implements BitmapCache {

    private final BitmapCache delegate;
    private final Comparator<String> comparator;

    public ComparatorKeyCache(BitmapCache delegate, Comparator<String> comparator) {
        this.delegate = delegate;
        this.comparator = comparator;
    }

    @Override
    public Bitmap get(String key) {
        return delegate.get(key);
    }

    @Override
    public Collection<String> keys() {
        return delegate.keys();
    }

    @Override
    public boolean put(String key, Bitmap bitmap) {
        // Locking on the delegate keeps the scan and the removal together. Only the first key that
        // compares equal is removed, so any further matches stay.
        synchronized (delegate) {
            String foundKey = null;
            Collection<String> keys = delegate.keys();
            for (String k : keys) {
                if (comparator.compare(key, k) == 0) {
                    foundKey = k;
                    break;
                }
            }
            if (foundKey != null) {
                delegate.remove(foundKey);
            }
        }
        return delegate.put(key, bitmap);
    }

    @Override
    public Bitmap remove(String key) {
        return delegate.remove(key);
    }
}
