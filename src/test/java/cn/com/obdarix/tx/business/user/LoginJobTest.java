/*
 * Drives the login screen and the routing after login against the app's local test server: wrong
 * and right passwords, the screen's own field checks, tips and link pages, refusals that offer a
 * download, and the order of checks that picks the next screen. login and open first empty
 * Robolectric's shared queue of started intents, so a later peek or getNextStartedActivity sees
 * only what the current action started. Routing is also exercised directly through
 * PageLogicDealUtils.patchPageLogicDeal with ProjectBeans built by project(), whose five flags
 * choose the route. settings() reaches the server's settings object by reflection so one test can
 * raise the minimum version and then restore it.
 */
package cn.com.obdarix.tx.business.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import cn.com.obdarix.tx.AppRun;
import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.TApplication;
import cn.com.obdarix.tx.business.main.MainActivity;
import cn.com.obdarix.tx.factory.login.UserBean;
import cn.com.obdarix.tx.factory.project.ProjectBean;
import cn.com.obdarix.tx.utils.PageLogicDealUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login (tips, agreement, RSA password against the stand-in), its answers and the routing after it. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    /** Robolectric keeps one queue of started intents for all screens: drops what earlier screens started. */
    private static void drain() {
        while (shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity() != null) ;
    }

    /**
     * Drains the queue before logging in, so AppRun.login picks up the screen this login started.
     */
    private static <A extends Activity> A login(String user, String password) {
        drain();
        return AppRun.login(user, password);
    }

    private static LoginActivity open() {
        drain();
        return AppRun.launch(new Intent(ApplicationProvider.getApplicationContext(), LoginActivity.class));
    }

    private static void submit(LoginActivity login, String user, String password, boolean agree) {
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        ((CheckBox) login.findViewById(R.id.protocolCheckBox)).setChecked(agree);
        login.findViewById(R.id.loginBtn).performClick();
        AppRun.waitFor(() -> true); // lets ButterKnife's debounce take clicks again
    }

    @Test
    public void goodPasswordReachesMainWrongOneShowsServerMessage() {
        LoginActivity login = open();
        // A wrong password brings the server's message as a toast, starts no screen and leaves no
        // user stored.
        submit(login, "teacher01", "wrong-pass", true);
        assertTrue(AppRun.waitFor(() -> ShadowToast.showedToast("用户名或密码错误")));
        // Peeked, not removed, so the queue is unchanged for the next check.
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertNull(TApplication.getInstance().userBean);

        submit(login, "teacher01", "Teach@2024", true);
        assertTrue(AppRun.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null));
        MainActivity main = AppRun.next(login);
        UserBean user = TApplication.getInstance().userBean;
        assertEquals("李明", user.realName);
        // The seeded account's default project has id 1.
        assertEquals("1", user.defaultProject.getProjectId());
        assertTrue(AppRun.waitFor(() -> AppRun.texts(main).contains("第二阶段课程已开放")));
    }

    @Test
    public void screenRefusesEmptyFieldsAndUnagreedTerms_tipsAndLinksOpen() {
        LoginActivity login = open();
        // The checks run in order user name, password, agreement; each failed submit shows its own
        // toast.
        submit(login, "", "Teach@2024", true);
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        submit(login, "teacher01", "", true);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        submit(login, "teacher01", "Teach@2024", false);
        assertEquals("您还未同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        // None of the refused submits started a screen.
        assertNull(shadowOf(login).peekNextStartedActivity());

        // the tips come from the server: 登录提示 shows them once they arrived
        assertTrue(AppRun.waitFor(() -> { // the looper idles after each click, as ButterKnife's debounce needs
            if (ShadowAlertDialog.getLatestAlertDialog() != null) return true;
            // The tips link is tapped again until a dialog exists, since the tips text arrives
            // from the server.
            login.findViewById(R.id.note_login).performClick();
            return false;
        }));
        AlertDialog tips = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(tips).getMessage().toString().contains("忘记密码请拨打客服电话 400-000-0000。"));

        login.findViewById(R.id.protocolText).performClick();
        // Each link opens the browser screen with the page URL in params1.
        Intent policy = shadowOf(login).getNextStartedActivity();
        assertEquals("com.zenveren.base.BrowserActivity", policy.getComponent().getClassName());
        assertTrue(policy.getStringExtra("params1").endsWith("privacyPolicy.html"));
        login.findViewById(R.id.userAgreeText).performClick();
        assertTrue(shadowOf(login).getNextStartedActivity().getStringExtra("params1").endsWith("userAgreement.html"));
    }

    @Test
    public void notThisAppAnd999AnswersOfferTheDownload() throws Exception {
        LoginActivity login = open();
        // A student account is refused with a dialog whose confirm button opens the download page
        // through ACTION_VIEW.
        submit(login, "student01", "Student@1", true);
        assertTrue(AppRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您的账号是学生账号，请下载学生版应用", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitFor(() -> true);
        Intent view = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(AppRun.server.baseUrl() + "files/other-app.html", view.getDataString());
        // The refused login stores no user.
        assertNull(TApplication.getInstance().userBean);

        // the server now asks every client below version 2 to update
        settings().addProperty("minVersionCode", 2);
        // Restored in finally so a failed assertion does not leave the raised minimum version
        // behind.
        try {
            // Reset so the student dialog from above cannot satisfy the wait.
            ShadowAlertDialog.reset();
            submit(login, "teacher01", "Teach@2024", true);
            assertTrue(AppRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
            dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("当前版本过低，请下载新版本", shadowOf(dialog).getMessage().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppRun.waitFor(() -> true);
            assertEquals(AppRun.server.baseUrl() + "files/tx-update.apk", shadowOf(login).getNextStartedActivity().getDataString());
            // The update button started exactly one intent.
            assertNull(shadowOf(login).getNextStartedActivity());
        } finally {
            settings().addProperty("minVersionCode", 0);
        }
    }

    @Test
    public void routingAfterLoginTakesTheFirstUnmetCheck() {
        // Each seeded account fails a different check, and assertRoute confirms the screen, its
        // flag extra and the project in params2.
        assertRoute(login("newteacher", "Welcome@1"), CompletePersonalInformationActivity.class, "isTrainInfoComplete");
        assertRoute(login("teacher06", "Teach@2024"), CompletePersonalInformationActivity.class, "isForceEdit");
        Activity remind = login("teacher03", "Teach@2024");
        assertRoute(remind, EvaluationRemindActivity.class, null);
        assertEquals(0, remind.getIntent().getIntExtra("params1", -1));

        LoginActivity login = open();
        // patchPageLogicDeal is called directly, so a user is set first; the last step below reads
        // its default project.
        TApplication.getInstance().userBean = new UserBean();
        // Arguments are train, force, test, learning and questionnaire; with learning at 0 the
        // route is the evaluation reminder with params1 set to 1.
        ProjectBean p = project(1, 1, 1, 0, 1);
        new PageLogicDealUtils().patchPageLogicDeal(p, login);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(EvaluationRemindActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("params1", -1));
        // With only the questionnaire at 0 the route is RemindActivity with params1 set to 2, and
        // the login screen stays open.
        new PageLogicDealUtils().patchPageLogicDeal(project(1, 1, 1, 1, 0), login);
        next = shadowOf(login).getNextStartedActivity();
        assertEquals(RemindActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("params1", -1));
        assertFalse(login.isFinishing());

        ProjectBean noClub = project(1, 1, 1, 1, 1);
        noClub.clubId = null;
        // A project with no clubId starts nothing and shows the missing-workshop toast.
        new PageLogicDealUtils().patchPageLogicDeal(noClub, login);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("还没有工作坊，请联系管理员分配工作坊才能进入项目", ShadowToast.getTextOfLatestToast());

        // With all flags at 1 the main screen starts, the login screen finishes and the project
        // becomes the user's default, carrying clubId c1.
        new PageLogicDealUtils().patchPageLogicDeal(project(1, 1, 1, 1, 1), login);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("c1", TApplication.getInstance().userBean.defaultProject.clubId);
    }

    private static void assertRoute(Activity screen, Class<?> expected, String flag) {
        assertEquals(expected, screen.getClass());
        // A null flag skips the extra check, as for the reminder screen.
        if (flag != null) assertTrue(screen.getIntent().getBooleanExtra(flag, false));
        assertTrue(screen.getIntent().getSerializableExtra("params2") instanceof ProjectBean);
    }

    private static ProjectBean project(int train, int force, int test, int learning, int questionnaire) {
        ProjectBean p = new ProjectBean();
        // Every built project has clubId c1, which the no-club case clears on purpose.
        p.clubId = "c1";
        p.isTrainInfoComplete = train;
        p.isForceEdit = force;
        p.isTest = test;
        p.isLearning = learning;
        p.isQuestionnaire = questionnaire;
        return p;
    }

    /** The stand-in's settings (its seed "settings" object), changed here as the backend's operators would. */
    private static JsonObject settings() throws Exception {
        // Reads the private fields db and set by name, so renaming either makes this throw; the
        // returned object is the live one, so addProperty changes what the server answers.
        Field db = AppRun.server.getClass().getDeclaredField("db");
        db.setAccessible(true);
        Object store = db.get(AppRun.server);
        Field set = store.getClass().getDeclaredField("set");
        set.setAccessible(true);
        return (JsonObject) set.get(store);
    }
}
