package com.zenveren.common.view.recyclerview.loadmore;

/**
 * Asked to load the next page, given the container to report back to.
 */
public interface LoadMoreHandler {
    public void onLoadMore(LoadMoreContainer loadMoreContainer);
}
