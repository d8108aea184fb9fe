/*
 * Immutable cache setting copied from a mutable Builder. noCache true makes OkHttpAdapter.newCall
 * add a no-cache Cache-Control header.
 */
package net.garrobex.adapter;

public final class CacheConfig {
    public final boolean noCache;

    public CacheConfig(Builder builder) {
        noCache = builder.noCache;
    }

    public static final class Builder {
        public boolean noCache;
    }
}
