/*
 * Drives a discussion step's comment screens end to end in Robolectric, reaching them through
 * HomeworkJobTest's shared helpers (stageOf, openRow, find, click), with AppRun.fresh() run before
 * each test. The first test posts a comment from the list, likes it, replies in its detail screen,
 * and then checks that my comments show both and lead back to the same counts. The second test
 * checks that blank input is refused on both screens. awaitShown waits for a text while the list
 * is settled, item climbs from that text to its row, and count reads a counter off that row.
 */
package cn.com.obdarix.tx.business.disscuss;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.com.obdarix.tx.AppRun;
import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseActivity;

import static cn.com.obdarix.tx.business.studytask.homework.HomeworkJobTest.click;
import static cn.com.obdarix.tx.business.studytask.homework.HomeworkJobTest.find;
import static cn.com.obdarix.tx.business.studytask.homework.HomeworkJobTest.openRow;
import static cn.com.obdarix.tx.business.studytask.homework.HomeworkJobTest.stageOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A discussion step's comments: post, like, detail with a reply, my comments. */
@RunWith(RobolectricTestRunner.class)
public class DiscussJobTest {

    /**
     * STEP is the row text opened on the stage screen; MINE and REPLY are the texts the test
     * types, so later screens can be searched for them.
     */
    private static final String STEP = "主题研讨：信息技术如何提高课堂效率";
    private static final String MINE = "课前用问卷了解学情，课上针对性讲解。";
    private static final String REPLY = "补充：问卷题目控制在五题以内。";

    @Before
    public void setUp() {
        // Runs before each test; the second test expects exactly one of the user's comments, so it
        // needs a start without the posts made by the first.
        AppRun.fresh();
    }

    /** Waits until the text shows and the screen's pull-to-refresh frame is back at rest. */
    static void awaitShown(BaseActivity<?> screen, String text) {
        // The text alone is not enough, because it can be present while the pull-to-refresh frame
        // is still refreshing or still offset from the top, and a lookup or tap would then act on
        // a moving list; the text also serves as the failure message.
        assertTrue(text, AppRun.waitFor(() -> find(screen, text) != null && !screen.mPtrFrame.isRefreshing()
                && screen.mPtrFrame.getContentView().getTop() == 0));
    }

    /** The row (or detail header) that shows the comment. */
    static View item(Activity screen, String text) {
        // Precondition: the text is shown and some ancestor holds R.id.imgSupport; the loop climbs
        // parents to the first such ancestor, which is the row in a list and the header in a
        // detail screen.
        View v = find(screen, text);
        while (v.findViewById(R.id.imgSupport) == null) v = (View) v.getParent();
        return v;
    }

