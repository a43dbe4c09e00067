/*
 * Tests of the research activities reached from the home page of StudyTaskJobTest.home(). setUp
 * opens the activity list and waits for its first entry; openActivity and openStep go deeper,
 * clicking by visible text through StudyTaskJobTest's click and find. The lock test posts a
 * comment straight through TApplication's server API and then relaunches the steps screen from its
 * first intent. The relaunched screen shows the next step unlocked, and on a further relaunch
 * marked as read.
 */
package cn.com.obdarix.tx.business.research;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import cn.com.obdarix.tx.AppRun;
import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BasePresenter;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.business.disscuss.DisscussActivity;
import cn.com.obdarix.tx.business.studytask.guide.StudyGuideInfoActivity;
import cn.com.obdarix.tx.business.task.TaskActivity;

import cn.com.obdarix.tx.business.studytask.StudyTaskJobTest;

import static cn.com.obdarix.tx.business.studytask.StudyTaskJobTest.click;
import static cn.com.obdarix.tx.business.studytask.StudyTaskJobTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Research activities from the home page of the seeded teacher01: the list, an activity's steps, its
 * introduction and members; and a locked step, which opens once the step before it is done.
 */
@RunWith(RobolectricTestRunner.class)
public class ResearchJobTest {

    /**
     * The list screen that setUp opens; both tests start from it.
     */
    private TaskActivity task;

    @Before
    public void setUp() {
        Activity main = StudyTaskJobTest.home();
        // The home entry is clicked by id, and the main looper is let run once so the started
        // activity is queued before AppRun.next reads it.
        main.findViewById(R.id.home_activity_layout).performClick();
        AppRun.waitFor(() -> true);
        task = AppRun.next(main);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(task).contains("信息技术应用专题研讨")));
    }

    @Test
    public void researchListOpensStepsIntroductionAndMembers() {
        // A summary line, then four texts for each activity (title, date range with type, person,
        // date): 1 + 4 + 4 = 9 entries.
        assertEquals(Arrays.asList("至少完成1个活动，总分0分",
                "信息技术应用专题研讨", "2024-10-01-2030-06-30 日常活动", "张华", "2024-09-25",
                "优秀课例观摩", "2023-03-01-2023-06-30 考核活动", "孙丽", "2023-02-20"), AppRun.texts(task).subList(0, 9));

        ResearchStepActivity steps = openActivity();
        // A title and 详情, then three texts for each step (a type mark, the name, a status): 2 + 3
        // × 3 = 11 entries.
        assertEquals(Arrays.asList("信息技术应用专题研讨", "详情", "阅", "活动说明", "未阅读", "论", "研讨：课堂互动工具的选择",
                "已发表0/1条观点", "阅", "研讨成果汇编", "未阅读"), AppRun.texts(steps));

        click(steps, "详情");
        ActivitiesIntroduceActivity intro = AppRun.next(steps);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(intro).contains("2024-10-01至2030-06-30")));
        assertTrue(AppRun.texts(intro).containsAll(Arrays.asList("初中数学", "张华",
                "李明", "陈静", "刘洋", "王芳", "线上专题研讨")));

        // The member row is found by id, since it is not reached through a text of its own.
        intro.findViewById(R.id.member_layout).performClick();
        AppRun.waitFor(() -> true);
        MemberListActivity members = AppRun.next(intro);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(members).contains("王芳")));
        // The four members come first, followed by the list's end footer.
        assertEquals(Arrays.asList("参与人员", "李明", "陈静", "刘洋", "王芳", "没有更多了"), AppRun.texts(members).subList(0, 6));
    }

    @Test
    public void lockedStepShowsTheLockNoticeUntilTheStepBeforeIsDone() {
        ResearchStepActivity steps = openActivity();
        // Before anything is posted on the step before it, the last step shows the lock icon.
        assertEquals(R.mipmap.img_tasks_lock, stateIcon(steps, "研讨成果汇编"));
        // A locked step still opens its info screen, but an alert titled 环节未解锁 comes up over it.
        StudyGuideInfoActivity info = openStep(steps, "研讨成果汇编");
        AlertDialog lock = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("环节未解锁", shadowOf(lock).getTitle().toString());
        lock.dismiss();
        // While the step is locked, the title's right action starts nothing and brings up the lock
        // alert instead.
        info.findViewById(R.id.title_right_layout).performClick();
        assertNull(shadowOf(info).getNextStartedActivity());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // one view posted on the discussion before it, as the discussion screen sends it
        HashMap<String, String> comment = new HashMap<>();
        comment.put("stepId", "1112");
        comment.put("commentGUID", "g1112");
        comment.put("commentContent", "常用投票器和随机点名。");
        // Signed with BasePresenter.signPost and awaited with toBlocking().first(), so the server
        // already holds the comment when the screen is relaunched.
        TApplication.getServerAPI().addStepComment(BasePresenter.signPost(comment)).toBlocking().first();

        // The open screen does not refresh itself; relaunching from the same intent loads the list
        // again.
        ResearchStepActivity reopened = AppRun.launch(steps.getIntent());
        assertTrue(AppRun.waitFor(() -> AppRun.texts(reopened).contains("已发表1/1条观点")));
        // The posted view meets the step's 1/1 target, and the last step's icon changes from the
        // lock to the in-progress one.
        assertEquals(R.mipmap.img_link_ing, stateIcon(reopened, "研讨成果汇编"));
        // The latest alert is the same before and after opening the step, so no lock alert is
        // shown now.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        info = openStep(reopened, "研讨成果汇编");
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        info.findViewById(R.id.title_right_layout).performClick();
        Intent discuss = shadowOf(info).getNextStartedActivity();
        assertEquals(DisscussActivity.class.getName(), discuss.getComponent().getClassName());
        // The discussion intent carries g1113 in params2, not the g1112 sent with the comment
        // above.
        assertEquals("g1113", discuss.getStringExtra("params2"));

        // opened once unlocked, it counts as read
        ResearchStepActivity again = AppRun.launch(steps.getIntent());
        assertTrue(AppRun.waitFor(() -> AppRun.texts(again).contains("已阅读")));
        List<String> texts = AppRun.texts(again);
        // The last three texts of the reloaded list show the step opened above as read.
        assertEquals(Arrays.asList("阅", "研讨成果汇编", "已阅读"), texts.subList(texts.size() - 3, texts.size()));
    }

    /**
     * Waits for the last step's name, so every row is loaded before callers read the list.
     */
    private ResearchStepActivity openActivity() {
        click(task, "信息技术应用专题研讨");
        ResearchStepActivity steps = AppRun.next(task);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(steps).contains("研讨成果汇编")));
        return steps;
    }

    /**
     * Waits for 资料阅读, so the info screen's content is loaded before it is returned.
     */
    private static StudyGuideInfoActivity openStep(Activity steps, String name) {
        click(steps, name);
        StudyGuideInfoActivity info = AppRun.next(steps);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(info).contains("资料阅读")));
        return info;
    }

    /**
     * Climbs from the text's view to the first ancestor that holds study_lock_iv, which is that
     * row's icon, and returns the resource the drawable was created from.
     */
    private static int stateIcon(Activity steps, String name) {
        View row = find(steps.getWindow().getDecorView(), name);
        while (row.findViewById(R.id.study_lock_iv) == null) row = (View) row.getParent();
        ImageView icon = row.findViewById(R.id.study_lock_iv);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }
}
