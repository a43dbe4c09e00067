/*
 * Full-screen drop-down PopupWindow that lists titles in a ListView driven by the supplied
 * adapter. Tapping a row dismisses the window, records the title at that position and reports the
 * view, position and title to an Action3 callback that does nothing by default. Showing and
 * dismissing each flip an arrow image from the host Activity by 180 degrees.
 */
package cn.com.obdarix.tx.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.core.view.ViewCompat;

import cn.com.obdarix.tx.R;

import com.zenveren.adapter.OnionBaseAdapter;

import java.util.ArrayList;

import rx.functions.Action3;

public class TitleSelectPopWindow extends PopupWindow {
    public ArrayList<String> titles;
    public String title;
    public ListView listview;
    ImageView iv_arrow;
    private Action3<View, Integer, String> onItemSelectCallBack = new Action3<View, Integer, String>() {
        @Override
        public void call(View view, Integer integer, String title) {

        }
    };

    public TitleSelectPopWindow(Activity mContext, ArrayList<String> titles, OnionBaseAdapter mAdapter) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 一个自定义的布局，作为显示的内容
        View contentView = mContext.getLayoutInflater().inflate(
                R.layout.my_exam_title_text, null, false);
        setContentView(contentView);
        this.titles = titles;
        // Looked up in the Activity's own layout rather than in the popup content, so it can be
        // null, which openList checks.
        this.iv_arrow = (ImageView) mContext.findViewById(R.id.iv_arrow);
        // 设置动画效果
        setAnimationStyle(R.style.popupwindow_anim_style_down);
        // 外部不可点击，需要设置背景
        this.setOutsideTouchable(false);

        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);
        listview = (ListView) contentView.findViewById(R.id.listView_select);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The isShowing check avoids a second dismiss, which would flip the arrow again
                // because dismiss always calls openList.
                if (TitleSelectPopWindow.this.isShowing()) {
                    TitleSelectPopWindow.this.dismiss();
                }
                // titles must line up with the adapter's rows, since the clicked position indexes
                // into it.
                title = TitleSelectPopWindow.this.titles.get(position);
                onItemSelectCallBack.call(view, position, title);
            }
        });
        listview.setAdapter(mAdapter);
    }

    public void setOnItemSelectCallBack(Action3<View, Integer, String> onItemSelectCallBack) {
        this.onItemSelectCallBack = onItemSelectCallBack;
    }

    /**
     * 控制列表打开和关闭时箭头的翻转
     */
    private void openList(final boolean isOpen) {
        if (iv_arrow != null) {
            // rotationXBy is relative, so an open flip and a close flip add up to 360 degrees and
            // return the arrow to its starting orientation.
            ViewCompat.animate(iv_arrow).rotationXBy(180).setDuration(400).start();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        openList(false);
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // On API 24 and above, the height becomes the screen height minus the anchor's bottom
            // edge, for example 1920 − 300 = 1620 px, so the window ends at the screen bottom;
            // below that it keeps MATCH_PARENT.
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
        openList(true);

    }
}
