/*
 * Tests the home screen after login: banner links, notices and briefs, the project introduction
 * and guide, and switching projects. It also checks the reminder screens that stand between an
 * unfinished project and its content. Those reminders are cleared by setting flags on the server's
 * stored user record through reflection, then tapping the screen's check again. Clicks are
 * separated by waitFor with an always-true condition. As the existing @After comment explains,
 * this lets the static click debounce be re-enabled, so a second click in a row is not swallowed.
 */
package cn.com.obdarix.tx.business.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.youth.banner.Banner;
import com.zenveren.base.BrowserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import cn.com.obdarix.tx.AppRun;
import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BasePresenter;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.business.brief.BriefActivity;
import cn.com.obdarix.tx.business.projectintroduce.ProjectIntroduceActivity;
import cn.com.obdarix.tx.business.projectintroduce.guide.ProjectGuideActivity;
import cn.com.obdarix.tx.business.service.OBVersionDownloadService;
import cn.com.obdarix.tx.business.studystatistics.StudyStatisticsActivity;
import cn.com.obdarix.tx.business.task.TaskActivity;
import cn.com.obdarix.tx.business.user.CompletePersonalInformationActivity;
import cn.com.obdarix.tx.business.user.EvaluationRemindActivity;
import cn.com.obdarix.tx.business.user.RemindActivity;
import cn.com.obdarix.tx.factory.discover.BroadSpeak;
import cn.com.obdarix.tx.factory.project.ProjectBean;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home page, banner, payment check and reminders, notices, project introduction and guide, switch project. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {

    @Before
    public void setUp() {
        // Every test starts from AppRun.fresh(), so the users and projects it names are in their
        // initial state.
        AppRun.fresh();
    }

    /** ButterKnife's click debounce is static and re-enabled by a post: let it run before the next test. */
    @After
    public void idle() {
        AppRun.waitFor(() -> true);
    }

    private static MainActivity home(String user) {
        // The home screen is ready once the brief list's adapter has items. Before that, texts and
        // entries may not be in place.
        MainActivity main = AppRun.login(user, "Teach@2024");
        assertTrue(AppRun.waitFor(() -> ((RecyclerView) main.findViewById(R.id.home_brief_recycler)).getAdapter().getItemCount() > 0));
        return main;
    }

    private static void clickRow(Activity a, int listId, int position) {
        RecyclerView rv = a.findViewById(listId);
        assertTrue(AppRun.waitFor(() -> {
            if (rv.getAdapter() == null || rv.getAdapter().getItemCount() <= position) return false;
            // Measures the list at an exact width of 1080 and at most 1920 high, then lays it out,
            // so view holders exist for the visible positions. Position 1, for example, needs at
            // least two adapter items and a laid-out second child.
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            rv.layout(0, 0, 1080, rv.getMeasuredHeight());
            return rv.findViewHolderForAdapterPosition(position) != null;
        }));
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Taps the view until the screen it starts is the given one (the payment answer arrives meanwhile). */
    private static Intent tapUntil(Activity a, int id, Class<?> screen) {
        // A one-element array carries the intent out of the lambda, which cannot assign a local
        // variable.
        Intent[] started = new Intent[1];
        assertTrue(AppRun.waitFor(() -> {
            // Each pass clicks and consumes the next started intent. Intents naming another
            // screen, started before the payment answer arrives, are discarded until one names the
            // wanted screen.
            a.findViewById(id).performClick();
            started[0] = shadowOf(a).getNextStartedActivity();
            return started[0] != null && started[0].getComponent().getClassName().equals(screen.getName());
        }));
        return started[0];
    }

    private static void toast(String text) {
        // The expected text is also the failure message, so a wrong or missing toast shows which
        // one was awaited.
        assertTrue(text, AppRun.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast())));
    }

    /** Sets a flag of the user's project on the stand-in, as the web platform does when a test, choice, questionnaire or payment is done there. */
    private static void doneOnWeb(String user, String projectId, String flag) throws Exception {
        Field f = StubServer.class.getDeclaredField("db");
        f.setAccessible(true);
        Object db = f.get(AppRun.server);
        // Reflection reaches the server's private db and its private find method, which looks up
        // the user by loginName.
        Method find = db.getClass().getDeclaredMethod("find", String.class, String.class, String.class);
        find.setAccessible(true);
        synchronized (db) {
            // Inside the user record, _projects lists the projects. The flag is set to 1 only on
            // the entry whose projectId matches, while holding the db object's monitor.
            for (JsonElement p : ((JsonObject) find.invoke(db, "users", "loginName", user)).getAsJsonArray("_projects")) {
                if (p.getAsJsonObject().get("projectId").getAsString().equals(projectId)) p.getAsJsonObject().addProperty(flag, 1);
            }
        }
    }

    @Test
    public void homeShowsTheProjectAndAPaidProjectOpensTheEntries() {
        MainActivity main = home("teacher01");
        List<String> texts = AppRun.texts(main);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("第二阶段课程已开放", "研修简报（第二期）", "研修简报（第一期）",
                "线上研修学习", "20.0/", "100分")));
        // The banner's first child is its ViewPager, and two pages are expected.
        assertEquals(2, ((ViewPager) ((Banner) main.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_notice_remind).getVisibility());
        main.findViewById(R.id.home_study_layout).performClick();
        assertEquals(TaskActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The pause lets the debounce reset, so the second entry's click is not ignored.
        AppRun.waitFor(() -> true);
        main.findViewById(R.id.home_progress_layout).performClick();
        assertEquals(StudyStatisticsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unpaidProjectOpensThePaymentReminderUntilPaid() throws Exception {
        MainActivity main = home("teacher05");
        // The first taps may start other screens before the payment answer arrives. The reminder's
        // params1 value of 1 is checked here.
        Intent intent = tapUntil(main, R.id.home_study_layout, RemindActivity.class);
        assertEquals(1, intent.getIntExtra("params1", -1));
        // Once the project is known to be unpaid, each of these four entries opens the payment
        // reminder too.
        for (int entry : new int[]{R.id.home_activity_layout, R.id.home_progress_layout, R.id.home_brief_btn, R.id.home_notify_layout}) {
            AppRun.waitFor(() -> true);
            main.findViewById(entry).performClick();
            assertEquals(RemindActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // The reminder is launched from the intent captured by tapUntil, so it gets the same
        // extras the home screen sent.
        RemindActivity remind = AppRun.launch(intent);
        assertTrue(AppRun.texts(remind).contains("缴费提示"));
        assertTrue(AppRun.texts(remind).toString().contains("请先用电脑打开:" + AppRun.server.baseUrl() + "files/payment.html"));
        remind.findViewById(R.id.title_right_layout).performClick();
        // The first check fails while the server still marks the project unpaid. After doneOnWeb
        // sets isPay, the same check finishes the reminder.
        toast("您还未完成缴费");
        doneOnWeb("teacher05", "1", "isPay");
        AppRun.waitFor(() -> true);
        remind.findViewById(R.id.title_right_layout).performClick();
        assertTrue(AppRun.waitFor(remind::isFinishing));
    }

    @Test
    public void bannerClickFollowsItsLink() {
        MainActivity main = home("teacher01");
        ViewPager pager = (ViewPager) ((Banner) main.findViewById(R.id.banner)).getChildAt(0);
        pager.getChildAt(0).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), web.getComponent().getClassName());
        // The first page opens BrowserActivity with the link in params1 and the banner title in
        // params2.
        assertEquals(AppRun.server.baseUrl() + "files/event.html", web.getStringExtra("params1"));
        assertEquals("2024年秋季研修启动", web.getStringExtra("params2"));
        // The jump is made without smooth scrolling. The next line waits until the pager has more
        // than one child, so child 1 exists to click.
        pager.setCurrentItem(1, false);
        AppRun.waitFor(() -> pager.getChildCount() > 1);
        pager.getChildAt(1).performClick();
        // The second page's link is a file, so a download service is started with the file URL
        // under filePath, not a browser.
        Intent download = shadowOf(main).getNextStartedService();
        assertEquals(OBVersionDownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals(AppRun.server.baseUrl() + "files/tx-update.apk", download.getStringExtra("filePath"));
    }

    @Test
    public void noticeListThenDetail() {
        MainActivity main = home("teacher01");
        main.findViewById(R.id.home_notify_layout).performClick();
        NotifyNoticeActivty notices = AppRun.next(main);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(notices).contains("平台使用说明")));
        assertTrue(AppRun.texts(notices).containsAll(Arrays.asList("公告", "第二阶段课程已开放", "关于开展2024年秋季研修的通知")));
        // The notice list shows notices only, with no briefs.
        assertTrue(!AppRun.texts(notices).contains("研修简报（第一期）"));
        clickRow(notices, R.id.brief_recyclerview, 0);
        NotifyNoticeDetailActivity notice = AppRun.next(notices);
        WebView noticeWeb = notice.findViewById(R.id.xwb_content);
        // The detail screen puts the notice HTML into its WebView through loadDataWithBaseURL,
        // which the shadow records, so the content is awaited there.
        assertTrue(AppRun.waitFor(() -> shadowOf(noticeWeb).getLastLoadDataWithBaseURL() != null));
        assertTrue(shadowOf(noticeWeb).getLastLoadDataWithBaseURL().data.contains("第二阶段课程学习已开放"));
        AppRun.waitFor(() -> true);
        main.findViewById(R.id.home_brief_btn).performClick();
        BriefActivity list = AppRun.next(main);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(list).contains("研修简报（第一期）")));
        // Row 1 is clicked before the list's texts are checked, and the list still shows both
        // briefs and no notice.
        clickRow(list, R.id.brief_recyclerview, 1);
        assertTrue(AppRun.texts(list).containsAll(Arrays.asList("研修简报（第二期）", "研修简报（第一期）")));
        assertTrue(!AppRun.texts(list).contains("第二阶段课程已开放"));
        NotifyNoticeDetailActivity detail = AppRun.next(list);
        WebView web = detail.findViewById(R.id.xwb_content);
        assertTrue(AppRun.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("第一阶段参训率达到95%"));
        // A brief shows its extra pictures grid, which is checked only on this detail screen.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ngv_extra_pics).getVisibility());
        assertTrue(AppRun.texts(detail).contains("简报"));
    }

    @Test
    public void projectIntroductionAndGuide() {
        MainActivity main = home("teacher01");
        main.findViewById(R.id.title_right_tv).performClick();
        ProjectIntroduceActivity intro = AppRun.next(main);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(intro).containsAll(Arrays.asList(
                "2024年中小学教师信息技术应用能力提升培训", "信息技术应用工作坊", "张华、孙丽"))));
        intro.findViewById(R.id.project_guide).performClick();
        ProjectGuideActivity guide = AppRun.next(intro);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(guide).contains("平台操作指南")));
        clickRow(guide, R.id.project_guide_recycler, 0);
        assertTrue(AppRun.texts(guide).containsAll(Arrays.asList("操作指南", "平台操作指南")));
        NotifyNoticeDetailActivity detail = AppRun.next(guide);
        // The guide entry opens the same detail screen, which lists its attachment by file name.
        assertTrue(AppRun.waitFor(() -> AppRun.texts(detail).contains("操作指南.pdf")));
    }

    @Test
    public void switchedProjectBecomesTheDefault() {
        MainActivity main = home("teacher07");
        main.findViewById(R.id.btn_changeclazz).performClick();
        SwitchProjectActivity sw = AppRun.next(main);
        // Picking row 1 for this user starts a new main screen. The project with id 3 then becomes
        // the user's default.
        clickRow(sw, R.id.project_list_rv, 1);
        MainActivity next = AppRun.next(sw);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(next).contains("新教师入职培训安排")));
        assertEquals("3", TApplication.getInstance().userBean.defaultProject.getProjectId());
        // project 3 is unpaid: the payment check now answers for it
        tapUntil(next, R.id.home_study_layout, RemindActivity.class);
        AppRun.waitFor(() -> true);
        next.findViewById(R.id.btn_changeclazz).performClick();
        SwitchProjectActivity again = AppRun.next(next);
        RecyclerView rows = again.findViewById(R.id.project_list_rv);
        // Opening the switch screen again and picking row 1 leaves only row 1 marked selected, and
        // the screen finishes.
        clickRow(again, R.id.project_list_rv, 1);
        assertEquals(View.INVISIBLE, rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.select_image).getVisibility());
        assertEquals(View.VISIBLE, rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.select_image).getVisibility());
        assertTrue(again.isFinishing());
    }

    @Test
    public void switchToAProjectWithoutTrainingInfoAsksForIt() {
        MainActivity main = home("teacher01");
        main.findViewById(R.id.btn_changeclazz).performClick();
        SwitchProjectActivity sw = AppRun.next(main);
        // For this user, row 1 is project 2, which lacks training info. The form to complete
        // personal information opens with that project in params2, and the default project stays
        // 1.
        clickRow(sw, R.id.project_list_rv, 1);
        Intent form = shadowOf(sw).getNextStartedActivity();
        assertEquals(CompletePersonalInformationActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("2", ((ProjectBean) form.getSerializableExtra("params2")).getProjectId());
        assertEquals("1", TApplication.getInstance().userBean.defaultProject.getProjectId());
    }

    @Test
    public void remindersFollowTheWebStepsUntilHome() throws Exception {
        // This user's project needs a test, then a course choice, then a questionnaire before
        // home. Login lands on the test reminder.
        EvaluationRemindActivity test = AppRun.login("teacher03", "Teach@2024");
        assertTrue(AppRun.texts(test).contains("测评"));
        test.findViewById(R.id.title_rigth_tv).performClick();
        // Each reminder's check fails with its own toast until doneOnWeb sets that step's flag.
        // The next tap then moves on: isTest to course choice, isLearning to the questionnaire,
        // isQuestionnaire to main.
        toast("您还未完成测评");
        doneOnWeb("teacher03", "3", "isTest");
        AppRun.waitFor(() -> true);
        test.findViewById(R.id.title_rigth_tv).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.texts(test).contains("已选课")));
        test.findViewById(R.id.title_rigth_tv).performClick();
        toast("您还未选择学习任务");
        doneOnWeb("teacher03", "3", "isLearning");
        AppRun.waitFor(() -> true);
        test.findViewById(R.id.title_rigth_tv).performClick();
        assertTrue(AppRun.waitFor(() -> shadowOf(test).peekNextStartedActivity() != null));
        RemindActivity questionnaire = AppRun.next(test);
        assertTrue(AppRun.texts(questionnaire).toString(), AppRun.texts(questionnaire).contains("问卷"));
        assertTrue(AppRun.texts(questionnaire).toString().contains(AppRun.server.baseUrl() + "files/questionnaire.html"));
        questionnaire.findViewById(R.id.title_right_layout).performClick();
        toast("您还未完成问卷");
        doneOnWeb("teacher03", "3", "isQuestionnaire");
        AppRun.waitFor(() -> true);
        questionnaire.findViewById(R.id.title_right_layout).performClick();
        assertTrue(AppRun.waitFor(() -> shadowOf(questionnaire).peekNextStartedActivity() != null));
        MainActivity main = AppRun.next(questionnaire);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(main).contains("新教师入职培训安排")));
    }

    /** A like from the home page's presenter reaches the server with its topic. */
    @Test
    public void homeLikeSendsTheTopic() {
        MainActivity main = home("teacher01");
        HashMap<String, String> none = new HashMap<>();
        // Reads topic 8002 from the server API, with parameters signed from an empty map, blocking
        // until the first answer.
        BroadSpeak topic = TApplication.getServerAPI().getSpeakDetail("8002", BasePresenter.signGet(none)).toBlocking().first().getData();
        TextView count = new TextView(main);
        // The presenter sets the given TextView to the new count at once. The server's stored like
        // flag is then awaited until it turns to 1.
        main.mainFragment.getPresenter().viewLike(topic, count);
        assertEquals("2", count.getText().toString());
        assertTrue(AppRun.waitFor(() -> TApplication.getServerAPI().getSpeakDetail("8002", BasePresenter.signGet(none))
                .toBlocking().first().getData().like == 1));
    }
}
