/*
 * Fixes the generic cache contract to string keys and bitmap values.
 */
package app.bitmap.cache;

import android.graphics.Bitmap;

public interface BitmapCache extends Cache<String, Bitmap> {
}
