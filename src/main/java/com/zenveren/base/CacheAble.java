package com.zenveren.base;

import com.zenveren.bean.OpenResponse;

import rx.functions.Action2;

/**
 * A request callback that may use a cached reply. None: no cache. Before: the presenter delivers
 * the cached reply through onCache before the request runs. After: on a failed request the cached
 * reply goes through onCache. Subclasses store a successful reply under md5(cacheKey) unless the
 * type is None.
 */
public abstract class CacheAble<View, T> implements Action2<View, T> {

    public enum CacheType {
        None, Before, After
    }

    private CacheType cacheType = CacheType.None;
    protected String cacheKey;
    protected Action2<View, OpenResponse> onCache;

    public CacheType getCacheType() {
        return cacheType;
    }

    public void setCache(CacheType cacheType, String cacheKey, Action2<View, OpenResponse> onCache) {
        this.cacheType = cacheType;
        this.cacheKey = cacheKey;
        this.onCache = onCache;
    }
}
