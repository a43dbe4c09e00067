/*
 * Reports when a RecyclerView holder is picked up for swipe or drag, or released to idle. The
 * state is passed as one of three constants.
 */
package com.zenveren.common.view.swipeview.touch;

import androidx.annotation.IntDef;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface OnItemStateChangedListener {

    int ACTION_STATE_IDLE = 0;

    int ACTION_STATE_SWIPE = 1;

    int ACTION_STATE_DRAG = 2;

    void onSelectedChanged(RecyclerView.ViewHolder viewHolder, @ActionStateMode int actionState);

    /**
     * The annotation only checks at compile time that actionState is one of the three constants.
     * SOURCE retention keeps it out of the compiled class.
     */
    @IntDef({ACTION_STATE_IDLE, ACTION_STATE_SWIPE, ACTION_STATE_DRAG})
    @Retention(RetentionPolicy.SOURCE)
    @interface ActionStateMode {}
}
