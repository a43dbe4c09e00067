/*
 * Extends the GSY standard player in two ways: it adds a speed label to the top bar, and it runs a
 * hook when the player hides its widgets. The constructor builds the label and appends it to
 * mTopContainer. setSpeed keeps the label's text in step with each speed passed in. hideAllWidget
 * calls the action set through setHideAllViewAction after the base class has hidden its own views,
 * so a caller can hide its overlay at the same moment.
 */
package cn.com.obdarix.tx.business.tmediaplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.obdarix.tx.R;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import rx.functions.Action1;

/**
 * 课程视频播放器：标题栏右侧加倍速按钮（R.id.speed，显示当前倍速），控件自动隐藏时通知 hideAllViewAction
 */
public class SampleVideo extends StandardGSYVideoPlayer {
    private TextView mSpeedView;
    private Action1<Void> hideAllViewAction;

    public SampleVideo(Context context) {
        this(context, null);
    }

    public SampleVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpeedView = new TextView(context);
        mSpeedView.setId(R.id.speed);
        mSpeedView.setText("倍速");
        mSpeedView.setTextColor(Color.WHITE);
        mSpeedView.setGravity(Gravity.CENTER);
        // 8 dp is converted to pixels, so density 2.0 gives 16 px of padding on each side.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        mSpeedView.setPadding(pad, 0, pad, 0);
        // mTopContainer is built by the base constructor, so this must come after super. The
        // MATCH_PARENT height lets the centred text sit mid-bar.
        mTopContainer.addView(mSpeedView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setHideAllViewAction(Action1<Void> hideAllViewAction) {
        this.hideAllViewAction = hideAllViewAction;
    }

    @Override
    public void setSpeed(float speed) {
        super.setSpeed(speed);
        // Speed 1 shows the default label; any other speed is printed as a float, so 1.5f gives
        // "1.5X" and 2f gives "2.0X".
        mSpeedView.setText(speed == 1f ? "倍速" : speed + "X");
    }

    @Override
    protected void hideAllWidget() {
        super.hideAllWidget();
        // The action is optional; with none set only the base hiding happens.
        if (hideAllViewAction != null) {
            hideAllViewAction.call(null);
        }
    }
}
