/*
 * Robolectric tests that walk the course screens through ActivityController objects, moving each
 * activity through its lifecycle by hand so that the screen below is paused, stopped, restarted
 * and resumed as it would be on a device. setUp resets the app, makes RxJava's IO scheduler run
 * work on the calling thread, and reports an active Wi-Fi connection; tearDown removes the
 * scheduler hook. Screens are entered with openRow, which clicks a row and builds the started
 * activity from its Intent through open, and left with back or watch. media registers a file's
 * duration with ShadowMediaPlayer before a player loads it. Learn-time figures in the asserts
 * follow from the minutes the main looper is idled.
 */
package cn.com.obdarix.tx.business.studytask.course;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.zenveren.common.view.circleprogress.MasterLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;

import cn.com.obdarix.tx.AppRun;
import cn.com.obdarix.tx.R;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Course study: the course step's resource tree and its players, the PPT viewer of a downloaded
 * course file, and the course-choice step. The players book learn time with System.currentTimeMillis;
 * their packages are instrumented so that it follows Robolectric's clock, and idling the main looper
 * stands for watching. Requests run where they start (immediate IO scheduler), so a report sent while a
 * player pauses reaches the stand-in before the screen below asks again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"cn.com.obdarix.tx.business.tmediaplayer", "cn.com.obdarix.tx.business.vrplayer",
        "cn.com.obdarix.tx.business.discover"})
public class CourseJobTest {
    // These texts name the course step row and its two chapter nodes, and they are matched exactly
    // against visible TextViews.
    private static final String STEP = "信息技术与课堂教学融合";
    private static final String CHAPTER1 = "第一章 理念与方法";
    private static final String CHAPTER2 = "第二章 案例分析";

