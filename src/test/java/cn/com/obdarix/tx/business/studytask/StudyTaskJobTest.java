/*
 * Robolectric tests that drive the study-task screens from teacher01's home page, which setUp
 * obtains through the public static home() so that other tests can reuse it. Each test opens the
 * task list with open, then reaches rows by their exact visible text through click and find. route
 * checks the Intent that a step row starts: its target class and the params1, params2 and params3
 * extras. Server calls made straight through TApplication.getServerAPI() change what the screens
 * load afterwards, so they have to run before the screens are opened.
 */
package cn.com.obdarix.tx.business.studytask;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import cn.com.obdarix.tx.AppRun;
import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BasePresenter;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.business.disscuss.DisscussActivity;
import cn.com.obdarix.tx.business.studystatistics.StudyStatisticsActivity;
import cn.com.obdarix.tx.business.studytask.choosecourse.ChooseCourseActivity;
import cn.com.obdarix.tx.business.studytask.course.CourseActivity;
import cn.com.obdarix.tx.business.studytask.guide.StudyGuideInfoActivity;
import cn.com.obdarix.tx.business.studytask.homework.DoHomeWorkActivity;
import cn.com.obdarix.tx.business.studytask.progress.CourseProgressActivity;
import cn.com.obdarix.tx.business.task.AskDetailActivity;
import cn.com.obdarix.tx.business.task.TaskActivity;
import com.zenveren.utils.PrivacyActivityDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Study tasks from the home page of the seeded teacher01: stage tabs and step routing by tool type, the
 * information step with its ask detail, course progress after a learn-time report, study statistics.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyTaskJobTest {

    /**
     * The home activity that each test starts from; setUp replaces it before every test.
     */
    private Activity main;

    @Before
    public void setUp() {
        main = home();
    }

    /** teacher01's home page with its data, once the privacy terms it shows are agreed. */
    public static Activity home() {
        AppRun.fresh();
        Activity main = AppRun.login("teacher01", "Teach@2024");
        // The home page counts as ready once its texts include "100分" and it has started another
        // activity. That started activity is the one checked just below as the privacy dialog.
        assertTrue(AppRun.waitFor(() -> AppRun.texts(main).contains("100分") && shadowOf(main).peekNextStartedActivity() != null));
        Activity privacy = AppRun.next(main);
        assertEquals(PrivacyActivityDialog.class, privacy.getClass());
        // Agreeing to the terms means clicking the dialog's submit button, looked up by the
        // library's own R class rather than the app's.
        privacy.findViewById(com.zenveren.R.id.btn_dialog_submit).performClick();
        // The condition is already true and the result is ignored, so the call is made only for
        // its waiting, letting the work queued by the agree click proceed before main is returned.
        AppRun.waitFor(() -> true);
        return main;
    }

    @Test
    public void stagesShowAsTabsAndEachToolTypeOpensItsScreen() {
        // the choice step is the last open one of stage 1: once submitted, stage 2 is the current stage
        HashMap<String, String> choice = new HashMap<>();
        // Submitting the choice directly, signed through signPost, and blocking on first() for the
        // response makes the server hold it before TaskActivity loads its stages.
        choice.put("stepId", "1102");
        choice.put("chooseCourseStepIds", "501,503");
        TApplication.getServerAPI().chooseCourseSubmit(BasePresenter.signPost(choice)).toBlocking().first();

        TaskActivity task = open(main, R.id.home_study_layout);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(task).contains("学时统计")));
        ViewPager pager = task.findViewById(R.id.pager);
        // The tabs are taken as the first three texts on the screen, so this check depends on the
        // stage tabs coming first in view order.
        List<String> tabs = AppRun.texts(task).subList(0, 3);
        assertEquals(Arrays.asList("第一阶段：研修准备", "第二阶段：课程学习", "第三阶段：研讨交流"), tabs);
        // Page 1 is the second stage, which becomes current once the choice step of stage 1 has
        // been submitted above.
        assertEquals(1, pager.getCurrentItem());
        // The last argument is the expected params2 extra: 1 for these stage-2 and stage-3 rows, 2
        // for the stage-1 rows checked further down.
        route(task, "信息技术与课堂教学融合", CourseActivity.class, "1104", 1);
        route(task, "微课设计与制作", CourseActivity.class, "1105", 1);
        route(task, "学时统计", CourseProgressActivity.class, "1106", 1);

        click(task, "第一阶段：研修准备");
        assertEquals(0, pager.getCurrentItem());
        // "已选2门课程" can only show because of the two course ids submitted at the start of this
        // test.
        assertTrue(AppRun.waitFor(() -> AppRun.texts(task).contains("已选2门课程")));
        route(task, "研修指南", StudyGuideInfoActivity.class, "1101", 2);
        route(task, "选修课程选择", ChooseCourseActivity.class, "1102", 2);
        route(task, "个人研修计划", DoHomeWorkActivity.class, "1103", 2);

        // to the research tab and back (Robolectric's TabHost takes no tab clicks: select as a click does)
        TabHost host = task.findViewById(android.R.id.tabhost);
        // Tab 1 holds a different list, so the stage-1 row "研修指南" must not appear among the texts
        // while it is selected.
        host.setCurrentTab(1);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(task).contains("信息技术应用专题研讨")));
        assertFalse(AppRun.texts(task).contains("研修指南"));
        host.setCurrentTab(0);
        AppRun.waitFor(() -> true);
        // Coming back to tab 0 leaves the pager on the page it was left on, page 0.
        assertEquals(0, pager.getCurrentItem());
        click(task, "第三阶段：研讨交流");
        assertEquals(2, pager.getCurrentItem());
        assertTrue(AppRun.waitFor(() -> AppRun.texts(task).contains("研修总结")));
        route(task, "主题研讨：信息技术如何提高课堂效率", DisscussActivity.class, "1107", 1);

        // The title's back button finishes TaskActivity and sets RESULT_OK as its result.
        task.findViewById(R.id.task_title_back).performClick();
        AppRun.waitFor(() -> true);
        assertTrue(task.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(task).getResultCode());
    }

    @Test
    public void aFailedLoadOffersARetryUntilTheStagesCome() throws Exception {
        // With the server stopped, loading the stages fails, and the screen offers the "我再试试"
        // retry text instead of the tabs.
        AppRun.server.stop();
        TaskActivity task = open(main, R.id.home_study_layout);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(task).contains("我再试试")));
        // the retry fails as well and is offered again
        click(task, "我再试试");
        assertTrue(AppRun.waitFor(() -> AppRun.texts(task).contains("我再试试")));
        // The retry after the restart succeeds, and the first stage tab replaces the retry text.
        AppRun.restart();
        click(task, "我再试试");
        assertTrue(AppRun.waitFor(() -> AppRun.texts(task).contains("第一阶段：研修准备")));
    }

    @Test
    public void informationStepShowsItsContentAndOpensAskDetailAndDiscussion() {
        TaskActivity task = open(main, R.id.home_study_layout);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(task).contains("研修指南")));
        click(task, "研修指南");
        StudyGuideInfoActivity info = AppRun.next(task);
        // Waiting for the PDF's name makes sure the guide content has loaded before its first four
        // texts are compared.
        assertTrue(AppRun.waitFor(() -> AppRun.texts(info).contains("研修指南.pdf")));
        assertEquals(Arrays.asList("资料阅读", "环节时间:2024-09-01 00:00:00-2030-12-31 23:59:59", "完成要求:阅读即可完成",
                "环节描述:了解本次研修的目标、安排与考核方式。"), AppRun.texts(info).subList(0, 4));

        // The header opens AskDetailActivity, which shows the same requirement, time and
        // description as the info screen but without their labels.
        info.findViewById(R.id.head_layout).performClick();
        AppRun.waitFor(() -> true);
        Activity ask = AppRun.next(info);
        assertTrue(ask instanceof AskDetailActivity);
        assertTrue(AppRun.texts(ask).containsAll(Arrays.asList("阅读即可完成", "2024-09-01 00:00:00-2030-12-31 23:59:59",
                "了解本次研修的目标、安排与考核方式。")));

        info.findViewById(R.id.title_right_layout).performClick();
        // The Intent is only read from the queue here and is not launched; it carries the step id
        // and the same id prefixed with "g".
        Intent discuss = shadowOf(info).getNextStartedActivity();
        assertEquals(DisscussActivity.class.getName(), discuss.getComponent().getClassName());
        assertEquals("1101", discuss.getStringExtra("params1"));
        assertEquals("g1101", discuss.getStringExtra("params2"));
    }

    @Test
    public void courseProgressShowsTheReportedLearnTime() {
        // 20 minutes on the elective course, reported as its player does
        HashMap<String, String> report = new HashMap<>();
        report.put("stepId", "1105");
        report.put("projectCourseId", "pc1105");
        // learnTime is in seconds: 1200 s is the 20 minutes that appear below as 已学20分钟.
        report.put("learnTime", "1200");
        TApplication.getServerAPI().reportLearntime(BasePresenter.signPost(report)).toBlocking().first();

        TaskActivity task = open(main, R.id.home_study_layout);
        // 45 is the 25 minutes already on the other course (已学25分钟 below) plus the 20 reported,
        // measured against the 60 minutes required.
        assertTrue(AppRun.waitFor(() -> AppRun.texts(task).contains("已学45/60分钟")));
        click(task, "学时统计");
        CourseProgressActivity progress = AppRun.next(task);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(progress).contains("微课设计与制作")));
        // The whole text list is compared, so any extra, missing or reordered text on the progress
        // screen fails the test.
        assertEquals(Arrays.asList("学时", "已学时间:45分钟/要求60分钟(未完成)", "完成要求:\t累计学习满60分钟",
                "环节时间:2024-09-15 00:00:00-2030-12-31 23:59:59",
                "信息技术与课堂教学融合", "3.00学时", "已学25分钟", "最低学时90分钟,最高学时180分钟",
                "微课设计与制作", "2.50学时", "已学20分钟", "最低学时60分钟,最高学时150分钟"), AppRun.texts(progress));
    }

    @Test
    public void studyStatisticsShowTheScoresOfTheHomePage() {
        main.findViewById(R.id.home_progress_layout).performClick();
        AppRun.waitFor(() -> true);
        StudyStatisticsActivity stats = AppRun.next(main);
        // The total is the sum of the three earned parts: 10.00 + 0.00 + 10.00 gives 20.0.
        assertEquals(Arrays.asList("学情统计", "总成绩: 20.0分", "学习成绩每日凌晨更新",
                "资料学习", "10.00/", "10分", "已完成1/1", "课程学习", "0.00/", "40分", "已完成0/3",
                "选课与作业", "10.00/", "30分", "已完成1/3"), AppRun.texts(stats));
    }

    /**
     * Clicks the entry view and returns the activity that was started from it; A is unchecked, so
     * the caller's variable type decides the cast.
     */
    private static <A extends Activity> A open(Activity from, int entry) {
        from.findViewById(entry).performClick();
        AppRun.waitFor(() -> true);
        return AppRun.next(from);
    }

    /** Clicks the step row by its name and checks the screen it starts with the step's extras. */
    private static void route(Activity task, String step, Class<?> screen, String stepId, int status) {
        click(task, step);
        Intent started = shadowOf(task).getNextStartedActivity();
        // Each assertion carries the step name as its message, so a failure shows which row routed
        // wrongly.
        assertNotNull(step, started);
        assertEquals(step, screen.getName(), started.getComponent().getClassName());
        assertEquals(stepId, started.getStringExtra("params1"));
        // The default of -1 makes a missing params2 extra fail against any expected status.
        assertEquals(status, started.getIntExtra("params2", -1));
        assertEquals(step, started.getStringExtra("params3"));
    }

    /** Clicks the list row (or the clickable view) that shows the text. */
    public static void click(Activity activity, String text) {
        View v = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        // The walk climbs to the first ancestor with a click listener, but it stops at a view
        // whose parent is a RecyclerView, which is the row itself. It also stops at the top of the
        // hierarchy, where performClick has no effect if the view has no listener.
        while (v.getParent() instanceof View && !(v.getParent() instanceof RecyclerView) && !v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        AppRun.waitFor(() -> true);
    }

    public static View find(View v, String text) {
        // Only shown TextViews whose text matches exactly count. The search is depth-first, so
        // when the same text appears twice, the earlier one in child order is found.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
