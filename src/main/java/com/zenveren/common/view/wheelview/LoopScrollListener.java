/*
 * Notified with the index of the item selected in the wheel.
 */
package com.zenveren.common.view.wheelview;

public interface LoopScrollListener {
    void onItemSelect(int item);
}
