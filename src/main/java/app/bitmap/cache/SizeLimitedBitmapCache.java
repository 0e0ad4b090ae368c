/*
 * Adds a size budget on top of the reference map. Each put that fits keeps the bitmap in a strong
 * list and adds its sizeOf to a running total, evicting bitmaps picked by pollOldest until the new
 * one fits. Subclasses supply sizeOf and the eviction choice. remove subtracts a bitmap's size
 * only when that bitmap is still in the list.
 */
package app.bitmap.cache;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import com.nostra13.universalimageloader.utils.L;

public abstract class SizeLimitedBitmapCache extends BaseBitmapCache {

    private final int maxSize;

    private final List<Bitmap> bitmaps;

    private final AtomicInteger currentSize;

    public SizeLimitedBitmapCache(int maxSize) {
        super();
        this.maxSize = maxSize;
        this.bitmaps = Collections.synchronizedList(new LinkedList<Bitmap>());
        currentSize = new AtomicInteger();

        // warn above 16 MB
        if (maxSize > 16777216) {
            L.w("You set too large memory cache size (more than %1$d Mb)", 16);
        }
    }

    @Override
    public boolean put(String key, Bitmap value) {
        final int valueSize = sizeOf(value);

        boolean putSuccessfully = false;

        final int maxSize = this.getMaxSize();
        int currentSize = this.currentSize.get();
        // Example: with limit 100, total 80 and new size 30, bitmaps are evicted until the total
        // is at most 70. A bitmap not smaller than the limit skips the list but is still mapped
        // below, and put returns false.
        if (valueSize < maxSize) {
            while (currentSize + valueSize > maxSize) {
                final Bitmap bitmap = pollOldest();
                if (bitmaps.remove(bitmap)) {
                    currentSize = this.currentSize.addAndGet(-sizeOf(bitmap));
                }
            }
            bitmaps.add(value);
            this.currentSize.addAndGet(valueSize);
            putSuccessfully = true;
        }

        super.put(key, value);
        return putSuccessfully;
    }

    protected abstract Bitmap pollOldest();

    @Override
    public Bitmap remove(String key) {
        final Bitmap value = super.get(key);
        if (null != value) {
            if (bitmaps.remove(value)) {
                currentSize.addAndGet(-sizeOf(value));
            }
        }
        return super.remove(key);
    }

    protected int getMaxSize() {
        return maxSize;
    }

    protected abstract int sizeOf(Bitmap bitmap);
}
