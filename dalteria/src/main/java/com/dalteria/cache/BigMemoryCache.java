/*
 * Declares a deprecated final class that has no fields or methods.
 */
package com.dalteria.cache;

@Deprecated
public final class BigMemoryCache {
}
