/*
 * Builds its whole view tree in code: a black full-screen frame holding a ViewPager and a counter
 * pinned top-centre. The pager adapter creates a zoomable PhotoView per page on demand, loads its
 * url with Glide and removes it when the pager discards the page. The counter is set once for the
 * starting index, then kept current by the page-change listener.
 */
package com.zenveren.common.view.ninegrid.preview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.zenveren.common.view.ninegrid.ImageInfo;
import com.zenveren.common.view.photoview.PhotoView;

import java.util.List;

/**
 * Full-screen pager over the pictures, starting at the tapped one, with an "n/total" counter.
 * A tap on a picture closes it.
 */
public class ImagePreviewDialog extends Dialog {

    public ImagePreviewDialog(Context context, final List<ImageInfo> images, int index) {
        // A full-screen black theme without a title bar.
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(context);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final TextView counter = new TextView(context);
        counter.setTextColor(Color.WHITE);
        counter.setTextSize(16);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // 24 dp converted to pixels.
        lp.topMargin = (int) (24 * context.getResources().getDisplayMetrics().density);
        root.addView(counter, lp);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page object is its own view, so identity is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                PhotoView photoView = new PhotoView(container.getContext());
                photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // PhotoView reports a click only for a confirmed single tap, so a
                        // double-tap zooms without closing the dialog.
                        dismiss();
                    }
                });
                container.addView(photoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                Glide.with(photoView).load(images.get(position).getUrl()).into(photoView);
                return photoView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Lets the pager drop pages outside its retained range.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                counter.setText((position + 1) + "/" + images.size());
            }
        });
        // At index 0 the current page does not change and no selection is reported, so the counter
        // is also set directly below; index 2 of 5 reads 3/5.
        pager.setCurrentItem(index);
        counter.setText((index + 1) + "/" + images.size());
        setContentView(root);
    }
}
