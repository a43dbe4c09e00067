package cn.com.obdarix.tx.utils;

import android.net.Uri;

import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;

/**
 * Fresco cache keys without the url's query, so a signed or timestamped address of the same
 * picture hits the same cache entry.
 */
public class TxCacheKeyFactory extends DefaultCacheKeyFactory {
    private static TxCacheKeyFactory instance;

    public static synchronized TxCacheKeyFactory getInstance() {
        if (instance == null) instance = new TxCacheKeyFactory();
        return instance;
    }

    @Override
    protected Uri getCacheKeySourceUri(Uri sourceUri) {
        return sourceUri == null || sourceUri.getQuery() == null ? sourceUri
                : sourceUri.buildUpon().clearQuery().build();
    }
}
