/*
 * Full-screen viewer for one local image file, shown in a PhotoView. onCreate reads the file path
 * from the "params1" extra and sets the title. It wires the title bar's left icon to back and
 * records the display size. It then calls load if the file exists, or shows a default icon if not.
 * load reads only the image bounds first, then decodes with a sample size taken from how many
 * times the image exceeds the screen.
 */
package com.zenveren.common.view.photoview;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenveren.R;
import com.zenveren.base.BaseActivity;

import java.io.File;

public class ImagePhotoViewActivity extends BaseActivity {

    private int windowHeight;
    private int windowWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoview_layout);
        String url = getIntent().getStringExtra("params1");
        PhotoView photoView = (PhotoView) findViewById(R.id.pv);
        ((TextView) findViewById(R.id.title_title_tv)).setText("查看附件");
        findViewById(R.id.title_left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        // These must be set before load runs, because load divides the image size by them.
        windowHeight = wm.getDefaultDisplay().getHeight();
        windowWidth = wm.getDefaultDisplay().getWidth();

        try {
            File file = new File(url);
            if (file.exists()) {
                load(url,photoView);
            } else {
                photoView.setBackgroundResource(R.mipmap.icon_default);
            }
        } catch (Exception e) {
            // Any failure is only logged, and the view stays empty. For example, a null path makes
            // the File constructor throw.
            e.printStackTrace();
        }
    }



    //根据文件路径加载图片
    public void load(String url, PhotoView imageView) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        //只读取图片的尺寸，不分配内存
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(url, options);

        int imageHeight = options.outHeight;

        //图片相对屏幕的缩放比例
        int widthRatio = options.outWidth / windowWidth;
        int heightRatio = imageHeight / windowHeight;

        int sampleSize;
        // The larger ratio is used when it is at least 1. Otherwise the
        // file decodes at sample size 1.
        if (heightRatio >= 1 && heightRatio >= widthRatio) {
            sampleSize = heightRatio;
        } else if (widthRatio > heightRatio && widthRatio >= 1) {
            sampleSize = widthRatio;
        } else {
            sampleSize = 1;
        }

        // Bounds-only mode must be switched off again, or this second decode would also return no
        // bitmap.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;

        imageView.setImageBitmap(BitmapFactory.decodeFile(url, options));

    }
}
