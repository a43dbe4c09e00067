/*
 * Wraps one LoopView over the builder's string list and, on confirm, maps the wheel's selected
 * index back to the list entry. The builder fixes context and listener up front and lets the list
 * be replaced, defaulting to an empty one.
 */
package com.zenveren.common.view.wheelview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet with one wheel over a list of strings. Confirm hands the chosen text and its index
 * to the listener.
 */
public class SinglePickerPopWin extends PickerPopWin {

    private final OnDatePickedListener mListener;
    private final List<String> mData;
    private final LoopView mWheel;

    private SinglePickerPopWin(Builder builder) {
        super(builder.context);
        mListener = builder.listener;
        // The popup keeps the builder's list object itself, so onConfirm looks up the chosen entry
        // in that same list.
        mData = builder.dataList;
        mWheel = addWheel();
        mWheel.setDataList(mData);
    }

    @Override
    protected void onConfirm() {
        int index = mWheel.getSelectedItem();
        // Guards an empty list: with no items the wheel can still report index 0, and mData.get(0)
        // would throw. A null listener makes confirm only dismiss.
        if (mListener != null && index < mData.size()) {
            mListener.onDatePickCompleted(mData.get(index), index);
        }
    }

    public static class Builder {
        private final Context context;
        private final OnDatePickedListener listener;
        private List<String> dataList = new ArrayList<>();

        public Builder(Context context, OnDatePickedListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder dataList(List<String> dataList) {
            // A null list becomes an empty one, so mData is never null.
            this.dataList = dataList == null ? new ArrayList<String>() : dataList;
            return this;
        }

        public SinglePickerPopWin build() {
            return new SinglePickerPopWin(this);
        }
    }

    public interface OnDatePickedListener {
        void onDatePickCompleted(String text, int index);
    }
}
