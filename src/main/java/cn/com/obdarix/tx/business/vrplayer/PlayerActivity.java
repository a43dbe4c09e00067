/*
 * Plays an MP4 VR video through UVMediaPlayer, switching the layout between a fullscreen landscape
 * view and a short portrait window, and reports study time through the presenter. onCreate reads
 * the intent extras, re-reports any stored learn time and may report a breakpoint; the player then
 * calls createEnv to attach listeners and the source. VideoController drives playback through the
 * PlayerControl methods, which return 0 or false or do nothing once the player is released. While
 * reportLearnTimeFlag is nonzero, onResume starts a TimeThread that reports elapsed seconds every
 * five minutes, and onPause stops it and reports the final count.
 */
package cn.com.obdarix.tx.business.vrplayer;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseActivity;
import cn.com.obdarix.tx.factory.studytask.LearnBean;

import com.zenveren.presenter.RequiresPresenter;
import com.zenveren.utils.LogUtil;
import com.utovr.player.UVEventListener;
import com.utovr.player.UVInfoListener;
import com.utovr.player.UVMediaPlayer;
import com.utovr.player.UVMediaType;
import com.utovr.player.UVPlayerCallBack;

import java.util.HashMap;

@RequiresPresenter(PlayerPresenter.class)
public class PlayerActivity extends BaseActivity<PlayerPresenter> implements UVPlayerCallBack, VideoController.PlayerControl {
    private UVMediaPlayer mMediaplayer = null;
    private VideoController mCtrl = null;
    private String Path = "";
    /**
     * True while the buffer indicator may be showing; the first ready state or load completion
     * hides it and clears the flag, so starting true hides any indicator on first load.
     */
    private boolean bufferResume = true; //buffer 状态
    private boolean needBufferAnim = true;//是否需要buffer 动画
    private ImageView imgBack;
    private ImageView imgBuffer;
    private RelativeLayout rlParent = null;

    protected int CurOrientation = Configuration.ORIENTATION_PORTRAIT;

    private int SmallPlayH = 0; //播放窗口缩小时  高度

    /**
     * Records that going portrait turned dual screen off, so the next landscape switch turns it
     * back on.
     */
    private boolean colseDualScreen = false;

    /**
     * Stop flag for TimeThread, volatile because the thread reads it while the UI thread sets it;
     * timeThread marks the one live thread, and an older thread exits once it sees it is no longer
     * that field.
     */
    private volatile boolean key = false;
    private volatile TimeThread timeThread;
    /**
     * startTime is the millisecond time of the last resume or reset; timeCount is whole seconds
     * since then.
     */
    long startTime, timeCount;
    private String resourceId,projectid;

    private int reportLearnTimeFlag;//是否需要上报时长 0不需要 1需要
    private String projectCourseId;
    private String learnedTime_I;//已学习时间
    private String highestLearnTime_I;//最大学习时长

