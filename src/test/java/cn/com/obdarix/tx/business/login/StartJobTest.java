/*
 * Tests what the launcher entry screen does on start. With no consent it shows the privacy dialog:
 * agreeing saves the choice and goes through the guide to login, refusing finishes without
 * starting anything. Flags saved beforehand in PreferencesHelper pick the other routes: an advert
 * with a countdown, login directly, or main for a saved logged-in user. The next screen is read
 * from the started intent without launching it.
 */
package cn.com.obdarix.tx.business.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import cn.com.obdarix.tx.AppRun;
import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.main.MainActivity;
import cn.com.obdarix.tx.business.user.LoginActivity;
import cn.com.obdarix.tx.factory.AdBean;
import cn.com.obdarix.tx.factory.login.UserBean;
import cn.com.obdarix.tx.utils.PreferencesHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start from the launcher (privacy consent, advert, guide, routing). */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    private static Activity launchSplash() {
        // The launch intent from the package manager is the one the launcher would send, so these
        // tests start from the real entry screen.
        android.content.Context app = ApplicationProvider.getApplicationContext();
        return AppRun.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private static String nextScreen(Activity from) {
        // Peeking leaves the intent in the queue and gives null when nothing was started. That is
        // how the refusal and routing cases are told apart.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void agreeingGoesThroughTheGuideToLoginAndIsRemembered() {
        Activity splash = launchSplash();
        // the consent screen is turned before the user agrees
        Activity privacy = Robolectric.buildActivity(com.zenveren.utils.PrivacyActivityDialog.class,
                shadowOf(splash).getNextStartedActivity()).setup().recreate().get();
        // Agreeing must be stored at once, and the entry screen then starts the guide and finishes
        // itself.
        privacy.findViewById(com.zenveren.R.id.btn_dialog_submit).performClick();
        assertTrue(PreferencesHelper.getInstance().isPrivacyAgree());
        GuiLineActivity guide = AppRun.next(splash);
        assertTrue(splash.isFinishing());
        ((ViewPager) guide.findViewById(R.id.pages)).setCurrentItem(2);
        // The enter button only exists on the last guide page, here index 2, so it is awaited
        // after the page change.
        AppRun.waitFor(() -> guide.findViewById(R.id.enterAppBtn) != null);
        guide.findViewById(R.id.enterAppBtn).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen(guide));

        // Launching again after agreeing goes straight to login, so neither consent nor guide is
        // shown a second time.
        Activity again = launchSplash();
        assertEquals(LoginActivity.class.getName(), nextScreen(again));
    }

    @Test
    public void refusingFinishesWithoutStarting() {
        Activity splash = launchSplash();
        Activity privacy = AppRun.next(splash);
        // Refusing finishes the entry screen, leaves consent unsaved and starts nothing.
        privacy.findViewById(com.zenveren.R.id.btn_dialog_no).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(PreferencesHelper.getInstance().isPrivacyAgree());
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }

    @Test
    public void advertCountsDownThenSkipsOrOpensItsPage() {
        // Consent and the first-start flag are saved in advance, so the entry screen goes to the
        // saved advert instead of the dialog or guide.
        PreferencesHelper.getInstance().savePrivacy(true);
        PreferencesHelper.getInstance().saveFirstWithMode(true);
        String link = AppRun.server.baseUrl() + "files/ad.html";
        // The %s slot takes the advert status. The same JSON is later loaded with OFF to check
        // that a switched-off advert is skipped.
        String json = "{adStatus:'%s', adTime:3, adTitle:'暑期研修', adLinkType:'URL', adLinkPage:'" + link + "'}";
        PreferencesHelper.getInstance().saveBean(new Gson().fromJson(String.format(json, "ON"), AdBean.class));

        Activity splash = launchSplash();
        TextView count = splash.findViewById(R.id.ad_count_time);
        // Advances the main looper's clock by 1100 ms so the countdown, set to 3 in the advert,
        // has ticked before its text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(count.getText().toString().contains("1"));
        assertTrue(AppRun.texts(splash).contains("暑期研修"));
        // Tapping the countdown skips the rest of the wait and goes to login.
        count.performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen(splash));

        Activity second = launchSplash();
        // Tapping the advert image opens AdBrowserActivity with the advert link in params1.
        second.findViewById(R.id.ad_bg_iv).performClick();
        Intent browser = shadowOf(second).getNextStartedActivity();
        assertEquals(AdBrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(link, browser.getStringExtra("params1"));

        PreferencesHelper.getInstance().saveBean(new Gson().fromJson(String.format(json, "OFF"), AdBean.class));
        assertEquals(LoginActivity.class.getName(), nextScreen(launchSplash()));
    }

    @Test
    public void loggedInUserGoesStraightToMain() {
        PreferencesHelper.getInstance().savePrivacy(true);
        // A saved user bean, login flag and consent are together enough for the entry screen to
        // route straight to main.
        PreferencesHelper.getInstance().saveBean(new UserBean());
        PreferencesHelper.getInstance().saveLogin(true);
        assertEquals(MainActivity.class.getName(), nextScreen(launchSplash()));
    }
}
