package com.zenveren.utils;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Two-way paging of a comment thread, oldest first, by anchor (see TwoFrontPagerAble). The list
 * may open at the row with a given orderList (orderId); the "see more" view above it then loads
 * the earlier rows (UP, updateSize tells how many came in at the top), and the footer loads the
 * rows after the last one (DOWN). An anchor reset to null reloads from the top.
 */
public class OpenLoadMoreSpeak extends OpenLoadMoreBase {
    public TwoFrontPagerAble pagerAble = new TwoFrontPagerAble();
    public int updateSize;
    private final View seeMoreUpView;
    private int pages;
    private boolean fromTop;

    public OpenLoadMoreSpeak(Context context, List list, View seeMoreUpView, long orderId) {
        super(context, list, null, null);
        this.seeMoreUpView = seeMoreUpView;
        // DOWN takes the rows strictly after the anchor, so the anchor sits just before the row asked for.
        if (orderId > 0) pagerAble.anchor = String.valueOf(orderId - 1);
        if (seeMoreUpView != null) {
            seeMoreUpView.setVisibility(View.GONE);
            seeMoreUpView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadUp();
                }
            });
        }
    }

    /** The row's orderList, read through its public getOrderList(); null when it has none. */
    private static String orderOf(Object row) {
        try {
            Object order = row.getClass().getMethod("getOrderList").invoke(row);
            return order == null ? null : String.valueOf(order);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    private void loadUp() {
        if (loading || list.isEmpty() || orderOf(list.get(0)) == null) return;
        pagerAble.anchor = orderOf(list.get(0));
        pagerAble.direction = TwoFrontPagerAble.Direction.UP;
        loadNow();
    }

    /** Marks a request as running (the caller starts the first one itself). */
    public void onLoading() {
        startLoad();
    }

    public void fixNumAndClear() {
        updateSize = 0;
        fromTop = pagerAble.anchor == null;
        if (pages == 0 || fromTop) {
            pagerAble.direction = TwoFrontPagerAble.Direction.DOWN;
            pages = 0;
            list.clear();
        }
    }

    @SuppressWarnings("unchecked")
    public void loadMoreFinish(List<?> page) {
        int size = page == null ? 0 : page.size();
        updateSize = size;
        boolean more = hasMore;
        if (pagerAble.direction == TwoFrontPagerAble.Direction.UP) {
            if (page != null) list.addAll(0, page);
            if (size < PAGE_SIZE) setSeeMoreUp(false);
        } else {
            if (page != null) list.addAll(page);
            more = size >= PAGE_SIZE;
            if (pages == 0) setSeeMoreUp(!fromTop);
        }
        pages++;
        loadMoreFinish(list.isEmpty(), more);
    }

    private void setSeeMoreUp(boolean show) {
        if (seeMoreUpView != null) seeMoreUpView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void loadMoreError() {
        loadMoreError(0, null);
    }

    @Override
    public int getPageNum() {
        return pages;
    }

    @Override
    protected boolean pageLoaded() {
        return pages > 0;
    }

    @Override
    protected boolean prepareNextPage() {
        String last = list.isEmpty() ? null : orderOf(list.get(list.size() - 1));
        if (last == null) return false;
        pagerAble.anchor = last;
        pagerAble.direction = TwoFrontPagerAble.Direction.DOWN;
        return true;
    }
}
