package com.zenveren.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class AnimaHelper {
    /** Turns the view from one angle to another (degrees) in 300 ms. */
    public static Animator createRotateAnimator(View view, float from, float to) {
        return ObjectAnimator.ofFloat(view, "rotation", from, to).setDuration(300);
    }
}
