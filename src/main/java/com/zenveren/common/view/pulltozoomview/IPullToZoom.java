/*
 * Contract for a pull-to-zoom view of root type T. It exposes the header and zoom views and state
 * flags, and configures itself from styled XML attributes.
 */
package com.zenveren.common.view.pulltozoomview;

import android.content.res.TypedArray;
import android.view.View;

public interface IPullToZoom<T extends View> {

    T getPullRootView();

    View getHeaderView();

    View getZoomView();

    boolean isParallax();

    /**
     * 视图在移动的时候，header是否需要隐藏
     */
    boolean isHideHeader();

    boolean isPullToZoomEnabled();

    boolean isZooming();

    void handleStyledAttributes(TypedArray a);

}
