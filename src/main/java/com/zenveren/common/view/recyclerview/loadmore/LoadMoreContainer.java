/*
 * Control for paging a list with load more. A LoadMoreHandler receives this container and ends a
 * load with loadMoreFinish or loadMoreError. A LoadMoreUIHandler drives the footer view.
 * getPageNum exposes the page count.
 */
package com.zenveren.common.view.recyclerview.loadmore;

import android.view.View;

public interface LoadMoreContainer {
    public void loadMoreFinish(boolean empty, boolean hasMore);

    public void loadMoreError(int errorCode, String errorMessage);

    public void setAutoLoadMore(boolean autoLoadMore);

    public void setShowLoadingForFirstPage(boolean showLoading);

    public View getFooterView();

    public void setLoadMoreView(View view);

    public void setLoadMoreUIHandler(LoadMoreUIHandler loadMoreUIHandler);

    public void setLoadMoreHandler(LoadMoreHandler loadMoreHandler);

    public int getPageNum();

    void setOnScrollListener();
}
