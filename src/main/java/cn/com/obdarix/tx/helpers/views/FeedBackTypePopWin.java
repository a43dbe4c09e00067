/*
 * Shows feedback type names in a full-width popup at the bottom of an activity's window.
 * attachDataSource refills the ArrayAdapter from each entity's questionTypeName, so a clicked
 * position is also the index of that entity in the passed list. Clicks go through an internal
 * listener that forwards to the one external listener, which each addOnItemClickListener call
 * replaces.
 */
package cn.com.obdarix.tx.helpers.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.com.obdarix.tx.factory.user.FeedbackListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom list of feedback types, in data-source order. A click dismisses the popup and then
 * reaches the item click listener with the position in that list.
 */
public class FeedBackTypePopWin extends PopupWindow {

    private final ArrayAdapter<String> mAdapter;
    private AdapterView.OnItemClickListener mItemClickListener;

    public FeedBackTypePopWin(Context context) {
        // Width matches the parent and height wraps the list, so the popup spans the window's
        // width.
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Starts on an empty mutable list so attachDataSource can clear and add; a fixed-size list
        // would make those calls fail.
        mAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
        setContentView(listView);
        // Focusable and outside-touchable with a set background lets a tap outside the popup
        // dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void attachDataSource(List<FeedbackListEntity> list) {
        // A null list leaves the popup empty rather than throwing.
        mAdapter.clear();
        if (list != null) {
            for (FeedbackListEntity entity : list) {
                // Entities named A, B, C give rows 0, 1, 2, in the passed order.
                mAdapter.add(entity.getQuestionTypeName());
            }
        }
    }

    public void addOnItemClickListener(AdapterView.OnItemClickListener listener) {
        // Keeps only the latest listener; an earlier one stops receiving clicks.
        mItemClickListener = listener;
    }

    public void showPopWin(Activity activity) {
        // Offsets 0, 0 put the popup flush against the bottom edge of the decor view.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
