/*
 * Page indicator bound to a RecyclerView, optionally at a start position. It is moved with
 * setCurrentItem and refreshed when the data changes.
 */
package com.zenveren.common.view.recyclerviewpage.indicator;

import androidx.recyclerview.widget.RecyclerView;

public interface RecyclerPageIndicator {
    void setViewPager(RecyclerView recyclerView);
    void setViewPager(RecyclerView recyclerView, int initialPosition);

    void setCurrentItem(int item);

    public void notifyDataSetChanged();
}
