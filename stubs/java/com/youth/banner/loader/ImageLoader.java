// Stand-in for com.youth.banner.loader.ImageLoader of Banner 1.4.x (youth5201314/banner),
// which no registry serves any more. Only the members the app calls.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Makes and fills the view of one banner page.
 */
public abstract class ImageLoader {

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
