package com.zenveren.common.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenveren.R;

/**
 * Bottom action sheet: up to two actions (ids pop_xi, pop_second) and cancel (pop_no). Clicks go
 * to the listener, which dismisses the popup itself. A null text hides its button.
 */
public class MyPopWindow extends PopupWindow {

    private final TextView mFirst;
    private final TextView mSecond;
    private final TextView mCancel;

    public MyPopWindow(Activity context, View.OnClickListener listener) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View root = context.getLayoutInflater().inflate(R.layout.layout_my_pop_window, null, false);
        mFirst = root.findViewById(R.id.pop_xi);
        mSecond = root.findViewById(R.id.pop_second);
        mCancel = root.findViewById(R.id.pop_no);
        mFirst.setOnClickListener(listener);
        mSecond.setOnClickListener(listener);
        mCancel.setOnClickListener(listener);
        setContentView(root);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setMessage(String first, String second, String cancel) {
        setItem(mFirst, first);
        setItem(mSecond, second);
        setItem(mCancel, cancel);
    }

    private static void setItem(TextView tv, String text) {
        tv.setText(text);
        tv.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }
}
