package com.zenveren.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenveren.common.view.recyclerview.loadmore.LoadMoreContainer;
import com.zenveren.common.view.recyclerview.loadmore.LoadMoreHandler;
import com.zenveren.common.view.recyclerview.loadmore.LoadMoreUIHandler;

import java.util.List;

/**
 * Shared part of the paging helpers: a footer that shows the load state (or the empty view when
 * the list is empty), and that asks the LoadMoreHandler for the next page when it scrolls into
 * view or is tapped. The list is the adapter's own list; the helpers fill it in place.
 */
public abstract class OpenLoadMoreBase implements LoadMoreContainer {
    public static final int PAGE_SIZE = 10;

    @SuppressWarnings("rawtypes")
    protected final List list;
    private View footerView;
    private LoadMoreUIHandler uiHandler;
    private LoadMoreHandler loadMoreHandler;
    protected boolean loading;
    protected boolean hasMore = true;
    private boolean error;
    private boolean autoLoadMore = true;
    private boolean showLoadingForFirstPage = true;

    @SuppressWarnings("rawtypes")
    protected OpenLoadMoreBase(Context context, List list, View emptyView, String emptyText) {
        this.list = list;
        FooterView footer = new FooterView(context, emptyView, emptyText);
        this.footerView = footer;
        this.uiHandler = footer;
    }

    /** True once a page has arrived since the last reset; only then does the footer load more. */
    protected abstract boolean pageLoaded();

    /** Sets the paging keys for the next page; false when there is nothing to ask for. */
    protected abstract boolean prepareNextPage();

    protected void resetState() {
        loading = false;
        error = false;
        hasMore = true;
    }

    protected void startLoad() {
        loading = true;
        error = false;
        if (showLoadingForFirstPage || !list.isEmpty()) uiHandler.onLoading(this);
    }

    /** Asks the handler for the page the paging keys now name. */
    protected void loadNow() {
        if (loadMoreHandler == null) return;
        startLoad();
        loadMoreHandler.onLoadMore(this);
    }

    private void tryLoadMore(boolean byUser) {
        if (loading) return;
        if (!(byUser && error) && !(hasMore && pageLoaded() && (byUser || autoLoadMore))) return;
        if (!error && !prepareNextPage()) {
            loadMoreFinish(list.isEmpty(), false);
            return;
        }
        loadNow();
    }

    @Override
    public void loadMoreFinish(boolean empty, boolean hasMore) {
        this.loading = false;
        this.error = false;
        this.hasMore = hasMore;
        uiHandler.onLoadFinish(this, empty, hasMore);
        if (hasMore && !empty && !autoLoadMore) uiHandler.onWaitToLoadMore(this);
    }

    @Override
    public void loadMoreError(int errorCode, String errorMessage) {
        loading = false;
        error = true;
        uiHandler.onLoadError(this, errorCode, errorMessage);
    }

    @Override
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    @Override
    public void setShowLoadingForFirstPage(boolean showLoading) {
        this.showLoadingForFirstPage = showLoading;
    }

    @Override
    public View getFooterView() {
        return footerView;
    }

    @Override
    public void setLoadMoreView(View view) {
        footerView = view;
        if (view instanceof LoadMoreUIHandler) uiHandler = (LoadMoreUIHandler) view;
        setOnScrollListener();
    }

    @Override
    public void setLoadMoreUIHandler(LoadMoreUIHandler loadMoreUIHandler) {
        this.uiHandler = loadMoreUIHandler;
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler loadMoreHandler) {
        this.loadMoreHandler = loadMoreHandler;
    }

    /**
     * Hooks the footer: the list reaching its end attaches the footer to the window, which loads
     * the next page; a tap loads it too, or retries after an error.
     */
    @Override
    public void setOnScrollListener() {
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tryLoadMore(true);
            }
        });
        footerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                tryLoadMore(false);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    private static class FooterView extends LinearLayout implements LoadMoreUIHandler {
        private final View emptyView;
        private final String emptyText;
        private final TextView textView;

        FooterView(Context context, View emptyView, String emptyText) {
            super(context);
            this.emptyView = emptyView;
            this.emptyText = emptyText;
            setOrientation(VERTICAL);
            if (emptyView != null) {
                addView(emptyView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                emptyView.setVisibility(GONE);
            }
            textView = new TextView(context);
            int pad = DensityUtils.dip2px(context, 12);
            textView.setPadding(pad, pad, pad, pad);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.GRAY);
            textView.setVisibility(GONE);
            addView(textView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        private void show(String text, boolean empty) {
            if (emptyView != null) emptyView.setVisibility(empty ? VISIBLE : GONE);
            if (empty && emptyView == null && emptyText != null) text = emptyText;
            else if (empty) text = null;
            textView.setText(text);
            textView.setVisibility(text == null ? GONE : VISIBLE);
        }

        @Override
        public void onLoading(LoadMoreContainer container) {
            show("正在加载...", false);
        }

        @Override
        public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
            show(hasMore ? "加载更多" : "没有更多了", empty);
        }

        @Override
        public void onWaitToLoadMore(LoadMoreContainer container) {
            show("点击加载更多", false);
        }

        @Override
        public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage) {
            show("加载失败，点击重试", false);
        }
    }
}
