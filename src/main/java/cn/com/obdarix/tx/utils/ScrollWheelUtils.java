/*
 * Shows PopupWindow pickers built from WheelView widgets at the bottom of the screen. There is a
 * single wheel of PagerBean items, a pair of independent wheels for school stage and subject, and
 * a linked pair in which the second wheel lists the detil children of the item selected in the
 * first. Each show method inflates its layout, fills the wheels starting at index 0, and wires the
 * confirm and cancel buttons. Confirm reports the chosen items through the OnSelectListener passed
 * to that call and then dismisses the popup. The popup reference lives in mWheelPopup, which
 * cancelMenu dismisses and clears.
 */
package cn.com.obdarix.tx.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.factory.user.PagerBean;
import cn.com.obdarix.tx.factory.user.SchoolStageBean;
import cn.com.obdarix.tx.factory.user.SubjectBean;
import cn.com.obdarix.tx.factory.wheel.ArrayWheelAdapter;
import cn.com.obdarix.tx.factory.wheel.OnWheelScrollListener;
import cn.com.obdarix.tx.factory.wheel.WheelView;

import com.zenveren.utils.EmptyUtil;

import java.util.ArrayList;

public class ScrollWheelUtils {

    /**
     * Holds only the most recently shown popup; each show method replaces it, so cancelMenu acts
     * on that latest popup.
     */
    PopupWindow mWheelPopup;
    private OnSelectListener onSelectListener;

    /**
     * The holder class creates the instance on the first call, and JVM class-initialization rules
     * give a single instance.
     */
    public static ScrollWheelUtils getInstance() {
        return SingletonHolder._instance;
    }

    private static class SingletonHolder {
        private static ScrollWheelUtils _instance = new ScrollWheelUtils();
    }

