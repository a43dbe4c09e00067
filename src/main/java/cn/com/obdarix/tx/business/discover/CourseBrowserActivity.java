/*
 * Shows a course resource in the base browser's web view and reports study progress through
 * CourseBrowserPresenter. Intent extras pick the mode. Course type 0 only submits a study record,
 * and only when isStudy is 0. Other types carry step and project-course ids used for learn-time
 * and breakpoint reports. Each onResume records a start time and starts a TimeThread that reports
 * elapsed seconds every five minutes; onPause stops it and reports the total. A JavaScript bridge
 * named java_obj receives page HTML and swaps the web view for a notice when the page embeds
 * Flash.
 */
package cn.com.obdarix.tx.business.discover;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.factory.studytask.LearnBean;

import com.zenveren.base.BrowserActivity;
import com.zenveren.presenter.RequiresPresenter;

@RequiresPresenter(CourseBrowserPresenter.class)
public class CourseBrowserActivity extends BrowserActivity<CourseBrowserPresenter> {

    private int courseType;//课程类型
    private int reportLearnTimeFlag;//是否上报学习时长
    private String resourceId;

    /**
     * Defaults to 2, which skips the breakpoint report in initView. For non-zero course types it
     * is replaced by the intent extra, which defaults to 0.
     */
    private int studyStatus = 2;
    private String stepId;
    private String projectCourseId;
    private TimeThread timeThread;
    /**
     * startTime is reset on each resume. timeCount holds the seconds since then and is written by
     * both the timer thread and onPause.
     */
    private long timeCount, startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
        initView();
    }

    private void getIntentData() {
        resourceId = getIntent().getStringExtra("resourceId");
        courseType = getIntent().getIntExtra("courseType", 0);
        // For course type 0, a non-zero isStudy returns early, so a record is submitted only for a
        // resource that has not been studied yet.
        if (courseType == 0) {
            int isStudy = getIntent().getIntExtra("isStudy", 0);
            if (isStudy != 0) {
                return;
            }

            String courseId = getIntent().getStringExtra("courseId");
            getPresenter().submitRecord(resourceId, courseId);
        } else {
            stepId = getIntent().getStringExtra("stepId");
            projectCourseId = getIntent().getStringExtra("projectCourseId");
            studyStatus = getIntent().getIntExtra("studyStatus", 0);
            reportLearnTimeFlag = getIntent().getIntExtra("reportLearnTimeFlag", 0);
        }
    }

    @JavascriptInterface
    private void initView() {

        // The bridge is registered from a Runnable posted to the main thread 20 ms later, after
        // onCreate has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "java_obj");
            }
        }, 20);

        // Restores learn time saved under projectCourseId + resourceId (for example "p1" and "r9"
        // give the key "p1r9") and reports it again. This happens only when the stored entry's
        // resourceId matches. tempLeanrTime keeps the saved value so the presenter can add it to
        // the next report's local copy.
        if (courseType != 0 && reportLearnTimeFlag != 0) {
            String dbKey = projectCourseId + resourceId;
            LearnBean learnBean = getPresenter().getLearnBean(dbKey);
            if (learnBean != null && !TextUtils.isEmpty(learnBean.getLearnTime()) && TextUtils.equals(learnBean.getResourceId(), resourceId)) {
                getPresenter().tempLeanrTime = Integer.valueOf(learnBean.getLearnTime());
                getPresenter().reportLearntime(stepId, resourceId, projectCourseId, learnBean.getLearnTime());
            }
        }

        // Sends an opening breakpoint with breakpoint "0", learn time "0" and the last two flags
        // "1", unless studyStatus is 2.
        if (courseType != 0 && studyStatus != 2) {
            getPresenter().reportBreakpoint(stepId, resourceId, projectCourseId, "0", "0", "1", "1");
        }
    }

    @Override
    protected void onResume() {
        // Each resume starts a fresh TimeThread and resets startTime, so later reports count only
        // the current visible period. Integer division truncates: a pause 125 900 ms later reports
        // "125".
        startTime = System.currentTimeMillis();
        timeThread = new TimeThread();
        timeThread.start();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing key makes the timer thread exit after its current sleep instead of reporting.
        // The total is then sent here.
        if (courseType != 0 && reportLearnTimeFlag != 0) {
            timeThread.setKey(false);
            timeCount = (System.currentTimeMillis() - startTime) / 1000;
            getPresenter().reportLearntime(stepId, resourceId, projectCourseId, timeCount + "");
        }

    }

    class TimeThread extends Thread {
        /**
         * volatile, so the loop sees the setKey(false) made on the main thread.
         */
        private volatile boolean key = true;

        @Override
        public void run() {
            while (key) {
                try {
                    // Waits 300000 ms, five minutes, between reports. An interrupt only ends the
                    // sleep early, and the key check still runs.
                    Thread.sleep(300000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Checking key again after the sleep skips the report if the activity paused
                // meanwhile. A zero reportLearnTimeFlag ends the thread without reporting. The
                // value sent is cumulative since startTime: 300 after the first interval, 600
                // after the second.
                if (key) {
                    if (reportLearnTimeFlag == 0) {
                        return;
                    }
                    timeCount = (System.currentTimeMillis() - startTime) / 1000;
                    getPresenter().reportLearntime(stepId, resourceId, projectCourseId, timeCount + "");
                }
            }
        }

        public boolean isKey() {
            return key;
        }

        public void setKey(boolean key) {
            this.key = key;
        }
    }

    public class InJavaScriptLocalObj {
        @JavascriptInterface
        public void getSource(String html) {
            // Flash is detected by substring. The HTML must contain "object" and also "swf" or
            // "flash", and the match is case-sensitive.
            boolean isFlashView = false;
            if (html.contains("object")) {
                if (html.contains("swf") || html.contains("flash")) {
                    isFlashView = true;
                }
            }
            if (isFlashView) {
                showToast("不支持");
                // getSource is called on the JavaScript bridge thread, so the view swap is posted
                // to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Replaces the web view with the error layout filling the parent, and its
                        // text tells the user to study this course on the PC side.
                        mViewParent.removeView(mWebView);
                        View emptyView = LayoutInflater.from(CourseBrowserActivity.this)
                                .inflate(R.layout.error_data_view, null);
                        TextView viewById = (TextView) emptyView.findViewById(R.id.tv_empty);
                        viewById.setText("暂不支持该格式，请前往pc端学习本课程内容");
                        mViewParent.addView(emptyView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams
                                .MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    }
                });
            }
        }
    }
}