    private String stepId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_activity);
        initView();
        RelativeLayout playViewLayout = (RelativeLayout) this.findViewById(R.id.activity_rlPlayView);
        mMediaplayer = new UVMediaPlayer(this, playViewLayout); //plugin
        RelativeLayout toolbarLayout = (RelativeLayout) this.findViewById(R.id.activity_rlToolbar);
        mMediaplayer.setToolbar(toolbarLayout, null, imgBack);
        mCtrl = new VideoController(toolbarLayout, this, true);
        // rlParent is already set by initView, so the activity starts in the fullscreen landscape
        // layout.
        changeOrientation(true);
        highestLearnTime_I=getIntent().getStringExtra("highestLearnTime_I");
        learnedTime_I=getIntent().getStringExtra("learnedTime_I");
        stepId = getIntent().getStringExtra("stepId");
        Bundle bundle = getIntent().getExtras();
        Path = bundle.getString("videopath");
        reportLearnTimeFlag = getIntent().getIntExtra("reportLearnTimeFlag", 0);
        projectCourseId = getIntent().getStringExtra("projectCourseId");
        resourceId = getIntent().getStringExtra("resourceId");
        projectid = getIntent().getStringExtra("projectid");
        int studyStatus = getIntent().getIntExtra("studyStatus", 0);

        if (reportLearnTimeFlag != 0) {
            // This local shadows the field key; the stored LearnBean is looked up by course id
            // followed by resource id.
            String key = projectCourseId + resourceId;
            LearnBean bean = getPresenter().getLearnBean(key);
            if (bean != null && !TextUtils.isEmpty(bean.getLearnTime())) {
                if (TextUtils.equals(bean.getResourceId(), resourceId)) {
                    LogUtil.i("LearnBean 3= " + bean.toString());
                    // A stored learn time that is not a plain integer makes Integer.valueOf throw
                    // NumberFormatException here.
                    getPresenter().tempLeanrTime = Integer.valueOf(bean.getLearnTime());
                    getPresenter().reportLearntime(stepId, resourceId, projectCourseId, bean.getLearnTime());
                }
            }
        }

        if (studyStatus == 1) {
            // No onPause has run yet at creation, so timeCount is still 0 in this breakpoint
            // report.
            getPresenter().reportBreakpoint(stepId, resourceId, projectCourseId,"0", timeCount + "", "1","1");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.mMediaplayer != null) {
            this.mMediaplayer.onResume(this);
        }
        tongjiTeacher("id_jpvideocourse");
        if (reportLearnTimeFlag != 0) {
            // Each resume restarts the clock, so reports count only time since this resume; key
            // must be cleared before the new thread starts or its loop would exit at once.
            startTime = System.currentTimeMillis();
            key = false;
            timeThread = new TimeThread();
            timeThread.start();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.mMediaplayer != null) {
            this.mMediaplayer.onPause();
        }
        // Counted even when reporting is off; when it is on, the value is recomputed below just
        // before being reported.
        timeCount = (System.currentTimeMillis() - startTime) / 1000;
        if (reportLearnTimeFlag != 0) {
            // The thread notices key only after its current sleep ends, and then exits without
            // reporting; e.g. seven minutes after resume the report here sends 420.
            key = true;
            timeCount = (System.currentTimeMillis() - startTime) / 1000;
            //上报学习时间
            getPresenter().reportLearntime(stepId, resourceId, projectCourseId, timeCount + "");

        }
    }

    public void releasePlayer() {
        if (this.mMediaplayer != null) {
            this.mMediaplayer.release();
            // Nulling the field makes the second release from onDestroy after back() a no-op and
            // turns every PlayerControl call into its default.
            this.mMediaplayer = null;
        }
    }


    @Override
    public void onDestroy() {
        this.releasePlayer();
        super.onDestroy();
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Handled on key up so the player is released before the activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.back();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }


    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        this.changeOrientation(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    private void changeOrientation(boolean isLandScape) {
        // Guards calls made before initView has found the parent layout.
        if (rlParent == null) {
            return;
        } else if (isLandScape) {
            CurOrientation = Configuration.ORIENTATION_LANDSCAPE;
            //全屏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rlParent.setLayoutParams(params);

            //开启分屏
            if (this.colseDualScreen && this.mMediaplayer != null) {
                this.mCtrl.setDualScreenEnabled(true);
            }
            this.colseDualScreen = false;

            mCtrl.changeOrientation(true, 0);
        } else {
            CurOrientation = Configuration.ORIENTATION_PORTRAIT;
            //竖屏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // Fills SmallPlayH once; later portrait switches reuse it.
            getSmallPlayHeight();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, SmallPlayH);
            rlParent.setLayoutParams(params);
            if (this.mMediaplayer != null && this.mMediaplayer.isDualScreenEnabled()) {

                // 关闭分屏
                this.mCtrl.setDualScreenEnabled(false);
                this.colseDualScreen = true;
            }

            mCtrl.changeOrientation(false, 0);
        }

    }

    private void initView() {
        rlParent = (RelativeLayout) this.findViewById(R.id.activity_rlParent);
        imgBuffer = (ImageView) this.findViewById(R.id.activity_imgBuffer);
        imgBack = (ImageView) this.findViewById(R.id.activity_imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                back();
            }
        });
    }


    //UVMediaPlayer Init
    @Override
    public void createEnv() {
        // Called by the player through UVPlayerCallBack; any exception is only logged, so a bad
        // path leaves the player without a source rather than crashing.
        try {
            mMediaplayer.initPlayer();
            mMediaplayer.setListener(mListener);
            mMediaplayer.setInfoListener(mInfoListener);
            mMediaplayer.setSource(UVMediaType.UVMEDIA_TYPE_MP4, Path);
        } catch (Exception e) {
            Log.e("utovr", e.getMessage(), e);
        }
    }


    private UVEventListener mListener = new UVEventListener() {

        @Override
        public void onStateChanged(int playbackState) {
            Log.i("utovr", "+++++++ playbackState:" + playbackState);
            // Only states 3 (buffering), 4 (ready) and 5 (ended) are acted on; other codes are
            // just logged.
            switch (playbackState) {
                case 3: // buffering
                    // The buffer indicator is shown only during playback and when buffer animation
                    // is wanted.
                    if (needBufferAnim && mMediaplayer != null && mMediaplayer.isPlaying()) {
                        bufferResume = true;
                        Utils.setBufferVisibility(imgBuffer, true);
                    }
                    break;
                case 4: // ready
                    mCtrl.setInfo();
                    if (bufferResume) {
                        bufferResume = false;
                        Utils.setBufferVisibility(imgBuffer, false);
                    }
                    break;
                case 5: // 视频播放完成以后，循环播放
                    // Playback restarts from the start on completion, so the video loops until the
                    // user leaves.
                    mMediaplayer.replay();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(Exception e, int what) {
            Toast.makeText(PlayerActivity.this, Utils.getErrMsg(what), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onVideoSizeChanged(int videoWidth, int videoHeight) {
        }
    };

    private UVInfoListener mInfoListener = new UVInfoListener() {

        @Override
        public void onLoadStarted() {
        }

        @Override
        public void onLoadCompleted() {
            // Load completion hides the indicator too, so it does not stay visible if the ready
            // state came earlier.
            if (bufferResume) {
                bufferResume = false;
                Utils.setBufferVisibility(imgBuffer, false);
            }
            if (mCtrl != null) {
                mCtrl.updateBufferProgress();
            }
        }

        @Override
        public void onBandwidthSample(int elapsedMs, long bytes,
                                      long bitrateEstimate) {

        }
    };

    /**
     * The position argument is not used; the controller reads the position back through
     * getCurrentPosition.
     */
    @Override
    public void updateProgress(long position) {
        if (mCtrl != null) {
            mCtrl.updateCurrentPosition();
        }
    }

    /**
     * Returns 0 after release so the controller's progress display stays valid.
     */
    @Override
    public long getDuration() {
        if (mMediaplayer != null) {
            return mMediaplayer.getDuration();
        } else {
            return 0;
        }
    }

    @Override
    public long getBufferedPosition() {
        if (mMediaplayer != null) {
            return mMediaplayer.getBufferedPosition();
        } else {
            return 0;
        }
    }

    @Override
    public long getCurrentPosition() {
        if (mMediaplayer != null) {
            return mMediaplayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    @Override
    public void setGyroEnabled(boolean enabled) {
        if (mMediaplayer != null) {
            mMediaplayer.setGyroEnabled(enabled);
        }
    }

    @Override
    public void play() {
        // Checking isPlaying first makes a repeated play request a no-op.
        if (mMediaplayer != null && !mMediaplayer.isPlaying()) {
            mMediaplayer.play();
        }
    }

    @Override
    public boolean isGyroEnabled() {
        if (mMediaplayer != null) {
            return mMediaplayer.isGyroEnabled();
        } else {
            return false;
        }
    }

    @Override
    public boolean isDualScreenEnabled() {
        if (mMediaplayer != null) {
            return mMediaplayer.isDualScreenEnabled();
        } else {
            return false;
        }
    }

    @Override
    public void toolbarTouch(boolean isTouch) {
        if (mMediaplayer != null) {
            mMediaplayer.cancelHideToolbar();
        }
    }

    @Override
    public void pause() {
        if (mMediaplayer != null && mMediaplayer.isPlaying() == true) {
            mMediaplayer.pause();
        }
    }

    @Override
    public void seekTo(long msec) {
        if (mMediaplayer != null) {
            mMediaplayer.seekTo(msec);
        }
    }

    @Override
    public void setDualScreenEnabled(boolean enabled) {
        if (mMediaplayer != null) {
            mMediaplayer.setDualScreenEnabled(enabled);
        }
    }

    @Override
    public void toFullScreen() {
        // Only requests landscape; the layout itself changes when onConfigurationChanged fires.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }


    private void back() {
        this.releasePlayer();
        this.finish();
    }

    /**
     * Takes w as the short screen side and h as the long one, then sets height to w*w/h so the
     * full-width window has the screen's aspect turned sideways; e.g. 1080x1920 gives
     * 1080*1080/1920 = 607 pixels by integer division.
     */
    private void getSmallPlayHeight() {
        // A nonzero height means it was already computed, so display size changes are not picked
        // up.
        if (this.SmallPlayH != 0) {
            return;
        }
        int w = this.getWindowManager().getDefaultDisplay().getWidth();
        int h = this.getWindowManager().getDefaultDisplay().getHeight();
        if (w > h) {
            int wh = w;
            w = h;
            h = wh;
        }
        this.SmallPlayH = w * w / h;
    }

    public void tongjiTeacher(String title) {
        HashMap<String, String> map = new HashMap<>();
        map.put("proid#3", projectid);//学习项目id
        map.put("courseid#4", projectCourseId);//课包id
        map.put("resourceid#5",resourceId);//课程id
    }


    /**
     * Reports run on this background thread through the presenter, and each loop checks key and
     * its own identity both before and after sleeping.
     */
    class TimeThread extends Thread {
        @Override
        public void run() {
            while (!key && timeThread == this) {
                try {
                    // An interrupt only prints the trace and falls through to the checks, so it
                    // can cause an early report.
                    Thread.sleep(300000);//每5分钟上报一次学习时长
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!key && timeThread == this) {
                    if (reportLearnTimeFlag == 0) {
                        return;
                    }
                    // The count is cumulative since resume, not since the last report: five and
                    // ten minutes after resume it sends 300 and then 600.
                    timeCount = (System.currentTimeMillis() - startTime) / 1000;
                    getPresenter().reportLearntime(stepId, resourceId, projectCourseId, timeCount + "");
                }
            }
        }
    }

    /**
     * Restarts the count so that later reports and the pause report measure from this moment.
     */
    public void resetStartTime() {
        startTime = System.currentTimeMillis();
    }

}
