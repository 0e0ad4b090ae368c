/*
 * Size-limited bitmap cache whose parent holds entries through weak references, while an
 * access-ordered map here keeps a strong reference to each bitmap stored by a successful put. The
 * map is updated on every get, put and remove, and its first entry is what pollOldest hands back
 * when the parent needs to evict.
 */
package app.bitmapcache;

import android.graphics.Bitmap;

import app.bitmap.cache.SizeLimitedBitmapCache;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bitmapはアクティブに参照を持たない限り、不明なタイミングでGCされる可能性がある。
 */
public class EvictingBitmapCache extends SizeLimitedBitmapCache {

    /**
     * With the access-order flag set to true, iteration starts at the key least recently read or
     * written.
     */
    private final Map<String, Bitmap> accessOrderMap
            = Collections.synchronizedMap(new LinkedHashMap<>(10, 1.1f, true));

    public EvictingBitmapCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected Reference<Bitmap> createReference(Bitmap bitmap) {
        return new WeakReference<>(bitmap);
    }

    @Override
    public Bitmap get(String key) {
        // The result is discarded; the lookup only moves the key to the end of the access order.
        accessOrderMap.get(key);
        return super.get(key);
    }

    @Override
    public boolean put(String key, Bitmap bitmap) {
        boolean isPut = super.put(key, bitmap);
        if (isPut) {
            accessOrderMap.put(key, bitmap);
            return true;
        }
        return false;
    }

    @Override
    public Bitmap remove(String key) {
        accessOrderMap.remove(key);
        return super.remove(key);
    }

    @Override
    protected int sizeOf(Bitmap value) {
        // For example, 400 bytes per row and 300 rows count as 120000 bytes.
        return value.getRowBytes() * value.getHeight();
    }

    @Override
    protected Bitmap pollOldest() {
        Bitmap ret = null;
        synchronized (accessOrderMap) {
            // Removes and returns only the first entry, or null when the map is empty. The
            // explicit lock is needed because synchronizedMap does not guard iteration.
            for (Iterator<Map.Entry<String, Bitmap>> itr = accessOrderMap.entrySet().iterator(); itr.hasNext(); ) {
                Map.Entry o = itr.next();
                Bitmap bmp = (Bitmap) o.getValue();
                ret = bmp;
                itr.remove();
                break;
            }
        }
        return ret;
    }

}
