package com.zenveren.utils;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.List;

/**
 * Page-number paging over the adapter's list. pagerAble carries the paging keys (pageNo from 1,
 * pageSize) next to the caller's own filters. A response is applied as fixNumAndClear (clears the
 * list when the first page was asked for), then loadMoreFinish(page) (appends and moves on).
 */
public class OpenLoadMoreDefault<T> extends OpenLoadMoreBase {
    public HashMap<String, String> pagerAble = new HashMap<>();
    private int pageNum;

    public OpenLoadMoreDefault(Context context, List<T> list) {
        this(context, list, null, null);
    }

    public OpenLoadMoreDefault(Context context, List<T> list, View emptyView) {
        this(context, list, emptyView, null);
    }

    public OpenLoadMoreDefault(Context context, List<T> list, View emptyView, String emptyText) {
        super(context, list, emptyView, emptyText);
        putPageKeys();
    }

    private void putPageKeys() {
        pagerAble.put("pageNo", String.valueOf(pageNum + 1));
        pagerAble.put("pageSize", String.valueOf(PAGE_SIZE));
    }

    /** The index (from 0) of the page last asked for: 0 means the first page. */
    @Override
    public int getPageNum() {
        return pageNum;
    }

    public void fixNumAndClear() {
        if (pageNum == 0) list.clear();
    }

    @SuppressWarnings("unchecked")
    public void loadMoreFinish(List<?> page) {
        int size = page == null ? 0 : page.size();
        if (page != null) list.addAll(page);
        pageNum++;
        putPageKeys();
        loadMoreFinish(list.isEmpty(), size >= PAGE_SIZE);
    }

    /** Shows cached rows until the first page arrives; paging stays where it is. */
    @SuppressWarnings("unchecked")
    public void loadCache(List<?> cache) {
        list.clear();
        if (cache != null) list.addAll(cache);
    }

    public void loadMoreError() {
        loadMoreError(0, null);
    }

    /** Back to the first page; the list is replaced when that page arrives. */
    public void refresh() {
        pageNum = 0;
        putPageKeys();
        resetState();
    }

    @Override
    protected boolean pageLoaded() {
        return pageNum > 0;
    }

    @Override
    protected boolean prepareNextPage() {
        return true;
    }
}
