package com.zenveren.common.view.recyclerview.loadmore;

/**
 * Footer callbacks for each load-more state: loading, finished (with the empty and has-more
 * flags), waiting to load, and error with its code and message.
 */
public interface LoadMoreUIHandler {
    public void onLoading(LoadMoreContainer container);

    public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore);

    public void onWaitToLoadMore(LoadMoreContainer container);

    public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage);

}
