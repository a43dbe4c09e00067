/*
 * Loads an image from a URL into an ImageView through Glide, bound to the given context.
 */
package com.zenveren.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideUtils {
    public static void setPicture(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }
}
