/*
 * Plays one course video in the GSY player on the Exo core, starting from a supplied or locally
 * stored position, with a speed popup and optional fullscreen. Each span between a play or resume
 * callback and a stop or pause adds whole seconds to totalLearnTime. A single-thread scheduler
 * every five minutes, and onPause, push that total and the current position to
 * CoursePlayPresenter, but only for a teacher whose intent set reportLearnTimeFlag. A Handler
 * separately posts a watch-check dialog after a random number of minutes; showing it pauses
 * playback and timing, and confirming resumes both and arms the next check. A successful
 * learn-time report calls back into resetLearnTime, so each report carries only the seconds since
 * the previous success.
 */
package cn.com.obdarix.tx.business.tmediaplayer;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseActivity;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.factory.studytask.LearnBean;
import cn.com.obdarix.tx.utils.PreferencesHelper;

import com.zenveren.common.view.CustomDialog;
import com.zenveren.presenter.RequiresPresenter;
import com.zenveren.utils.DialogManager;
import com.zenveren.utils.LogUtil;
import com.zenveren.utils.NetWorkUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/*
* 学习的视频播放界面
* */
@RequiresPresenter(CoursePlayPresenter.class)
public class CourseGSYVideoPlayActivity extends BaseActivity<CoursePlayPresenter> {
    //5分钟上传一次
    private final int REPORT_TIME = 5;
    //是否需要上传记录
    private int reportLearnTimeFlag;
    //自动更新上报学习记录
    private ScheduledExecutorService newScheduledThreadPool;
    private String stepId;
    private String mResUrl = "";//播放的连接
    private String mResName;//播放的视频名称
    SampleVideo mVideoPlayer;
    OrientationUtils orientationUtils;//方向控制 横屏切换时候模拟点击back
    /**
     * Start position from the intent, in seconds; init lets any nonzero value replace the locally
     * stored position.
     */
    private float breakpoint;//跳过
    private String projectCourseId;
    private String courseId;
    private String resourceId;
    private int courseType;
    private int isStudy;

    private boolean isTeacher = false;
    private boolean isPause = true;
    private boolean isFlag = false;//标记页面是播放完毕，还是从暂停中返回
    /**
     * Wall-clock milliseconds when the current play span began; 0 means no span is open, so stop
     * or pause calls then add nothing.
     */
    private long startTime;//记录开始的时间
    /**
     * Whole seconds watched since the last successful learn-time report; resetLearnTime zeroes it.
     */
    private int  totalLearnTime;//记录已经学习的时间
    /**
     * Sent with each breakpoint report; it holds 0 until onDestroy sets ERROR_EXIT.
     */
    private int  exitCode;

    /**
     * Created lazily by scheduleRemindTask and bound to the looper of the thread that first calls
     * it; it only ever carries runnableTask posts.
     */
    private Handler mHandler;

    private static final int ERROR_EXIT = 1;//退出页面时的exitCode
    /**
     * Bound for the fallback reminder delay: nextInt(16) + 15 gives 15 to 30 minutes.
     */
    private static final int SCHEDULE_TIME = 16;

