/*
 * Robolectric tests drive the main screen that AppRun.login returns, and each starts from
 * AppRun.fresh(). The first test walks the tabs and the sliding menu, then opens the update
 * dialog. It starts OBVersionDownloadService from the service intent that the dialog queued, and
 * an EventBus subscriber records the progress the service posts. The second test checks that the
 * privacy screen appears once and that the agreement reaches AppRun.server, whose record is read
 * by reflection. The third sends a push broadcast and inspects the notification it posts; the
 * helpers scan shown dialogs, view trees and the shared started-activity queue.
 */
package cn.com.obdarix.tx.business.main;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.com.obdarix.tx.AppRun;
import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.MessageEvent;
import cn.com.obdarix.tx.business.login.SplashActivity;
import cn.com.obdarix.tx.business.receiver.JPushReceiver;
import cn.com.obdarix.tx.business.service.OBVersionDownloadService;
import com.zenveren.utils.PrivacyActivityDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main shell after login: tabs, left menu, version update with download progress, privacy re-check, push post. */
@RunWith(RobolectricTestRunner.class)
public class MainShellJobTest {

    /** Records the download events the service posts. */
    public static class Progress {
        /**
         * A copy-on-write list, because a subscriber with the default POSTING mode runs on
         * whatever thread posts the event, while the test reads the list on the main thread.
         */
        final List<String> seen = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(MessageEvent event) {
            // Install-tagged events are left out, so seen holds only the progress messages that
            // the loop below parses as integers.
            if (event.getTag() != MessageEvent.TAG_INSTALL) seen.add(event.getMessage());
        }
    }

    @Before
    public void seed() {
        // Runs before every test, so each test starts from AppRun.fresh() and not from state an
        // earlier test changed.
        AppRun.fresh();
    }

    private static void click(View v) {
        v.performClick();
        AppRun.waitFor(() -> true); // lets ButterKnife's debounce take clicks again
    }

    @Test
    public void tabsMenuAndUpdateWithDownloadProgress() {
        MainActivity main = AppRun.login("teacher01", "Teach@2024");
        // tabs: 项目 shown first, 发现 switches the fragments
        assertFalse(main.mainFragment.isHidden());
        // The project tab is shown first; a click on messageNavigation must hide it, show the
        // discover fragment and select that tab's label.
        assertTrue(main.discoverFragment.isHidden());
        click(main.findViewById(R.id.messageNavigation));
        assertTrue(main.mainFragment.isHidden());
        assertFalse(main.discoverFragment.isHidden());
        assertTrue(main.findViewById(R.id.messageNavigation).findViewById(R.id.navigationText).isSelected());
        click(main.findViewById(R.id.mainNavigation));
        assertFalse(main.mainFragment.isHidden());

        // the menu button of the home page opens the left menu with the user's summary
        assertFalse(AppRun.texts(main).contains("李明"));
        click(main.mainFragment.getView().findViewById(R.id.title_left_iv));
        // Idles the main looper for 400 ms so the menu's slide finishes before isMenuShowing is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(main.getSlidingMenu().isMenuShowing());
        List<String> summary = java.util.Arrays.asList("李明", "LV2", "(36学豆)", "2024年中小学教师信息技术应用能力提升培训");
        // The current screen texts are the failure message, so a miss shows what was actually on
        // screen.
        assertTrue(AppRun.texts(main).toString(), AppRun.waitFor(() -> AppRun.texts(main).containsAll(summary)));
        // replies to the user's topics that the user has not read yet: the dot on the menu's 评论 entry
        assertEquals(View.VISIBLE, main.leftFragment.getView().findViewById(R.id.iv_point_comment).getVisibility());
        // The same title button closes the menu again.
        click(main.mainFragment.getView().findViewById(R.id.title_left_iv));
        assertFalse(main.getSlidingMenu().isMenuShowing());
        // Back on the home page is consumed (onKeyDown returns true) and the activity keeps
        // running.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(main.isFinishing());

        // server 2.1.0 is newer than the app's 1.0.0: the update dialog, then its download
        assertTrue(AppRun.waitFor(() -> updateDialog() != null));
        Dialog dialog = updateDialog();
        assertTrue(texts(dialog).contains("发现新版本 V2.1.0"));
        TextView submit = dialog.findViewById(R.id.btn_dialog_submit);
        click(submit);
        // The submit click keeps the dialog open, relabels the button and shows the progress
        // layout.
        assertEquals("下载中....", submit.getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layout_progress).getVisibility());
        Context app = ApplicationProvider.getApplicationContext();
        // The dialog starts a service and does not download by itself; the queued service intent
        // carries the file address, built from AppRun.server.baseUrl().
        Intent start = shadowOf((android.app.Application) app).getNextStartedService();
        assertEquals(AppRun.server.baseUrl() + "files/tx-update.apk", start.getStringExtra("filePath"));

