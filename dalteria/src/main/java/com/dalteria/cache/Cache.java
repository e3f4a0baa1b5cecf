/*
 * Defines a string-keyed object store that can also list and clear keys by a leading prefix.
 */
package com.dalteria.cache;

import java.util.List;

public interface Cache {
    Object get(String key);//return 'thing'
    void put(String key, Object thing);
    void remove(String key);
    List<String> keys();
    List<String> keys(String bgn);
    void clear(String bgn);
}
