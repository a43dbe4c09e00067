/*
 * Builds and shows the app's dialogs in code, with no layout files. A single static field tracks
 * the one loading dialog; showNetLoadingView and dismissNetLoadingView together keep at most one
 * on screen and tied to a live activity. The two-button variants all route to showNormalDialog and
 * differ only in parameter order, and showUpdateDialog returns its dialog so the caller can drive
 * the progress views by id.
 */
package com.zenveren.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenveren.R;
import com.zenveren.common.view.CustomDialog;

/**
 * The app's dialogs. Buttons report DialogInterface.BUTTON_POSITIVE (-1) or BUTTON_NEGATIVE (-2)
 * to the listener.
 */
public class DialogManager {
    /**
     * Shared between the show and dismiss calls; null whenever no loading dialog is known to be
     * showing.
     */
    private static Dialog loadingDialog;

    /**
     * Peels ContextWrapper layers until an Activity turns up; an application context ends the loop
     * without one and yields null.
     */
    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** Shows the loading view over the activity of context; one at a time. */
    public static void showNetLoadingView(Context context) {
        Activity activity = activityOf(context);
        // Showing a dialog needs a live activity window; a finishing or destroyed activity, or a
        // context with no activity, is skipped.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        // A second call while one is already showing over this activity does nothing, so repeated
        // calls don't stack dialogs.
        if (loadingDialog != null && loadingDialog.isShowing() && activityOf(loadingDialog.getContext()) == activity) return;
        // A loading dialog left showing over another activity is closed before the new one
        // replaces it.
        dismissNetLoadingView();
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = DensityUtils.dip2px(activity, 20);
        box.setPadding(pad, pad, pad, pad);
        // The 0xCC alpha gives the box its dark background while the dialog window itself stays
        // transparent.
        box.setBackgroundColor(0xCC000000);
        box.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        text.setText("加载中...");
        text.setTextColor(Color.WHITE);
        box.addView(text);
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(box);
        // Outside taps can't close it; the back key still can, since the dialog stays cancelable.
        dialog.setCanceledOnTouchOutside(false);
        // Clears the default window frame so only the dark box shows.
        if (dialog.getWindow() != null) dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        loadingDialog = dialog;
    }

    public static void dismissNetLoadingView() {
        Dialog dialog = loadingDialog;
        // Clearing the field before dismissing means a failed dismiss still leaves no reference
        // behind.
        loadingDialog = null;
        if (dialog == null || !dialog.isShowing()) return;
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException e) {
            LogUtil.e("loading view already gone: " + e);
        }
    }

    /** Two buttons; a null text leaves that button out. */
    public static void showNormalDialog(Context context, String title, String msg, String posText, String negText,
                                        DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(msg);
        // The same listener serves both buttons; its which argument tells them apart, -1 for
        // positive and -2 for negative.
        if (posText != null) builder.setPositiveButton(posText, listener);
        if (negText != null) builder.setNegativeButton(negText, listener);
        builder.show();
    }

    /** Like showNormalDialog, with the negative button's text first. */
    public static void showAnythingDialog(Context context, String title, String msg, String negText, String posText,
                                          DialogInterface.OnClickListener listener) {
        // Only the order of the two button texts differs; they are passed to showNormalDialog
        // positive first.
        showNormalDialog(context, title, msg, posText, negText, listener);
    }

    /** The confirmation before downloading a course file; the same as showAnythingDialog. */
    public static void showCoursedownDialog(Context context, String title, String msg, String negText, String posText,
                                            DialogInterface.OnClickListener listener) {
        // Same reordering as showAnythingDialog.
        showNormalDialog(context, title, msg, posText, negText, listener);
    }

    /** A notice with an icon and one button that closes it. */
    public static void showWarmDialog(Context context, int icon, String title, String msg) {
        // A null listener on the button still closes the dialog, since AlertDialog buttons dismiss
        // on click.
        new AlertDialog.Builder(context).setIcon(icon).setTitle(title).setMessage(msg)
                .setPositiveButton("我知道了", null).show();
    }

    /** A course's name, module, study-hour advice and introduction. icon 0 shows none. */
    public static void showCourseInfoDialog(Context context, int icon, String name, String module, String content,
                                            String description) {
        // Module and content sit on two lines, with the description after a blank line when
        // present; module A, content B and description C give A, B, blank, C, while an empty
        // description gives just A and B.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(name)
                .setMessage(module + "\n" + content + (EmptyUtil.isEmpty(description) ? "" : "\n\n" + description))
                .setPositiveButton("我知道了", null);
        // 0 is not a valid resource id, so it means no icon.
        if (icon != 0) builder.setIcon(icon);
        builder.show();
    }

    public static CustomDialog builderCommonDialog(Context context, String title, String msg) {
        // Returned without a show call here; the caller finishes setting it up and shows it.
        CustomDialog dialog = new CustomDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(msg);
        return dialog;
    }

    /**
     * The new-version dialog: version, description and the action button btn_dialog_submit, whose
     * click goes to the listener as BUTTON_POSITIVE and leaves the dialog open; below it a hidden
     * layout_progress with app_progressBar (0-100) and tv_progress. A forced update can't be
     * closed; otherwise a "以后再说" button closes it.
     */
    public static Dialog showUpdateDialog(Context context, String version, String desc, String btn, boolean isForce,
                                          final DialogInterface.OnClickListener listener) {
        // Final so the click listeners below can refer to it.
        final Dialog dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = DensityUtils.dip2px(context, 16);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(context);
        title.setText("发现新版本 " + version);
        title.setTextSize(18);
        title.setTextColor(Color.BLACK);
        root.addView(title);

        TextView content = new TextView(context);
        content.setText(desc);
        content.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(content);

        LinearLayout progress = new LinearLayout(context);
        // Fixed ids let the caller find these views on the returned dialog and reveal and update
        // the progress later.
        progress.setId(R.id.layout_progress);
        progress.setOrientation(LinearLayout.HORIZONTAL);
        progress.setGravity(Gravity.CENTER_VERTICAL);
        progress.setVisibility(View.GONE);
        ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setId(R.id.app_progressBar);
        // With max 100, a progress value reads directly as a percent.
        bar.setMax(100);
        // Width 0 with weight 1 lets the bar take all width left beside the percent text.
        progress.addView(bar, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView percent = new TextView(context);
        percent.setId(R.id.tv_progress);
        percent.setText("0");
        percent.setPadding(pad / 2, 0, 0, 0);
        progress.addView(percent);
        root.addView(progress);

        TextView submit = new TextView(context);
        submit.setId(R.id.btn_dialog_submit);
        submit.setText(btn);
        submit.setGravity(Gravity.CENTER);
        submit.setPadding(pad, pad / 2, pad, pad / 2);
        submit.setTextColor(Color.WHITE);
        submit.setBackgroundColor(0xFFFF8A3D);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be non-null, since it is called directly; the dialog stays
                // open, so the caller decides when to close it.
                listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
        });
        root.addView(submit);

        // The later button exists only when the update is optional.
        if (!isForce) {
            TextView later = new TextView(context);
            later.setText("以后再说");
            later.setGravity(Gravity.CENTER);
            later.setPadding(pad, pad / 2, pad, 0);
            later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            root.addView(later);
        }
        dialog.setContentView(root);
        // For a forced update the back key can't cancel either, so only the caller can close it.
        dialog.setCancelable(!isForce);
        // Outside taps never close it, forced or not.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }
}
