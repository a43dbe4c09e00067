/*
 * Adapts a WheelAdapter to LoopView by copying its labels into a list, and relays the start and
 * settle of each scroll to every registered OnWheelScrollListener.
 */
package cn.com.obdarix.tx.factory.wheel;

import android.content.Context;
import android.util.AttributeSet;

import com.zenveren.common.view.wheelview.LoopView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel over a WheelAdapter; scrolling listeners hear when a scroll starts and when the wheel
 * has settled on an item.
 */
public class WheelView extends LoopView {

    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<>();

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(WheelAdapter adapter) {
        List<String> items = new ArrayList<>();
        // A null adapter gives the wheel an empty list instead of throwing.
        for (int i = 0; adapter != null && i < adapter.getItemsCount(); i++) {
            items.add(adapter.getItem(i));
        }
        setDataList(items);
    }

    public void setCurrentItem(int index) {
        // Same call that ScrollerNumberPicker.setDefault makes for its starting position.
        setInitPosition(index);
    }

    public int getCurrentItem() {
        return getSelectedItem();
    }

    public void setCyclic(boolean cyclic) {
        setCanLoop(cyclic);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        // Listeners are only added here; one added twice is called twice per event.
        mScrollingListeners.add(listener);
    }

    @Override
    protected void onScrollStarted() {
        for (OnWheelScrollListener l : mScrollingListeners) {
            l.onScrollingStarted(this);
        }
    }

    @Override
    protected void onSettled(int index) {
        // The listener is told after LoopView's own settle handling, and a listener can read the
        // position with getCurrentItem.
        super.onSettled(index);
        for (OnWheelScrollListener l : mScrollingListeners) {
            l.onScrollingFinished(this);
        }
    }
}
