package com.zenveren.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenveren.utils.DensityUtils;

/**
 * Confirm dialog: optional icon and title, a message and one or two buttons. A button click
 * dismisses the dialog and then calls its listener.
 */
public class CustomDialog extends Dialog {

    private final ImageView mIconView;
    private final TextView mTitleView;
    private final TextView mMessageView;
    private final Button mLeftBtn;
    private final Button mRightBtn;
    private final View mBtnDivider;
    private boolean mLandAuto;

    public CustomDialog(Context context) {
        this(context, 0);
    }

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        root.setBackground(bg);

        mIconView = new ImageView(context);
        mIconView.setVisibility(View.GONE);
        LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(dp(48), dp(48));
        iconLp.topMargin = dp(20);
        root.addView(mIconView, iconLp);

        mTitleView = new TextView(context);
        mTitleView.setTextSize(18);
        mTitleView.setTextColor(Color.parseColor("#333333"));
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setVisibility(View.GONE);
        LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLp.topMargin = dp(20);
        root.addView(mTitleView, titleLp);

        mMessageView = new TextView(context);
        mMessageView.setTextSize(15);
        mMessageView.setTextColor(Color.parseColor("#666666"));
        mMessageView.setGravity(Gravity.CENTER);
        mMessageView.setPadding(dp(20), dp(16), dp(20), dp(20));
        root.addView(mMessageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        mLeftBtn = button(context, "#666666");
        mRightBtn = button(context, "#1E88E5");
        mBtnDivider = new View(context);
        mBtnDivider.setBackgroundColor(Color.parseColor("#E5E5E5"));
        buttons.addView(mLeftBtn, new LinearLayout.LayoutParams(0, dp(46), 1));
        buttons.addView(mBtnDivider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        buttons.addView(mRightBtn, new LinearLayout.LayoutParams(0, dp(46), 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private Button button(Context context, String color) {
        Button b = new Button(context);
        b.setBackgroundColor(Color.TRANSPARENT);
        b.setTextColor(Color.parseColor(color));
        b.setTextSize(16);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return b;
    }

    private int dp(float dp) {
        return DensityUtils.dip2px(getContext(), dp);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
        mTitleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setMessage(String message) {
        mMessageView.setText(message);
    }

    public void setIcon(boolean show, int resId) {
        if (show) {
            mIconView.setImageResource(resId);
        }
        mIconView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 1 shows only the right button; any other value shows both.
     */
    public void setModel(int model) {
        int v = model == 1 ? View.GONE : View.VISIBLE;
        mLeftBtn.setVisibility(v);
        mBtnDivider.setVisibility(v);
    }

    /**
     * Sizes the dialog from the shorter screen side and keeps a full-screen window full screen,
     * so it fits over a landscape video.
     */
    public void setOrientationLandAuto() {
        mLandAuto = true;
    }

    public void setContextGravityLeft() {
        mMessageView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
    }

    public void setLeftBtnListener(String text, DialogListener listener) {
        bind(mLeftBtn, text, listener);
    }

    public void setRightBtnListener(String text, DialogListener listener) {
        bind(mRightBtn, text, listener);
    }

    private void bind(final Button button, String text, final DialogListener listener) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.doClickButton(button, CustomDialog.this);
                }
            }
        });
    }

    @Override
    public void show() {
        Window window = getWindow();
        if (window != null) {
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            int base = mLandAuto ? Math.min(dm.widthPixels, dm.heightPixels) : dm.widthPixels;
            if (mLandAuto) {
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            window.setLayout((int) (base * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        super.show();
    }

    public interface DialogListener {
        void doClickButton(Button button, CustomDialog dialog);
    }
}
