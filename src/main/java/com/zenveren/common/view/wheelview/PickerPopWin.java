/*
 * Builds a full-screen popup whose translucent dark root hosts, at its bottom, a button bar and a
 * white row that subclasses fill through addWheel. The root's click listener dismisses, while the
 * bar and wheel row consume their own taps so they never reach it. Subclasses add wheels in their
 * constructor and read them back in onConfirm, which runs before the popup closes.
 */
package com.zenveren.common.view.wheelview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Bottom sheet with 取消 / 确定 above a row of wheels. Confirm calls onConfirm and dismisses;
 * cancel or a tap on the dimmed area only dismisses.
 */
public abstract class PickerPopWin extends PopupWindow {

    protected final Context mContext;
    private final LinearLayout mWheels;

    protected PickerPopWin(Context context) {
        // Full width and height let the dimmed root cover the whole screen, so a tap anywhere
        // outside the sheet lands on it.
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContext = context;
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Bottom gravity stacks the bar and the wheel row against the lower edge, leaving the
        // dimmed area above them.
        root.setGravity(Gravity.BOTTOM);
        root.setBackgroundColor(0x66000000);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(Color.parseColor("#F5F5F5"));
        // Without this, a tap on the bar between the buttons would fall through to the root and
        // dismiss the popup.
        bar.setClickable(true);
        TextView cancel = barButton(context, "取消", "#999999", density);
        TextView confirm = barButton(context, "确定", "#1E88E5", density);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onConfirm runs first so a subclass still reads the wheels while the popup is
                // showing.
                onConfirm();
                dismiss();
            }
        });
        bar.addView(cancel);
        // A zero-width view with weight 1 takes all spare width, pushing cancel to the left edge
        // and confirm to the right.
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(confirm);
        // Bar height is 44dp in pixels; at density 3.0 that is 132px.
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));

        mWheels = new LinearLayout(context);
        mWheels.setOrientation(LinearLayout.HORIZONTAL);
        mWheels.setBackgroundColor(Color.WHITE);
        // Consumes taps on the wheel row for the same reason as the bar.
        mWheels.setClickable(true);
        root.addView(mWheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent background keeps the root's own dim colour as the only visible backdrop.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private static TextView barButton(Context context, String text, String color, float density) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(Color.parseColor(color));
        tv.setGravity(Gravity.CENTER);
        tv.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return tv;
    }

    protected LoopView addWheel() {
        LoopView wheel = new LoopView(mContext);
        // Width 0 with weight 1 makes every wheel share the row equally; with three wheels each
        // gets a third.
        mWheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    protected abstract void onConfirm();

    public void showPopWin(Activity activity) {
        // The decor view is only the anchor for the token; Gravity.BOTTOM with zero offsets puts
        // the popup at the bottom of the activity's window.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
