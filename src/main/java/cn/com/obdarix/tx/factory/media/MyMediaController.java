/*
 * Replaces the stock MediaController's view with a custom layout that holds a title, a play/pause
 * button, time labels, a playback seek bar and a volume seek bar. makeControllerView inflates the
 * layout and initControllerView binds the views and listeners. setMediaPlayer must supply the
 * player before the controller is shown or tapped, because show, changeStatus and the seek
 * listener call mPlayer. While the controller shows and the video plays, a Handler loop re-posts
 * SHOW_PROGRESS about once a second to refresh the bar and labels, and a drag on the bar halts it
 * through mDragging. Play/pause taps go through changeStatus, which also notifies an optional
 * OnPauseLisenter.
 */
package cn.com.obdarix.tx.factory.media;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.obdarix.tx.R;

import com.zenveren.utils.EmptyUtil;

import java.util.Formatter;
import java.util.Locale;

public class MyMediaController extends MediaController {

    private String TAG = "MyMediaController";
    MediaController.MediaPlayerControl mPlayer;
    /**
     * 顶部用户操作栏
     */
    LinearLayout video_back_navigation_large;
    /**
     * 用户点击事件
     */
    LinearLayout video_bottom_play_layout;
    /**
     * 底部播放／暂停按钮
     */
    ImageView video_bottom_play_button;
    /**
     * 底部当前时间
     */
    TextView video_current_time;
    /**
     * 底部总时间
     */
    TextView video_total_time;
    /**
     * 视频名称
     */
    TextView video_play_text_name;
    /**
     * 音量图标
     */
    ImageView video_sound_status_tag;
    /**
     * 播放进度
     */
    SeekBar video_play_progress;

    /**
     * 声音调节
     */
    SeekBar video_sound_progress;
    /**
     * 顶层根布局
     */
    View mRoot;
    /**
     * Set by show and cleared by hide; the SHOW_PROGRESS loop re-posts itself only while this is
     * true.
     */
    private boolean mShowing;
    /**
     * True from the start to the end of a touch on the playback bar; while set, setProgress
     * returns early and the loop stops re-posting, so the thumb is not moved under the finger.
     */
    private boolean mDragging;
    /**
     * 6000 ms: shifting 3000 left by one bit doubles it.
     */
    private static final int sDefaultTimeout = 3000 << 1;
    private static final int FADE_OUT = 1;
    /**
     * Message code for the periodic progress refresh that mHandler handles.
     */
    private static final int SHOW_PROGRESS = 2;
    /**
     * Buffer behind mFormatter; stringForTime empties it before each format because Formatter
     * appends to it.
     */
    StringBuilder mFormatBuilder;
    Formatter mFormatter;
    // 声音管理器
    private AudioManager soundManager;

    /**
     * Cached music-stream volume, read at init and on icon taps and written when the volume bar is
     * dragged.
     */
    private int mVolumeCount;

    private Context context;
    private String title;
    /**
     * May be null; changeStatus calls it after pausing or starting.
     */
    private OnPauseLisenter onPauseLisenter;

    /**
     * Every constructor keeps the context, so setProgress can check whether its Activity has been
     * destroyed.
     */
    public MyMediaController(Context context) {
        super(context);
        this.context = context;
    }

    public MyMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * The title reaches the name label only through setVideoTitle(), once the controller view is
     * built.
     */
    public MyMediaController(Context context, String title) {
        super(context);
        this.context = context;
        this.title = title;
    }


    public MyMediaController(Context context, String title, OnPauseLisenter onPauseLisenter) {
        super(context);
        this.context = context;
        this.title = title;
        this.onPauseLisenter = onPauseLisenter;
    }

    public MyMediaController(Context context, boolean useFastForward) {
        super(context, useFastForward);
        this.context = context;
    }

