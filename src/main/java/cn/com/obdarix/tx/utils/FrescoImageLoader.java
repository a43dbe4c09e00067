/*
 * Gives the banner one SimpleDraweeView per page and loads each page's path into it as a Uri, so
 * Fresco fetches and shows the image.
 */
package cn.com.obdarix.tx.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner 的图片加载器：每页一个 SimpleDraweeView，由 Fresco 加载图片地址
 */
public class FrescoImageLoader extends ImageLoader {

    @Override
    public ImageView createImageView(Context context) {
        return new SimpleDraweeView(context);
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // String.valueOf turns a null path into the text "null" rather than throwing.
        imageView.setImageURI(Uri.parse(String.valueOf(path)));
    }
}