    /**
     * The like and comment counters are TextViews whose text is the count, so the result is a
     * string such as "0" or "1".
     */
    static String count(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void postLikeReplyAndFindInMyComments() {
        Activity task = stageOf("teacher01", "第三阶段：研讨交流");
        // The stage's progress line reads zero of one posted before anything is written.
        assertTrue(AppRun.waitFor(() -> find(task, "已发表0/1条观点") != null));
        DisscussActivity list = openRow(task, STEP);
        // A comment already on the server; once it shows, the first load has finished.
        awaitShown(list, "利用微课进行翻转课堂，课上时间更多用于讨论。");
        assertTrue(AppRun.texts(list).contains("讨论主题:\t信息技术如何提高课堂效率？"));
        click(list, "讨论主题:\t信息技术如何提高课堂效率？");
        Activity info = AppRun.next(list);
        assertTrue(AppRun.texts(info).containsAll(Arrays.asList("主题讨论", "信息技术如何提高课堂效率？", "发表观点并回应同伴。")));
        // The WebView body is checked through the data last passed to loadDataWithBaseURL, because
        // Robolectric renders nothing.
        assertTrue(shadowOf((WebView) info.findViewById(R.id.xwb_content)).getLastLoadDataWithBaseURL().data.contains("结合你的课堂实践"));

        list.findViewById(R.id.fab).performClick();
        // Peeked, not taken, so AppRun.next can still launch it; the same intent is needed below
        // to match the result to this request.
        Intent create = shadowOf(list).peekNextStartedActivityForResult().intent;
        Activity post = AppRun.next(list);
        ((EditText) post.findViewById(R.id.edit_speak_content)).setText(MINE);
        click(post, "发布");
        AppRun.waitFor(post::isFinishing);
        // Robolectric does not carry a result between activities launched this way, so the post
        // screen's code and data are handed to the list by hand, which then reloads and shows the
        // new comment.
        shadowOf(list).receiveResult(create, shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
        awaitShown(list, MINE);

        View row = item(list, MINE);
        assertEquals("0", count(row, R.id.imgSupport));
        row.findViewById(R.id.imgSupport).performClick();
        // The count changes right on the tap, with no wait.
        assertEquals("1", count(row, R.id.imgSupport));

        DisscussDetailActivity detail = openRow(list, MINE);
        awaitShown(detail, "还没有人评论，快来抢沙发吧~");
        ((EditText) detail.findViewById(R.id.et_input)).setText(REPLY);
        detail.findViewById(R.id.btn_send).performClick();
        awaitShown(detail, REPLY);
        // The reply raises the comment count on the detail header from 0 to 1.
        assertEquals("1", count(item(detail, MINE), R.id.imgComment));

        // My comments hold the comment and the reply; a row opens the comment's detail from the server.
        list.findViewById(R.id.title_right_layout).performClick();
        MyCommentListActivity mine = AppRun.next(list);
        awaitShown(mine, REPLY);
        assertTrue(AppRun.texts(mine).contains(MINE));
        // The reply row quotes its parent as author, colon, text, while the comment's own row
        // shows the plain text, so the quoted form appears exactly once.
        assertEquals("only the reply quotes the comment", 1, java.util.Collections.frequency(AppRun.texts(mine), "李明:" + MINE));
        DisscussDetailActivity again = openRow(mine, REPLY);
        awaitShown(again, REPLY);
        View head = item(again, MINE);
        assertEquals("1", count(head, R.id.imgSupport));
        // Loaded again from the server, the like is still counted and marked as selected for this
        // user.
        assertTrue(head.findViewById(R.id.imgSupport).isSelected());
        assertEquals("1", count(head, R.id.imgComment));
    }

    /** Empty comments and replies are refused on the screen; nothing reaches the server. */
    @Test
    public void emptyCommentOrReplyIsRefused() {
        DisscussActivity list = openRow(stageOf("teacher01", "第三阶段：研讨交流"), STEP);
        awaitShown(list, "利用微课进行翻转课堂，课上时间更多用于讨论。");
        list.findViewById(R.id.fab).performClick();
        Activity post = AppRun.next(list);
        ((EditText) post.findViewById(R.id.edit_speak_content)).setText("   ");
        // The field holds only spaces, so the check must trim before it tests for empty; the tap
        // shows a toast and the screen stays open.
        click(post, "发布");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(post.isFinishing());

        DisscussDetailActivity detail = openRow(list, "利用微课进行翻转课堂，课上时间更多用于讨论。");
        awaitShown(detail, "同意，关键是工具要为教学目标服务。");
        // Clears the toast left by the post screen, so the next assertion passes only on a new
        // one.
        ShadowToast.reset();
        detail.findViewById(R.id.btn_send).performClick();
        AppRun.waitFor(() -> true);
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());

        list.findViewById(R.id.title_right_layout).performClick();
        MyCommentListActivity mine = AppRun.next(list);
        awaitShown(mine, "同意，关键是工具要为教学目标服务。");
        // The adapter holds one item besides the comments, so subtracting one leaves the count; 1
        // is the seeded reply, which means neither blank attempt was stored.
        assertEquals(1, ((RecyclerView) mine.findViewById(R.id.rv_group)).getAdapter().getItemCount() - 1);
    }
}
