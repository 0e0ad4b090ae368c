/*
 * Maps string keys to bitmap references held in a synchronized map, and subclasses choose the kind
 * of reference through createReference. get and remove unwrap the reference and return null when
 * the key is absent or the reference has been cleared. put always reports true.
 */
package app.bitmap.cache;

import android.graphics.Bitmap;

import java.lang.ref.Reference;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public abstract class BaseBitmapCache implements BitmapCache {

    private final Map<String, Reference<Bitmap>> references;

    public BaseBitmapCache() {
        references = Collections.synchronizedMap(new HashMap<String, Reference<Bitmap>>());
    }

    @Override
    public Collection<String> keys() {
        // Iterating a synchronized map's key set needs the map's lock, and returning a copy lets
        // callers iterate without holding that lock.
        synchronized (references) {
            return new HashSet<String>(references.keySet());
        }
    }

    @Override
    public Bitmap get(String key) {
        final Reference<Bitmap> bitmapReference = references.get(key);
        return null != bitmapReference
                ? bitmapReference.get()
                : null;
    }

    @Override
    public boolean put(String key, Bitmap value) {
        references.put(
                key,
                createReference(value)
        );
        return true;
    }

    protected abstract Reference<Bitmap> createReference(Bitmap value);

    @Override
    public Bitmap remove(String key) {
        final Reference<Bitmap> bitmapReference = references.remove(key);
        return null != bitmapReference
                ? bitmapReference.get()
                : null;
    }
}
