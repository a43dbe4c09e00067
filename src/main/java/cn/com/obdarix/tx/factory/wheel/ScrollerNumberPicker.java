/*
 * Turns a list of beans into text labels through ArrayWheelAdapter and shows them on a LoopView.
 * setData copies every label into mLabels, which getSelectedText then indexes by the wheel's
 * selected position. onSettled hands the settled index to the single listener, if one is set.
 */
package cn.com.obdarix.tx.factory.wheel;

import android.content.Context;
import android.util.AttributeSet;

import com.zenveren.common.view.wheelview.LoopView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel over a bean list whose labels are read from one field (through its getter). When it
 * settles, the listener gets selecting and then endSelect with the index and label.
 */
public class ScrollerNumberPicker extends LoopView {

    private final List<String> mLabels = new ArrayList<>();
    private OnSelectListener mOnSelectListener;

    public ScrollerNumberPicker(Context context) {
        super(context);
    }

    public ScrollerNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call replaces the earlier labels, e.g. a list of 3 beans leaves mLabels with exactly 3
     * entries.
     */
    public <T> void setData(ArrayList<T> list, String fieldName) {
        ArrayWheelAdapter<T> adapter = new ArrayWheelAdapter<>(list, fieldName);
        mLabels.clear();
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            mLabels.add(adapter.getItem(i));
        }
        setDataList(mLabels);
    }

    public void setDefault(int index) {
        setInitPosition(index);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }

    public int getSelected() {
        return getSelectedItem();
    }

    public String getSelectedText() {
        int index = getSelectedItem();
        // Returns "" when the index is past the labels, e.g. before setData has run, when mLabels
        // is empty.
        return index < mLabels.size() ? mLabels.get(index) : "";
    }

    @Override
    protected void onSettled(int index) {
        // LoopView's own settle handling runs before the listener is told.
        super.onSettled(index);
        if (mOnSelectListener != null) {
            // This is the only place selecting is called, so both callbacks arrive together with
            // the same index and text.
            mOnSelectListener.selecting(index, getSelectedText());
            mOnSelectListener.endSelect(index, getSelectedText());
        }
    }

    public interface OnSelectListener {
        void endSelect(int id, String text);

        void selecting(int id, String text);
    }
}
