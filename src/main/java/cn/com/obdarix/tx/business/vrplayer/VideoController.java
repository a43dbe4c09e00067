/*
 * Builds a bottom control bar inside the given toolbar and drives the player only through
 * PlayerControl. Clicks call into the control and then refresh the bar. The player side calls
 * setInfo once the video is ready, updateCurrentPosition and updateBufferProgress while it runs,
 * and changeOrientation on rotation. Positions are milliseconds, used directly as seek-bar
 * progress. setPlaying keeps the playing flag and the button icon in step.
 */
package cn.com.obdarix.tx.business.vrplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * VR 播放页底部控制条（建在传入的 toolbar 里）：播放/暂停、进度、时长、陀螺仪、分屏（横屏）、全屏（竖屏）
 */
public class VideoController {

    /**
     * All times are milliseconds. toolbarTouch is told true when a seek drag starts and false
     * after the seek on release.
     */
    public interface PlayerControl {
        long getDuration();

        long getBufferedPosition();

        long getCurrentPosition();

        void setGyroEnabled(boolean enabled);

        void play();

        boolean isGyroEnabled();

        boolean isDualScreenEnabled();

        void toolbarTouch(boolean isTouch);

        void pause();

        void seekTo(long msec);

        void setDualScreenEnabled(boolean enabled);

        void toFullScreen();
    }

    private final RelativeLayout toolbar;
    private final PlayerControl control;
    private final ImageView playPause;
    private final TextView position;
    private final SeekBar seekBar;
    private final TextView duration;
    private final TextView gyro;
    private final TextView dualScreen;
    private final ImageView fullScreen;
    /**
     * True from touch start to touch stop, so position updates do not move the thumb while the
     * user drags it.
     */
    private boolean dragging;
    /** Set by the play button; progress updates come only while the video plays. */
    private boolean playing;

    public VideoController(RelativeLayout toolbar, PlayerControl control, boolean isVideo) {
        this.toolbar = toolbar;
        this.control = control;
        Context context = toolbar.getContext();
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0x66000000);
        playPause = new ImageView(context);
        playPause.setImageResource(android.R.drawable.ic_media_play);
        // The choice follows the local playing flag, not the player's own state, and the flag
        // flips after the call.
        playPause.setOnClickListener(v -> {
            if (playing) {
                control.pause();
            } else {
                control.play();
            }
            setPlaying(!playing);
        });
        bar.addView(playPause, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));
        position = text(context, time(0));
        bar.addView(position);
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user moves change the time label here; programmatic progress is labelled in
                // updateCurrentPosition.
                if (fromUser) {
                    position.setText(time(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                dragging = true;
                control.toolbarTouch(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                dragging = false;
                // The seek happens once, on release. Progress is in milliseconds because the max
                // is set to the duration.
                control.seekTo(seekBar.getProgress());
                control.toolbarTouch(false);
            }
        });
        // Width 0 with weight 1 makes the seek bar take all the width the other views leave.
        bar.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        duration = text(context, time(0));
        bar.addView(duration);
        // Without a video the seek bar turns INVISIBLE rather than GONE, so its weight still holds
        // the space and the buttons stay at the right edge.
        if (!isVideo) {
            position.setVisibility(ViewGroup.GONE);
            seekBar.setVisibility(ViewGroup.INVISIBLE);
            duration.setVisibility(ViewGroup.GONE);
        }
        gyro = text(context, "陀螺仪");
        gyro.setOnClickListener(v -> {
            // Reads the player's current state rather than a local flag, then recolours the
            // toggles.
            control.setGyroEnabled(!control.isGyroEnabled());
            updateToggles();
        });
        bar.addView(gyro);
        dualScreen = text(context, "分屏");
        // Goes through setDualScreenEnabled so the colours are refreshed too.
        dualScreen.setOnClickListener(v -> setDualScreenEnabled(!control.isDualScreenEnabled()));
        bar.addView(dualScreen);
        fullScreen = new ImageView(context);
        fullScreen.setImageResource(android.R.drawable.ic_menu_zoom);
        fullScreen.setOnClickListener(v -> control.toFullScreen());
        bar.addView(fullScreen, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        toolbar.addView(bar, lp);
        // The initial toggle colours come from the control's state at construction.
        updateToggles();
    }

    public void setDualScreenEnabled(boolean enabled) {
        control.setDualScreenEnabled(enabled);
        updateToggles();
    }

    /** Landscape shows dual screen and hides full screen; portrait the other way round. */
    public void changeOrientation(boolean isLandscape, int marginBottom) {
        dualScreen.setVisibility(isLandscape ? ViewGroup.VISIBLE : ViewGroup.GONE);
        fullScreen.setVisibility(isLandscape ? ViewGroup.GONE : ViewGroup.VISIBLE);
        // The bottom margin applies only if the toolbar's layout params support margins; otherwise
        // marginBottom is ignored.
        if (toolbar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) toolbar.getLayoutParams()).bottomMargin = marginBottom;
            toolbar.requestLayout();
        }
    }

    /** The video is ready (the player starts it): shows its length and the play state. */
    public void setInfo() {
        // The duration is cast to int milliseconds, which holds up to about 596 hours.
        seekBar.setMax((int) control.getDuration());
        duration.setText(time(control.getDuration()));
        // Marks the state as playing because the player starts the video itself at this point.
        setPlaying(true);
        updateToggles();
    }

    public void updateBufferProgress() {
        seekBar.setSecondaryProgress((int) control.getBufferedPosition());
    }

    public void updateCurrentPosition() {
        // A changed duration reruns setInfo; for example, if the max is still 0 and the duration
        // is now 125000, the max and the length label are set.
        if (seekBar.getMax() != (int) control.getDuration()) {
            setInfo();
        }
        // While the user drags, only the buffer and play state update, not the thumb or the label.
        if (!dragging) {
            seekBar.setProgress((int) control.getCurrentPosition());
            position.setText(time(control.getCurrentPosition()));
        }
        updateBufferProgress();
        // Each tick marks the state as playing again, so the button shows pause whenever ticks
        // arrive.
        setPlaying(true);
    }

    private void setPlaying(boolean playing) {
        this.playing = playing;
        playPause.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    private void updateToggles() {
        // White means on and gray means off.
        gyro.setTextColor(control.isGyroEnabled() ? Color.WHITE : Color.GRAY);
        dualScreen.setTextColor(control.isDualScreenEnabled() ? Color.WHITE : Color.GRAY);
    }

    private static TextView text(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setPadding(dp(context, 6), 0, dp(context, 6), 0);
        return tv;
    }

    private static int dp(Context context, int value) {
        // Adding 0.5 rounds to the nearest pixel: 6 dp at density 2.75 is 16.5, plus 0.5 gives 17.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static String time(long ms) {
        // 125000 ms is 125 s, which prints as "02:05". Minutes are not capped, so 3725000 ms
        // prints as "62:05".
        long s = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