    public void showWheel(Context context, String key, final ArrayList<PagerBean> list, final OnSelectListener selectingListener) {
        View content = View.inflate(context, R.layout.wheel_picker_layout, null);
        // 显示popupWindow
        mWheelPopup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mWheelPopup.setFocusable(true);
        mWheelPopup.setOutsideTouchable(true);
        final WheelView paperPickers = (WheelView) content.findViewById(R.id.paperspicker);
        // Rows are labelled through the "dicName" key given to ArrayWheelAdapter.
        paperPickers.setAdapter(new ArrayWheelAdapter<PagerBean>(list, "dicName"));
        paperPickers.setCurrentItem(0);
        paperPickers.setCyclic(false);
        TextView tvSure = (TextView) content.findViewById(R.id.tv_sure);
        TextView tvCancle = (TextView) content.findViewById(R.id.tv_cancle);
        //点击确认
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectingListener != null) {
                    // The wheel index maps straight into list, so the third row gives list.get(2);
                    // the second vararg is null because this picker has one wheel.
                    PagerBean pagerBean = list.get(paperPickers.getCurrentItem());
                    selectingListener.selecting(pagerBean, null);
                }
                cancelMenu();
            }
        });

        //点击取消
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelMenu();
            }
        });
        // Older PopupWindow versions dismiss on an outside touch or back press only when a
        // background is set, so an empty BitmapDrawable is supplied.
        mWheelPopup.setBackgroundDrawable(new BitmapDrawable());
        // Shown at the bottom, horizontally centered, with no offset.
        mWheelPopup.showAtLocation(getAnchor(context, content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Picks the parent view for showAtLocation: the decor view when context is an Activity,
     * otherwise the supplied fallback view.
     */
    private static View getAnchor(Context context, View fallback) {
        if (context instanceof Activity) {
            return ((Activity) context).getWindow().getDecorView();
        }
        return fallback;
    }

    public void showTwoWheel(Context context,
                             String key1,
                             String key2,
                             final ArrayList<SchoolStageBean> list1,
                             final ArrayList<SubjectBean> list2,
                             final OnSelectListener selectingListener) {
        View content = View.inflate(context, R.layout.two_wheel_picker_layout, null);
        // 显示popupWindow
        mWheelPopup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mWheelPopup.setOutsideTouchable(true);
        final WheelView paperPickers1 = (WheelView) content.findViewById(R.id.paperspicker1);
        // key1 and key2 are passed to the adapters in the same way that "dicName" is passed in
        // showWheel.
        paperPickers1.setAdapter(new ArrayWheelAdapter<SchoolStageBean>(list1, key1));
        paperPickers1.setCurrentItem(0);
        paperPickers1.setCyclic(false);
        final WheelView paperPickers2 = (WheelView) content.findViewById(R.id.paperspicker2);
        paperPickers2.setAdapter(new ArrayWheelAdapter<SubjectBean>(list2, key2));
        paperPickers2.setCurrentItem(0);
        paperPickers2.setCyclic(false);
        TextView tvSure = (TextView) content.findViewById(R.id.tv_sure);
        TextView tvCancle = (TextView) content.findViewById(R.id.tv_cancle);
        //点击确认
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectingListener != null) {
                    // The two wheels are independent; confirm rebuilds PagerBeans from the stage
                    // code and name and from the subject code and name, and passes them stage
                    // first, subject second.
                    SubjectBean pagerBean2 = list2.get(paperPickers2.getCurrentItem());
                    SchoolStageBean pagerBean1 = list1.get(paperPickers1.getCurrentItem());
                    selectingListener.selecting(new PagerBean(pagerBean1.schoolStageCode, pagerBean1.schoolStageName), new PagerBean(pagerBean2.subjectCode, pagerBean2.getSubjectName()));
                }
                cancelMenu();
            }
        });

        //点击取消
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelMenu();
            }
        });
        mWheelPopup.setBackgroundDrawable(new BitmapDrawable());
        mWheelPopup.showAtLocation(getAnchor(context, content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * Receives the chosen items as varargs; every show method here passes two entries, and the
     * single-wheel picker passes null as the second.
     */
    public interface OnSelectListener {
        /**
         * @param pagerBeans 选择的数据
         */
        void selecting(PagerBean... pagerBeans);
    }

    public void showCityWheel(Context context, final ArrayList<PagerBean> basisList, final OnSelectListener selectingListener) {
        // When EmptyUtil treats basisList as empty, the method returns before any popup is
        // created.
        if (EmptyUtil.isEmpty(basisList)) return;
        View content = View.inflate(context, R.layout.city_wheel_view_layout, null);
        // 显示popupWindow
        mWheelPopup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mWheelPopup.setFocusable(true);
        mWheelPopup.setOutsideTouchable(true);
        final WheelView paperPickers1 = (WheelView) content.findViewById(R.id.paperspicker1);
        final WheelView paperPickers2 = (WheelView) content.findViewById(R.id.paperspicker2);
        paperPickers1.setAdapter(new ArrayWheelAdapter<PagerBean>(basisList, "dicName"));
        paperPickers1.setCurrentItem(0);
        paperPickers1.setCyclic(false);
        // The second wheel starts on the first parent's detil list, so both wheels show data
        // before any scrolling.
        PagerBean firstBean = basisList.get(0);
        if (!EmptyUtil.isEmpty(firstBean)) {
            paperPickers2.setAdapter(new ArrayWheelAdapter<PagerBean>(firstBean.detil, "dicName"));
            paperPickers2.setCurrentItem(0);
        }
        paperPickers1.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // When the first wheel stops, the second is rebuilt from the selected parent's
                // detil list and reset to 0; with [A(a1,a2), B(b1)], stopping on B shows [b1], and
                // confirm then reports (B, b1).
                PagerBean pagerBean = basisList.get(paperPickers1.getCurrentItem());
                if (!EmptyUtil.isEmpty(pagerBean)) {
                    paperPickers2.setAdapter(new ArrayWheelAdapter<PagerBean>(pagerBean.detil, "dicName"));
                    paperPickers2.setCurrentItem(0);
                }
            }
        });
        TextView tvSure = (TextView) content.findViewById(R.id.tv_sure);
        TextView tvCancle = (TextView) content.findViewById(R.id.tv_cancle);
        //点击确认
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectingListener != null) {
                    PagerBean pagerBean1 = basisList.get(paperPickers1.getCurrentItem());
                    // The second index is looked up in the current parent's detil list, which is
                    // the list the second wheel shows because it was rebuilt when the first wheel
                    // stopped.
                    PagerBean pagerBean2 = pagerBean1.detil.get(paperPickers2.getCurrentItem());
                    selectingListener.selecting(pagerBean1, pagerBean2);
                }
                cancelMenu();
            }
        });

        //点击取消
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelMenu();
            }
        });
        mWheelPopup.setBackgroundDrawable(new BitmapDrawable());
        mWheelPopup.showAtLocation(getAnchor(context, content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Does nothing when no popup is tracked; clearing the field makes a second call a no-op.
     */
    public void cancelMenu() {
        if (mWheelPopup != null) {
            mWheelPopup.dismiss();
            mWheelPopup = null;
        }
    }

}