    @Before
    public void setUp() {
        AppRun.fresh();
        // RxJavaHooks is static, so this hook stays in force for later tests in the same JVM
        // unless tearDown resets it.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        ConnectivityManager cm = (ConnectivityManager) ApplicationProvider.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // This registers a connected Wi-Fi network as the active one, so code that asks
        // ConnectivityManager for the network sees Wi-Fi.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    @Test
    public void videoPlaysFromBreakpointAsksIfWatchingAndReportsLearnTimeAndBreakpoint() {
        // 3,600,000 ms is one hour, shown by the player as 1:00:00.
        media("lesson1.mp4", 3600000);
        ActivityController<Activity> task = tasks();
        ActivityController<Activity> course = openRow(task, STEP, "CourseActivity");
        AppRun.waitFor(() -> find(course.get(), CHAPTER1) != null);
        // The 25 minutes are already seeded on this step; each chapter row appearing once is the
        // baseline that the reload is checked against later.
        assertTrue(AppRun.texts(course.get()).contains("已学时间:25分钟"));
        assertEquals(1, count(course.get(), CHAPTER1));
        assertEquals(1, count(course.get(), CHAPTER2));
        click(course.get(), CHAPTER1);
        assertNotNull(find(course.get(), "【VR视频】全景课堂"));
        assertNotNull(find(course.get(), "【网页】拓展阅读"));

        ActivityController<Activity> video = openResource(course, "【视频】导学视频", "CourseGSYVideoPlayActivity");
        assertNotNull(find(video.get(), "导学视频"));
        // 95 seconds is shown as 01:35.
        assertNotNull("starts at the seeded breakpoint (95 s)", find(video.get(), "01:35"));
        assertNotNull(find(video.get(), "1:00:00"));

        // Idling 30 minutes of main-looper time counts as watching, and it brings up the dialog
        // asking whether the user is still there.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertNotNull(find(ask.getWindow().getDecorView(), "我出现的时候你在看我吗？"));
        click(ask.getWindow().getDecorView(), "确认我在");
        assertFalse(ask.isShowing());
        // 150,500 ms is 2 minutes 30.5 seconds, so 32.5 minutes are watched in all. The breakpoint
        // becomes 95 + 1800 + 150.5 = 2045.5 s, which shows as 34:05 below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150500));

        back(video, course);
        // The 25 seeded minutes plus the 32.5 watched are shown as 57.
        assertTrue("32.5 watched minutes reported", AppRun.waitFor(() -> find(course.get(), "已学时间:57分钟") != null));
        assertEquals("the reloaded tree replaces the first one", 1, count(course.get(), CHAPTER1));
        back(course, task);
        // 57 minutes are less than the video's 60, so none of the 5 resources is complete yet.
        assertTrue("not yet studied: less than its hour", AppRun.waitFor(() -> find(task.get(), "已学习57分钟，完成0/5个资源") != null));

        ActivityController<Activity> course2 = openRow(task, STEP, "CourseActivity");
        AppRun.waitFor(() -> find(course2.get(), CHAPTER1) != null);
        click(course2.get(), CHAPTER1);
        ActivityController<Activity> again = openResource(course2, "【视频】导学视频", "CourseGSYVideoPlayActivity");
        assertNotNull("starts at the reported breakpoint", find(again.get(), "34:05"));
        // 30 more minutes from 34:05 passes the 60-minute length: the total becomes 57 + 30 = 87
        // and the video counts as complete (1/5).
        watch(again, course2, 30);
        assertTrue(AppRun.waitFor(() -> find(course2.get(), "已学时间:87分钟") != null));
        click(course2.get(), CHAPTER1);
        assertEquals("完成", label(course2.get(), "【视频】导学视频"));
        back(course2, task);
        assertTrue("watched to its length: studied", AppRun.waitFor(() -> find(task.get(), "已学习87分钟，完成1/5个资源") != null));

        // a top-level row: 学习中 (red) once started, 完成 once watched to its length
        media("lesson2.mp4", 600000);
        ActivityController<Activity> elective = openRow(task, "微课设计与制作", "CourseActivity");
        AppRun.waitFor(() -> find(elective.get(), "微课示范") != null);
        // An empty label means the resource has not been studied yet.
        assertEquals("", label(elective.get(), "微课示范"));
        // The 10-minute video is watched 6 minutes and then 5 more, 11 in all, which moves the
        // label from 学习中 to 完成.
        watch(openResource(elective, "微课示范", "CourseGSYVideoPlayActivity"), elective, 6);
        assertTrue(AppRun.waitFor(() -> "学习中".equals(label(elective.get(), "微课示范"))));
        watch(openResource(elective, "微课示范", "CourseGSYVideoPlayActivity"), elective, 5);
        assertTrue(AppRun.waitFor(() -> "完成".equals(label(elective.get(), "微课示范"))));
    }

    @Test
    public void vrWebAndTextResourcesOpenAndReportAndUndownloadedPptIsRefused() {
        media("vr1.mp4", 600000);
        ActivityController<Activity> task = tasks();
        ActivityController<Activity> course = openRow(task, STEP, "CourseActivity");
        AppRun.waitFor(() -> find(course.get(), CHAPTER1) != null);

        click(course.get(), CHAPTER1);
        ActivityController<Activity> vr = openResource(course, "【VR视频】全景课堂", "PlayerActivity");
        assertNotNull(find(vr.get(), "10:00"));
        assertEquals("r1042", vr.get().getIntent().getStringExtra("resourceId"));
        // Two minutes in the VR player raise the step from 25 to 27 minutes.
        watch(vr, course, 2);
        assertTrue(AppRun.waitFor(() -> find(course.get(), "已学时间:27分钟") != null));

        click(course.get(), CHAPTER1);
        ActivityController<Activity> web = openResource(course, "【网页】拓展阅读", "CourseBrowserActivity");
        assertNotNull(find(web.get(), "拓展阅读"));
        // The web resource loads its page from the server's files path.
        assertEquals(AppRun.server.baseUrl() + "files/web1.html", shadowOf(webView(web)).getLastLoadedUrl());
        watch(web, course, 2);
        // The web page adds 2 minutes (27 to 29), and the text page below adds 1 (29 to 30).
        assertTrue(AppRun.waitFor(() -> find(course.get(), "已学时间:29分钟") != null));

        click(course.get(), CHAPTER2);
        ActivityController<Activity> text = openResource(course, "【文本】案例文本", "CourseBrowserActivity");
        assertNotNull(find(text.get(), "案例文本"));
        // The text resource is loaded as data into the WebView rather than from a URL.
        assertTrue(shadowOf(webView(text)).getLastLoadDataWithBaseURL().data.startsWith("案例：在函数教学中使用动态几何软件"));
        watch(text, course, 1);
        assertTrue(AppRun.waitFor(() -> find(course.get(), "已学时间:30分钟") != null));

        click(course.get(), CHAPTER2);
        click(course.get(), "【PPT】案例课件");
        assertEquals("暂不支持该文件的查看", ShadowToast.getTextOfLatestToast());
        // Every queued started Intent is drained, and none may target the PPT viewer, because the
        // file has not been downloaded.
        for (Intent i = shadowOf(course.get()).getNextStartedActivity(); i != null; i = shadowOf(course.get()).getNextStartedActivity()) {
            assertFalse(i.getComponent().getClassName().endsWith("TxShowPPTViewer"));
        }

        back(course, task);
        // Two of the five resources count, the web and text pages. The VR video, watched only 2 of
        // its 10 minutes, does not.
        assertTrue("web and text pages count as studied", AppRun.waitFor(() -> find(task.get(), "已学习30分钟，完成2/5个资源") != null));
    }

    @Test
    public void downloadedPptOpensPageByPageAndRecordsStudy() {
        Activity main = AppRun.login("teacher01", "Teach@2024");
        main.findViewById(R.id.messageNavigation).performClick();
        // The discover entry is clicked only once the messages tab has made it visible.
        AppRun.waitFor(() -> main.findViewById(R.id.discover_course).isShown());
        main.findViewById(R.id.discover_course).performClick();
        ActivityController<Activity> list = open(main, "PublicCourseActivity");
        AppRun.waitFor(() -> find(list.get(), "教育信息化2.0解读") != null);
        ActivityController<Activity> detail = openRow(list, "教育信息化2.0解读", "PublicCourseDetailActivity");
        assertTrue(AppRun.waitFor(() -> find(detail.get(), "第二讲 实践路径") != null));
        // No last-study note is shown before the PPT has been opened.
        assertNull(find(detail.get(), "上次学到: 实践案例课件"));

        click(detail.get(), "第二讲 实践路径");
        // The search climbs from the PPT's text to the row that holds the download ring.
        View row = rowOf(find(detail.get(), "【PPT】实践案例课件"), R.id.ml_progress);
        MasterLayout ring = row.findViewById(R.id.ml_progress);
        ring.performClick();
        // Waits until the ring's flg_frmwrk_mode reads 3, which is the state this assertion names
        // as downloaded.
        assertTrue("downloaded", AppRun.waitFor(() -> ring.flg_frmwrk_mode == 3));

        ActivityController<Activity> ppt = openRow(detail, "【PPT】实践案例课件", "TxShowPPTViewer");
        ViewPager pages = ppt.get().findViewById(R.id.show_image_paper);
        // The downloaded file gives 4 pages.
        assertEquals(4, pages.getAdapter().getCount());
        // The title and the page counter appear only after the content view is clicked and the
        // looper has run.
        ppt.get().findViewById(R.id.show_item_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(find(ppt.get(), "实践案例课件"));
        assertNotNull(find(ppt.get(), "1/4"));
        // Moving to page index 1 updates the counter to 2/4.
        pages.setCurrentItem(1);
        assertNotNull(find(ppt.get(), "2/4"));
        // The finish control is clicked before leaving, and the study record that the reopened
        // detail screen shows below depends on it.
        ppt.get().findViewById(R.id.show_finish_content).performClick();
        back(ppt, detail);
        back(detail, list);

        ActivityController<Activity> reopened = openRow(list, "教育信息化2.0解读", "PublicCourseDetailActivity");
        assertTrue("the study record is kept", AppRun.waitFor(() -> find(reopened.get(), "上次学到: 实践案例课件") != null));
    }

    @Test
    public void choosingBelowOrAboveTheRequirementIsRefusedAndAValidChoiceIsSavedAndShownAsChosen() {
        ActivityController<Activity> task = tasks();
        ActivityController<Activity> choose = openRow(task, "选修课程选择", "ChooseCourseActivity");
        Activity c = choose.get();
        assertTrue(AppRun.waitFor(() -> find(c, "微课设计与制作") != null));
        assertNotNull(find(c, "选课要求:请至少选择2门课程，提交后不可修改"));
        assertNotNull(find(c, "还没有选择课程"));

        // The rule enforced here is exactly 2 courses. With 1 chosen (too few) or 3 chosen (too
        // many) the submit button stays disabled, and it is enabled only at 2.
        box(c, "微课设计与制作").performClick();
        assertNotNull(find(c, "已选1门课,课程数量不够"));
        assertFalse(c.findViewById(R.id.choose_btn).isEnabled());
        box(c, "交互式白板应用").performClick();
        box(c, "数学学科工具应用").performClick();
        assertNotNull(find(c, "已选3门课,超出限制"));
        assertFalse(c.findViewById(R.id.choose_btn).isEnabled());
        box(c, "交互式白板应用").performClick();
        assertNotNull(find(c, "已选2门课,符合要求"));
        assertTrue(c.findViewById(R.id.choose_btn).isEnabled());

        c.findViewById(R.id.choose_category_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The module menu is a PopupWindow, found through the application's shadow rather than the
        // activity.
        PopupWindow modules = shadowOf(c.getApplication()).getLatestPopupWindow();
        assertNotNull(find(modules.getContentView(), "全部模块"));
        click(modules.getContentView(), "学科融合");
        shadowOf(Looper.getMainLooper()).idle();
        // Filtering by 学科融合 hides courses of other modules. A course that was already checked and
        // still appears keeps its check.
        assertNull(find(c, "微课设计与制作"));
        assertNotNull(find(c, "信息化教学设计"));
        assertTrue(box(c, "数学学科工具应用").isChecked());

        c.findViewById(R.id.choose_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(find(confirm.getWindow().getDecorView(), "提交选课后无法修改,确定提交吗?"));
        click(confirm.getWindow().getDecorView(), "确定");
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != confirm);
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        // The title is compared with its trailing space included.
        assertEquals("选课完成 ", shadowOf(done).getTitle().toString());
        // After a successful submit the button stays disabled, so the choice cannot be sent twice.
        assertFalse(c.findViewById(R.id.choose_btn).isEnabled());

        back(choose, task);
        assertTrue(AppRun.waitFor(() -> find(task.get(), "已选2门课程") != null));
        ActivityController<Activity> again = openRow(task, "选修课程选择", "ChooseCourseActivity");
        // Reopening shows the saved choice: the chosen boxes are checked and locked, and the
        // others stay unchecked.
        assertTrue(AppRun.waitFor(() -> find(again.get(), "已完成选课") != null));
        for (String name : new String[]{"微课设计与制作", "数学学科工具应用"}) {
            assertTrue(box(again.get(), name).isChecked());
            assertFalse(box(again.get(), name).isEnabled());
        }
        assertFalse(box(again.get(), "交互式白板应用").isChecked());
        assertNotNull(find(again.get(), "13人已选"));
    }

    // ---- helpers

    private static void media(String file, int durationMs) {
        // The data source must equal the URL the player is given (server base URL + "files/" +
        // name) for the registered duration to apply. The second value is the preparation delay, 0
        // here.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppRun.server.baseUrl() + "files/" + file),
                new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    /** Logs in and opens the study tasks ("我要学习") from the home page. */
    private static ActivityController<Activity> tasks() {
        Activity main = AppRun.login("teacher01", "Teach@2024");
        main.findViewById(R.id.home_study_layout).performClick();
        ActivityController<Activity> task = open(main, "TaskActivity");
        // The returned task screen has had time to load its step rows; the wait's result is not
        // checked here.
        AppRun.waitFor(() -> find(task.get(), STEP) != null);
        return task;
    }

    private static ActivityController<Activity> openResource(ActivityController<Activity> course, String row, String screen) {
        ActivityController<Activity> c = openRow(course, row, screen);
        AppRun.waitFor(() -> true);
        return c;
    }

    /** Clicks the row showing text; the screen it starts comes to the front. */
    private static ActivityController<Activity> openRow(ActivityController<Activity> from, String text, String screen) {
        // The order follows Android: the old screen pauses, the new one is created and resumed,
        // and only then is the old one stopped.
        click(from.get(), text);
        from.pause();
        ActivityController<Activity> c = open(from.get(), screen);
        from.stop();
        return c;
    }

    /** Stays on a player for some minutes, then goes back. */
    private static void watch(ActivityController<Activity> player, ActivityController<Activity> below, int minutes) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
        back(player, below);
    }

    private static void back(ActivityController<Activity> top, ActivityController<Activity> below) {
        // The top screen is finished and paused, the screen below is restarted and resumed, and
        // only after that is the top screen stopped and destroyed. This is the order Android uses
        // for going back.
        top.get().finish();
        top.pause();
        below.restart().resume();
        top.stop().destroy();
        AppRun.waitFor(() -> true);
    }

    /** Launches the activity named screen among those the app started, as Android would. */
    private static ActivityController<Activity> open(Activity from, String screen) {
        Intent intent;
        // Started Intents before the wanted one are taken off the queue and dropped. If none
        // matches, getNextStartedActivity returns null and the loop fails with an exception.
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (!intent.getComponent().getClassName().endsWith("." + screen));
        try {
            @SuppressWarnings("unchecked")
            Class<Activity> cls = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
            // setup takes the activity through create, start, postCreate, resume and visible.
            ActivityController<Activity> c = Robolectric.buildActivity(cls, intent).setup();
            // Idling runs the work the new screen posted while it started.
            shadowOf(Looper.getMainLooper()).idle();
            return c;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static WebView webView(ActivityController<Activity> c) {
        return find(c.get().getWindow().getDecorView(), WebView.class);
    }

    private static CheckBox box(Activity a, String course) {
        return rowOf(find(a, course), R.id.item_choose_box).findViewById(R.id.item_choose_box);
    }

    private static View rowOf(View v, int id) {
        while (v.findViewById(id) == null) v = (View) v.getParent();
        return v;
    }

    /** The status text at the right of the tree row showing text. */
    private static String label(Activity a, String text) {
        // The label is read from the right-hand status view of the same tree row as the text.
        return ((TextView) rowOf(find(a, text), R.id.node_right).findViewById(R.id.node_right)).getText().toString();
    }

    private static int count(Activity a, String text) {
        List<String> texts = AppRun.texts(a);
        int n = 0;
        // Only exact matches count, so a longer text that contains the value is not counted.
        for (String t : texts) if (t.equals(text)) n++;
        return n;
    }

    private static void click(Activity a, String text) {
        click(a.getWindow().getDecorView(), text);
    }

    /** Clicks the nearest clickable view holding the visible text. */
    private static void click(View root, String text) {
        View v = find(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextView find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    private static TextView find(View v, String text) {
        // Any view that is not VISIBLE hides its whole subtree, so only texts whose every ancestor
        // is visible are found.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> cls) {
        // Returns the first view of the class in depth-first order, the view itself included.
        if (cls.isInstance(v)) return (T) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), cls);
                if (t != null) return t;
            }
        }
        return null;
    }
}
