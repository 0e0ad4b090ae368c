/*
 * Declares a key-value cache with lookup, insertion that reports success, key listing and removal.
 */
package app.bitmap.cache;

import java.util.Collection;

@Deprecated
public interface Cache<K, V> {

    V get(K key);

    boolean put(K key, V value);

    Collection<K> keys();

    V remove(K key);
}
