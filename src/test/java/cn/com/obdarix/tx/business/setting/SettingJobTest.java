/*
 * Tests of settings, customer service and activity posters, each starting from AppRun.fresh().
 * Helpers click a view by id and return the activity it starts, capture the next toast, and fill
 * the password form. The password tests check the toast and also how a later login on the login
 * screen turns out. start() follows the launcher intent through any privacy, advert and guide
 * screens; the exit test uses it to see whether the app opens on the main screen or on login.
 */
package cn.com.obdarix.tx.business.setting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import androidx.test.core.app.ApplicationProvider;

import com.zenveren.base.BrowserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.obdarix.tx.AppRun;
import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.login.GuiLineActivity;
import cn.com.obdarix.tx.business.main.MainActivity;
import cn.com.obdarix.tx.business.user.LoginActivity;
import cn.com.obdarix.tx.business.user.WonderfulActivitiesActivity;
import cn.com.obdarix.tx.factory.user.SystemListBean;
import cn.com.obdarix.tx.utils.PreferencesHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings (password, about, agreement/privacy/guide pages, exit), customer service, activity posters. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobTest {

    @Before
    public void seed() {
        AppRun.fresh();
    }

    /**
     * The return type is inferred from the caller's variable, so a wrong type fails with a
     * ClassCastException at the call site.
     */
    private static <A extends Activity> A fromMenu(Activity main, int entry) {
        main.findViewById(entry).performClick();
        return AppRun.next(main);
    }

    private static <A extends Activity> A click(Activity from, int id) {
        from.findViewById(id).performClick();
        return AppRun.next(from);
    }

    /**
     * The reset drops any earlier toast, so the wait cannot be met by a stale one; returns null if
     * no toast appears.
     */
    private static String toastAfter(Runnable action) {
        ShadowToast.reset();
        action.run();
        AppRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * All three fields are set on every call, so text from an earlier attempt cannot linger.
     */
    private static void fill(ModifyPassWordActivity screen, String old, String neu, String again) {
        ((EditText) screen.findViewById(R.id.old_code)).setText(old);
        ((EditText) screen.findViewById(R.id.new_code)).setText(neu);
        ((EditText) screen.findViewById(R.id.surenew_code)).setText(again);
    }

    /** Logs in and agrees to the privacy terms that the main screen asks for once per account. */
    private static MainActivity loginAndAgree(String user, String password) {
        MainActivity main = AppRun.login(user, password);
        AppRun.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The next started activity is the privacy screen; its submit button records the
        // agreement.
        AppRun.next(main).findViewById(com.zenveren.R.id.btn_dialog_submit).performClick();
        AppRun.waitFor(() -> true);
        return main;
    }

    /** Logs in on the login screen expecting a refusal; returns the toast the user sees. */
    private static String refusedLogin(String user, String password) {
        // The protocol box is checked first, so only the credentials decide the outcome; no
        // activity may start.
        LoginActivity login = AppRun.launch(new Intent(ApplicationProvider.getApplicationContext(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        ((CheckBox) login.findViewById(R.id.protocolCheckBox)).setChecked(true);
        String toast = toastAfter(() -> login.findViewById(R.id.loginBtn).performClick());
        assertNull(shadowOf(login).peekNextStartedActivity());
        return toast;
    }

    @Test
    public void changePasswordThenLogInWithTheNewOne() {
        MainActivity main = loginAndAgree("teacher01", "Teach@2024");
        SettingActivity setting = fromMenu(main, R.id.ll_setting);
        ModifyPassWordActivity modify = click(setting, R.id.rl_change_password);
        fill(modify, "Teach@2024", "Fresh#2025", "Fresh#2025");
        // A valid change shows 修改成功 and closes the form.
        assertEquals("修改成功", toastAfter(() -> modify.findViewById(R.id.modify_button).performClick()));
        assertTrue(modify.isFinishing());

        // The old password is now refused, and the new one logs in.
        assertEquals("用户名或密码错误", refusedLogin("teacher01", "Teach@2024"));
        assertTrue(AppRun.login("teacher01", "Fresh#2025") instanceof MainActivity);
    }

    @Test
    public void passwordChangeRefusals() {
        MainActivity main = loginAndAgree("teacher01", "Teach@2024");
        ModifyPassWordActivity modify = click(fromMenu(main, R.id.ll_setting), R.id.rl_change_password);
        Runnable send = () -> modify.findViewById(R.id.modify_button).performClick();

        // One refusal per fill: an empty old password, a new one with spaces, a mismatched
        // confirmation, then a wrong old password.
        fill(modify, "", "Fresh#2025", "Fresh#2025");
        assertEquals("请输入旧密码", toastAfter(send));
        // a b c d is seven characters, inside 6–20, so only the spaces refuse it.
        fill(modify, "Teach@2024", "a b c d", "a b c d");
        assertEquals("新密码应为6-20位字符，不能包含空格", toastAfter(send));
        fill(modify, "Teach@2024", "Fresh#2025", "Fresh#2026");
        assertEquals("新密码与确认密码不一致", toastAfter(send));
        fill(modify, "Wrong@2024", "Fresh#2025", "Fresh#2025");
        assertEquals("原密码错误", toastAfter(send));
        assertFalse(modify.isFinishing());

        // None of the attempts changed the password: the new one is refused and the old one still
        // logs in.
        assertEquals("用户名或密码错误", refusedLogin("teacher01", "Fresh#2025"));
        assertTrue(AppRun.login("teacher01", "Teach@2024") instanceof MainActivity);
    }

    @Test
    public void aboutAgreementPrivacyAndGuidePages() {
        MainActivity main = AppRun.login("teacher01", "Teach@2024");
        SettingActivity setting = fromMenu(main, R.id.ll_setting);

        AboutTxActivity about = click(setting, R.id.about_tongx);
        // The about screen shows V1.0.0 as the version.
        assertEquals("V1.0.0", ((TextView) about.findViewById(R.id.version_text)).getText().toString());

        BrowserActivity<?> agreement = click(setting, R.id.user_agreement_layout);
        assertTrue(AppRun.texts(agreement).contains("用户协议"));
        // The agreement must load one fixed address, while the privacy page is checked only by its
        // file name.
        assertEquals("https://oss.app-host.example/resource/istudent/attachment/userAgreement.html", loadedUrl(agreement));
        BrowserActivity<?> privacy = click(setting, R.id.doPolicyLayout);
        assertTrue(AppRun.texts(privacy).contains("隐私协议"));
        assertTrue(loadedUrl(privacy).endsWith("/privacyPolicy.html"));

        // The guide's address comes from the server (basis/getUserGuidUrl).
        Intent[] guide = new Intent[1];
        // The guide's address arrives asynchronously, so the click is repeated inside the wait
        // until the started intent carries params1; each try removes one intent from the queue.
        AppRun.waitFor(() -> {
            setting.findViewById(R.id.yonghu_zhinan).performClick();
            guide[0] = shadowOf(setting).getNextStartedActivity();
            return guide[0].getStringExtra("params1") != null;
        });
        BrowserActivity<?> page = AppRun.launch(guide[0]);
        assertTrue(AppRun.texts(page).contains("用户指南"));
        // The page loads exactly the address the server returned, built from
        // AppRun.server.baseUrl().
        assertEquals(AppRun.server.baseUrl() + "files/user-guide.html", loadedUrl(page));
    }

    private static String loadedUrl(Activity browser) {
        return shadowOf(find(browser.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
    }

    /**
     * Depth-first search that returns the first view of the given type, or null when none is
     * found.
     */
    private static <V extends View> V find(View v, Class<V> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            V found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void exitThenTheStartShowsLogin() {
        // On a fresh start the launcher path ends on the login screen.
        LoginActivity login = start();
        ((EditText) login.findViewById(R.id.username)).setText("teacher01");
        ((EditText) login.findViewById(R.id.password)).setText("Teach@2024");
        ((CheckBox) login.findViewById(R.id.protocolCheckBox)).setChecked(true);
        login.findViewById(R.id.loginBtn).performClick();
        AppRun.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = AppRun.next(login);
        // Once logged in, a new start goes to MainActivity.
        assertTrue(start() instanceof MainActivity);

        SettingActivity setting = fromMenu(main, R.id.ll_setting);
        // Exit finishes both the settings screen and the main screen.
        setting.findViewById(R.id.exit_app).performClick();
        assertTrue(setting.isFinishing());
        assertTrue(main.isFinishing());
        LoginActivity again = start();
        // The next start shows login again, with the username filled in.
        assertEquals("teacher01", ((EditText) again.findViewById(R.id.username)).getText().toString());
    }

    /** The launcher intent as a user follows it: agrees to the privacy terms, skips the advert, walks the guide. */
    private static <A extends Activity> A start() {
        android.content.Context app = ApplicationProvider.getApplicationContext();
        Activity splash = AppRun.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Activity next = AppRun.next(splash);
        // A privacy screen is recognised by its submit button; agreeing lets the splash move on.
        if (next != null && next.findViewById(com.zenveren.R.id.btn_dialog_submit) != null) {
            next.findViewById(com.zenveren.R.id.btn_dialog_submit).performClick();
            next = AppRun.next(splash);
        }
        // With nothing started yet, the splash is still counting down; the ad_count_time view is
        // clicked to skip it.
        if (next == null) {
            splash.findViewById(R.id.ad_count_time).performClick();
            next = AppRun.next(splash);
        }
        if (next instanceof GuiLineActivity) {
            ((ViewPager) next.findViewById(R.id.pages)).setCurrentItem(2);
            Activity guide = next;
            AppRun.waitFor(() -> guide.findViewById(R.id.enterAppBtn) != null);
            guide.findViewById(R.id.enterAppBtn).performClick();
            next = AppRun.next(guide);
        }
        // Unchecked: a wrong expected type fails only at the caller's assignment.
        @SuppressWarnings("unchecked") A screen = (A) next;
        return screen;
    }

    @Test
    public void customerServiceNumberAndActivityPosters() {
        MainActivity main = AppRun.login("teacher01", "Teach@2024");
        // The customer-service screen is opened only after the SystemListBean is stored in
        // preferences, since the number checked next is on that screen.
        AppRun.waitFor(() -> PreferencesHelper.getInstance().getBean(SystemListBean.class) != null);
        CallCenterActivity service = fromMenu(main, R.id.ll_service);
        assertEquals("400-000-0000", ((TextView) service.findViewById(R.id.service_phone_tv)).getText().toString());

        WonderfulActivitiesActivity posters = fromMenu(main, R.id.ll_activity);
        AppRun.waitFor(() -> AppRun.texts(posters).contains("教学技能大赛"));
        assertTrue(AppRun.texts(posters).contains("优秀课例征集"));
        // Only the two named posters are expected; the 往期活动回顾 entry must not appear on this
        // screen.
        assertFalse(AppRun.texts(posters).contains("往期活动回顾"));
    }
}
