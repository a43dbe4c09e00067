/*
 * Supplies the animators to play on a given item view.
 */
package com.zenveren.common.view.recyclerview.animation;

import android.animation.Animator;
import android.view.View;

public interface BaseAnimation {

    Animator[] getAnimators(View view);
}