    /**
     * Runs on each makeControllerView with the inflated root. The view fields stay null until the
     * stock controller asks for its view.
     */
    private void initControllerView(View v) {

        // Created here, so stringForTime can run only after the view is built; its callers all
        // reach it behind a null check on a view.
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        video_bottom_play_layout = (LinearLayout) v.findViewById(R.id.video_bottom_play_layout);
        video_back_navigation_large = (LinearLayout) v.findViewById(R.id.video_back_navigation_large);//返回按钮-->
        // Registers the object held in backListener at this moment; replacing the field later
        // through setBackOnclickListener does not reach this view.
        video_back_navigation_large.setOnClickListener(backListener);

        // 视频名
        video_play_text_name = (TextView) v.findViewById(R.id.video_play_text_name);
        video_current_time = (TextView) v.findViewById(R.id.video_current_time);
        video_total_time = (TextView) v.findViewById(R.id.video_total_time);
        video_bottom_play_button = (ImageView) v.findViewById(R.id.video_bottom_play_button);

        video_bottom_play_layout.setOnClickListener(mPauseListener);//暂停or播放

        video_play_progress = (SeekBar) v.findViewById(R.id.video_play_progress);
        video_play_progress.setOnSeekBarChangeListener(mSeekListener);
        // The playback bar works in thousandths of the duration; setProgress and onProgressChanged
        // both convert on this 0..1000 scale.
        video_play_progress.setMax(1000);

        // 获取声音管理服务
        soundManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // Without an AudioManager the volume bar, its icon and their listeners stay unbound and
        // null.
        if (soundManager != null) {
            // 获取系统当前音量
            mVolumeCount = soundManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            video_sound_progress = (SeekBar) v.findViewById(R.id.video_sound_progress);
            video_sound_progress.setOnSeekBarChangeListener(mSoundProgressListener);
            // The bar's range equals the music stream's volume range, so its progress is a volume
            // index directly.
            video_sound_progress.setMax(soundManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            video_sound_progress.setProgress(mVolumeCount);
            video_sound_status_tag = (ImageView) v.findViewById(R.id.video_sound_status_tag);
            video_sound_status_tag.setOnClickListener(mSoundListener);
        }
        setVideoTitle();
    }

    /**
     * 设置点击事件
     */
    private View.OnClickListener mSoundListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the live stream volume so the icon matches the system value rather than the
            // cached one; 0 selects the silent icon.
            mVolumeCount = soundManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (mVolumeCount == 0) {
                // 音量图标更换
                video_sound_status_tag.setBackgroundResource(R.mipmap.img_video_sound_silent);
            } else {
                // 音量图标更换
                video_sound_status_tag.setBackgroundResource(R.mipmap.img_video_sound_tag);
            }
        }
    };
    /**
     * back点击事件
     */
    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
    /**
     * 声音seekBar
     */
    private SeekBar.OnSeekBarChangeListener mSoundProgressListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // On release, snaps the bar back to the volume the system actually holds.
            if (soundManager != null) {
                int progress1 = soundManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                seekBar.setProgress(progress1);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Skips changes made by setProgress calls, such as the one in onStopTrackingTouch, so
            // only drags change the volume.
            if (!fromUser) {
                // We're not interested in programmatically generatedchanges to
                // the progress bar's position.
                return;
            }
            // 获取最大音量
            int maxVolume = soundManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // 获取当前值
            int mCurrentVolume = progress;
            // 转换成当前音量
            mVolumeCount = maxVolume * mCurrentVolume / maxVolume;
            // maxVolume * progress / maxVolume equals progress: with a maximum of 15 and progress
            // 7, 105 / 15 = 7. The bar position is therefore applied as the volume index, with
            // flags 0.
            soundManager.setStreamVolume(AudioManager.STREAM_MUSIC, mVolumeCount, 0);
            // The icon follows the dragged position, and 0 shows the silent icon.
            if (progress == 0) {
                // 音量图标更换
                video_sound_status_tag.setBackgroundResource(R.mipmap.img_video_sound_silent);
            } else {
                // 音量图标更换
                video_sound_status_tag.setBackgroundResource(R.mipmap.img_video_sound_tag);
            }
        }
    };
    /**
     * 滑动事件
     */
    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        // Shows the controls for an hour (3600000 ms), so they do not fade during a long drag.
        public void onStartTrackingTouch(SeekBar bar) {
            show(3600000);

            mDragging = true;

            // By removing these pending progress messages we make sure
            // that a) we won't update the progress while the
            // user adjusts the seekbar and b) once the user is done dragging
            // the thumb we will post oneof these messages to the queue again
            // and this ensures
            // thatthere will be exactly one message queued up.
            mHandler.removeMessages(SHOW_PROGRESS);
        }

        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {

            if (!fromuser) {
                // We're not interested in programmatically generated changes to
                // the progress bar's position.
                return;
            }

            // Seeks on every drag step: progress 500 on a 200000 ms video gives 500 * 200000 /
            // 1000 = 100000 ms. duration is a long, so the product does not overflow an int.
            long duration = mPlayer.getDuration();
            long newposition = progress * duration / 1000L;
            mPlayer.seekTo((int) (newposition));
            // The labels use the position read back after the seek, so they show where the player
            // landed.
            long currentposition = mPlayer.getCurrentPosition();
            // change 视频长度
            if (video_current_time != null) {

                video_current_time.setText(stringForTime((int) currentposition));

            }
            if (video_total_time != null) {

                video_total_time.setText(stringForTime((int) duration));

            }
            System.out.println("onProgressChanged");
        }

        public void onStopTrackingTouch(SeekBar bar) {
            System.out.println("onStopTrackingTouch");
            // Clearing the flag first lets the setProgress call below update the bar again.
            mDragging = false;
            setProgress();
            updatePausePlay();
            show(sDefaultTimeout);
            // Ensure that progress is properly updated in the future,
            // the call to show() does not guarantee this because it is a
            // no-op if we are already showing.

            mHandler.sendEmptyMessage(SHOW_PROGRESS);

        }
    };

    @Override
    public void show(int timeout) {
        super.show(timeout);
        mShowing = true;
        setProgress();
        updatePausePlay();
        // start the periodic progress updates
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
        Message msg = mHandler.obtainMessage(FADE_OUT);
        // Any earlier pending FADE_OUT is removed before the new one is posted, so only the latest
        // timeout stays queued.
        if (timeout != 0) {
            mHandler.removeMessages(FADE_OUT);
            mHandler.sendMessageDelayed(msg, timeout);
        }
    }

    @Override
    public void hide() {
        System.out.println("hide-------------");
        super.hide();
        // Clearing this ends the progress loop at its next tick.
        mShowing = false;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the controller.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case SHOW_PROGRESS:
                    // Refreshes once even when the loop is about to stop.
                    int pos = setProgress();
                    if (mPlayer == null) {
                        break;
                    }
                    // Re-posts only while the controller shows, no drag is active and the player
                    // plays. Otherwise the loop ends until show or onStopTrackingTouch posts
                    // again.
                    if (!mDragging && mShowing && mPlayer.isPlaying()) {
                        msg = obtainMessage(SHOW_PROGRESS);
                        // Aligns the next tick with the next whole second of playback: at position
                        // 12345 ms the delay is 1000 - 345 = 655 ms.
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                    break;
            }
        }
    };

    /**
     * Returns the current position in ms after updating the bar and labels. It returns 0 without
     * updating when there is no player, a drag is in progress, the context is null, or, on API 17
     * and later, the Activity is destroyed.
     */
    private int setProgress() {
        if (mPlayer == null || mDragging) {
            return 0;
        }

        if (this.context == null) {
            return 0;
        }

        // Activity.isDestroyed exists only from API 17, hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            if (this.context != null && this.context instanceof Activity) {
                if (((Activity) this.context).isDestroyed()) {
                    return 0;
                }
            }
        }

        int position = mPlayer.getCurrentPosition();
        int duration = mPlayer.getDuration();
        if (video_play_progress != null) {
            // A zero or negative duration leaves the bar as it was and avoids dividing by zero;
            // otherwise 30000 ms of 120000 ms gives 250.
            if (duration > 0) {
                // use long to avoid overflow
                long pos = 1000L * position / duration;
                video_play_progress.setProgress((int) pos);
            }
            int percent = mPlayer.getBufferPercentage();
            // The buffer percentage of 0..100 is scaled by 10 to the bar's 0..1000 range, so 40
            // becomes 400.
            video_play_progress.setSecondaryProgress(percent * 10);
        }
        if (video_current_time != null)
            video_current_time.setText(stringForTime(position));
        if (video_total_time != null)
            video_total_time.setText(stringForTime(duration));

        return position;
    }

    /**
     * Formats milliseconds as HH:MM:SS: 3725000 ms is 3725 s, giving 01:02:05. Both branches use
     * the same pattern, so under an hour the hours show as 00; 65000 ms gives 00:01:05.
     */
    private String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // Formatter appends to mFormatBuilder, so the buffer is emptied first; toString returns a
        // new String before the next call reuses the buffer.
        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
        }
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        // Also keeps the player in mPlayer for this class's listeners, progress loop and
        // accessors.
        super.setMediaPlayer(player);
        this.mPlayer = player;
    }

    private void updatePausePlay() {
        // Does nothing until the view has been inflated.
        if (mRoot == null || video_bottom_play_button == null)
            return;

        if (mPlayer.isPlaying()) {
            video_bottom_play_button.setImageResource(R.mipmap.img_video_tag_pause);
        } else {
            video_bottom_play_button.setImageResource(R.mipmap.img_video_tag_play);
        }
    }

    /**
     * 监听暂停
     */
    private View.OnClickListener mPauseListener = new View.OnClickListener() {
        public void onClick(View v) {
            changeStatus();
            updatePausePlay();
        }
    };

    /**
     * Toggles playback and tells onPauseLisenter which way it went. A paused player at or past its
     * duration is rewound to 0 before starting, so play after the end replays from the beginning.
     */
    public void changeStatus() {
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
            if (onPauseLisenter != null) {
                onPauseLisenter.pause();
            }
        } else {
            if (mPlayer.getCurrentPosition() >= mPlayer.getDuration()) {
                mPlayer.seekTo(0);
            }
            mPlayer.start();
            if (onPauseLisenter != null) {
                onPauseLisenter.start();
            }
        }
    }

    @Override
    public View makeControllerView() {
        // The stock MediaController calls this when it needs its view, and the returned root
        // replaces the default controls.
        LayoutInflater inflate = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; a non-null mRoot also tells updatePausePlay that the view
        // exists.
        mRoot = inflate.inflate(R.layout.res_videoview_simple, null);
        initControllerView(mRoot);
        return mRoot;
    }

    /**
     * Takes effect only if called before makeControllerView, because the view keeps the listener
     * that was registered when it was inflated.
     */
    public void setBackOnclickListener(View.OnClickListener backListener) {
        this.backListener = backListener;
    }

    public int getPosition() {
        // Returns 0 when EmptyUtil reports the player as empty.
        if (EmptyUtil.isEmpty(mPlayer))
            return 0;
        return mPlayer.getCurrentPosition();
    }

    public int getDuration() {
        // Requires setMediaPlayer to have been called first.
        return mPlayer.getDuration();
    }

    public MediaController.MediaPlayerControl getmPlayer() {
        return mPlayer;
    }

    public void setVideoTitle() {
        // Applies the constructor title only once the view exists and only when it is non-empty;
        // otherwise the layout's text stays.
        if (video_play_text_name != null && !TextUtils.isEmpty(title)) {
            video_play_text_name.setText(title);
        }

    }

    public void setVideoTitle(String title){
        // Sets any text, including empty or null, but only once the view exists; before that the
        // call is dropped and the title field is left as it was.
        if (video_play_text_name != null ) {
            video_play_text_name.setText(title);
        }
    }

    /**
     * Callbacks that changeStatus fires after it pauses or starts the player.
     */
    public interface OnPauseLisenter{
        void pause();
        void start();
    }



}