    //移动网络提示弹窗的按钮处理
    DialogInterface.OnClickListener myListener = new DialogInterface.OnClickListener() {

        // Positive starts playback and sets the app-wide flag so the prompt is not shown again;
        // negative closes the screen without init, so the player is never set up.
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            switch (which) {
                case Dialog.BUTTON_POSITIVE: //yes button

                    init();
                    TApplication.isMobileNet =true;
                    break;

                case Dialog.BUTTON_NEGATIVE://no button

                    finish();
                    break;

                default:
                    break;
            }
        }
    };

    private PlaySpeedPopUtil speedPopUtil;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent data has to be read first, because init uses resourceId, breakpoint, the URL and
        // the name.
        getIntentData();
        setContentView(R.layout.activity_play);
        //更改播放内核为exo播放器
        PlayerFactory.setPlayManager(ExoPlayerManager.class);
        mVideoPlayer = (SampleVideo) findViewById(R.id.video_player);

        // With network type 2 or 3 and no earlier acceptance, init waits for the dialog's answer;
        // otherwise playback starts at once.
        if (!TApplication.isMobileNet && (NetWorkUtils.GetNetype(TApplication.getInstance().getApplicationContext()) == 2 ||
                NetWorkUtils.GetNetype(TApplication.getInstance().getApplicationContext()) == 3)) {
            DialogManager.showNormalDialog(CourseGSYVideoPlayActivity.this, "提示", "您当前处于移动网络下，是否确认此操作？","我是土豪，不介意","稍后再看",myListener);
            return;
        }else {
            init();
        }
    }

    private void getIntentData(){
        mResName = getIntent().getExtras().getString("videoname");
        mResUrl = getIntent().getExtras().getString("videopath");
        isTeacher = getIntent().getBooleanExtra("isTeacher", false);
        stepId = getIntent().getStringExtra("stepId");
        reportLearnTimeFlag = getIntent().getIntExtra("reportLearnTimeFlag", 0);
        breakpoint = getIntent().getFloatExtra("breakpoint", 0f);
        projectCourseId = getIntent().getStringExtra("projectCourseId");
        resourceId =  getIntent().getStringExtra("resourceId");
        courseId =  getIntent().getStringExtra("courseId");
        courseType = getIntent().getIntExtra("courseType", 0);
        isStudy = getIntent().getIntExtra("isStudy", 0);
    }

    /**
     * Six rates, fastest first; only 1.0X is created marked as selected.
     */
    private List<SpeedBean> buildOptions() {
        List<SpeedBean> list = new ArrayList<>();
        SpeedBean speed1 =new SpeedBean("2.0X",2.0f, false);
        SpeedBean speed25 = new SpeedBean("1.75X",1.75f,false);
        SpeedBean speed2 = new SpeedBean("1.5X",1.5f,false);
        SpeedBean speed15 = new SpeedBean("1.25X",1.25f,false);
        SpeedBean speed1X = new SpeedBean("1.0X",1.0f,true);
        SpeedBean speedHalf = new SpeedBean("0.75X",0.75f,false);
        list.add(speed1);
        list.add(speed25);
        list.add(speed2);
        list.add(speed15);
        list.add(speed1X);
        list.add(speedHalf);
        return list;
    }
    private void init() {
        //获取断点数据，如果分享了以分享的为主
        int breakPointd = PreferencesHelper.getInstance().getBreakpoint(resourceId);
        // The cast binds before the multiply, so 12.7 seconds becomes 12 * 1000 = 12000 ms, and
        // this nonzero value replaces the stored one.
        int breakPoints = (int)breakpoint * 1000;
        if (breakPoints != 0) {
            breakPointd = breakPoints;
        }
        //设置控制条的隐藏时间 这里是10秒
        mVideoPlayer.setDismissControlTime(10000);
        //seekOnStart用法 变量是毫秒
        System.out.println("跳过："+ breakPointd);
        // A position of 0 or less leaves playback starting from the beginning.
        if (breakPointd > 0) {
            mVideoPlayer.setSeekOnStart(breakPointd);
        }
        //视频上传服务
        if (newScheduledThreadPool == null) {
            newScheduledThreadPool = new ScheduledThreadPoolExecutor(1);
        }
        // The first periodic report runs five minutes after init, and each later one five minutes
        // after the previous run ends.
        scheduleUploadTask();

        // Picking a rate applies it to the player and closes the popup.
        speedPopUtil = new PlaySpeedPopUtil(this, buildOptions(), new Action1<SpeedBean>() {
            @Override
            public void call(SpeedBean speedBean) {
                mVideoPlayer.setSpeed(speedBean.getSpeed());
                speedPopUtil.hidePop();
            }
        });

        //倍速控制 自定义标题
        View v_speed = mVideoPlayer.findViewById(R.id.speed);
        v_speed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speedPopUtil.showPop(v_speed);
            }
        });
        // Closes the speed popup whenever the player hides its controls, so it does not stay open
        // over the video.
        mVideoPlayer.setHideAllViewAction(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                speedPopUtil.hidePop();
            }
        });
        //设置播放URL
        mVideoPlayer.setUp(mResUrl, false, mResName);
        //是否显示wifi提示
        mVideoPlayer.setNeedShowWifiTip(true);
        //全屏时是否显示锁屏按钮
        mVideoPlayer.setNeedLockFull(true);

        //增加title
        mVideoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        mVideoPlayer.getBackButton().setVisibility(View.VISIBLE);

        //设置旋转
        orientationUtils = new OrientationUtils(this, mVideoPlayer);
        // Rotation cannot switch to fullscreen; the fullscreen button still toggles it through
        // resolveByClick.
        orientationUtils.setEnable(false);//暂时禁止转全屏
        mVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
            }
        });

        //是否可以滑动调整
        mVideoPlayer.setIsTouchWiget(true);
        mVideoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mVideoPlayer.startPlayLogic();

        //提交打卡记录，上报本地保存的学习时间
        handleSomethingElse();

        //判断当前播放完成
        mVideoPlayer.setGSYVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                // Once the reported position reaches the duration, completion handling is
                // triggered from here.
                if (currentPosition >= duration) {
                    mVideoPlayer.onAutoCompletion();
                }

            }
        });
        // Prepare and both resume paths open a timing span and arm the watch check; both stop
        // paths close the span and cancel the check, so paused time is not counted.
        mVideoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                onVideStart();

                scheduleRemindTask();
            }

            @Override
            public void onClickStop(String url, Object... objects) {
                super.onClickStop(url, objects);
                onVideoStop();

                stopRemindTask();
            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {
                super.onClickStopFullscreen(url, objects);

                onVideoStop();

                stopRemindTask();
            }

            @Override
            public void onClickResume(String url, Object... objects) {
                super.onClickResume(url, objects);

                onVideStart();

                scheduleRemindTask();
            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {
                super.onClickResumeFullscreen(url, objects);

                onVideStart();

                scheduleRemindTask();
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                // Completion cancels the pending watch check, so no dialog appears after the video
                // has ended.
                isFlag = true;//判断是播放完成

                stopRemindTask();
            }
        });
    }

    //处理和打卡有关的逻辑
    private void handleSomethingElse() {
        //如果是老师需要把学习时间上报过去，然后判断是否是新逻辑，
        //新逻辑上传打卡记录 courseType  0点播  1研讨课
        if (courseType == 0 && isStudy==0 && (!TextUtils.isEmpty(resourceId) || !TextUtils.isEmpty(courseId))) {
            getPresenter().submitRecord(resourceId, courseId);
        }

        if (isTeacher) {
            //url 和projectCourseId id 保存学习时间
            String url_projectCourseId = projectCourseId + resourceId;
            LearnBean learnBean = getPresenter().getLearnBean(url_projectCourseId);
            if (learnBean != null) {
                // A time left by an earlier failed report is resent only when its ids match this
                // screen; a record zeroed after a success holds "0", which reportLearntime skips.
                if (!TextUtils.isEmpty(learnBean.getLearnTime()) && TextUtils.equals(learnBean.getResourceId(), resourceId) && TextUtils.equals(projectCourseId, learnBean.getProjectCourseId())) {
                    LogUtil.i("TAG", "LearnBean = " + learnBean.toString());
                    getPresenter().tempLeanrTime = Integer.valueOf(learnBean.getLearnTime());
                    //上报学习时间和断点
                    getPresenter().reportLearntime(stepId, resourceId, projectCourseId, learnBean.getLearnTime());
                }
            }
        }
    }

    //视频上传服务
    private void scheduleUploadTask() {
        // The timer thread does not touch the player or the timing fields; it hands onViewPause to
        // the UI thread, where the play callbacks also change startTime and totalLearnTime.
        newScheduledThreadPool.scheduleWithFixedDelay(new Runnable() {
                                          @Override
                                          public void run() {
                                              runOnUiThread(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      onViewPause();
                                                  }
                                              });
                                          }
                                      }
                , REPORT_TIME, REPORT_TIME, TimeUnit.MINUTES);
    }

    private void onVideStart() {
        startTime = System.currentTimeMillis();
    }

    private void onVideoStop() {
        long endTime = System.currentTimeMillis();
        // A span is counted only when one is open and the clock has moved forward since it began.
        if (startTime > 0 && endTime > startTime) {
            // The cast binds before the division, and the sub-second remainder is dropped, e.g.
            // 90500 ms adds 90. startTime is cleared so the stopped span is never counted.
            int tempTime =(int) ( endTime- startTime) / 1000;
            totalLearnTime += tempTime;
            startTime = 0;
        }
    }
    //在这个方法中处理视频的暂停，需要记录这个时间点的一些参数信息
    //目前上报机制是5分钟一次
    private void onViewPause(){
        long endTime = System.currentTimeMillis();
        if (startTime > 0 && endTime > startTime) {
            int tempTime =(int) (endTime - startTime) / 1000;
            totalLearnTime += tempTime;
            // Unlike onVideoStop, the span restarts at endTime instead of closing, so playback
            // that continues after a periodic report keeps counting; e.g. a span from 0 to 300000
            // ms adds 300 and the next span starts at 300000.
            startTime = endTime;
        }

        //老师的上报时长
        if (isTeacher) {
            // Time is still accumulated above, but nothing is sent unless the intent gave
            // reportLearnTimeFlag a nonzero value.
            if (reportLearnTimeFlag == 0) return;

            reportTime();//学习时间上传到服务器
        }
    }

    //上传学习的数据到服务器
    private void reportTime() {
        //上报学习时间
        getPresenter().reportLearntime(stepId, resourceId, projectCourseId, totalLearnTime +"");
        //上报学习断点
        getPresenter().reportBreakpoint(stepId, resourceId, projectCourseId, mVideoPlayer.getCurrentPositionWhenPlaying()/1000 +"", totalLearnTime +"", exitCode +"", "0");
    }

    /**
     * Called by the presenter after a learn-time report succeeds: the sent total is dropped and,
     * if the player is still playing, a new span opens now so no second is counted twice.
     */
    public void resetLearnTime() {
        if (mVideoPlayer.getCurrentPlayer().isInPlayingState()) {
            startTime = System.currentTimeMillis();
        } else {
            startTime = 0;
        }
        totalLearnTime = 0;
    }
    //重置上次记录时间的全局变量，说明是继续播放
    private void onViewResume(){
        // A span is reopened only when the player is playing; otherwise startTime is left as it
        // was.
        if (mVideoPlayer.getCurrentPlayer().isInPlayingState()) {
            startTime = System.currentTimeMillis();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the player, settles timing and may report, then cancels the watch check so it
        // cannot fire while the screen is in the background.
        mVideoPlayer.onVideoPause();
        onViewPause();
        stopRemindTask();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the player and arms the watch check with a new random delay.
        mVideoPlayer.onVideoResume();
        onViewResume();
        scheduleRemindTask();
    }

    @Override
    protected void onStop(){
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The executor and the Handler's pending posts are stopped before the players are
        // released, so no periodic report or watch check runs against released players.
        shutDownThreadPool();

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        exitCode = ERROR_EXIT;
        if (orientationUtils != null)
            orientationUtils.releaseListener();
        mVideoPlayer.setVideoAllCallBack(null);
        GSYVideoManager.releaseAllVideos();
    }

    private void shutDownThreadPool(){
        if (newScheduledThreadPool != null) {
            newScheduledThreadPool.shutdown();
            newScheduledThreadPool = null;
        }
    }

    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mVideoPlayer.getFullscreenButton().performClick();
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 随机的获取，弹窗提醒时间
     * 多个时间段情况处理--0-5-10-15
     */
    private int getScheduleRemindTime() {
        // Returns minutes. An empty setting gives 15 to 30; a dashed one uses only its first and
        // last parts and picks inclusively between them in either order, e.g. "0-3-5" gives 0 to 5
        // and "10-5" gives 5 to 10; a single number is used as it stands; any exception falls back
        // to 15 to 30.
        Random random = new Random();
        try {
            String popupTime = PreferencesHelper.getInstance().getPopupIntervalTime();
            LogUtil.d("接口给的弹窗时间",popupTime);
            if (TextUtils.isEmpty(popupTime))
                return random.nextInt(SCHEDULE_TIME) + 15;
            else if (popupTime.contains("-")) {//新逻辑 0-3-5
                String[] timeList = popupTime.split("-");//[0,3,5]

                int startTime = Integer.parseInt(timeList[0]);
                int endTime = Integer.parseInt(timeList[timeList.length-1]);
                if (startTime == endTime) return startTime;
                if (startTime < endTime) {
                    int index = endTime - startTime + 1;
                    return startTime + random.nextInt(index);
                } else {
                    int index = startTime - endTime + 1;
                    return endTime + random.nextInt(index);
                }
            } else {//老逻辑是单个数值 10
                return Integer.parseInt(popupTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return random.nextInt(SCHEDULE_TIME) + 15;
        }
    }

    /**
     * 开始定时，到时显示观看验证弹窗
     */
    private void scheduleRemindTask() {
        LogUtil.d("开始scheduleRemindTask");
        int time = getScheduleRemindTime();
        // A delay of 0 minutes means this call arms no watch check.
        if (time == 0)
            return;
        if (mHandler == null) {
            mHandler = new Handler();
        }
        // The runnable is built once and reused, so stopRemindTask and stopNoticeDialog can cancel
        // it by identity through removeCallbacks.
        if (runnableTask == null) {
            //第一步
            runnableTask = new Runnable() {
                @Override
                public void run() { //弹窗通知
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.d("newScheduledThreadPool");
                            final CustomDialog validateDialog = DialogManager.builderCommonDialog(CourseGSYVideoPlayActivity.this, "观看验证", "我出现的时候你在看我吗？");
                            validateDialog.setModel(1);
                            validateDialog.setOrientationLandAuto();
                            validateDialog.setRightBtnListener("确认我在", new CustomDialog.DialogListener() {
                                @Override
                                public void doClickButton(Button button, CustomDialog dialog) {
                                    //第三步
                                    validateDialog.dismiss();
                                    // Confirming dismisses the dialog, then reopens timing,
                                    // resumes the video and posts the next check.
                                    startNoticeDialog();
                                }
                            });

                            // Before the dialog shows, the video is paused, the span is closed and
                            // pending posts are removed, so time spent on the dialog is not
                            // counted.
                            stopNoticeDialog();
                            validateDialog.show();
                        }
                    });
                }
            };
        }
        //第二步
        mHandler.postDelayed(runnableTask, time * 60 * 1000);
    }

    /**
     * 停止定时
     */
    private void stopRemindTask() {
        if (mHandler != null && runnableTask != null) {
            mHandler.removeCallbacks(runnableTask);
        }
    }

    /**
     * 继续播放并重新开始定时
     */
    private void startNoticeDialog() {
        //第四步 重新倒计时
        int time = getScheduleRemindTime();
        // The delay is posted in milliseconds, e.g. 20 minutes gives 20 * 60 * 1000 = 1200000.
        LogUtil.d("弹窗时间",time+"分钟");
        onVideStart();
        mVideoPlayer.onVideoResume();

        if (mHandler != null)
            mHandler.postDelayed(runnableTask, time * 60 * 1000);
    }

    /**
     * 弹窗出来，结束定时
     */
    private void stopNoticeDialog() {
        //第二步 暂停视频，暂停定时
        onVideoStop();
        mVideoPlayer.onVideoPause();
        if (mHandler != null)
            mHandler.removeCallbacks(runnableTask);
    }

    /**
     * Shared by scheduling and cancelling; it stays null until scheduleRemindTask first runs.
     */
    Runnable runnableTask = null;
}
