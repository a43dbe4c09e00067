/*
 * Builds a vertical popup of speed options, one TextView per SpeedBean in list order, and keeps
 * the beans' selected flags and the row colours in step. A tap marks only the tapped bean as
 * selected, recolours every row through refresh and then hands the bean to onSelect; the popup
 * stays open. showPop and hidePop check isShowing first, so repeated calls do nothing.
 */
package cn.com.obdarix.tx.business.tmediaplayer;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import rx.functions.Action1;

/**
 * 倍速选择弹窗：竖排的倍速选项，选中项高亮；点击后标记选中并回调该项
 */
public class PlaySpeedPopUtil {
    private static final int SELECTED_COLOR = 0xFF2A9DF4;
    private final PopupWindow popupWindow;
    private final LinearLayout content;
    private final List<SpeedBean> speeds;

    public PlaySpeedPopUtil(Activity activity, List<SpeedBean> speeds, final Action1<SpeedBean> onSelect) {
        this.speeds = speeds;
        float density = activity.getResources().getDisplayMetrics().density;
        content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xCC000000);
        // Child i of content is the row for speeds.get(i); refresh depends on this order.
        for (final SpeedBean bean : speeds) {
            TextView item = new TextView(activity);
            item.setText(bean.getName());
            item.setGravity(Gravity.CENTER);
            // The padding is 16 by 8 dp converted to pixels, e.g. density 2 gives 32 px at the
            // sides and 16 px above and below.
            item.setPadding((int) (16 * density), (int) (8 * density), (int) (16 * density), (int) (8 * density));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (SpeedBean speed : PlaySpeedPopUtil.this.speeds) {
                        // Identity, not equals, picks the selected bean, so two beans with equal
                        // fields are still told apart.
                        speed.setSelected(speed == bean);
                    }
                    refresh();
                    onSelect.call(bean);
                }
            });
            content.addView(item);
        }
        // The first colours come from whatever selection the beans already carry.
        refresh();
        // The popup is focusable and, with a background set and outside touch enabled, a tap
        // outside it closes it.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    private void refresh() {
        for (int i = 0; i < speeds.size(); i++) {
            ((TextView) content.getChildAt(i)).setTextColor(speeds.get(i).isSelected() ? SELECTED_COLOR : Color.WHITE);
        }
    }

    public void showPop(View anchor) {
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(anchor);
        }
    }

    public void hidePop() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