        // The subscriber is registered before the service starts, so no progress event is missed.
        Progress progress = new Progress();
        EventBus.getDefault().register(progress);
        // Robolectric does not run a started service on its own; the service is built from the
        // captured intent and given onStartCommand with flags 0 and startId 1.
        ServiceController<OBVersionDownloadService> service = Robolectric.buildService(OBVersionDownloadService.class, start).create().startCommand(0, 1);
        try {
            // The label turning to 安装 marks the end of the download.
            assertTrue(AppRun.waitFor(() -> "安装".contentEquals(submit.getText())));
            assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.app_progressBar)).getProgress());
            assertEquals("100", ((TextView) dialog.findViewById(R.id.tv_progress)).getText().toString());
            // More than two events, each larger than the one before: for example 10, 35, 100
            // passes, while 35 followed by 35 fails.
            assertTrue(progress.seen.toString(), progress.seen.size() > 2);
            for (int i = 1; i < progress.seen.size(); i++) {
                assertTrue(Integer.parseInt(progress.seen.get(i)) > Integer.parseInt(progress.seen.get(i - 1)));
            }
            // The installer is recognised only by the package-archive MIME type of the started
            // intent.
            assertTrue(installerStarted());
            // 安装 asks again for the installer
            click(submit);
            assertTrue(installerStarted());
        } finally {
            // Unregisters from the process-wide default bus and destroys the service even when an
            // assertion fails, so neither carries over into the next test.
            EventBus.getDefault().unregister(progress);
            service.destroy();
        }
    }

    @Test
    public void privacyReCheckAskedUntilAgreedOnServer() {
        MainActivity main = AppRun.login("teacher01", "Teach@2024");
        // The privacy check is started as a separate activity, so the test waits until it is
        // queued.
        assertTrue(AppRun.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        PrivacyActivityDialog privacy = AppRun.next(main);
        assertNotNull(privacy);
        click(privacy.findViewById(com.zenveren.R.id.btn_dialog_submit));
        assertTrue(privacy.isFinishing());
        // The agreement is saved asynchronously; the test waits until the server's map has the key
        // 1001.
        assertTrue(AppRun.waitFor(() -> agreedOnServer().containsKey("1001")));

        while (shadowOf(main).getNextStartedActivity() != null) ; // one queue for all screens
        // With the queue drained, any intent seen after this point can only come from the second
        // login.
        MainActivity again = AppRun.login("teacher01", "Teach@2024");
        // The result is ignored: when nothing starts, the wait simply ends, and the next line then
        // proves that the already-agreed account is not asked again.
        AppRun.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertNull(shadowOf(again).peekNextStartedActivity());
    }

    @Test
    public void pushNotificationIsPostedOnItsChannel() {
        Context app = ApplicationProvider.getApplicationContext();
        JPushReceiver.mNotificationManager = null; // static: would keep an earlier test's manager
        // The package and category aim the broadcast at the app's own receiver; the two extras
        // give the title and text that the receiver puts into the notification.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory(app.getPackageName())
                .setPackage(app.getPackageName()).putExtra("cn.jpush.android.TITLE", "新公告").putExtra("cn.jpush.android.MESSAGE", "第二阶段课程已开放"));
        // Lets the main looper deliver the broadcast to the receiver before the notification
        // manager is read.
        AppRun.waitFor(() -> true);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) takes the first posted notification and throws when none was posted.
        Notification n = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("JPush_channel", n.getChannelId());
        assertEquals("新公告", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("第二阶段课程已开放", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.mipmap.ic_small_logo, n.getSmallIcon().getResId());
        // The tap action is read from the saved intent behind the notification's PendingIntent,
        // which must target SplashActivity.
        Intent opens = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
    }

    /** The stand-in's record of who agreed to which privacy statement. */
    private static java.util.Map<?, ?> agreedOnServer() {
        try {
            // Reads the private fields db and then privacyAgreed; if either is renamed, the
            // reflective error is rethrown wrapped in an IllegalStateException.
            java.lang.reflect.Field db = AppRun.server.getClass().getDeclaredField("db");
            db.setAccessible(true);
            Object store = db.get(AppRun.server);
            java.lang.reflect.Field agreed = store.getClass().getDeclaredField("privacyAgreed");
            agreed.setAccessible(true);
            return (java.util.Map<?, ?>) agreed.get(store);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Pops the started intents (one queue for all screens) up to the installer's. */
    private static boolean installerStarted() {
        android.app.Application app = ApplicationProvider.getApplicationContext();
        // Each getNextStartedActivity call removes the intent, so earlier intents are dropped, and
        // a second call sees only starts made after the first call.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if ("application/vnd.android.package-archive".equals(i.getType())) return true;
        }
        return false;
    }

    /**
     * Returns the first showing dialog that contains btn_dialog_submit, or null while none does;
     * callers poll it through AppRun.waitFor.
     */
    private static Dialog updateDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.btn_dialog_submit) != null) return d;
        }
        return null;
    }

    /**
     * Collects the texts of every TextView under the dialog's decor view, in depth-first order.
     */
    private static List<String> texts(Dialog d) {
        List<String> out = new java.util.ArrayList<>();
        collect(d.getWindow().getDecorView(), out);
        return out;
    }

    /**
     * Adds a view's own text before its children's, so the list follows layout order; Button and
     * other TextView subclasses are included.
     */
    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }
}
