/*
 * Forwards a runnable to View.postOnAnimation, to run on the next animation frame.
 */
package com.zenveren.common.view.photoview;

import android.view.View;

public class SDK16 {
    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
