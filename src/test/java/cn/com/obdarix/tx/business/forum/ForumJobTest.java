/*
 * Tests the forum screens end to end under Robolectric: each test logs in through AppRun, opens
 * the discover tab and a board, then posts, comments, replies, reports or likes and checks the
 * texts that the laid-out rows show. The screen-reading helpers at the bottom do most of the work.
 * find and collect walk the view tree depth-first and skip invisible subtrees. rows and topics
 * turn each laid-out RecyclerView child into its list of texts. Results between screens are handed
 * back by hand, by pairing the intent peeked when a screen was started with the result that screen
 * set. The server's recorded reports are read through reflection.
 */
package cn.com.obdarix.tx.business.forum;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import cn.com.obdarix.tx.AppRun;
import cn.com.obdarix.tx.Gallery;
import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.discover.GroupSpeakActivity;
import cn.com.obdarix.tx.business.discover.MySpeakListActivity;
import cn.com.obdarix.tx.business.discover.Reply2Activity;
import cn.com.obdarix.tx.business.discover.ReplyListActivity;
import cn.com.obdarix.tx.business.discover.SpeakDetailActivity;
import cn.com.obdarix.tx.business.discover.SpeakListActivity;
import cn.com.obdarix.tx.business.main.MainActivity;
import com.zenveren.base.BrowserActivity;
import com.zenveren.common.view.imagepicker.ui.ImageGridActivity;
import com.zenveren.common.view.ninegrid.NineGridView;
import com.zenveren.utils.PrivacyActivityDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The forum (discover page, boards, topics with pictures, comments, replies, likes, my posts). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ForumJobTest {

    /**
     * Runs before every test, so each one starts from what AppRun.fresh() sets up. The fixed
     * counts asserted below, such as two topics on a board or a like count of 1, depend on that
     * starting point.
     */
    @Before
    public void seed() {
        AppRun.fresh();
    }

    /** Logs in and agrees to the privacy re-check that the main screen asks for. */
    public static MainActivity login(String user) {
        MainActivity main = AppRun.login(user, "Teach@2024");
        // The main screen starts another screen after login. Only once it has been started can
        // AppRun.next(main) hand back the privacy dialog to be agreed to.
        AppRun.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        PrivacyActivityDialog privacy = AppRun.next(main);
        privacy.findViewById(com.zenveren.R.id.btn_dialog_submit).performClick();
        return main;
    }

    private static MainActivity discover(String user) {
        MainActivity main = login(user);
        // The discover tab loads its boards after the click. The wait ends once a board name is
        // among the main screen's texts, so callers can click a board straight away.
        main.findViewById(R.id.messageNavigation).performClick();
        AppRun.waitFor(() -> AppRun.texts(main).contains("技术答疑"));
        return main;
    }

    private static SpeakListActivity board(MainActivity main, String name) {
        // Clicks the board by its shown name, then waits until at least one topic row (a row with
        // a report label) is laid out. Without that wait, row lookups on a still-empty list would
        // fail.
        click(main, name);
        SpeakListActivity board = AppRun.next(main);
        AppRun.waitFor(() -> !topics(board).isEmpty());
        return board;
    }

    @Test
    public void discoverTabListsTheBoardsAndOpensOne() {
        MainActivity main = discover("teacher01");
        List<String> texts = AppRun.texts(main);
        assertTrue(texts.containsAll(List.of("研讨区", "教学研讨", "经验分享", "技术答疑", "学习工具", "教学资源库")));
        assertFalse(texts.contains("教育信息化2.0解读讨论区"));
        // collect gathers texts depth-first, so the text right after a board's name is the view
        // beside it. For this board that view must read 2.
        assertEquals("2", texts.get(texts.indexOf("经验分享") + 1));

        SpeakListActivity board = board(main, "经验分享");
        // The board screen gets its id as a long extra under params1. The default 0 would mean the
        // extra is missing.
        assertEquals(2L, board.getIntent().getLongExtra("params1", 0));
        assertTrue(AppRun.texts(board).contains("经验分享"));
        // the notice, then the topics, newest first
        assertTrue(AppRun.waitFor(() -> {
            List<List<String>> rows = rows(board, R.id.rv_group);
            // rows.size() > 2 is checked first, so get(2) cannot throw while the list is still
            // loading. The lambda just returns false until all three rows are there.
            return rows.size() > 2 && rows.get(0).contains("分享有礼") && rows.get(1).contains("新手教师如何快速适应线上教学？")
                    && rows.get(2).contains("一年的翻转课堂实践总结：先从一个单元开始尝试。");
        }));

        click(main, "教学资源库");
        // This entry does not open a board. It starts BrowserActivity with the page URL, built
        // from the server's base URL, in params1.
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), link.getComponent().getClassName());
        assertEquals(AppRun.server.baseUrl() + "files/web1.html", link.getStringExtra("params1"));
    }

    @Test
    public void newTopicWithPictureShowsFirstInItsBoardAndInMyTopics() throws IOException {
        MainActivity main = discover("teacher01");
        SpeakListActivity board = board(main, "经验分享");
        board.findViewById(R.id.fab).performClick();
        // The intent is only peeked, not consumed, so AppRun.next can still take the form. The
        // kept intent is what receiveResult must match at the end of the posting step.
        Intent create = shadowOf(board).peekNextStartedActivityForResult().intent;
        GroupSpeakActivity form = AppRun.next(board);

        // Gallery.install runs before the picker opens, so the grid clicked at position 0 below
        // has an item to choose.
        Gallery.install("class.png");
        RecyclerView images = form.findViewById(R.id.recyclerView);
        // The last laid-out child of the image list is the one that opens the picker.
        images.getChildAt(images.getChildCount() - 1).performClick();
        Intent pick = shadowOf(form).peekNextStartedActivityForResult().intent;
        ImageGridActivity picker = AppRun.next(form);
        GridView grid = find(picker.getWindow().getDecorView(), GridView.class);
        grid.performItemClick(null, 0, 0);
        // Robolectric does not pass a result from one activity to another by itself. The picker's
        // result code and intent are handed to the form against the pick intent it was started
        // with.
        shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ((EditText) form.findViewById(R.id.edit_speak_content)).setText("用思维导图梳理单元知识，学生很喜欢。");
        click(form, "发布");
        // The form finishes only when the post is accepted, so this wait is what proves publishing
        // worked before the toast is read.
        assertTrue(AppRun.waitFor(form::isFinishing));
        assertEquals("发帖成功，奖励学豆2,奖励经验5", ShadowToast.getTextOfLatestToast());

        // The board gets the form's result the same way. Row 1 is then checked rather than row 0,
        // because the notice row stays first.
        shadowOf(board).receiveResult(create, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertTrue(AppRun.waitFor(() -> rows(board, R.id.rv_group).get(1).contains("用思维导图梳理单元知识，学生很喜欢。")));
        View row = ((RecyclerView) board.findViewById(R.id.rv_group)).getChildAt(1);
        // One chosen picture gives the new topic's NineGridView exactly one child.
        assertEquals(1, ((NineGridView) row.findViewById(R.id.gv_pic)).getChildCount());

        main.findViewById(R.id.ll_side_out).performClick();
        MySpeakListActivity mine = AppRun.next(main);
        // The side entry of the main screen opens the user's own topics. It loads after opening,
        // so its rows are awaited before being read.
        assertTrue(AppRun.waitFor(() -> !rows(mine, R.id.rv_group).isEmpty()));
        List<List<String>> topics = rows(mine, R.id.rv_group);
        assertTrue(topics.get(0).contains("用思维导图梳理单元知识，学生很喜欢。"));
        assertTrue(topics.get(1).contains("几何画板和GeoGebra哪个更适合初中数学？欢迎讨论。"));
    }

    @Test
    public void anEmptyTopicIsRefusedOnTheScreen() {
        // This board starts with two topics, which is the count checked again after the refused
        // post.
        SpeakListActivity board = board(discover("teacher01"), "经验分享");
        board.findViewById(R.id.fab).performClick();
        GroupSpeakActivity form = AppRun.next(board);
        ((EditText) form.findViewById(R.id.edit_speak_content)).setText("   ");
        click(form, "发布");
        assertFalse(form.isFinishing());
        // Content that is only spaces is refused on the screen itself. The form stays open and
        // shows the empty-content tip from resources.
        assertEquals(form.getString(R.string.note_edit_text_non_tips), ShadowToast.getTextOfLatestToast());
        // Reopening the board from its own intent loads it anew. Still finding two topics shows
        // nothing was posted.
        SpeakListActivity again = AppRun.launch(board.getIntent());
        assertTrue(AppRun.waitFor(() -> topics(again).size() == 2));
    }

    @Test
    public void commentAndReplyShowInTheThreadInMyRepliesAndInTheOtherUsersReceived() throws Exception {
        MainActivity main = discover("teacher01");
        SpeakListActivity board = board(main, "教学研讨");
        clickRow(board, R.id.rv_group, "几何画板和GeoGebra哪个更适合初中数学？欢迎讨论。");
        SpeakDetailActivity detail = AppRun.next(board);
        // More than two rows means the topic and its existing comments have loaded, so the comment
        // sent next is added to a full list.
        AppRun.waitFor(() -> rows(detail, R.id.rv_reply).size() > 2);
        ((EditText) detail.findViewById(R.id.et_input)).setText("我更推荐GeoGebra。");
        detail.findViewById(R.id.btn_send).performClick();
        assertTrue(AppRun.waitFor(() -> joined(rows(detail, R.id.rv_reply)).contains("我更推荐GeoGebra。")));
        // The comment counter is read right after the new comment appears and must then show 3.
        assertEquals("3", ((TextView) detail.findViewById(R.id.imgComment)).getText().toString());

        clickRow(detail, R.id.rv_reply, "GeoGebra免费且功能强，推荐！");
        // The intent opening the reply thread is kept for receiveResult later, as with the
        // new-topic form.
        Intent open = shadowOf(detail).peekNextStartedActivityForResult().intent;
        Reply2Activity thread = AppRun.next(detail);
        AppRun.waitFor(() -> joined(rows(thread, R.id.rv_reply)).contains("谢谢，我去试试。"));
        ((EditText) thread.findViewById(R.id.et_input)).setText("它还能做动画。");
        thread.findViewById(R.id.btn_send).performClick();
        // Inside a thread, replies are shown with the replier's display name, a colon and a space
        // before the text. The joined string is searched so any row can match.
        assertTrue(AppRun.waitFor(() -> joined(rows(thread, R.id.rv_reply)).contains("李明: 它还能做动画。")));
        // Handing the thread's result back makes the detail screen list the new reply as well.
        shadowOf(detail).receiveResult(open, shadowOf(thread).getResultCode(), shadowOf(thread).getResultIntent());
        assertTrue(AppRun.waitFor(() -> joined(rows(detail, R.id.rv_reply)).contains("李明: 它还能做动画。")));

        // The toast is reset so the wait below cannot be satisfied by a toast shown earlier.
        ShadowToast.reset();
        thread.findViewById(R.id.btn_operate).performClick();
        // The operate button and the report button both open a popup. Its pop_xi item is the one
        // that sends the report, as the thank-you toast confirms.
        latestPopup().findViewById(com.zenveren.R.id.pop_xi).performClick();
        assertTrue(AppRun.waitFor(() -> "感谢您的举报，我们会及时处理".equals(ShadowToast.getTextOfLatestToast())));
        ShadowToast.reset();
        detail.findViewById(R.id.imgReport).performClick();
        latestPopup().findViewById(com.zenveren.R.id.pop_xi).performClick();
        assertTrue(AppRun.waitFor(() -> "感谢您的举报，我们会及时处理".equals(ShadowToast.getTextOfLatestToast())));
        // The thread report carries the comment id, the topic report carries none. That is why
        // reports() gives 8003/60001 first and then 8003/null.
        assertEquals(List.of("8003/60001", "8003/null"), reports());

        main.findViewById(R.id.ll_side_out).performClick();
        MySpeakListActivity mine = AppRun.next(main);
        mine.findViewById(R.id.tv_title).performClick();
        ((ListView) latestPopup().findViewById(R.id.listView_select)).performItemClick(null, 1, 1);
        assertEquals("我的回帖", ((TextView) mine.findViewById(R.id.tv_title)).getText().toString());
        // The replies list lives in the second fragment of the screen's fragment manager, not in
        // the activity's own layout.
        RecyclerView replies = mine.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.rv_group);
        assertTrue(AppRun.waitFor(() -> rows(replies).size() > 1));
        // In this list, each reply row shows the replied-to text as author, colon and text, beside
        // the reply itself. The newest reply comes first.
        assertTrue(rows(replies).get(0).containsAll(List.of("李明", "它还能做动画。", "陈静:GeoGebra免费且功能强，推荐！")));
        assertTrue(rows(replies).get(1).containsAll(List.of("我更推荐GeoGebra。", "李明:几何画板和GeoGebra哪个更适合初中数学？欢迎讨论。")));

        // The second user owns the comment that was replied to, so a dot for unseen received
        // replies is expected on their main screen.
        MainActivity other = login("teacher05");
        View dot = other.findViewById(R.id.iv_point_comment);
        assertTrue(AppRun.waitFor(() -> dot.getVisibility() == View.VISIBLE));
        other.findViewById(R.id.ll_mytopic).performClick();
        ReplyListActivity received = AppRun.next(other);
        assertTrue(AppRun.waitFor(() -> !rows(received.findViewById(R.id.recyclerView)).isEmpty()));
        assertTrue(rows(received.findViewById(R.id.recyclerView)).get(0).containsAll(List.of("李明", "它还能做动画。")));
        // After the received list has been opened, resuming the main screen again must hide the
        // dot.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(other);
        assertTrue(AppRun.waitFor(() -> dot.getVisibility() == View.GONE));

        clickRow(received, R.id.recyclerView, "它还能做动画。");
        Reply2Activity opened = AppRun.next(received);
        assertTrue(AppRun.waitFor(() -> joined(rows(opened, R.id.rv_reply)).contains("李明: 它还能做动画。")));
        assertTrue(AppRun.texts(opened).contains("GeoGebra免费且功能强，推荐！"));

        // a refresh that cannot reach the server says so and ends; the rows stay
        AppRun.server.stop();
        // The server was stopped just before, so this refresh cannot reach it. The wait needs both
        // the network toast and the end of refreshing, and the rows loaded earlier must remain.
        // The stopped server is brought back by AppRun.restart() at the end.
        received.mPtrFrame.autoRefresh();
        assertTrue(AppRun.waitFor(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast())
                && !received.mPtrFrame.isRefreshing()));
        assertTrue(rows(received.findViewById(R.id.recyclerView)).get(0).contains("它还能做动画。"));
        AppRun.restart();
    }

    @Test
    public void aLikeCountsOnceAndStays() {
        SpeakListActivity board = board(discover("teacher01"), "教学研讨");
        TextView like = row(board, "分享一个我常用的课堂投票小工具，学生参与度提高很多。").findViewById(R.id.imgSupport);
        // This topic starts with one like that is not the user's, so its like view is not
        // selected.
        assertEquals("1", like.getText().toString());
        assertFalse(like.isSelected());
        // The count and selection change at once on click, before any server answer.
        like.performClick();
        assertEquals("2", like.getText().toString());
        assertTrue(like.isSelected());
        // Lets the like request finish, so the second click is refused as a repeat rather than
        // raced.
        AppRun.waitFor(() -> true);
        like.performClick();
        assertEquals("已经赞过了", ShadowToast.getTextOfLatestToast());
        assertEquals("2", like.getText().toString());

        // the reopened board first shows its cached page, then the server's
        SpeakListActivity again = AppRun.launch(board.getIntent());
        // The reopened board may first show a cached page. The wait holds until three topics are
        // shown and the count reads 2, which shows the server kept the like.
        assertTrue(AppRun.waitFor(() -> topics(again).size() == 3 && "2".equals(((TextView) row(again,
                "分享一个我常用的课堂投票小工具，学生参与度提高很多。").findViewById(R.id.imgSupport)).getText().toString())));
        assertTrue(row(again, "分享一个我常用的课堂投票小工具，学生参与度提高很多。").findViewById(R.id.imgSupport).isSelected());
    }

    private static View latestPopup() {
        // Returns the content of the most recent PopupWindow known to the application's shadow, so
        // it must be called right after the click that opens the popup.
        return shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext()).getLatestPopupWindow().getContentView();
    }

    /** The texts of each laid-out row of a list. */
    public static List<List<String>> rows(Activity a, int listId) {
        return rows(a.findViewById(listId));
    }

    /**
     * Reads only the children currently laid out, not every adapter item. Rows with no visible
     * text are dropped, and a null list gives an empty result. For example, a row holding a name,
     * a time and a body gives those three texts in depth-first order.
     */
    public static List<List<String>> rows(RecyclerView rv) {
        AppRun.waitFor(() -> true);
        List<List<String>> out = new ArrayList<>();
        for (int i = 0; rv != null && i < rv.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(rv.getChildAt(i), texts);
            if (!texts.isEmpty()) out.add(texts);
        }
        return out;
    }

    /** The laid-out row of a list that shows the text. */
    public static View row(Activity a, String text) {
        // Waits for the text to appear, then climbs from its view until it reaches the view whose
        // parent is a RecyclerView, which is the row. If the text is not inside any list, the
        // climb ends at the root and the error is thrown.
        AppRun.waitFor(() -> find(a.getWindow().getDecorView(), text) != null);
        for (View v = find(a.getWindow().getDecorView(), text); v != null; v = (View) v.getParent()) {
            if (v.getParent() instanceof RecyclerView) return v;
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The reports the stand-in received, as topicId/commentId in order. */
    private static List<String> reports() throws Exception {
        // Reflection reads the server's private db field and calls its private t method with the
        // table name reports. Each entry's params object holds the topic id and, for a comment
        // report, the comment id.
        Field f = AppRun.server.getClass().getDeclaredField("db");
        f.setAccessible(true);
        Object db = f.get(AppRun.server);
        Method t = db.getClass().getDeclaredMethod("t", String.class);
        t.setAccessible(true);
        List<String> out = new ArrayList<>();
        // The loop holds the db object's monitor, so it does not run while other code synchronized
        // on the same object changes the list.
        synchronized (db) {
            for (Object o : (List<?>) t.invoke(db, "reports")) {
                JsonObject p = ((JsonObject) o).getAsJsonObject("params");
                out.add(p.get("topicId").getAsString() + "/" + (p.has("commentId") ? p.get("commentId").getAsString() : null));
            }
        }
        return out;
    }

    /** The topic rows of a board (each has its report button). */
    static List<List<String>> topics(Activity board) {
        List<List<String>> out = new ArrayList<>();
        // Only topic rows have the report label, so the notice row is left out. A board showing a
        // notice and two topics gives 2.
        for (List<String> row : rows(board, R.id.rv_group)) if (row.contains("举报")) out.add(row);
        return out;
    }

    static String joined(List<List<String>> rows) {
        // The nested list's toString, for example [[a, b], [c]], lets a substring check match text
        // in any row.
        return rows.toString();
    }

    public static void clickRow(Activity a, int listId, String text) {
        // Clicks the whole row found by its text, then lets the work the click posts run before
        // the caller reads the screen.
        row(a, text).performClick();
        AppRun.waitFor(() -> true);
    }

    private static void collect(View v, List<String> out) {
        // An invisible view hides its whole subtree, so texts under a GONE or INVISIBLE parent are
        // never collected.
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty TextViews add nothing, which keeps indexes such as the one after a board name on
        // real texts.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** Clicks the view that shows the text, or its nearest clickable parent. */
    public static void click(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        AppRun.waitFor(() -> true);
    }

    public static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares the characters of any CharSequence, styled text included. The
        // match is exact, not a substring, and the first visible match in depth-first order wins.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    static <T extends View> T find(View v, Class<T> type) {
        // Unlike the text search, this one ignores visibility. It returns the first view of the
        // type in depth-first order, which may be v itself.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }
}
