/*
 * Funnels every public show method into one private toast helper, which sets a short duration and
 * can centre the toast. showShort needs no context because it uses the BaseApplication instance.
 */
package com.zenveren.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.zenveren.base.BaseApplication;

/**
 * Toasts that may be asked for from any thread (they are shown on the main thread).
 */
public class ToastUtils {
    private static void toast(final Context context, final CharSequence text, final int duration, final boolean center) {
        // A null context, null text or empty text shows nothing, so callers may pass these without
        // checking.
        if (context == null || text == null || text.length() == 0) return;
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context.getApplicationContext(), text, duration);
                if (center) toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        };
        // On the main thread the toast shows at once; from any other thread it is posted to the
        // main looper, since a Toast must be made on a looper thread.
        if (Looper.myLooper() == Looper.getMainLooper()) show.run();
        else new Handler(Looper.getMainLooper()).post(show);
    }

    public static void show(Context context, String text) {
        toast(context, text, Toast.LENGTH_SHORT, false);
    }

    public static void showShort(String text) {
        toast(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT, false);
    }

    public static void showToast(Context context, String text) {
        toast(context, text, Toast.LENGTH_SHORT, false);
    }

    public static void showToastCenter(Context context, String text) {
        toast(context, text, Toast.LENGTH_SHORT, true);
    }
}
