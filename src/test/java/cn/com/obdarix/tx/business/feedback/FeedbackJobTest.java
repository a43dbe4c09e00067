/*
 * Covers feedback in Robolectric: the list opened from the main screen, a new feedback with a type
 * chosen from a popup and a picture from the image picker, and its detail with a follow-up that
 * keeps the type. A second test covers the refusals, for a type tap before the types arrive and
 * for empty content. Each test starts from AppRun.fresh() with one picture put in the gallery.
 * Results between screens are handed back by returnResult, and RecyclerView rows are reached
 * through row, which forces a measure and layout so view holders exist.
 */
package cn.com.obdarix.tx.business.feedback;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenveren.common.view.imagepicker.ui.ImageGridActivity;
import com.zenveren.common.view.ninegrid.NineGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.com.obdarix.tx.AppRun;
import cn.com.obdarix.tx.Gallery;
import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback list, new feedback with a type and a picture, its detail and a comment. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest {

    @Before
    public void seed() throws IOException {
        AppRun.fresh();
        // The gallery picture gives the picker in the first test an image to pick.
        Gallery.install("board.png");
    }

    private static FeedBackListActivity openList(MainActivity main) {
        main.findViewById(R.id.ll_feedback).performClick();
        FeedBackListActivity list = AppRun.next(main);
        // The seeded feedback text marks the list as loaded; the wait's result is not checked.
        AppRun.waitFor(() -> AppRun.texts(list).contains("视频播放到一半会卡住。"));
        return list;
    }

    /**
     * Taps the view with this id and returns the screen that tap started.
     */
    private static <A extends Activity> A click(Activity from, int id) {
        from.findViewById(id).performClick();
        return AppRun.next(from);
    }

    /** Returns what the finished screen set as its result to the screen that started it for one. */
    private static void returnResult(Activity finished, Activity caller) {
        assertTrue(finished.isFinishing());
        // The request intent is the finished screen's own intent, so finished must have been
        // started for a result by caller.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    private static View row(Activity screen, int listId, int position) {
        RecyclerView list = screen.findViewById(listId);
        // A fixed 1080 by 1920 measure and layout makes the RecyclerView bind its rows; without
        // it, findViewHolderForAdapterPosition has no holder to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Visibility is tested on each TextView alone, and the children of a hidden group are
        // still visited.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0 && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    private static <V extends View> V find(View v, Class<V> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            V found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the type field until the types have arrived and the popup shows them. */
    private static ListView typePopup(IwantToFeedBackActivity form) {
        // The tap is repeated on every poll, because a tap before the types arrive only shows a
        // toast, as the refusals test checks.
        AppRun.waitFor(() -> {
            form.findViewById(R.id.nice_spinner).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing();
        });
        AppRun.waitFor(() -> true);
        // The popup's content view is the ListView of types.
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void send(IwantToFeedBackActivity form, String text) {
        ((EditText) form.findViewById(R.id.edit_speak_content)).setText(text);
        form.findViewById(R.id.send_feedback).performClick();
        // The form closes itself once the send is accepted.
        AppRun.waitFor(form::isFinishing);
    }

    @Test
    public void newFeedbackWithTypeAndPictureThenDetailAndComment() {
        FeedBackListActivity list = openList(AppRun.login("teacher01", "Teach@2024"));
        IwantToFeedBackActivity form = click(list, R.id.start_feedback);
        assertTrue(AppRun.texts(form).contains("我要反馈"));

        ListView types = typePopup(form);
        // Four types have arrived; position 2 is 课程内容.
        assertEquals(4, types.getAdapter().getCount());
        types.performItemClick(null, 2, 2);
        assertEquals("课程内容", ((TextView) form.findViewById(R.id.nice_spinner)).getText().toString());

        // Row 0 of the picture grid opens the image picker.
        row(form, R.id.recyclerView, 0).performClick();
        ImageGridActivity gallery = AppRun.next(form);
        GridView grid = find(gallery.getWindow().getDecorView(), GridView.class);
        // Builds cell 0 from the adapter and clicks it, picking the one installed picture; the
        // picker then finishes with that picture as its result.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        returnResult(gallery, form);
        send(form, "第三章视频没有字幕。");
        returnResult(form, list);

        // New feedback is listed first, so row 0 is awaited until it carries the text just sent.
        AppRun.waitFor(() -> texts(row(list, R.id.allmember_list, 0)).contains("第三章视频没有字幕。"));
        View first = row(list, R.id.allmember_list, 0);
        assertTrue(texts(first).contains("第三章视频没有字幕。"));
        // The picked picture shows as one thumbnail, and again in the detail below.
        assertEquals(1, ((NineGridView) first.findViewById(R.id.gv_pic)).getChildCount());

        first.performClick();
        FeedBackDetailActivity detail = AppRun.next(list);
        AppRun.waitFor(() -> AppRun.texts(detail).contains("第三章视频没有字幕。"));
        assertEquals(1, ((NineGridView) detail.findViewById(R.id.gv_pic)).getChildCount());

        IwantToFeedBackActivity more = click(detail, R.id.start_feedback);
        assertTrue(AppRun.texts(more).contains("补充反馈"));
        // The follow-up form loads the thread's type and then makes the field unclickable, so the
        // wait ends once the type is locked.
        AppRun.waitFor(() -> !more.findViewById(R.id.nice_spinner).isClickable());
        assertEquals("课程内容", ((TextView) more.findViewById(R.id.nice_spinner)).getText().toString());
        send(more, "是第三节。");
        returnResult(more, detail);
        // Handing back the result makes the detail reload and show the comment.
        AppRun.waitFor(() -> AppRun.texts(detail).contains("是第三节。"));

        // Reopened, the thread holds the question and the comment.
        row(list, R.id.allmember_list, 0).performClick();
        FeedBackDetailActivity again = AppRun.next(list);
        AppRun.waitFor(() -> AppRun.texts(again).containsAll(Arrays.asList("第三章视频没有字幕。", "是第三节。")));
        assertTrue(AppRun.texts(again).containsAll(Arrays.asList("第三章视频没有字幕。", "是第三节。")));
    }

    @Test
    public void refusals() throws Exception {
        MainActivity main = AppRun.login("teacher01", "Teach@2024");
        FeedBackListActivity list = openList(main);
        IwantToFeedBackActivity form;
        // The types are slow to come: the server answers nothing while the test holds its state.
        Field state = AppRun.server.getClass().getDeclaredField("db");
        state.setAccessible(true);
        synchronized (state.get(AppRun.server)) {
            form = click(list, R.id.start_feedback);
            ShadowToast.reset();
            form.findViewById(R.id.nice_spinner).performClick();
            assertEquals("反馈类型为空", ShadowToast.getTextOfLatestToast());
            // No popup has been shown at all in this test yet.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        }
        // Once the monitor is released the types arrive, and the popup opens with all four.
        assertEquals(4, typePopup(form).getAdapter().getCount());

        ShadowToast.reset();
        form.findViewById(R.id.send_feedback).performClick();
        // The send is refused with a toast, and the form stays open.
        AppRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        form.finish();
        list.finish();
        FeedBackListActivity reopened = openList(main);
        // Reopened after both screens are finished, the list still shows the seeded feedback
        // first, so the refused form added nothing.
        assertTrue(texts(row(reopened, R.id.allmember_list, 0)).contains("希望课程可以倍速播放。"));
    }
}
