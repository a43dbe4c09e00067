/*
 * Drives the homework flow end to end under Robolectric: log in, open a stage of the study task,
 * tap a step row, then submit or edit an answer through the real screens. Pictures reach the image
 * picker through Gallery, a content provider that setUp registers under the MediaStore authority,
 * so gallery() writes a PNG and inserts a row that the picker's grid later lists. The field task
 * holds the task screen opened by openHomework, so reopen can return to the same list after each
 * save and read what the homework screen loads afresh. Helpers find views by their exact visible
 * text and climb to a clickable ancestor, so the tests depend on the texts the screens show.
 */
package cn.com.obdarix.tx.business.studytask.homework;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cn.com.obdarix.tx.AppRun;
import cn.com.obdarix.tx.R;
import com.zenveren.common.view.imagepicker.ImagePicker;
import com.zenveren.common.view.imagepicker.ui.ImageGridActivity;
import com.zenveren.common.view.ninegrid.NineGridView;
import com.zenveren.common.view.ninegrid.preview.ImagePreviewDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A homework step's requirement, submitting text with a picture chosen in the picker, and changing it. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkJobTest {

    /**
     * Set by openHomework and read by reopen, so reopen must only run after openHomework in the
     * same test.
     */
    private Activity task;

    @Before
    public void setUp() {
        AppRun.fresh();
        // setUp registers a new Gallery before each test, so MediaStore queries and inserts go to
        // its in-memory rows and the picker lists only pictures this test added.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // Grants the image-read permission up front so a check against it passes without a runtime
        // prompt.
        shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
    }

    @Test
    public void submitWithPictureThenChange() throws IOException {
        // After each save the step row is reopened, so the assertions read a newly loaded homework
        // screen rather than the instance that started the submission.
        Activity hw = openHomework("teacher07", "第一阶段：研修准备", "个人研修计划");
        List<String> texts = AppRun.texts(hw);
        // The list's toString is the failure message, so a failed check prints every text found on
        // the screen.
        assertTrue(texts.toString(), texts.contains("制定个人研修计划") && texts.contains("未提交") && texts.contains("研修计划模板.pdf"));

        click(hw, "提交作业");
        Activity submit = AppRun.next(hw);
        ((EditText) submit.findViewById(R.id.edit_speak_content)).setText("本学期完成两节融合课例并在组内分享");
        pickPicture(submit, gallery("lesson.png"));
        click(submit, "提交");
        // The submit screen finishes once the submission is handled, so waiting for isFinishing
        // orders the reopen after the save.
        AppRun.waitFor(submit::isFinishing);

        hw = reopen("个人研修计划");
        texts = AppRun.texts(hw);
        assertTrue(texts.toString(), texts.contains("本学期完成两节融合课例并在组内分享") && texts.contains("已提交未批阅"));
        NineGridView pictures = hw.findViewById(R.id.work_png);
        // One grid child per submitted picture.
        assertEquals(1, pictures.getChildCount());
        pictures.getChildAt(0).performClick();
        // A tap on a thumbnail opens the preview dialog; it is dismissed so the screen underneath
        // takes the next clicks.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ImagePreviewDialog);
        ShadowDialog.getLatestDialog().dismiss();

        click(hw, "修改作业");
        Activity change = AppRun.next(hw);
        EditText edit = change.findViewById(R.id.edit_speak_content);
        // The edit screen opens pre-filled with the saved answer.
        assertEquals("本学期完成两节融合课例并在组内分享", edit.getText().toString());
        edit.setText("本学期完成三节融合课例并写一篇反思");
        pickPicture(change, gallery("board.png"));
        click(change, "修改");
        AppRun.waitFor(change::isFinishing);

        hw = reopen("个人研修计划");
        assertTrue(AppRun.texts(hw).contains("本学期完成三节融合课例并写一篇反思"));
        // Two children: the picture from the first submission is kept next to the one added during
        // the change.
        assertEquals(2, ((NineGridView) hw.findViewById(R.id.work_png)).getChildCount());
    }

    /** The screen's own checks refuse an empty answer and one shorter than the step's homeworkLength; nothing is sent. */
    @Test
    public void emptyOrShortAnswerIsRefused() {
        Activity hw = openHomework("teacher07", "第一阶段：研修准备", "个人研修计划");
        click(hw, "提交作业");
        Activity submit = AppRun.next(hw);
        click(submit, "提交");
        // With nothing typed the empty-content check fires first.
        assertEquals("作业内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) submit.findViewById(R.id.edit_speak_content)).setText("太短");
        click(submit, "提交");
        // Two characters fall below the minimum length, so the length message replaces the earlier
        // toast.
        assertEquals("您提交的内容字数至少需要10个字", ShadowToast.getTextOfLatestToast());
        // A refused answer leaves the screen open.
        assertFalse(submit.isFinishing());
        // Reopening the row shows the step still unsubmitted, proving nothing reached the server.
        assertTrue(AppRun.texts(reopen("个人研修计划")).contains("未提交"));
    }

    /**
     * Stores the task screen in task before opening the step, which reopen needs.
     */
    private Activity openHomework(String user, String stage, String step) {
        task = stageOf(user, stage);
        return reopen(step);
    }

    /** Taps the step row in the task list and waits for the homework screen's data. */
    private Activity reopen(String step) {
        Activity hw = openRow(task, step);
        // The step's name appearing in work_name is taken as the sign that the homework data has
        // arrived.
        AppRun.waitFor(() -> ((TextView) hw.findViewById(R.id.work_name)).length() > 0);
        return hw;
    }

    /** Logs in, opens "我要学习" on the home page and the given stage's tab; returns the task screen. */
    public static Activity stageOf(String user, String stage) {
        Activity main = AppRun.login(user, "Teach@2024");
        main.findViewById(R.id.home_study_layout).performClick();
        Activity task = AppRun.next(main);
        // The stage tabs appear only after the task screen loads, so the test waits before tapping
        // one.
        AppRun.waitFor(() -> find(task, stage) != null);
        find(task, stage).performClick();
        return task;
    }

    /** Taps the list row showing the text and launches the screen it starts. */
    public static <A extends Activity> A openRow(Activity screen, String text) {
        AppRun.waitFor(() -> find(screen, text) != null);
        View row = find(screen, text);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        return AppRun.next(screen);
    }

    /** A picture in the device gallery (MediaStore), as the picker reads it. */
    private static String gallery(String name) throws IOException {
        android.content.Context app = ApplicationProvider.getApplicationContext();
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 40x30 PNG is written so the path the picker returns points at a decodable
            // file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues values = new ContentValues();
        // The DATA column carries the absolute path; pickPicture finds the picture by comparing
        // each ImageItem's path with this value.
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file.getAbsolutePath();
    }

    /** Taps the add cell, checks the picture in the picker's grid, confirms, and hands the result back. */
    private static void pickPicture(Activity screen, String path) {
        RecyclerView images = screen.findViewById(R.id.recyclerView);
        // The last child of the picture list is taken to be the add cell, so new pictures are
        // appended after existing ones.
        images.getChildAt(images.getChildCount() - 1).performClick();
        // The started intent is peeked, not removed, so the same Intent can be handed to
        // receiveResult at the end.
        Intent pick = shadowOf(screen).peekNextStartedActivityForResult().intent;
        ImageGridActivity picker = AppRun.next(screen);
        GridView grid = findGrid(picker.getWindow().getDecorView());
        // Keeps the last matching position; if no item matches, index stays -1 and the click goes
        // to position -1.
        int index = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (path.equals(((com.zenveren.common.view.imagepicker.bean.ImageItem) grid.getAdapter().getItem(i)).path)) index = i;
        }
        grid.performItemClick(null, index, index);
        // The confirm button's label carries the selection count out of 9, so it is built from the
        // picker's current selection, for example one selected picture gives 完成(1/9).
        click(picker, "完成(" + ImagePicker.getInstance().getSelectedImages().size() + "/9)");
        // Passes the picker's result code and data back to the starting screen's onActivityResult,
        // paired with the intent that launched the picker.
        shadowOf(screen).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Depth-first search that returns the first GridView under v, or null when there is none.
     */
    private static GridView findGrid(View v) {
        if (v instanceof GridView) return (GridView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GridView g = findGrid(((ViewGroup) v).getChildAt(i));
                if (g != null) return g;
            }
        }
        return null;
    }

    public static void click(Activity a, String text) {
        View v = find(a, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        // Gives the main looper a pass so work posted by the click runs before the caller
        // continues.
        AppRun.waitFor(() -> true);
    }

    /** The visible view showing the text (not an input field). */
    public static View find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    static View find(View v, String text) {
        // A view that is not VISIBLE returns null before its children are searched, so a hidden
        // subtree is skipped entirely.
        if (v.getVisibility() != View.VISIBLE) return null;
        // Only whole-text matches count, and EditText is excluded so typed input is never mistaken
        // for a label; the first depth-first match wins.
        if (v instanceof TextView && !(v instanceof EditText) && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The device's picture store: rows inserted by the test, queried by the picker. */
    public static class Gallery extends ContentProvider {
        /**
         * Rows kept in insertion order; nothing removes them during a test.
         */
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Selection, arguments and sort order are ignored; columns follow the requested
            // projection, which must be non-null, and a key absent from a row yields null.
            MatrixCursor c = new MatrixCursor(projection);
            // Walks backwards so the newest insert is the first row returned.
            for (int i = rows.size() - 1; i >= 0; i--) {
                Object[] row = new Object[projection.length];
                for (int k = 0; k < projection.length; k++) row[k] = rows.get(i).get(projection[k]);
                c.addRow(row);
            }
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // The id is the row count after adding, so the first insert returns id 1 and the
            // second id 2.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public String getType(Uri uri) {
            return "image/*";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Delete and update change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
