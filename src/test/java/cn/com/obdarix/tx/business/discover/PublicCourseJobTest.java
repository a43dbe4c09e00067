/*
 * Drives the public course screens end to end under Robolectric against AppRun's server, reaching
 * them through login and the discover tab's 公开课 entry. Lists are read from the laid-out children
 * of each RecyclerView or ListView, so only rows on screen count; the tall h1200dp screen gives
 * room for more of them. Each test starts from the seed state, changes it through taps, then
 * relaunches a screen to check that the change was kept.
 */
package cn.com.obdarix.tx.business.discover;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.com.obdarix.tx.AppRun;
import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.main.MainActivity;
import cn.com.obdarix.tx.business.tmediaplayer.CourseGSYVideoPlayActivity;
import com.zenveren.common.view.swipeview.SwipeMenuLayout;

import static cn.com.obdarix.tx.business.forum.ForumJobTest.click;
import static cn.com.obdarix.tx.business.forum.ForumJobTest.row;
import static cn.com.obdarix.tx.business.forum.ForumJobTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Public courses (my courses with swipe delete, choose, search with hot words and history, detail). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class PublicCourseJobTest {

    @Before
    public void seed() {
        // Every test adds, removes or records something, so each one begins with a fresh server in
        // its seed state.
        AppRun.fresh();
    }

    /** The 公开课 entry of the discover tab. */
    private static PublicCourseActivity myCourses() {
        // messageNavigation is the tab whose screen offers the 公开课 entry; the wait covers its
        // loading before the click.
        MainActivity main = login("teacher01");
        main.findViewById(R.id.messageNavigation).performClick();
        AppRun.waitFor(() -> AppRun.texts(main).contains("公开课"));
        click(main, "公开课");
        PublicCourseActivity mine = AppRun.next(main);
        AppRun.waitFor(() -> names(mine, R.id.open_course_recycler).size() > 0);
        return mine;
    }

    private static List<String> names(Activity a, int listId) {
        List<String> out = new ArrayList<>();
        RecyclerView rv = a.findViewById(listId);
        // Due main-looper tasks run first, so rows from a reply that has just arrived are bound
        // before being read.
        AppRun.waitFor(() -> true);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView name = rv.getChildAt(i).findViewById(R.id.course_name_tv);
            // Children without a course_name_tv are skipped instead of failing.
            if (name != null) out.add(name.getText().toString());
        }
        return out;
    }

    @Test
    public void addFromTheChoiceListThenDeleteBySwipe() {
        PublicCourseActivity mine = myCourses();
        // The seeded account starts with two chosen courses, in this order.
        assertEquals(List.of("教育信息化2.0解读", "课堂观察与评价"), names(mine, R.id.open_course_recycler));

        click(mine, "去选课");
        ChoosePublicCourseActivity choose = AppRun.next(mine);
        assertTrue(AppRun.waitFor(() -> names(choose, R.id.choose_open_recyclerview).size() == 4));
        // The choice list shows a count of "98人"; after the add below, "99人" appears in my
        // courses.
        assertTrue(AppRun.texts(choose).contains("98人"));
        row(choose, "班主任工作艺术").findViewById(R.id.choose_open_btn).performClick();
        assertTrue(AppRun.waitFor(() -> "添加选课成功".equals(ShadowToast.getTextOfLatestToast())));

        // Calling onResume by hand makes the list load again, as it would when returning from the
        // choice screen.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(mine);
        assertTrue(AppRun.waitFor(() -> names(mine, R.id.open_course_recycler).contains("班主任工作艺术")));
        assertTrue(AppRun.texts(mine).contains("99人"));

        View course = row(mine, "班主任工作艺术");
        // Swiping opens the row's right-hand menu, and a tap on right_view there deletes the
        // course, leaving two.
        swipeLeft(mine.findViewById(R.id.open_course_recycler), course);
        SwipeMenuLayout swipe = course.findViewById(R.id.swipe_layout);
        assertTrue(AppRun.waitFor(swipe::isRightMenuOpen));
        course.findViewById(R.id.right_view).performClick();
        assertTrue(AppRun.waitFor(() -> names(mine, R.id.open_course_recycler).size() == 2));
        assertEquals("取消添加成功", ShadowToast.getTextOfLatestToast());

        // Relaunching with the same intent loads from the server again, so the check covers the
        // stored state and not only the adapter.
        PublicCourseActivity again = AppRun.launch(mine.getIntent());
        assertTrue(AppRun.waitFor(() -> names(again, R.id.open_course_recycler).size() == 2));
        assertFalse(names(again, R.id.open_course_recycler).contains("班主任工作艺术"));
    }

    private static SearchCourseActivity search() {
        PublicCourseActivity mine = myCourses();
        click(mine, "去选课");
        ChoosePublicCourseActivity choose = AppRun.next(mine);
        // title_right_layout is the search entry on the choice screen; once the hot word "信息化"
        // shows, the search page has loaded.
        choose.findViewById(R.id.title_right_layout).performClick();
        SearchCourseActivity search = AppRun.next(choose);
        AppRun.waitFor(() -> AppRun.texts(search).contains("信息化"));
        return search;
    }

    private static void searchFor(SearchCourseActivity search, String word, String found) {
        ((EditText) search.findViewById(R.id.et_input_search_string)).setText(word);
        search.findViewById(R.id.tv_search).performClick();
        // word is the assertion message, so a failure names the search that found nothing.
        assertTrue(word, AppRun.waitFor(() -> names(search, R.id.choose_open_recyclerview).contains(found)));
    }

    private static List<String> history(Activity search) {
        List<String> out = new ArrayList<>();
        ListView list = search.findViewById(R.id.lv_search_history);
        // Only laid-out history rows are read, and each holds its text in searchString.
        for (int i = 0; i < list.getChildCount(); i++) out.add(((TextView) list.getChildAt(i).findViewById(R.id.searchString)).getText().toString());
        return out;
    }

    @Test
    public void searchesByHotWordAndTextAreKeptFiveNewestFirstUntilCleared() {
        SearchCourseActivity search = search();
        List<String> texts = AppRun.texts(search);
        // The three hot words follow the "大家都在搜" heading in this order, and no "搜索历史" heading
        // shows while the history is empty.
        assertEquals(List.of("信息化", "课堂", "班主任"), texts.subList(texts.indexOf("大家都在搜") + 1, texts.indexOf("大家都在搜") + 4));
        assertFalse(texts.contains("搜索历史"));

        ((GridView) search.findViewById(R.id.gv_hot_tag)).performItemClick(null, 1, 1);
        // Item position 1 is the second hot word, "课堂", and its search finds exactly one course.
        assertTrue(AppRun.waitFor(() -> names(search, R.id.choose_open_recyclerview).equals(List.of("课堂观察与评价"))));
        row(search, "课堂观察与评价").findViewById(R.id.choose_open_btn).performClick();
        // That course was already chosen, so its button removes it and the toast reads "取消选课成功".
        assertTrue(AppRun.waitFor(() -> "取消选课成功".equals(ShadowToast.getTextOfLatestToast())));
        searchFor(search, "班主任", "班主任工作艺术");
        row(search, "班主任工作艺术").findViewById(R.id.choose_open_btn).performClick();
        assertTrue(AppRun.waitFor(() -> "添加选课成功".equals(ShadowToast.getTextOfLatestToast())));

        // Clearing the input shows the history of the two searches so far, newest first; the
        // hot-word tap counted as one of them.
        search.findViewById(R.id.iv_clear_search).performClick();
        AppRun.waitFor(() -> true);
        assertEquals(List.of("班主任", "课堂"), history(search));
        searchFor(search, "教育", "STEAM教育实践");
        searchFor(search, "观察", "课堂观察与评价");
        searchFor(search, "艺术", "班主任工作艺术");
        searchFor(search, "STEAM", "STEAM教育实践");

        SearchCourseActivity again = AppRun.launch(search.getIntent());
        AppRun.waitFor(() -> AppRun.texts(again).contains("搜索历史"));
        // After six searches only the five newest remain, so "课堂" has dropped out, and the list
        // survives a relaunch.
        assertEquals(List.of("STEAM", "艺术", "观察", "教育", "班主任"), history(again));
        click(again, "清空历史");
        assertTrue(history(again).isEmpty());
        // Clearing empties the list and hides its heading.
        assertFalse(AppRun.texts(again).contains("搜索历史"));

        PublicCourseActivity mine = AppRun.launch(new Intent(again, PublicCourseActivity.class));
        // Both the removal of 课堂观察与评价 and the addition of 班主任工作艺术, made from the search page, show
        // in my courses.
        assertTrue(AppRun.waitFor(() -> names(mine, R.id.open_course_recycler).equals(List.of("教育信息化2.0解读", "班主任工作艺术"))));
    }

    @Test
    public void anEmptySearchWordIsRefused() {
        SearchCourseActivity search = search();
        List<String> kept = history(search);
        ((EditText) search.findViewById(R.id.et_input_search_string)).setText("  ");
        search.findViewById(R.id.tv_search).performClick();
        // A text of only spaces counts as empty: a toast asks for a course name and the result
        // list stays hidden.
        assertEquals("请输入课程名称", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, search.findViewById(R.id.list_layout).getVisibility());
        SearchCourseActivity again = AppRun.launch(search.getIntent());
        // Nothing was added to the history, so a relaunch shows the same entries.
        assertEquals(kept, history(again));
    }

    @Test
    public void detailShowsTheResourcesOpensThemAndShowsTheLastStudied() {
        PublicCourseActivity mine = myCourses();
        row(mine, "教育信息化2.0解读").performClick();
        PublicCourseDetailActivity detail = AppRun.next(mine);
        // params1 carries the course id "1", which the video resource below also reports as
        // courseId.
        assertEquals("1", detail.getIntent().getStringExtra("params1"));
        assertTrue(AppRun.waitFor(() -> AppRun.texts(detail).contains("第一讲 政策背景")));
        List<String> texts = AppRun.texts(detail);
        assertTrue(texts.containsAll(List.of("教育信息化2.0解读", "理解教育信息化2.0行动计划的核心要求。", "第二讲 实践路径")));
        assertEquals("1", ((TextView) detail.findViewById(R.id.tv_talk_num)).getText().toString());
        // Before anything has been studied, the last-studied bar is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_last_study_layout).getVisibility());

        // Tapping the chapter expands it to show its resources.
        click(detail, "第一讲 政策背景");
        assertTrue(AppRun.waitFor(() -> AppRun.texts(detail).contains("【视频】政策解读视频")));
        click(detail, "【视频】政策解读视频");
        Intent video = shadowOf(detail).getNextStartedActivity();
        assertEquals(CourseGSYVideoPlayActivity.class.getName(), video.getComponent().getClassName());
        // The video path is the server's base URL plus the resource's file path.
        assertEquals(AppRun.server.baseUrl() + "files/lesson4.mp4", video.getStringExtra("videopath"));
        assertEquals("p111", video.getStringExtra("resourceId"));
        assertEquals("1", video.getStringExtra("courseId"));
        click(detail, "【文本】政策原文摘要");
        // peek leaves the intent queued, so AppRun.next below can take it and launch the browser.
        Intent text = shadowOf(detail).peekNextStartedActivity();
        assertEquals(CourseBrowserActivity.class.getName(), text.getComponent().getClassName());
        assertEquals("<p>以教育信息化全面推动教育现代化。</p>", text.getStringExtra("params1"));
        assertEquals(1, text.getIntExtra("params3", 0));
        assertEquals("p112", text.getStringExtra("resourceId"));
        AppRun.next(detail);

        PublicCourseDetailActivity back = AppRun.launch(detail.getIntent());
        // A fresh detail screen shows the text resource as last studied, and tapping it reopens
        // that resource with the same params3.
        assertTrue(AppRun.waitFor(() -> AppRun.texts(back).contains("上次学到: 政策原文摘要")));
        click(back, "上次学到: 政策原文摘要");
        Intent resume = shadowOf(back).getNextStartedActivity();
        assertEquals(CourseBrowserActivity.class.getName(), resume.getComponent().getClassName());
        assertEquals("p112", resume.getStringExtra("resourceId"));
        assertEquals(1, resume.getIntExtra("params3", 0));

        back.findViewById(R.id.img_talk_layout).performClick();
        SpeakListActivity board = AppRun.next(back);
        // The discussion board receives the long id 11 in params1, not the course id.
        assertEquals(11L, board.getIntent().getLongExtra("params1", 0));
        assertTrue(AppRun.waitFor(() -> AppRun.texts(board).contains("教育信息化2.0的核心是什么？")));
        assertTrue(AppRun.texts(board).contains("教育信息化2.0解读"));
    }

    /** Drags a row from its right edge to the left, as a finger does. */
    private static void swipeLeft(RecyclerView list, View row) {
        long t = SystemClock.uptimeMillis();
        // Starts 10 px inside the row's right edge, at its vertical middle.
        float y = row.getTop() + row.getHeight() / 2f, x = row.getWidth() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of 25 px each, 20 ms apart, carry the finger 250 px left over 200 ms.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x - i * 25, y, 0));
        }
        // Lifting at 220 ms ends the drag 250 px left of where it started.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x - 250, y, 0));
    }
}
