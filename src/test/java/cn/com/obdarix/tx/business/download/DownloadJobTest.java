/*
 * Exercises downloading in Robolectric. Course files are fetched from progress rings on a public
 * course's resource tree, and a homework attachment from its own ring. The results are checked in
 * the my-downloads list, its per-course file screen and the in-progress screen, through pause and
 * resume, opening, deleting and a restart; a search-history test sits alongside. setUp grants
 * storage before every test, and most tests switch to Wi-Fi so no mobile-data prompt appears.
 * Helpers find views by exact text or type, climb to a usable ancestor, and take started intents
 * off Robolectric's queue to launch the next screen; served reads a file from AppRun.server for
 * byte comparisons.
 */
package cn.com.obdarix.tx.business.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.zenveren.activeandroid.ActiveAndroid;
import com.zenveren.common.view.circleprogress.MasterLayout;
import com.zenveren.permission.Permission;
import com.zenveren.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import cn.com.obdarix.tx.AppRun;
import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.discover.SearchCourseActivity;
import cn.com.obdarix.tx.business.discover.TxShowPPTViewer;
import cn.com.obdarix.tx.business.main.MainActivity;
import cn.com.obdarix.tx.business.studytask.homework.DoHomeWorkActivity;
import cn.com.obdarix.tx.business.tmediaplayer.CourseGSYVideoPlayActivity;
import cn.com.obdarix.tx.utils.downloadhelper.DownloadTaskManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Downloads: course files from a public course's resource tree and homework attachments are fetched from
 * the stand-in server, listed under their course in "my downloads", paused and resumed, opened and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {
    /**
     * COURSE is the course's name in my downloads; VIDEO and PPT are titles on the resource tree,
     * and they also begin the stored file names, for example PPT + "&p22.zip".
     */
    private static final String COURSE = "课堂观察与评价";
    private static final String VIDEO = "观察量表使用";
    private static final String PPT = "评价案例";

    @Before
    public void setUp() {
        // the user allowed storage when the app asked before
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Permission.Group.STORAGE);
    }

    @Test
    public void courseFilesAreListedUnderTheirCourseSurviveARestartAndOpen() throws Exception {
        // Set before any tap, so downloads start without the mobile-data confirmation that the
        // attachment test has to answer.
        wifi();
        Activity main = AppRun.login("teacher01", "Teach@2024");
        Activity detail = courseDetail(main);
        MasterLayout video = ring(detail, VIDEO);
        MasterLayout ppt = ring(detail, PPT);
        video.performClick();
        ppt.performClick();
        // Both rings must reach mode 3 before the restart below; the same value is awaited
        // wherever a download is expected to finish.
        assertTrue(AppRun.waitFor(() -> video.flg_frmwrk_mode == 3 && ppt.flg_frmwrk_mode == 3));

        // a new process: the database is opened again and the main screen loads the stored tasks
        ActiveAndroid.initialize(ApplicationProvider.getApplicationContext());
        main = AppRun.launch(new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class));
        Activity list = downloads(main);
        // Two finished files are counted under the course, and with nothing running no in-progress
        // header is shown.
        assertTrue(AppRun.texts(list).containsAll(Arrays.asList(COURSE, "已下载2")));
        assertFalse(AppRun.texts(list).toString().contains("正在下载"));

        Activity files = openCourse(list);
        // Texts 2 to 6 are the group headers with their rows, in order: the video under 视频 with
        // its size text, which ends in a space, then the PPT under its own header.
        assertEquals(Arrays.asList("视频", VIDEO, "2.00 MB ", "PPT", PPT), AppRun.texts(files).subList(2, 7));
        // an archive that can't be unpacked closes the loading view and says so; whole again, it opens
        File zip = new File(FileUtils.SDCARD_DOWNLOAD, PPT + "&p22.zip");
        byte[] slides = Files.readAllBytes(zip.toPath());
        Files.write(zip.toPath(), new byte[]{1, 2, 3});
        // Row 1 is the PPT row, following the order checked above.
        click(files, R.id.lv_download_list_detail, 1);
        assertTrue(AppRun.waitFor(() -> "ppt解压失败".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A failed unpack leaves no folder behind, so the next tap starts again from the archive.
        assertFalse(new File(FileUtils.SDCARD_DOWNLOAD, PPT + "&p22").exists());
        Files.write(zip.toPath(), slides);
        click(files, R.id.lv_download_list_detail, 1);
        AppRun.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        TxShowPPTViewer viewer = next(files, TxShowPPTViewer.class);
        assertFalse(viewer.isFinishing());
        // The viewer pages over the unpacked slides, two in this archive.
        assertEquals(2, ((ViewPager) viewer.findViewById(R.id.show_image_paper)).getAdapter().getCount());
        // the second time the slides are already unpacked: the viewer gets the course's details
        click(files, R.id.lv_download_list_detail, 1);
        viewer = next(files, TxShowPPTViewer.class);
        assertEquals(2, ((ViewPager) viewer.findViewById(R.id.show_image_paper)).getAdapter().getCount());

        click(files, R.id.lv_download_list_detail, 0);
        // Row 0 is the video; the player is only started here, with its name and path as extras,
        // and is not launched.
        Intent play = started(files, CourseGSYVideoPlayActivity.class.getName());
        assertEquals(VIDEO, play.getStringExtra("videoname"));
        // 2 << 20 is 2,097,152 bytes, so the stored video is larger than 2 MiB.
        assertTrue(new File(play.getStringExtra("videopath")).length() > 2 << 20);
    }

    @Test
    public void anInProgressDownloadPausesAndResumes() throws Exception {
        // Fetched on another thread straight from the server, so the finished download can be
        // compared byte for byte; served throws only unchecked exceptions, so it fits a Supplier.
        CompletableFuture<byte[]> full = CompletableFuture.supplyAsync(() -> served("lesson5.mp4"));
        wifi();
        Activity main = AppRun.login("teacher01", "Teach@2024");
        Activity detail = courseDetail(main);
        MasterLayout video = ring(detail, VIDEO);
        video.performClick();
        // while the ring fills, a tap pauses
        File file = new File(FileUtils.SDCARD_DOWNLOAD, VIDEO + "&p21.mp4");
        // Waits for the first bytes on disk, so the second tap lands mid-download rather than
        // before the download starts.
        assertTrue(AppRun.waitFor(() -> file.length() > 0));
        video.performClick();
        DownloadTaskManager manager = DownloadTaskManager.getInstance(detail);
        // The task is looked up by its URL on the server; the test waits until the task no longer
        // runs before it measures the file.
        assertTrue(AppRun.waitFor(() -> !manager.existRunningTask(manager.queryDownloadTask(AppRun.server.baseUrl() + "files/lesson5.mp4"))));
        long paused = file.length();
        // A size strictly between zero and the full length shows the pause came partway through
        // the file.
        assertTrue(paused > 0 && paused < full.get().length);

        Activity list = downloads(main);
        List<String> texts = AppRun.texts(list);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("正在下载(1)", VIDEO)));
        // The course is listed only once one of its files has finished, and none has yet.
        assertFalse(texts.contains(COURSE));
        // The header's row is reached by climbing from its text to the ListView's direct child.
        View header = textView(list.getWindow().getDecorView(), "正在下载(1)");
        while (!(header.getParent() instanceof ListView)) header = (View) header.getParent();
        header.performClick();
        OBLDownloadManageerNewActivity progress = next(list, OBLDownloadManageerNewActivity.class);
        assertTrue(AppRun.texts(progress).contains(VIDEO));
        // Opening the in-progress screen does not resume the download: the file has not grown.
        assertEquals(paused, file.length());
        // Tapping the paused row resumes it.
        click(progress, R.id.group_theme_list1, 0);
        // the rest arrives; the finished task leaves the in-progress screen, which closes
        assertTrue(AppRun.waitFor(progress::isFinishing));
        assertArrayEquals(full.get(), Files.readAllBytes(file.toPath()));
        list = downloads(main);
        // The resumed video now counts as the course's single finished file.
        assertTrue(AppRun.texts(list).containsAll(Arrays.asList(COURSE, "已下载1")));
    }

    @Test
    public void deletingAFileRemovesItsFileAndRow() {
        wifi();
        Activity main = AppRun.login("teacher01", "Teach@2024");
        MasterLayout ppt = ring(courseDetail(main), PPT);
        ppt.performClick();
        assertTrue(AppRun.waitFor(() -> ppt.flg_frmwrk_mode == 3));
        Activity list = downloads(main);
        Activity files = openCourse(list);
        // Row 0 is the course's only file; it is tapped after the title-bar button and then
        // deleted.
        files.findViewById(R.id.title_right_layout).performClick();
        click(files, R.id.lv_download_list_detail, 0);
        File file = new File(FileUtils.SDCARD_DOWNLOAD, PPT + "&p22.zip");
        assertTrue(file.exists());
        files.findViewById(R.id.delete_download1).performClick();
        // With its last file gone the screen closes at once, and the course drops out of my
        // downloads.
        assertTrue(files.isFinishing());
        assertFalse(file.exists());
        list = downloads(main);
        assertFalse(AppRun.texts(list).contains(COURSE));
        // the course tree no longer knows the file either
        assertEquals(1, ring(courseDetail(main), PPT).flg_frmwrk_mode);
    }

    @Test
    public void aHomeworkAttachmentAsksOnMobileDataThenDownloadsAndOpens() throws Exception {
        // Robolectric's network is mobile data
        Activity main = AppRun.login("teacher01", "Teach@2024");
        DoHomeWorkActivity homework = homework(main);
        MasterLayout ring = ring(homework, "研修计划模板.pdf");
        ConnectivityManager cm = (ConnectivityManager) homework.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The mobile network is saved so it can be restored after the no-network case.
        NetworkInfo mobile = cm.getActiveNetworkInfo();
        // With no active network, a tap is refused by a toast before any dialog or task appears.
        shadowOf(cm).setActiveNetworkInfo(null);
        ring.performClick();
        assertEquals("您正处于没有网络的状态，无法下载", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(mobile);
        ring.performClick();
        // On mobile data each tap asks first; cancelling leaves the ring as it was and creates no
        // task, which is queried by the attachment's name without its extension.
        answer("取消");
        assertEquals(1, ring.flg_frmwrk_mode);
        assertNull(DownloadTaskManager.getInstance(homework).getDownloadTaskLessonId("研修计划模板"));
        ring.performClick();
        answer("确认");
        // Once confirmed, the download runs to the same finished mode as the course files.
        assertTrue(AppRun.waitFor(() -> ring.flg_frmwrk_mode == 3));
        // attachments are kept out of the course list of my downloads
        assertFalse(AppRun.texts(downloads(main)).contains("作业"));

        // reopened, the row knows the file; a tap offers the apps that view a PDF
        homework = homework(main);
        // an attachment whose name differs only in its extension has a task of its own
        assertEquals(1, ring(homework, "研修计划模板.txt").flg_frmwrk_mode);
        // Registers an activity that claims ACTION_VIEW for application/pdf in the DEFAULT
        // category, so the app's view intent has a handler to offer in its chooser.
        ComponentName viewer = new ComponentName("org.example.pdf", "org.example.pdf.ViewActivity");
        shadowOf(homework.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("application/pdf");
        shadowOf(homework.getPackageManager()).addIntentFilterForActivity(viewer, filter);
        ring(homework, "研修计划模板.pdf").performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView apps = find(chooser.getWindow().getDecorView(), ListView.class);
        // The dialog's list is not laid out, so the row is built from the adapter to have a view
        // to pass to performItemClick.
        View row = apps.getAdapter().getView(1, null, apps);
        apps.performItemClick(row, 1, 1);
        Intent open = started(homework, viewer.getClassName());
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(viewer, open.getComponent());
        // The file is shared through the app's FileProvider as a content URI, with a read grant so
        // the other app can open it; the file name is URL-encoded in the path.
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("content://cn.com.obdarix.tx.fileprovider/external_files/download/" + Uri.encode("研修计划模板.pdf"), open.getDataString());
        assertEquals("application/pdf", open.getType());
        // Stored under the attachment's display name although the server file has another name;
        // the bytes must match exactly.
        assertArrayEquals(served("plan-template.pdf"), Files.readAllBytes(new File(FileUtils.SDCARD_DOWNLOAD, "研修计划模板.pdf").toPath()));
    }

    @Test
    public void searchHistoryKeepsTheFiveNewestWordsOnceEachAndClears() throws Exception {
        AppRun.login("teacher01", "Teach@2024");
        SearchCourseActivity search = AppRun.launch(new Intent(ApplicationProvider.getApplicationContext(), SearchCourseActivity.class));
        // Seven searches over six distinct words, with 课堂 both first and last.
        for (String word : new String[]{"课堂", "教育", "班主任", "STEAM", "观察", "评价", "课堂"}) {
            ((EditText) search.findViewById(R.id.et_input_search_string)).setText(word);
            search.findViewById(R.id.tv_search).performClick();
            AppRun.waitFor(() -> true);
            // Spaces the searches apart in time; the history is expected newest first.
            Thread.sleep(5);
        }
        search.findViewById(R.id.iv_clear_search).performClick();
        AppRun.waitFor(() -> true);
        // Worked through: 课堂 searched again moves to the front instead of appearing twice, and six
        // distinct words exceed five, so the oldest remaining word, 教育, is dropped, leaving 课堂,
        // 评价, 观察, STEAM, 班主任.
        assertEquals(Arrays.asList("课堂", "评价", "观察", "STEAM", "班主任"), listTexts(search, R.id.lv_search_history));
        search.findViewById(R.id.tv_clear_history).performClick();
        // Clearing empties the adapter with no wait needed.
        assertEquals(new ArrayList<String>(), listTexts(search, R.id.lv_search_history));
    }

    /**
     * Replaces the active network with a connected, available Wi-Fi one with subtype 0, which the
     * download code reads before deciding whether to ask.
     */
    private static void wifi() {
        ConnectivityManager cm = (ConnectivityManager) ApplicationProvider.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Discover tab -> my public courses -> the course with top-level video and PPT. */
    private static Activity courseDetail(Activity main) {
        main.findViewById(R.id.discover_course).performClick();
        Activity courses = AppRun.next(main);
        RecyclerView rv = find(courses.getWindow().getDecorView(), RecyclerView.class);
        // The holder only exists once the course list has loaded and laid out, so the wait comes
        // before the tap.
        assertTrue(AppRun.waitFor(() -> rv.findViewHolderForAdapterPosition(1) != null));
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity detail = AppRun.next(courses);
        // The resource tree is ready once the PPT title shows.
        assertTrue(AppRun.waitFor(() -> AppRun.texts(detail).contains(PPT)));
        return detail;
    }

    /** Home -> study tasks -> the homework step with an attachment. */
    private static DoHomeWorkActivity homework(Activity main) {
        main.findViewById(R.id.home_study_layout).performClick();
        Activity tasks = AppRun.next(main);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(tasks).contains("个人研修计划")));
        // From the title text the loop climbs to the first ancestor with a click listener, which
        // is the row itself.
        View row = textView(tasks.getWindow().getDecorView(), "个人研修计划");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        DoHomeWorkActivity homework = AppRun.next(tasks);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(homework).contains("研修计划模板.pdf")));
        return homework;
    }

    /** The left menu's "my downloads". */
    private static Activity downloads(Activity main) {
        main.findViewById(R.id.ll_download).performClick();
        // The list screen is launched from the intent the menu tap started.
        return next(main, TXDownloadManageerListActivity.class);
    }

    private static Activity openCourse(Activity list) {
        View row = textView(list.getWindow().getDecorView(), COURSE);
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        row.performClick();
        return next(list, TXDownloadManageerListDetailActivity.class);
    }

    private static void answer(String button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Only the mobile-data confirmation is expected here, so its message is checked before a
        // button is chosen.
        assertEquals("您当前处于移动网络下，是否确认此操作？", shadowOf(dialog).getMessage().toString());
        // Buttons are matched by label, using contentEquals because getText returns a
        // CharSequence; a label matching neither button clicks nothing, and the wait below then
        // fails.
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            if (button.contentEquals(dialog.getButton(which).getText())) dialog.getButton(which).performClick();
        }
        assertTrue(AppRun.waitFor(() -> !dialog.isShowing()));
    }

    private static void click(Activity activity, int listId, int position) {
        ListView lv = activity.findViewById(listId);
        // Rows appear after the adapter loads, so the click waits until the list has more children
        // than position.
        AppRun.waitFor(() -> lv.getChildCount() > position);
        lv.performItemClick(lv.getChildAt(position), position, lv.getItemIdAtPosition(position));
    }

    private static List<String> listTexts(Activity activity, int listId) {
        ListView lv = activity.findViewById(listId);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Rows are built from the adapter instead of read from the list's children, so every
            // entry counts even if the list has not been laid out.
            out.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.searchString)).getText().toString());
        }
        return out;
    }

    /** The intent of the next activity of that class that from started (others, such as dialogs, are skipped). */
    private static Intent started(Activity from, String className) {
        // Drains the queue: intents for other classes are consumed and lost, and an AssertionError
        // is thrown when none matches.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(className)) return i;
        }
        throw new AssertionError(className + " was not started");
    }

    private static <A extends Activity> A next(Activity from, Class<A> cls) {
        // Launches the started intent, so the screen is created with the same extras, then passes
        // waitFor a condition that always holds before returning the screen.
        A a = AppRun.launch(started(from, cls.getName()));
        AppRun.waitFor(() -> true);
        return a;
    }

    private static MasterLayout ring(Activity activity, String text) {
        View v = textView(activity.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        while (v.findViewById(R.id.ml_progress) == null && v.findViewById(R.id.ml_download) == null) v = (View) v.getParent();
        // The loop above stops at the first ancestor holding either ring; ml_progress is returned
        // when both are present.
        return v.findViewById(R.id.ml_progress) != null ? v.findViewById(R.id.ml_progress) : v.findViewById(R.id.ml_download);
    }

    private static View textView(View v, String text) {
        // Depth-first in child order, returning the first exact text match, or null when there is
        // none.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = textView(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }

    private static <V> V find(View v, Class<V> c) {
        // The same walk as textView, matching by type; the first instance in depth-first order
        // wins.
        if (c.isInstance(v)) return c.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V r = find(((ViewGroup) v).getChildAt(i), c);
                if (r != null) return r;
            }
        }
        return null;
    }

    private static byte[] served(String name) {
        // IOException is rethrown unchecked so the call fits the lambda passed to supplyAsync.
        try (InputStream in = new URL(AppRun.server.baseUrl() + "files/" + name).openStream()) {
            return readAll(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] b = new byte[65536];
        // read returns -1 at the end of the stream, which ends the loop; with a 64 KiB buffer it
        // never returns 0.
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }
}
